/**
 * Returns the cosine of the argument, taken in radians, as a FloatNumber.
 */
public class PredefinedCos extends PredefinedFunction {

  public PredefinedCos() {
    super("cos",1);
  }

  public Expression evaluate() throws ExpressionException {
    return new FloatNumber(Math.cos(getDoubleArg(0)));
  }
}
