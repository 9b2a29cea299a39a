import java.util.Date;

/**
 * The builtin function currentTime().
 */

public class PredefinedTime extends PredefinedFunction
{
  /** Constructor */
  public PredefinedTime()
  {
    // Takes no arguments and returns the milliseconds since the epoch as an integer number.
    super("currentTime", 0);
  }

  /** Evaluate the function. */
  public Expression evaluate() throws ExpressionException 
  {
    /* Get current time */
    Date d = new Date();

    /* Return value */
    return new IntNumber(d.getTime());
  }
}
