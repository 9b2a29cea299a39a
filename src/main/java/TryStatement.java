import java.io.Serializable;

/**
 * try statement catch statement: an error in the first runs the second. return and break pass
 * through.
 *
 * @see TryParser
 */
public class TryStatement extends Expression implements Block, Serializable {

    Expression body;
    Expression handler;

    public TryStatement(SourceCode src, int mark, Expression body, Expression handler) {
        super(src, mark);
        this.body = body;
        this.handler = handler;
    }

    public String toString() {
        return "try " + body.toString() + " catch " + handler.toString();
    }

    public String toSource(String indent) {
        return "try" + WhileStatement.layout(body, indent) +
            "\n" + indent + "catch" + WhileStatement.layout(handler, indent);
    }

    public Expression evaluate() throws ExpressionException {
        if (!run(body))
            run(handler);
        return null;
    }

    /**
     * Runs e in its own scope; false when it failed with an error.
     */
    private boolean run(Expression e) throws ExpressionException {
        push(this);
        try {
            e.evaluate();
        } catch (ExpressionThrowable t) {
            throw t;
        } catch (ExpressionException x) {
            if (e == body)
                return false;
            throw x;
        } finally {
            Expression o;
            do {
                o = pull();
            } while (o != this && o != null);
        }
        return true;
    }
}
