/**
 * Parses "function name(params) { ... }". After the keyword it parses the head with the expression
 * parser and requires a Function. It parses the body with the statement parser while the static
 * inFunc flag is set, so a nested "function" is rejected and FunctionParser accepts "return". The
 * body must be a Block. setBody then checks the parameters and registers the definition. The flag
 * is cleared in a finally block even when parsing fails.
 */
public class FunctionDefinitionParser extends StatementParser {

    String[] reserved = {
        "function"
    };
    
    public static boolean inFunc = false;
    
    public FunctionDefinitionParser(){
    }
    
    public static boolean inFunction() {
        return inFunc;
    }
    
    public Expression matches() throws ExpressionException {
        if (src.isWord("function")) {
            if (inFunction()) {
                throw new ExpressionException(src, mark, 
                        "Already in function body");
            }
            // Skips the eight characters of "function".
            src.skip(8);
            mark = src.getMark();
            Expression head = ExpressionParser.parser.parse(src);
            if (!(head instanceof Function)) {
                throw new ExpressionException(src, mark, 
                         "function declaration expected");
            }
            mark = src.getMark();
            inFunc = true;
            Expression body;
            try {
                body = StatementParser.parser.parse(src);
                if (!(body instanceof Block)) {
                    throw new ExpressionException(src, mark, 
                            "Function body must begin with {");
                }
            } finally {
                inFunc = false;
            }
            if (body == null) {
                throw new ExpressionException(src, mark, 
                        "function body expected");
            }
            ((Function)head).setBody(body);
            return head;
        } else {
            return null;
        }
    }
    
    public String[] reservedWords() {
        return reserved;
    }
}
