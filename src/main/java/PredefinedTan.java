/**
 * The builtin function tan()
 */
public class PredefinedTan extends PredefinedFunction
{
  /** Constructor */
  public PredefinedTan()
  {
    // Registers the name tan with exactly one argument.
    super("tan", 1);
  }

  /** Evaluate the function */
  public Expression evaluate() throws ExpressionException 
  {
    /* Get argument */
    double d = getDoubleArg(0);

    /* Get tangent; Check for division by zero */
    double r = Math.tan(d);
    // An infinite or NaN argument gives NaN; the error is reported at the source position of the
    // value of :a.
    if (Double.isNaN(r) || Double.isInfinite(r))
    {
      Variable v = Expression.findVariable(":a");
      throw new ExpressionException(v.value.src,  v.value.mark,
	"can not take tangent of "+d);
    }
    return new FloatNumber(r);
  }
}
