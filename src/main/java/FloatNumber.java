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
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
			case 8 :
			case 9 :
			case 10 :
			case 31 :
				throw new ExpressionException(src, mark, "Can not assign to a number");
			case 21 :
				if (!rev && value == 0) return new IntNumber(src, mark, 0);
			break;
			case 22 :
				if (!rev && value != 0) return new IntNumber(src, mark, 1);
			break;
			case 32 :
				throw new ExpressionException(src, mark, "[  can not be applied to a float");
		}
		Expression expr = e.evaluate();
		while (expr instanceof ArrayCell)
			expr = expr.evaluate();
		if (expr instanceof FloatNumber || expr instanceof IntNumber) {
			double a = value;
			double b = expr instanceof FloatNumber ? ((FloatNumber)expr).value : ((IntNumber)expr).getValue();
			Expression first = this;
			if (rev) { double t = a; a = b; b = t; first = e; }
			switch(op) {
				default :
					throw new ExpressionException(src, mark, Dyadic.oper[op]+" Not defined for Float");
				case 11 :
					double r = Math.pow(a, b);
					if (Double.isNaN(r))
						throw new ExpressionException(first.src, first.mark, "Illegal operands for **");
					return new FloatNumber(r);
				case 21 :
					return new IntNumber(a != 0 && b != 0);
				case 22 :
					return new IntNumber(a != 0 || b != 0);
				case 26 :
					return new FloatNumber(a + b);
				case 27 :
					return new FloatNumber(a - b);
				case 28 :
					return new FloatNumber(a * b);
				case 29 :
					if (b == 0)
						throw new ExpressionException("Divide by zero");
					return new FloatNumber(a / b);
				case 30 :
					if (b == 0)
						throw new ExpressionException("Modulo by zero");
					return new FloatNumber(a % b);
				case 15 :
					return new IntNumber(a == b);
				case 16 :
					return new IntNumber(a != b);
				case 17 :
					return new IntNumber(a <= b);
				case 18 :
					return new IntNumber(a < b);
				case 19 :
					return new IntNumber(a >= b);
				case 20 :
					return new IntNumber(a > b);
			}
		}
		if (rev)
			throw new ExpressionException(src, mark, "double reverse");
		return expr.dyaop(op, this, true);
	}
	public Expression ternary(int op, Expression t1, Expression t2) throws ExpressionException
	{
		if (value == 0) return t2.evaluate();
		return t1.evaluate();
	}
	public boolean isTrue()
	{
		return value != 0;
	}
}
