/**
 * A throwable that signals that a return with value has been found.
 */

public class ReturnThrowable extends ExpressionThrowable
{
  /**
   * The already evaluated return value, carried to whoever catches this throwable.
   */
  Expression value;

  public ReturnThrowable(SourceCode src, int mark, String message, Expression value)
  {
    super(src, mark, message);
    this.value = value;
  }

  public Expression getValue()
  {
    return value;
  }
}
