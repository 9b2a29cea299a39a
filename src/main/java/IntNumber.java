/*
 * Integer node of the expression tree, holding a 64-bit long. It parses octal, decimal and hex
 * literals with overflow checks and evaluates to itself. Unary and binary operators produce new
 * IntNumber or FloatNumber results. A binary operation whose other operand is not an integer is
 * handed to that operand's dyaop with rev set, so the other type decides the result; a second
 * reversal is an error. Any non-zero value counts as true.
 */
import java.io.Serializable;

/**
 * The Expression-object for Integer's
 */
public class IntNumber extends Expression implements Serializable
{
	/** The number is a 64-bits signed integer */
	long value;
	/**
	 * Constructs an Integer from an Int
	 */
	public IntNumber(int value)
	{
		// Nodes built this way have no source position; the arithmetic results below are created
		// like this.
		super(null, 0);
		this.value = value;
	}
	/**
	 * Constructs an Integer from a Long
	 */
	public IntNumber(long value)
	{
		super(null, 0);
		this.value = value;
	}
	/**
	 * Constructs an Integer from a Boolean
	 */
	public IntNumber(boolean value)
	{
		super(null, 0);
		this.value = value ? 1 : 0;
	}
	/**
	 * Constructs an Integer from a source at a position from a Boolean
	 */
	public IntNumber(SourceCode src, int mark, boolean value)
	{
		super(src,mark);
		this.value = value ? 1 : 0;
	}
	/**
	 * Constructs an Integer from a source at a position from a Int
	 */
	public IntNumber(SourceCode src, int mark, int value)
	{
		super(src,mark);
		this.value = value;
	}
	/**
	 * Constructs an Integer from a source at a position from a String
	 */
	public IntNumber(SourceCode src, int mark, String s)
	{
		super(src,mark);
	  try {
	 	 // On a malformed string the stack trace is printed and value keeps its default of 0.
	 	 value = Long.parseLong(s);
	  } catch(Exception e) {
	   e.printStackTrace();
	  }
	}
	/**
	 * Constructs an Integer from a source at a position from a String with given base 
	 */
	public IntNumber(SourceCode src, int mark, String s, int base) throws ExpressionException
	{
		super(src,mark);
		value = 0;
		// Digits are folded in most significant first; each character is turned into its digit
		// value, with A-F and a-f giving 10-15.
		for(int i=0;i<s.length();i++) {
			char c = s.charAt(i);
			if (c >= '0' && c <= '9') c-='0';
			else
				if (c >= 'A' && c <= 'F') c-='A'-10;
				else
					if (c >= 'a' && c <= 'f') c-='a'-10;
			switch(base) {
				case 8 :
					// Octal guard: the top three bits must be clear, or the shift by 3 would lose
					// set bits.
					if (((value>>(64-3))&7) != 0)
						throw new ExpressionException("Literal integer exceeds maximum");
					value = (value<<3) + c;
				break;
				case 10 :
					// Decimal guard: value*10+c fits only if value <= (MAX-c)/10. For example,
					// value 922337203685477580 with digit 8 gives (MAX-8)/10 = 922337203685477579,
					// which is less than value, so it throws; with digit 7 the limit is
					// 922337203685477580 and the digit is accepted.
					if (value > (Long.MAX_VALUE-c)/10)
						throw new ExpressionException("Literal integer exceeds maximum");
					value = value*10 + c;
				break;
				case 16 :
					// Hex guard: the top four bits must be clear before the shift by 4.
					if (((value>>(64-4))&15) != 0)
						throw new ExpressionException("Literal integer exceeds maximum");
					value = (value<<4) + c;
				break;
			}
		}
	}
	public Expression typeof()
	{
 	 return new StringExpression("int");
	}
	public Expression copy()
	{
		// The copy keeps only the value, not the source position.
		return new IntNumber(value);
	}
	public String toString()
	{
		return value+"";
	}
	public String toSource(String indent)
	{
		return toString();
	}
	public long getValue()
	{
		return value;
	}
	public void setValue(long value)
	{
		this.value=value;
	}
	public Expression evaluate()
	{
		return this;
	}
	public Expression monop(int op) throws ExpressionException
	{
		// The default case is listed first but only catches operators not named below. NOT yields
		// 1 for 0 and 0 for anything else; BNOT is the bitwise complement.
		switch(op) {
			default :
				throw new ExpressionException(src, mark, Monadic.oper[op]+" Not defined for Integer");
			case Monadic.MINUS :
				return new IntNumber(-getValue());
			case Monadic.NOT :
				return new IntNumber(getValue() == 0 ? 1 : 0);
			case Monadic.BNOT :
				return new IntNumber(~getValue());
		}
	}
	public Expression dyaop(int op, Expression e, boolean rev) throws ExpressionException
	{
		// This first pass handles cases that need no right operand. Assignments and subscripting
		// are rejected, and AND or OR return at once when this value alone decides the result, so
		// e is never evaluated then; everything else falls through.
		switch(op) {
			// Assignment operators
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
				if (getValue() == 0) return new IntNumber(src, mark, 0);	// Always 0
			break;
			case Dyadic.OR :
				if (getValue() != 0) return new IntNumber(src, mark, 1);	// Always 1
			break;
			case Dyadic.SUB :
				throw new ExpressionException(src, mark, "[  can not be applied to an integer");
		}
		// Array cells are unwrapped repeatedly until a plain value remains.
		Expression expr = e.evaluate();
		while (expr instanceof ArrayCell)
			expr = expr.evaluate();
		if (expr instanceof IntNumber) {
			long a = getValue();
			long b = ((IntNumber)expr).getValue();
			Expression first = this;
			// With rev set, this object is the right-hand operand, so a and b are swapped to keep
			// operator order, and first points at the left operand for error positions.
			if (rev) { long t = a; a = b; b = t; first = e; }
			switch(op) {
				default :
					return null;
				case Dyadic.POWER :
					// Power always yields a FloatNumber; a NaN result is reported as an error.
					double r = Math.pow(a, b);
					if (Double.isNaN(r))
						throw new ExpressionException(first.src, first.mark, "Illegal operands for **");
					return new FloatNumber(r);
				case Dyadic.AND :
					return new IntNumber(a != 0 && b != 0);
				case Dyadic.OR :
					return new IntNumber(a != 0 || b != 0);
				case Dyadic.BOR :
					return new IntNumber(a | b);
				case Dyadic.BAND :
					return new IntNumber(a & b);
				case Dyadic.XOR :
					return new IntNumber(a ^ b);
				case Dyadic.SHL :
					return new IntNumber(a << b);
				case Dyadic.ESHR :
					return new IntNumber(a >>> b);
				case Dyadic.SHR :
					return new IntNumber(a >> b);
				case Dyadic.PLUS :
					// rcheck compares the wrapped long result with the same sum in double. For
					// example, Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE, the ratio is about -1,
					// and the check throws.
					rcheck(a+b,(double)a+(double)b);
					return new IntNumber(a + b);
				case Dyadic.MINUS :
					rcheck(a-b, (double)a-(double)b);
					return new IntNumber(a - b);
				case Dyadic.TIMES :
					rcheck(a*b, (double)a*(double)b);
					return new IntNumber(a * b);
				case Dyadic.DIV :
					if (b == 0)
						throw new ExpressionException("Divide by zero");
					return new IntNumber(a / b);
				case Dyadic.MOD :
					if (b == 0)
						throw new ExpressionException("Modulo by zero");
					return new IntNumber(a % b);
				case Dyadic.EQ :
					return new IntNumber(a == b);
				case Dyadic.NE :
					return new IntNumber(a != b);
				case Dyadic.GE :
					return new IntNumber(a >= b);
				case Dyadic.GT :
					return new IntNumber(a > b);
				case Dyadic.LE :
					return new IntNumber(a <= b);
				case Dyadic.LT :
					return new IntNumber(a < b);
				case Dyadic.TO :
					return new SliceExpression(src, mark, a, b);
			}
		} else {
			// An operand that already handed the operation back means neither type handles it, so
			// the error is printed and thrown rather than swapping again.
			if (rev) {
				ExpressionException xx = new ExpressionException(src, mark, "double reverse");
				xx.printStackTrace();
				throw xx;
			}
			// rev=true tells expr that it is the right-hand operand and this object is the left.
			return expr.dyaop(op, this, true);
		}
	}
	/**
	 * A relative gap above 0.0001 between the long result and the double result counts as
	 * overflow. When w is 0 (for example 5-5), v/w is NaN, the comparison is false, and nothing is
	 * thrown.
	 */
	private void rcheck(long v,double w) throws ExpressionException
	{
		if (Math.abs(v/w-1) > 0.0001)
			throw new ExpressionException("Integer overflow");
	}
	public Expression ternary(int op, Expression t1, Expression t2) throws ExpressionException
	{
		switch(op)
		{
			default :
				return null;
			case Ternary.IF :
				// Only the chosen branch is evaluated.
				if (value == 0) return t2.evaluate();
				else return t1.evaluate();
		}
	}
	public boolean isTrue()
	{
		return value != 0;
	}
}
