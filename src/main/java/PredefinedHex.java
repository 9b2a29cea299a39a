/**
 * Returns the integer argument in lowercase hex; negatives give 64-bit two's-complement digits.
 */
public class PredefinedHex extends PredefinedFunction {

  public PredefinedHex() {
    super("hex",1);
  }

  public Expression evaluate() throws ExpressionException {
    return new StringExpression(Long.toHexString(getIntArg(0)));
  }
}
