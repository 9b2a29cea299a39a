/**
 * Rounds via Math.round to a long, halves upward, e.g. -2.5 gives -2.
 */
public class PredefinedRound extends PredefinedFunction {

  public PredefinedRound() {
    super("round",1);
  }

  public Expression evaluate() throws ExpressionException {
    return new IntNumber(Math.round(getDoubleArg(0)));
  }
}
