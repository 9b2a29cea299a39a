/**
 * Converts degrees to radians as a FloatNumber, e.g. 180 gives pi.
 */
public class PredefinedRad extends PredefinedFunction {

  public PredefinedRad() {
    super("rad",1);
  }

  public Expression evaluate() throws ExpressionException {
    return new FloatNumber(Math.PI*getDoubleArg(0)/180.);
  }
}
