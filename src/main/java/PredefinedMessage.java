/**
 * Passes the string argument to DataCanvas.setError and always returns integer 0.
 */
public class PredefinedMessage extends PredefinedFunction {

  public PredefinedMessage() {
    super("message",1);
  }

  public Expression evaluate() throws ExpressionException {
    String message = getStringArg(0);
    DataCanvas.setError(message);
    return new IntNumber(0);
  }
}
