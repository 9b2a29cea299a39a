/*
 * Expression node used only as a marker: it evaluates to itself, prints as MARK, and adds nothing
 * when turned back into source.
 */
import java.io.Serializable;

/**
 * The Expression-object for a MARK
 */
public class MarkExpression extends Expression implements Serializable
{
	/**
	 * Constructs a MarkExpression
	 */
	public MarkExpression()
	{
		super(null,0);
	}
	public Expression copy()
	{
		return new MarkExpression();
	}
	public String toSource(String indent)
	{
		return "";
	}
	public String toString()
	{
		return "MARK";
	}
	public Expression evaluate()
	{
		return this;
	}
}
