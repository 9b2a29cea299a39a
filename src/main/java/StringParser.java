/**
 * String Parser.<br>
 * Implements the syntax:
 *<pre>
 * x    := string | expression $ ;
 * expression := .. inlined into the formal definition for reasons of clearity ...
 * string  : \" ( character | escape sequence )* \" ;
 * escape  : \\ character ;
 *</pre>
 * A string must end on the same line it starts.
 * The string will be returned represented as  StringBuffer in order
 * to save extra extra expense of unpredictable character functions.
 *
 * @see StringExpression
 */
public class StringParser extends ExpressionParser {


    /**
     * The list of reserved words
     *
     * @see ExpressionParser#reservedWords
     */
    String[] reserved={
        "string"
    };

    
    /**
     * Check for a string and parse. Return a StringExpression if parsed
     *
     * @return StringExpression containing StringBuffer of the string
     */
    public Expression matches() throws ExpressionException {
        
        // skip white spaces 
        src.skipSpace();
 
        // is the frist quote character?
        if (src.is('"')) {
            boolean escape=false;
            // s holds the decoded characters. The raw text for the result is cut from mark to the
            // closing quote.
            String s="";

            // remember the mark
            int mark=src.getMark();

            // source code until delimiting quote character
            src.skip(1);


            // do until delimiter, end of line or end of file
            while (!src.isEmpty() && !src.is('\n') && !src.is('\r')) {
                
                // backslash starts an escape sequence
                if (!escape && src.is('\\')){
                    // The backslash itself is dropped, and the next character is read as an
                    // escape.
                    src.skip(1);
                    escape=true;
                    continue;
                    };

                // set char and advance to next char
                char c=src.currentChar();
                src.skip(1);
                
                // if wa had an escape before
                if (escape) {
                    // Escape sequence
                    switch (c) {
                        case '\\': c='\\'; break;
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7': {
                            // octal escape of up to three digits
                            char n=0;
                            int i=0;
                            // Step back onto the digit just consumed so the loop reads it. Up to
                            // three octal digits are taken, so \101 gives 8*8*1+0*8+1 = 65.
                            src.skip(-1);
                            while (i<3 && src.isDigit(8)) {
                                n=(char)(8*n+src.currentChar()-'0');
                                src.skip(1);
                                i++;
                            }
                            s+=String.valueOf(n);
                            escape=false;
                            continue;
                        }
                        case 'n': c='\n'; break;
                        case 'r': c='\r'; break;
                        case 'b': c='\b'; break;
                        case 't': c='\t'; break;
                    }
                    // Any other escaped character, a quote included, is kept as is, so
                    // backslash-quote does not end the string.
                    escape=false;

                } else {

                    // if hit the quote, return string
                    // else add character
                    if (c=='"')
                        return new StringExpression(src,mark,
                            s,src.getString(mark,src.getMark()));
                }
                
                // add
                s+=String.valueOf(c);
            }

            // string not terminated
            throw new ExpressionException(src,
                "Unterminated string");
        }

        // no string
        return null;
    }

    /**
    * Get list of reserved words,
    * i.e. string pattern which cannot be used as identifiers
    */
    public String[] reservedWords() {
        // "string" cannot be used as an identifier.
        return reserved;
    }
}
