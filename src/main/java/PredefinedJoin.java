/*
 * Joins an array's cell values into one string with the second argument between them, walking
 * cells in the order values.elements() yields them. Both arguments are evaluated, then
 * type-checked. Gaps count from index 0, so cells at 0 and 2 joined by "," give "a,0,c"; nothing
 * follows the last cell.
 */
import java.util.Enumeration;

public class PredefinedJoin extends PredefinedFunction {

  public PredefinedJoin() {
    super("join",2);
  }

  public Expression evaluate() throws ExpressionException {
    Expression arg = getArg(0);
    arg = arg.evaluate();
    if (!(arg instanceof Array))
      throw new ExpressionException(src,mark, "Join first argument must be array");
    Array array = (Array) arg;
    arg = getArg(1);
    arg = arg.evaluate();
    if (!(arg instanceof StringExpression))
      throw new ExpressionException(src,mark, "Join second argument must be string");
    String separator = arg.toString();
    int index=0;
    array.values.length();
    String sp = "";
    String s = "";
    Enumeration e = array.values.elements();
    while (e.hasMoreElements()) {
      ArrayCell ac = (ArrayCell)e.nextElement();
      // Fill gaps before this cell's index with "0"
      while (index < ac.index) {
        s += sp+"0";
        sp = separator;
	++index;
      }
      // sp is empty only before the first entry, so the separator never leads.
      s += sp+ac.value.toString();
      sp = separator;
      ++index;
    }
    return new StringExpression(s);
  }
}
