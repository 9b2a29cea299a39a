/**
 * Returns the natural log as a FloatNumber; zero or negative input gives an infinite or NaN result
 * and throws at the argument's position.
 */
public class PredefinedLn extends PredefinedFunction {

  public PredefinedLn() {
    super("ln",1);
  }

  public Expression evaluate() throws ExpressionException {
    double d = getDoubleArg(0);
    double r = Math.log(d);
    if (Double.isNaN(r) || Double.isInfinite(r)) {
      Variable v = findVariable(":a");
      throw new ExpressionException(v.value.src,v.value.mark,
        "can not take natural log of "+d);
    }
    return new FloatNumber(r);
  }
}
