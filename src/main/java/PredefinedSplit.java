/**
 * Splits the first string at each occurrence of the second and returns an Array of pieces at
 * indexes 0, 1, 2 and so on. An empty separator splits into single characters; an empty source
 * gives an empty Array. Both arguments are evaluated before their type check.
 */
public class PredefinedSplit extends PredefinedFunction {

  public PredefinedSplit() {
    super("split",2);
  }

  public Expression evaluate() throws ExpressionException {
    Expression arg1 = getArg(0);
    Expression arg2 = getArg(1);
    arg1 = arg1.evaluate();
    if (!(arg1 instanceof StringExpression))
      throw new ExpressionException(src,mark, "split first argument must be string");
    String source = arg1.toString();
    arg2 = arg2.evaluate();
    if (!(arg2 instanceof StringExpression))
      throw new ExpressionException(src,mark, "split second argument must be string");
    String separator = arg2.toString();
    int index = 0;
    Array array = new Array();
    int len = separator.length();
    if (len == 0)  {
      for (index=0; index < source.length(); index++) {
        array.values.addNext(index,new StringExpression(source.substring(index,index+1)));
      }
      return array;
    }
    // Copies characters until the separator starts, so a leading separator yields an empty first
    // piece, e.g. ",a" gives "" and "a".
    while (source.length() > 0) {
      String s = "";
      while (source.length() > 0 && !
         source.startsWith(separator)) {
        s = s+source.substring(0,1);
        source = source.substring(1);
      }
      array.values.addNext(index++,new StringExpression(s));
      if (source.length() > 0) {
        // Drops the matched separator before scanning the next piece.
        source = source.substring(len);
        if (source.length() == 0) {
          // A separator at the very end adds a final empty piece, e.g. "a,b," gives "a", "b" and
          // "".
          array.values.addNext(index,new StringExpression(""));
	  break;
        }
      }
    }
    return array;
  }
}
