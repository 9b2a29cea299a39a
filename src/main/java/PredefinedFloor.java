public class PredefinedFloor extends PredefinedFunction {

  public PredefinedFloor() {
    super("floor",1);
  }

  public Expression evaluate() throws ExpressionException {
    // The long cast clamps values beyond the long range and turns NaN into 0.
    return new IntNumber((long)Math.floor(getDoubleArg(0)));
  }
}
