/**
 * Sends the argument's toString text to DtFrame.frame.print and returns integer 0.
 */
public class PredefinedPrint extends PredefinedFunction {

  public PredefinedPrint() {
    super("print",1);
  }

  public Expression evaluate() throws ExpressionException {
    Expression e = getArg(0);
    DtFrame.frame.print(e.toString());
    return new IntNumber(0);
  }
}
