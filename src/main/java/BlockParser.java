/*
 * Reads a braced list of statements. After '{' it hands each statement to StatementParser until it
 * sees '}', then wraps the statements, in order, into a BlockStatement marked where parsing began.
 */
import java.util.Vector;

/**
 * Block parser.<br>
 *<pre>
 * x := '{' statement* '}' ;
 *</pre>
 *
 * @see BlockStatement
 */
public class BlockParser extends ExpressionParser {

    public Expression matches() throws ExpressionException {
        src.skipSpace();
        if (!src.is('{'))
            return null;
        src.skip(1);
        Vector v = new Vector();
        while (true) {
            src.skipSpace();
            if (src.is('}')) {
                src.skip(1);
                break;
            }
            Expression e = StatementParser.parser.parse(src);
            // Nothing readable before the closing brace
            if (e == null)
                src.expect('}');
            v.addElement(e);
        }
        // Copies the Vector into an array; empty braces give an empty body.
        Expression[] body = new Expression[v.size()];
        for (int i = 0; i < body.length; i++)
            body[i] = (Expression)v.elementAt(i);
        return new BlockStatement(src, mark, body);
    }
}
