public class PredefinedCeil extends PredefinedFunction {

  public PredefinedCeil() {
    super("ceil",1);
  }

  public Expression evaluate() throws ExpressionException {
    // The long cast clamps values beyond the long range and turns NaN into 0.
    return new IntNumber((long)Math.ceil(getDoubleArg(0)));
  }
}
