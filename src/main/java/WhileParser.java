/**
 * While parser.<br>
 *<pre>
 * x := 'while' '(' expression ')' statement | 'break' ';' ;
 *</pre>
 * break is taken only inside a loop or a switch.
 *
 * @see WhileStatement
 */
public class WhileParser extends ExpressionParser {

    /** Set while a loop body is being parsed */
    public static boolean inLoop = false;

    String[] reserved = {
        "while",
        "break"
    };

    public Expression matches() throws ExpressionException {
        src.skipSpace();
        if (src.isWord("while")) {
            src.skip(5);
            src.expect('(');
            Expression condition = ExpressionParser.parser.parse(src);
            src.expect(')');
            Expression body;
            boolean oldInLoop = inLoop;
            try {
                inLoop = true;
                body = StatementParser.parser.parse(src);
            } finally {
                inLoop = oldInLoop;
            }
            if (body == null)
                throw new ExpressionException(src, "Statement expected");
            return new WhileStatement(src, mark, condition, body);
        } else if (src.isWord("break")) {
            if (!inLoop && !SwitchParser.inSwitch)
                throw new ExpressionException(src, mark, "break outside loop or switch");
            src.skip(5);
            src.expect(';');
            return new BreakStatement(src, mark);
        }
        return null;
    }

    public String[] reservedWords() {
        return reserved;
    }
}
