/**
 * Converts radians to degrees as a FloatNumber, e.g. pi gives 180.
 */
public class PredefinedDeg extends PredefinedFunction {

  public PredefinedDeg() {
    super("deg",1);
  }

  public Expression evaluate() throws ExpressionException {
    return new FloatNumber(180.*getDoubleArg(0)/Math.PI);
  }
}
