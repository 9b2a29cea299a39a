/*
 * Converts an evaluated operand to int, float or char. evaluate first unwraps array and string
 * cells to their values, then turns an int or float into the named type, and throws for any other
 * value.
 */
import java.io.Serializable;

/**
 * A value converted to int, float or char. int cuts off the fraction.
 *
 * @see CastParser
 */
public class CastExpression extends Expression implements Serializable {

    String type;
    Expression operand;

    public CastExpression(SourceCode src, int mark, String type, Expression operand) {
        super(src, mark);
        this.type = type;
        this.operand = operand;
    }

    public Expression copy() {
        return new CastExpression(null, 0, type, operand.copy());
    }

    public String toString() {
        return "(" + type + ")" + operand.toString();
    }

    public String toSource(String indent) {
        return "(" + type + ")" + operand.toSource(indent);
    }

    public Expression typeof() {
        return new StringExpression(type);
    }

    public Expression evaluate() throws ExpressionException {
        Expression v = operand.evaluate();
        while (v instanceof ArrayCell || v instanceof CharCell)
            v = v.evaluate();
        if (v instanceof IntNumber || v instanceof FloatNumber) {
            boolean isInt = v instanceof IntNumber;
            // A float becomes a long by truncation toward zero, so (int)-2.7 gives -2; char then
            // keeps only the low 16 bits of that long.
            long l = isInt ? ((IntNumber)v).getValue() : (long)((FloatNumber)v).getValue();
            if (type.equals("int"))
                return new IntNumber(l);
            if (type.equals("char"))
                return new CharNumber((char)l);
            // Any type other than int and char ends up here as float, and a float operand keeps
            // its full value rather than the truncated l.
            return new FloatNumber(isInt ? (double)l : ((FloatNumber)v).getValue());
        }
        throw new ExpressionException(src, mark, "Can not cast " + v.typeof() + " to " + type);
    }
}
