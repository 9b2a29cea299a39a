/**
 * Returns DataCanvas.mycanvas.precision[0] as an IntNumber; takes no arguments.
 */
public class PredefinedPrecision extends PredefinedFunction {

  public PredefinedPrecision() {
    super("precision",0);
  }

  public Expression evaluate() throws ExpressionException {
    return new IntNumber(DataCanvas.mycanvas.precision[0]);
  }
}
