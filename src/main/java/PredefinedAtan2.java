/**
 * Returns Math.atan2(first, second) in radians as a FloatNumber, e.g. (1,0) gives pi/2.
 */
public class PredefinedAtan2 extends PredefinedFunction {

  public PredefinedAtan2() {
    super("atan2",2);
  }

  public Expression evaluate() throws ExpressionException {
    return new FloatNumber(Math.atan2(getDoubleArg(0),getDoubleArg(1)));
  }
}
