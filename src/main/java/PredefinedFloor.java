public class PredefinedFloor extends PredefinedFunction {

  public PredefinedFloor() {
    super("floor",1);
  }

  public Expression evaluate() throws ExpressionException {
    // The int cast clamps values beyond the int range and turns NaN into 0.
    return new IntNumber((int)Math.floor(getDoubleArg(0)));
  }
}
