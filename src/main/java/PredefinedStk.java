/**
 * The builtin function stk().
 */
public class PredefinedStk extends PredefinedFunction
{
  /** Constructor */
  public PredefinedStk()
  {
    // Takes no arguments; evaluating it prints the expression stack and always yields 0.0.
    super("stk", 0);
  }

  /** Evaluate the function. */
  public Expression evaluate() throws ExpressionException 
  {
    /* Print the stack */
    Expression.printStack();

    /* Return anything; value does not matter */
    return new FloatNumber(0.0);
  }
}
