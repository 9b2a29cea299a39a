/**
 * Returns the arc sine of the numeric argument as a FloatNumber; a NaN result, e.g. for 2, throws
 * at the argument's source position.
 */
public class PredefinedAsin extends PredefinedFunction {

  public PredefinedAsin() {
    super("asin",1);
  }

  public Expression evaluate() throws ExpressionException {
    double d = getDoubleArg(0);
    double r = Math.asin(d);
    if (Double.isNaN(r) || Double.isInfinite(r)) {
      Variable v = findVariable(":a");
      throw new ExpressionException(v.value.src,v.value.mark,
        "can not take asin of "+d);
    }
    return new FloatNumber(r);
  }
}
