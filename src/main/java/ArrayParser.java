/*
 * Recognizes an array literal. At a '[' it parses comma-separated element expressions with the
 * shared parser up to the closing ']' and builds an Array from them. Anywhere else it returns null
 * so other parsers can try.
 */
import java.util.Enumeration;
import java.util.Vector;

public class ArrayParser extends ExpressionParser {
    String[] reserved = { "array" };

    public Expression matches(int prio) throws ExpressionException {
	Vector v = null;
	src.skipSpace();
	if (src.is('[')) {
	   int mark = src.getMark();
           v = new Vector();
           src.skip(1);
	   src.skipSpace();
	   // Empty brackets skip the loop and give an array with no elements; otherwise the loop stops
	   // at the first element not followed by a comma, and expect then demands ']'.
	   if (!src.is(']')) {
           for(;;) {
		Expression val = parser.parse(src);
		v.addElement(val);
		src.skipSpace();
		if (src.is(',')) {
		   src.skip(1);
		   src.skipSpace();
		}
		else break;
	   } }
	   src.expect("]");
	   Expression[] val = new Expression[v.size()];
	   Enumeration e = v.elements();
	   int i=0;
	   while (e.hasMoreElements()) {
	      val[i++] = (Expression)e.nextElement();
	   }
	   return new Array(src,mark,val);
	}
	return null;
    }

    public String[] reservedWords() {
	return reserved;
    }

}
