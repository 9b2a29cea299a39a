/*
 * Parses identifiers and the forms built on them. "return expr" is accepted only inside a function
 * body, and "local name" makes a local Variable. A plain name becomes a Variable, and "name(...)"
 * becomes a Function call. For a call it scans to the matching ')' by counting parentheses and
 * passes the start position to the Function constructor, which parses the arguments itself and
 * leaves the position after the ')'. Any name that StatementParser reports as reserved raises
 * "Illegal statement".
 */
import java.io.Serializable;

public class FunctionParser extends ExpressionParser implements Serializable {
    Expression[] args = new Expression[0];

    String[] reserved = {
        "function",
        "return",
        "local"
    };
    
    public Expression matches() throws ExpressionException {
        boolean local = false;
        src.skipSpace();
        // An identifier starts with a letter or underscore and continues with letters, digits or
        // identChars characters.
        if (src.isLetter() || src.is('_')) {
            src.skip(1);
            while (src.isLetterOrDigit() || src.isIn(identChars)) src.skip(1);
            String name = src.getString(mark, src.getMark());
            if (name.equals("return")) {
                if (!FunctionDefinitionParser.inFunction()) {
                    throw new ExpressionException(src, mark, 
                        "return statement outside function body");
                }
                Expression e = ExpressionParser.parser.parse(src);
                return new ReturnStatement(src, mark, e);
            }   
            // After "local" the following identifier replaces name and its position becomes mark.
            if (name.equals("local")) {
                src.skipSpace();
                mark = src.getMark();
                if (src.isLetter() || src.is('_')) {
                    src.skip(1);
                    while (src.isLetterOrDigit() || src.isIn(identChars)) {
                        src.skip(1);
                    }
                    name = src.getString(mark, src.getMark());
                    local = true;
                }
            }
            if (StatementParser.isReserved(name)) {
                throw new ExpressionException(src, mark, "Illegal statement");
            }
            //Try to cope with white space before '('
            src.skipSpace();
            if (!src.is('(')) {
                return new Variable(src, mark, name, local);
            } else if (local) {
                throw new ExpressionException(src, mark, 
                        "local not defined form function");
            }
            src.skip(1);
            // Counts nesting from the opening '(': for "f(g(1), 2)" par goes 1, 2 at g's '(', back
            // to 1, then 0 at the last ')', which is skipped too, so the position ends just past
            // it.
            int par = 1;
            int start = src.getMark();
            while (par > 0 && !src.isEmpty()){
                if (src.is('(')) {
                    par++;
                } else if (src.is(')')) {
                    par--;
                }
                src.skip(1);
            }
            // If the source ends before par reaches 0, "Premature end of function" is thrown.
            if (par == 0) {
                return new Function(src, mark, name, start);
            } else {
                throw new ExpressionException(src, mark, 
                        "Premature end of function");
            }
        } else {
            return null;
        }
    }

    public String[] reservedWords() {
        return reserved;
    }
}
