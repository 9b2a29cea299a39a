/**
 * Acts as a cursor over a source string for a parser. mark is the current position; the methods
 * peek ahead (charAt, is, isWord, isIn), test character classes, and advance (skip, setMark,
 * expect). currentChar and currentString cache their results, and skip and setMark clear both
 * caches. Past the end, peeks return the char 0 and mark is clamped to length.
 */
public class SourceCode {

    private String src;
    private int mark, length;
    /**
     * The value 0 means "not cached", so at the end of input currentChar keeps returning 0.
     */
    private char curChar;
    private String curStr = null;

    public SourceCode(String source) {
	src = source;
	mark = 0;
	length = src.length();
	curChar = 0;
    }

    public char charAt(int n) {
	// The offset n is counted from mark; reading past the end gives 0 rather than an exception.
	if (mark + n >= length)
	    return 0;
	return src.charAt(mark + n);
    }

    public char currentChar() {
	if (curChar==0 && mark<length)
	    curChar = src.charAt(mark);
	return curChar;
    }

    public void skip(int n) {
	mark += n;
	curChar = 0;
	curStr = null;
	if (mark>length)
	    mark = length;
    }

    public boolean is(String s) {
	return currentString().startsWith(s);
    }

    /**
     * The match must be followed by a character that is neither a letter, a digit nor an
     * underscore. So "if(" matches "if" and "iffy" does not. End of input yields 0, which counts
     * as a boundary.
     */
    public boolean isWord(String s) {
	if (is(s)) {
	    char c = charAt(s.length());
	    return !Character.isLetterOrDigit(c) && c!='_';
	}
	return false;
    }

    public boolean is(char c) {
	return currentChar()==c;
    }

    /**
     * At the end, charAt gives 0, which is found only if s contains that character.
     */
    public boolean isIn(String s) {
	char c = charAt(0);

	if (s.indexOf(c)<0)
	    return false;
	return true;
    }

    /**
     * Indices here are absolute positions in the whole source, independent of mark.
     */
    public String getString(int from, int to) {
	return src.substring(from, to);
    }

    public String getString(int from) {
	return src.substring(from);
    }

    public String getString() {
	return src;
    }

    /**
     * Skips whitespace before the check; expectNow does not, for places where spacing is not
     * allowed.
     */
    public void expect(char c)
	throws ExpressionException
    {
	skipSpace();
	if (currentChar()!=c)
	    throw new ExpressionException(this, c + " expected");
	skip(1);
    }
    
    public void expectNow(char c)
	throws ExpressionException
    {
	if (currentChar()!=c)
	    throw new ExpressionException(this, c + " expected");
	skip(1);
    }
    

    public void expect(String s)
	throws ExpressionException
    {
	skipSpace();
	if (!is(s))
	    throw new ExpressionException(this, s + " expected");
	skip(s.length());
    }

    public String currentString() {
	if (curStr==null)
	    curStr = src.substring(mark);
	return curStr;
    }

    public void skipSpace() {
	while (isSpace())
	    skip(1);
    }

    public boolean isSpace() {
	char c = currentChar();
	return c==' ' || c=='\t' || c=='\n' || c=='\r';
    }

    public int getMark() {
	return mark;
    }

    public int getLength() {
	return length;
    }

    public void setMark(int mark) {
	this.mark = mark;
	if (mark>length)
	    this.mark = length;
	curChar = 0;
	curStr = null;
    }

    public String getRest() {
	return src.substring(mark);
    }

    public boolean isLetter() {
	return Character.isLetter(currentChar());
    }

    public boolean isLetterOrDigit() {
	return Character.isLetterOrDigit(currentChar());
    }

    public boolean isHexDigit() {
	return isDigit() || isIn("abcdefABCDEF");
    }

    public boolean isDigit() {
	return Character.isDigit(currentChar());
    }

    /**
     * Base 8 excludes '8' and '9'; any base other than 8 or 16 is treated as decimal.
     * Character.isDigit also accepts non-ASCII digits.
     */
    public boolean isDigit(int base) {
	switch (base) {
	case 8:
	    return isDigit() && currentChar()!='8' && currentChar()!='9';
	case 16:
	    return isHexDigit();
	default:
	    return isDigit();
	}
    }

    public boolean isEmpty() {
	return mark>=length;
    }
}
