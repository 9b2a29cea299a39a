/**
 * Expressions that can be checked against a name through is.
 */
public interface NamedExpression
{
	boolean is(String s);
}
