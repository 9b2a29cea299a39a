/*
 * A parenthesised expression: evaluation, typeof and sizeof go to the content, and printing wraps
 * it in parentheses.
 */
import java.io.Serializable;

public class Group extends Expression implements Serializable {

    Expression content;
    
    public Group(SourceCode src, int mark, Expression content) {
        super(src, mark);
        this.content = content;
    }
    
    /**
     * The content's result takes the group's source position, so later errors refer to the
     * parenthesis.
     */
    public Expression evaluate() throws ExpressionException{
        Expression r = content.evaluate();
        r.src = this.src;
        r.mark = this.mark;
        return r;
    }

    public Expression typeof() throws ExpressionException {
        return content.typeof();
    }

    public Expression sizeof() throws ExpressionException {
        return content.sizeof();
    }
    
    public String toString(){
        return "(" + content.toString() + ")";
    }

    public String toSource(String indent) {
        return "(" + content.toSource(indent) + ")";
    }
}
