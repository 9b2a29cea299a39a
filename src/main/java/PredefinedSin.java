/**
 * Returns the sine of the argument, taken in radians, as a FloatNumber.
 */
public class PredefinedSin extends PredefinedFunction {

  public PredefinedSin() {
    super("sin",1);
  }

  public Expression evaluate() throws ExpressionException {
    return new FloatNumber(Math.sin(getDoubleArg(0)));
  }
}
