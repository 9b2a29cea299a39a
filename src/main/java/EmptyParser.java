/**
 * An Empty parser object matches the empty statement i.e. a single
 * semicolon
 */
public class EmptyParser extends ExpressionParser {
	/**
	 * returns an EmptyStatement expression object or null
	 */
	public Expression matches() throws ExpressionException {
		src.skipSpace();
		// Consumes only the semicolon; without one it returns null, with leading space already
		// skipped.
		if (src.is(';')) {
			src.skip(1);
			return new EmptyStatement(src, mark);
		}
		return null;
	}
}
