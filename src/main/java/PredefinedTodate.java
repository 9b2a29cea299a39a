import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The builtin function toDate(milliseconds, format).
 */
public class PredefinedTodate extends PredefinedFunction
{
  /** Constructor */
  public PredefinedTodate()
  {
    // Two arguments: milliseconds since the epoch, rounded to the nearest millisecond (1500.6
    // gives 1501), and a SimpleDateFormat pattern.
    super("toDate", 2);
  }

  /** Evaluate the function. */
  public Expression evaluate() throws ExpressionException 
  {
    /* Get milliseconds */
    double date = getDoubleArg(0);

    /* Create date */
    Date when = new Date(Math.round(date));

    /* Get format */
    String format = getStringArg(1);

    /* New format */
    SimpleDateFormat s =  new SimpleDateFormat(format);

    /* Format */
    String res = s.format(when);

    /* Return value */
    return new StringExpression(res);
  }
}
