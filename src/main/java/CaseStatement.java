import java.io.Serializable;

/**
 * A case label of a switch. Evaluating it gives the label's value.
 *
 * @see SwitchStatement
 */
public class CaseStatement extends Expression implements Block, Serializable {

    Expression value;

    public CaseStatement(SourceCode src, int mark, Expression value) throws ExpressionException {
        super(src, mark);
        if (value == null)
            throw new ExpressionException(src, mark, "case value expected");
        this.value = value;
    }

    public String toString() {
        return "case " + value.toString() + ":";
    }

    /**
     * Outdents by two characters, like default.
     */
    public String toSource(String indent) {
        return "\n" + (indent.length() < 2 ? "" : indent.substring(2)) + "case " + value.toSource(indent) + ":";
    }

    public Expression evaluate() throws ExpressionException {
        return value.evaluate();
    }
}
