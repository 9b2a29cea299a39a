/*
 * Parses the first string argument with the SimpleDateFormat pattern in the second and returns
 * milliseconds since the epoch as an IntNumber. Parsing starts at position 0 and ignores trailing
 * text; no match throws an error naming the pattern.
 */
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PredefinedFromdate extends PredefinedFunction {

  public PredefinedFromdate() {
    super("fromDate",2);
  }

  public Expression evaluate() throws ExpressionException {
    String date = getStringArg(0);
    String format = getStringArg(1);
    SimpleDateFormat formatter = new SimpleDateFormat(format); 
    Date when = formatter.parse(date, new ParsePosition(0));
    if(when == null) {
      getArg(0);
      throw new ExpressionException("Date does not match (" + format + ")"); 
    }
    return new IntNumber(when.getTime()); 
  }
}
