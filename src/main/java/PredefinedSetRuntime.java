/**
 * Passes the integer argument to RunTimer.setTimeout and returns its result as an IntNumber.
 */
public class PredefinedSetRuntime extends PredefinedFunction {

  public PredefinedSetRuntime() {
    super("setRuntime",1);
  }

  public Expression evaluate() throws ExpressionException {
    return new IntNumber(RunTimer.setTimeout(getIntArg(0)));
  }
}
