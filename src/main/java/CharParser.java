/**
 * Character parser.<br>
 *<pre>
 * x := '\'' ( character | escape sequence ) '\'' ;
 *</pre>
 * The escapes are those of StringParser.
 *
 * @see CharNumber
 */
public class CharParser extends ExpressionParser {

    String[] reserved = {
        "char"
    };

    public Expression matches() throws ExpressionException {
        src.skipSpace();
        if (!src.is('\''))
            return null;
        src.skip(1);
        // A quote followed directly by the end of input or a line break is unterminated; a second
        // quote right away is an empty literal.
        if (src.isEmpty() || src.is('\n') || src.is('\r'))
            throw new ExpressionException(src, "Unterminated character");
        if (src.is('\''))
            throw new ExpressionException(src, "Empty character");
        char c = src.currentChar();
        src.skip(1);
        if (c == '\\') {
            if (src.isEmpty() || src.is('\n') || src.is('\r'))
                throw new ExpressionException(src, "Unterminated character");
            c = src.currentChar();
            // Octal escape of up to three digits: '\101' runs c = 1, then 8, then 65, giving 'A';
            // a fourth digit is not consumed.
            if (src.isDigit(8)) {
                // up to three octal digits
                c = 0;
                for (int i = 0; i < 3 && src.isDigit(8); i++) {
                    c = (char)(8 * c + src.currentChar() - '0');
                    src.skip(1);
                }
            } else {
                src.skip(1);
                // Only n, r and b are translated; any other escaped character, such as a quote or
                // a backslash, stands for itself.
                switch (c) {
                    case 'n': c = '\n'; break;
                    case 'r': c = '\r'; break;
                    case 'b': c = '\b'; break;
                }
            }
        }
        src.expectNow('\'');
        // The text from mark to here is kept as the literal's source, which CharNumber.toSource
        // prints back instead of rebuilding it.
        return new CharNumber(src, mark, c, src.getString(mark, src.getMark()));
    }

    public String[] reservedWords() {
        return reserved;
    }
}
