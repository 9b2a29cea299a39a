/**
 * Thrown by break, caught by the enclosing loop or switch.
 */
public class BreakThrowable extends ExpressionThrowable {

    public BreakThrowable(SourceCode src, int mark) {
        super(src, mark, "break outside loop or switch");
    }
}
