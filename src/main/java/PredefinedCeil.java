public class PredefinedCeil extends PredefinedFunction {

  public PredefinedCeil() {
    super("ceil",1);
  }

  public Expression evaluate() throws ExpressionException {
    // The int cast clamps values beyond the int range and turns NaN into 0.
    return new IntNumber((int)Math.ceil(getDoubleArg(0)));
  }
}
