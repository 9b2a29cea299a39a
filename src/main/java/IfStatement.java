/*
 * An if/else statement. Evaluation pushes the node and evaluates the condition. thenPart runs when
 * the result is non-null and true, otherwise elsePart runs if present, and the result is always
 * null. toSource follows the K&R setting: a Block branch opens on the same line in K&R style and
 * on the next line otherwise. A non-Block branch goes on its own line, indented four spaces.
 */
import java.io.Serializable;

public class IfStatement extends Expression implements Block, Serializable {

    Expression condition;
    Expression thenPart;
    /**
     * Null when there is no else branch.
     */
    Expression elsePart;
    
    public IfStatement(SourceCode src, int mark, 
                Expression condition, 
                Expression thenPart, 
                Expression elsePart) {
        super(src, mark);
        this.condition = condition;
        this.thenPart = thenPart;
        this.elsePart = elsePart;
   }
  
    public String toString() {
        String s = "if(" + condition.toString() + ") " + thenPart.toString();
        if (elsePart != null) {
            s += " else " + elsePart.toString();
        }
        return s;
    }

    public String toSource(String indent) {
        String s = "if(" + condition.toSource(indent) + ")";
        if (krStyle()) {
            if (thenPart instanceof Block) {
                s += " "; 
            } else {
                s += "\n" + indent + "    ";
            }
        } else {
            s += "\n" + indent;
            if (!(thenPart instanceof Block)) {
                s += "    ";
            }
        }
        s += thenPart.toSource(indent);
        // Only a non-Block branch gets a trailing ";".
        if (!(thenPart instanceof Block)) {
            s += ";";
        }

        if (elsePart != null) {
            // "else" always starts on a new line at the current indent, in both styles.
            s += "\n" + indent + "else";
            if (krStyle()) {
                if (elsePart instanceof Block) {
                    s += " "; 
                } else {
                    s += "\n" + indent + "    ";
                }
            } else {
                s += "\n" + indent;
                if (!(elsePart instanceof Block)) {
                    s += "    ";
                }
            }
            s += elsePart.toSource(indent);
            if (!(elsePart instanceof Block)) {
                s += ";";
            }
        }
        return s;
    }

    public Expression evaluate() throws ExpressionException {
        push(this);
        try {
            Expression r = condition.evaluate();
            if (r != null && r.isTrue()){
                thenPart.evaluate();
            } else {
                if (elsePart != null) {
                    elsePart.evaluate();
                }
            }
        } finally {
            // Pulls entries until this node or null comes off, removing whatever the branches
            // pushed, even when evaluation throws.
            Expression o;
            do {
                o = pull();
            } while (o != this && o != null);
        }
        return null;
    }
}
