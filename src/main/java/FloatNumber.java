/*
 * Wraps a double as a value of the expression language. Because evaluate returns the object
 * itself, the operator defaults of Expression stop here. Minus, not, ?: and the binary operators
 * with an int or float partner are worked out on the double. In dyaop both numbers are widened to
 * double and swapped when rev marks this as the right operand. Any other partner gets the operator
 * handed over with rev set. Assignments and indexing are refused.
 */
import java.io.Serializable;

/**
 * The Expression-object for floating point numbers
 */
public class FloatNumber extends Expression implements Serializable
{
	/** The number is a 64-bits double */
	double value;

	public FloatNumber(double value)
	{
		super(null, 0);
		this.value = value;
	}
	public FloatNumber(SourceCode src, int mark, double value)
	{
		super(src, mark);
		this.value = value;
	}
	/**
	 * Constructs a Float from its source text
	 */
	public FloatNumber(SourceCode src, int mark, String s) throws ExpressionException
	{
		super(src, mark);
		try {
			value = Double.parseDouble(s);
		} catch (NumberFormatException e) {
			throw new ExpressionException(src, mark, "Illegal number " + s);
		}
	}
	public double getValue()
	{
		return value;
	}
	public void setValue(double value)
	{
		this.value = value;
	}
	public Expression typeof()
	{
		return new StringExpression("float");
	}
	public Expression copy()
	{
		// The copy has no source or mark, so errors it raises carry no position.
		return new FloatNumber(value);
	}
	public String toString()
	{
		return Double.toString(value);
	}
	public String toSource(String indent)
	{
		return toString();
	}
	public Expression evaluate()
	{
		return this;
	}
	public Expression monop(int op) throws ExpressionException
	{
		switch(op) {
			default :
				throw new ExpressionException(src, mark, Monadic.oper[op]+" Not defined for Float");
			case Monadic.MINUS :
				return new FloatNumber(-value);
			case Monadic.NOT :
				// Yields an int truth value: 1 for 0.0, 0 for any other value.
				return new IntNumber(value == 0);
		}
	}
	/**
	 * Works like IntNumber.dyaop: with rev set this is the right operand. Other types get the
	 * operator handed over with rev set.
	 */
	public Expression dyaop(int op, Expression e, boolean rev) throws ExpressionException
	{
		switch(op) {
			case Dyadic.ANDBECOMES :
			case Dyadic.ORBECOMES :
			case Dyadic.XORBECOMES :
			case Dyadic.PLUSBECOMES :
			case Dyadic.MINUSBECOMES :
			case Dyadic.TIMESBECOMES :
			case Dyadic.DIVBECOMES :
			case Dyadic.MODBECOMES :
			case Dyadic.SHLBECOMES :
			case Dyadic.ESHRBECOMES :
			case Dyadic.SHRBECOMES :
			case Dyadic.BECOMES :
				throw new ExpressionException(src, mark, "Can not assign to a number");
			case Dyadic.AND :
				// Short-circuit: a zero left side gives 0 before e is evaluated. This is only safe
				// when this is the left operand, hence the rev test.
				if (!rev && value == 0) return new IntNumber(src, mark, 0);
			break;
			case Dyadic.OR :
				if (!rev && value != 0) return new IntNumber(src, mark, 1);
			break;
			case Dyadic.SUB :
				throw new ExpressionException(src, mark, "[  can not be applied to a float");
		}
		// Array cells can nest, so evaluating is repeated until a plain value comes out.
		Expression expr = e.evaluate();
		while (expr instanceof ArrayCell)
			expr = expr.evaluate();
		if (expr instanceof FloatNumber || expr instanceof IntNumber) {
			double a = value;
			double b = expr instanceof FloatNumber ? ((FloatNumber)expr).value : ((IntNumber)expr).getValue();
			Expression first = this;
			// After the swap, a is always the left operand and first is the left expression. For
			// example, 2 - 5.0 reaches 5.0 with rev set, so a=2, b=5 and the result is -3.0.
			if (rev) { double t = a; a = b; b = t; first = e; }
			switch(op) {
				default :
					throw new ExpressionException(src, mark, Dyadic.oper[op]+" Not defined for Float");
				case Dyadic.POWER :
					double r = Math.pow(a, b);
					// Math.pow gives NaN for a negative base with a fractional exponent, such as
					// (-8)**0.5. The error is placed at the left operand.
					if (Double.isNaN(r))
						throw new ExpressionException(first.src, first.mark, "Illegal operands for **");
					return new FloatNumber(r);
				case Dyadic.AND :
					return new IntNumber(a != 0 && b != 0);
				case Dyadic.OR :
					return new IntNumber(a != 0 || b != 0);
				case Dyadic.PLUS :
					return new FloatNumber(a + b);
				case Dyadic.MINUS :
					return new FloatNumber(a - b);
				case Dyadic.TIMES :
					return new FloatNumber(a * b);
				case Dyadic.DIV :
					if (b == 0)
						throw new ExpressionException("Divide by zero");
					return new FloatNumber(a / b);
				case Dyadic.MOD :
					if (b == 0)
						throw new ExpressionException("Modulo by zero");
					return new FloatNumber(a % b);
				case Dyadic.EQ :
					return new IntNumber(a == b);
				case Dyadic.NE :
					return new IntNumber(a != b);
				case Dyadic.LE :
					return new IntNumber(a <= b);
				case Dyadic.LT :
					return new IntNumber(a < b);
				case Dyadic.GE :
					return new IntNumber(a >= b);
				case Dyadic.GT :
					return new IntNumber(a > b);
			}
		}
		// With rev set, the operator was already handed over once. Throwing here keeps the two
		// values from passing it back and forth.
		if (rev)
			throw new ExpressionException(src, mark, "double reverse");
		return expr.dyaop(op, this, true);
	}
	public Expression ternary(int op, Expression t1, Expression t2) throws ExpressionException
	{
		// Only the chosen branch is evaluated: zero picks t2, anything else picks t1.
		if (value == 0) return t2.evaluate();
		return t1.evaluate();
	}
	public boolean isTrue()
	{
		return value != 0;
	}
}
