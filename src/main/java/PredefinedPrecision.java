public class PredefinedPrecision extends PredefinedFunction {

  public PredefinedPrecision() {
    super("precision",0);
  }

  public Expression evaluate() throws ExpressionException {
    // Takes no arguments and returns the first entry of the canvas precision array.
    long v = DataCanvas.mycanvas.precision[0];
    return new IntNumber(v);
  }
}
