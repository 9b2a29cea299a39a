/**
 * The builtin function sqrt()
 */
public class PredefinedSqrt extends PredefinedFunction
{
  /** Constructor */
  public PredefinedSqrt()
  {
    // Registers the name sqrt with exactly one argument.
    super("sqrt", 1);
  }

  /** Evaluate the function */
  public Expression evaluate() throws ExpressionException 
  {
    /* Get argument */
    double d = getDoubleArg(0);

    /* Get square root */
    double r=Math.sqrt(d);
    // A negative argument gives NaN; the error is reported at the source position of the value of
    // :a.
    if (Double.isNaN(r) || Double.isInfinite(r))
    {
      Variable v = Expression.findVariable(":a");
      throw new ExpressionException (v.value.src, v.value.mark,
	"can not take sqrt of "+d);
    }
    return new FloatNumber(r);
  }
}
