import java.io.Serializable;

/**
 * A list of statements in braces. It is a scope: what its statements push is removed at its end.
 *
 * @see BlockParser
 */
public class BlockStatement extends Expression implements Block, Serializable {

    /** The statements as parsed, case and default labels included */
    public Expression[] body;

    public BlockStatement(SourceCode src, int mark, Expression[] body) {
        super(src, mark);
        this.body = body;
    }

    public String toString() {
        String s = "{";
        for (int i = 0; i < body.length; i++)
            s += " " + body[i].toString() + (body[i] instanceof Block ? "" : ";");
        return s + " }";
    }

    /**
     * One statement a line, indented four more than the braces. Labels start their own line.
     */
    public String toSource(String indent) {
        String inner = indent + "    ";
        String s = "{";
        for (int i = 0; i < body.length; i++) {
            String t = body[i].toSource(inner);
            if (!t.startsWith("\n"))
                s += "\n" + inner;
            s += t;
            if (!(body[i] instanceof Block))
                s += ";";
        }
        return s + "\n" + indent + "}";
    }

    /**
     * A block has no value.
     */
    public Expression evaluate() throws ExpressionException {
        push(this);
        try {
            for (int i = 0; i < body.length; i++)
                body[i].evaluate();
        } finally {
            Expression o;
            do {
                o = pull();
            } while (o != this && o != null);
        }
        return null;
    }
}
