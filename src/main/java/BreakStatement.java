/*
 * Evaluating a break throws a BreakThrowable marked at the statement, so evaluation unwinds to
 * whatever catches it.
 */
import java.io.Serializable;

/**
 * break: leaves the enclosing loop or switch.
 */
public class BreakStatement extends Expression implements Serializable {

    public BreakStatement(SourceCode src, int mark) {
        super(src, mark);
    }

    public String toString() {
        return "break";
    }

    public Expression evaluate() throws ExpressionException {
        throw new BreakThrowable(src, mark);
    }
}
