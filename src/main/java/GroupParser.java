/**
 * Parses "(expr)" into a Group, passing 0 to the parser for the inside and requiring the closing
 * ')'; empty parentheses are rejected with "no expr".
 */
public class GroupParser extends ExpressionParser {

    public Expression matches() throws ExpressionException {
        src.skipSpace();
        if (src.currentChar() == '(') {
            src.skip(1);
            Expression e = ExpressionParser.parser.parse(src, 0);
            src.expect(')');
            if (e != null) {
                return new Group(src, mark, e);
            } else {
                reject("no expr");
                return null;
            }
        } else {
           return null; 
        }
    }
}
