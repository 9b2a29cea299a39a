/*
 * Runs a while loop. Each round calls timeCheck, evaluates the condition and runs the body, until
 * the condition is null or false or the body throws a BreakThrowable. The loop pushes itself onto
 * the stack first, so whatever the body pushes above it is pulled off when the loop ends, even on
 * an error. layout is also used by TryStatement.
 */
import java.io.Serializable;

/**
 * While loop. break leaves it.
 *
 * @see WhileParser
 */
public class WhileStatement extends Expression implements Block, Serializable {

    Expression condition;
    Expression body;

    public WhileStatement(SourceCode src, int mark, Expression condition, Expression body) {
        super(src, mark);
        this.condition = condition;
        this.body = body;
    }

    public String toString() {
        return "while(" + condition.toString() + ") " + body.toString();
    }

    public String toSource(String indent) {
        return "while(" + condition.toSource(indent) + ")" + layout(body, indent);
    }

    /**
     * The statement after a header, laid out as IfStatement does.
     */
    static String layout(Expression body, String indent) {
        String s;
        // In K&R style a block body stays on the header line after a space. Otherwise a block
        // starts on the next line at the same indent, and a single statement one level deeper.
        if (krStyle())
            s = body instanceof Block ? " " : "\n" + indent + "    ";
        else
            s = "\n" + indent + (body instanceof Block ? "" : "    ");
        s += body.toSource(indent);
        if (!(body instanceof Block))
            s += ";";
        return s;
    }

    /**
     * A loop has no value.
     */
    public Expression evaluate() throws ExpressionException {
        push(this);
        try {
            while (true) {
                timeCheck();
                Expression r = condition.evaluate();
                if (r == null || !r.isTrue())
                    break;
                try {
                    body.evaluate();
                } catch (BreakThrowable b) {
                    break;
                }
            }
        } finally {
            Expression o;
            // The loop pulls down to and including this loop, dropping the body's variables. The
            // null check stops it at an empty stack.
            do {
                o = pull();
            } while (o != this && o != null);
        }
        return null;
    }
}
