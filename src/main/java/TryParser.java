/**
 * Try parser.<br>
 *<pre>
 * x := 'try' statement 'catch' statement ;
 *</pre>
 *
 * @see TryStatement
 */
public class TryParser extends ExpressionParser {

    /**
     * These are the words that reservedWords reports for this parser.
     */
    String[] reserved = {
        "try",
        "catch"
    };

    public Expression matches() throws ExpressionException {
        src.skipSpace();
        // Returning null lets another parser try this input. Once "try" is seen, any missing part
        // is an error instead.
        if (!src.isWord("try"))
            return null;
        // The skips of 3 here and 5 below step over the words "try" and "catch" that isWord just
        // matched.
        src.skip(3);
        Expression body = StatementParser.parser.parse(src);
        if (body == null)
            throw new ExpressionException(src, "Statement expected");
        src.skipSpace();
        if (!src.isWord("catch"))
            throw new ExpressionException(src, "catch expected");
        src.skip(5);
        // The handler is parsed as any statement, so both a block and a single statement are
        // accepted.
        Expression handler = StatementParser.parser.parse(src);
        if (handler == null)
            throw new ExpressionException(src, "Statement expected");
        return new TryStatement(src, mark, body, handler);
    }

    public String[] reservedWords() {
        return reserved;
    }
}
