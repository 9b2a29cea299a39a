/*
 * Node for a lone semicolon; it prints as nothing and evaluates to null, so callers must accept a
 * null result.
 */
import java.io.Serializable;

public class EmptyStatement extends Expression implements Serializable {
	public EmptyStatement(SourceCode src, int mark) {
		super(src,mark);
	}
	
	public String toString() {
		return "";
	}

	public String toSource(String indent) {
		return "";
	}

	public Expression evaluate() throws ExpressionException {
		return null;
	}
}
