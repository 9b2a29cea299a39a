/**
 * Parser for integer and floating point numbers
 */
public class NumberParser extends ExpressionParser
{
	String[] reserved = new String[] {"int","float"};
	public Expression matches(int prio) throws ExpressionException
	{
		String e = "eE";
		boolean isint = true;
		int base = 10;
		src.skipSpace();
	    // A leading dot counts only before a non-dot, so ".5" is a number and ".." is not.
	    if (!(src.isDigit() || (src.is('.') && src.charAt(1) != '.'))) return null;
	    // Even if it is an int, it could also be a float ...
	    isint = src.currentChar() != '.';
	    // A 0 followed by an octal digit means base 8 with the 0 dropped, so "017" is 15.
	    // Otherwise the 0 is reread as decimal.
	    if (src.currentChar()=='0')
	    {
	        // The mark moves past "0x", so "0x1F" gives "1F", which is 31. "0x" with no hex digit
	        // is rewound and rejected.
	        if (src.charAt(1)=='x' || src.charAt(1)=='X') { base=16; src.skip(2);
	        														// The '0x' alone is not enough
	        														if (!src.isDigit(16)) { src.setMark(src.getMark()-2); return null; }
	        														mark = src.getMark(); }
            else { src.skip(1); if (src.isDigit(8)) { base=8; mark = src.getMark(); } else src.setMark(mark); }
	    }
	    while (src.isDigit(base)) src.skip(1);
	    // "1..5" stops after 1 and leaves ".." unread.
	    if (base == 10 && src.is('.') && src.charAt(1) != '.') // Perhaps it is a float ?
	    {
			isint = false;
			src.skip(1);
		    while (src.isDigit()) src.skip(1);
		}
        if (base == 10 && src.isIn(e)) // Probably or definitely a float!!!
        {
			isint = false;
            src.skip(1);
            // Only a minus sign is accepted after the exponent letter.
            if (src.is('-')) src.skip(1);
		    while (src.isDigit()) src.skip(1);
        }
        String r = src.getString(mark,src.getMark());
        if (isint)
        	return new IntNumber(src,mark,r,base);
		return new FloatNumber(src,mark,r);
	}
	public String[] reservedWords()
	{
		return reserved;
	}
}
