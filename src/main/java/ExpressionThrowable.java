/**
 * A control flow signal such as return or break. The message is shown only when nothing catches
 * it.
 */
public class ExpressionThrowable extends ExpressionException {

    public ExpressionThrowable(SourceCode src, int mark, String message) {
        super(src, mark, message);
    }
}
