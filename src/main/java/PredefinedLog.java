/**
 * Returns the base-10 log as ln(d)/ln(10), e.g. 1000 gives about 3; zero or negative input throws
 * at the argument's source position.
 */
public class PredefinedLog extends PredefinedFunction {

  private static double log10 = Math.log(10.);

  public PredefinedLog() {
    super("log",1);
  }

  public Expression evaluate() throws ExpressionException {
    double d = getDoubleArg(0);
    double r = Math.log(d);
    if (Double.isNaN(r) || Double.isInfinite(r)) {
      Variable v = findVariable(":a");
      throw new ExpressionException(v.value.src,v.value.mark,
        "can not take log of "+d);
    }
    return new FloatNumber(r/log10);
  }
}
