public class IfParser extends ExpressionParser {
    
    String[] reserved = {
        "if",
        "else"
    };
    
    public Expression matches() throws ExpressionException {
        src.skipSpace();
        if (src.is("if")) {
            src.skip(2);
            // A letter, digit or identChars character right after "if" means a longer identifier
            // such as "iffy" or "if_x", so this isn't an if statement.
            if (src.isLetterOrDigit() || src.isIn(identChars)) {
                reject("Not an ifStatement");
                return null;
            }
            src.expect('(');
            Expression condition = ExpressionParser.parser.parse(src);
            src.expect(')');
            Expression thenPart = StatementParser.parser.parse(src);
            Expression elsePart = null;
            src.skipSpace();
            if (src.is("else")) {
                int elseMark = src.getMark();
                src.skip(4);
                // Likewise, "else" followed by such a character is another word. The position is
                // restored so that word is parsed as the next statement.
                if (src.isLetterOrDigit() || src.isIn(identChars)) {
                    src.setMark(elseMark);
                } else {
                    elsePart = StatementParser.parser.parse(src);
                }
            }
            return new IfStatement(src, mark, condition, 
                    thenPart, elsePart);
        } else {
            return null;
        }
    }
    
    public String[] reservedWords() {
        return reserved;
    }
}
