import java.io.Serializable;

/**
 * A character value. It counts as an integer, its code, in arithmetic.
 */
public class CharNumber extends IntNumber implements Serializable
{
	/** The literal as written, null for characters made at runtime */
	String source = null;

	public CharNumber(char c)
	{
		super((long)c);
	}
	public CharNumber(SourceCode src, int mark, char c)
	{
		super(src, mark, c);
	}
	public CharNumber(SourceCode src, int mark, char c, String source)
	{
		super(src, mark, c);
		this.source = source;
	}
	public char getChar()
	{
		return (char)value;
	}
	public Expression typeof()
	{
		return new StringExpression("char");
	}
	public Expression copy()
	{
		return new CharNumber(getChar());
	}
	public String toString()
	{
		return String.valueOf(getChar());
	}
	public String toSource(String indent)
	{
		if (source == null)
			return "'" + getChar() + "'";
		return source;
	}
}
