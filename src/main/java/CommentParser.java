/**
 * Comment parser.<br>
 *<pre>
 * x := ( '//' text to line end | '/*' text '*' '/' )+ statement? ;
 *</pre>
 * Comments are skipped and the statement that follows them is returned, so they
 * may stand wherever a statement may. With no statement after them they give an
 * empty statement.
 */
public class CommentParser extends ExpressionParser {

    public Expression matches() throws ExpressionException {
        src.skipSpace();
        if (!src.is("//") && !src.is("/*"))
            return null;
        while (true) {
            src.skipSpace();
            if (src.is("//")) {
                while (!src.isEmpty() && !src.is('\n'))
                    src.skip(1);
            } else if (src.is("/*")) {
                int end = src.getRest().indexOf("*/", 2);
                if (end < 0)
                    throw new ExpressionException(src, "Unterminated comment");
                src.skip(end + 2);
            } else
                break;
        }
        Expression e = null;
        if (!src.isEmpty() && !src.is('}'))
            e = StatementParser.parser.parse(src);
        if (e == null)
            e = new EmptyStatement(src, mark);
        return e;
    }
}
