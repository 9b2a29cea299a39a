/**
 * Cast parser.<br>
 *<pre>
 * x := '(' ( 'int' | 'float' | 'char' ) ')' operand ;
 *</pre>
 * A cast binds like a prefix operator. Anything else in parentheses is left to
 * the GroupParser.
 *
 * @see CastExpression
 */
public class CastParser extends ExpressionParser {

    static String[] types = {
        "int",
        "float",
        "char"
    };

    public Expression matches() throws ExpressionException {
        src.skipSpace();
        if (!src.is('('))
            return null;
        src.skip(1);
        src.skipSpace();
        String type = null;
        for (int i = 0; i < types.length && type == null; i++)
            if (src.isWord(types[i]))
                type = types[i];
        if (type == null)
            return null;
        src.skip(type.length());
        src.skipSpace();
        if (!src.is(')'))
            return null;
        src.skip(1);
        Expression e = ExpressionParser.parser.parse(src, -2);
        if (e == null)
            throw new ExpressionException(src, "Expression expected");
        return new CastExpression(src, mark, type, e);
    }
}
