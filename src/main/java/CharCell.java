/*
 * Stands for one character of a StringExpression's buffer, so it can be both read and assigned.
 * Reads turn it into a CharNumber, and every operator but assignment works on that value.
 * Assignment writes into string.value at index, so the change shows through that StringExpression.
 */
import java.io.Serializable;

/**
 * One character of a string as an assignable place: assignment changes the string.
 */
public class CharCell extends Expression implements Serializable {

    StringExpression string;
    int index;

    public CharCell(StringExpression string, int index) {
        super(null, 0);
        this.string = string;
        this.index = index;
    }

    public Expression evaluate() {
        return new CharNumber(string.value.charAt(index));
    }

    public Expression copy() {
        // Copying gives the current character as a plain value, no longer tied to the string.
        return evaluate();
    }

    public String toString() {
        return String.valueOf(string.value.charAt(index));
    }

    public Expression typeof() {
        return new StringExpression("char");
    }

    public Expression sizeof() {
        return new IntNumber(1);
    }

    public boolean isTrue() {
        return string.value.charAt(index) != 0;
    }

    public Expression monop(int op) throws ExpressionException {
        return evaluate().monop(op);
    }

    public Expression ternary(int op, Expression t1, Expression t2) throws ExpressionException {
        return evaluate().ternary(op, t1, t2);
    }

    /**
     * Assignment takes a char, an int code or a string of one character.
     */
    public Expression dyaop(int op, Expression b, boolean rev) throws ExpressionException {
        if (op != Dyadic.BECOMES)
            return evaluate().dyaop(op, b, rev);
        if (rev)
            throw new ExpressionException(b.src, b.mark, "reversed assignment");
        Expression v = b.evaluate();
        char c;
        if (v instanceof IntNumber)
            c = (char)((IntNumber)v).getValue();
        else if (v instanceof StringExpression && ((StringExpression)v).value.length() == 1)
            c = ((StringExpression)v).value.charAt(0);
        else
            throw new ExpressionException(b.src, b.mark, "Can not assign " + v.typeof() + " to a char");
        string.value.setCharAt(index, c);
        // The result is the stored character, so the assignment can be used as a value.
        return new CharNumber(c);
    }
}
