/**
 * Returns the arc tangent of the numeric argument as a FloatNumber; a NaN or infinite result
 * throws at the argument's source position.
 */
public class PredefinedAtan extends PredefinedFunction {

  public PredefinedAtan() {
    super("atan",1);
  }

  public Expression evaluate() throws ExpressionException {
    double d = getDoubleArg(0);
    double r = Math.atan(d);
    if (Double.isNaN(r) || Double.isInfinite(r)) {
      Variable v = findVariable(":a");
      throw new ExpressionException(v.value.src,v.value.mark,
        "can not take atan of "+d);
    }
    return new FloatNumber(r);
  }
}
