/**
 * Parser for Monadic operators
 */
public class MonadicParser extends ExpressionParser
{
	String[] reserved = new String[] {"sizeof","typeof"};

	public MonadicParser()
	{
	}
	public Expression matches() throws ExpressionException
	{
		mark = src.getMark();
		src.skipSpace();
		// Order matters: "--" is tried before "-", so "--x" is a decrement and not two minuses.
		for(int i=0;i<Monadic.oper.length-2;i++) {// Postfix operators are not tried here
			if (!src.is(Monadic.oper[i]))
				continue;
			// A keyword operator must not be the start of a longer identifier
			if (!((i == Monadic.SIZEOF || i == Monadic.TYPEOF) && Character.isLetterOrDigit(src.charAt(Monadic.oper[i].length()))))
			{
				src.skip(Monadic.oper[i].length());
				Expression e = parser.parse(src, -2);
				if (e != null)
					return new Monadic(src, mark, i, e);
				else // Prefix operator not followed by expression: ERROR
					throw new ExpressionException(src, mark, "Expression expected");
			}
			// A keyword followed by a letter or digit is part of an identifier, as in sizeofx. No
			// other operator is then tried.
			break;
		}
		return null;
	}
	public String[] reservedWords()
	{
		return reserved;
	}
}
