/*
 * Unary-operator node of the expression tree, holding an operator code that indexes oper, plus the
 * operand. Evaluation hands the code to the operand's monop and stamps the result with this node's
 * position. For sizeof and typeof, the operand is asked directly instead. Codes below POSTDEC
 * print before the operand, and the two post forms print after it.
 */
import java.io.Serializable;

/**
 * The Expression-object for Monadic operators
 */
public class Monadic extends Expression implements Serializable
{
	/** Decrement */
	public static final int PREDEC = 0;
	/** Increment */
	public static final int PREINC = 1;
	/** Minus */
	public static final int MINUS = 2;
	/** Bit-not */
	public static final int BNOT = 3;
	/** Not */
	public static final int NOT = 4;
	/** Sizeof */
	public static final int SIZEOF = 5;
	/** Typeof */
	public static final int TYPEOF = 6;
	/** Post-Decrement */
	public static final int POSTDEC = 7;
	/** Post-Increment */
	public static final int POSTINC = 8;
	/** The Strings for the Monadic Operators */
	public static final String oper[] = {
		"--","++","-","~","!","sizeof","typeof","--","++"};

	private int which;
	private Expression right;
	/**
	 * Constructs a Monadic operator
	 */
	public Monadic(SourceCode src, int mark, int which, Expression e)
	{
		super(src,mark);
		this.which = which;
		this.right = e;
	}
	public Expression typeof() throws ExpressionException
	{
		return evaluate().typeof();
	}
	public Expression sizeof() throws ExpressionException
	{
		return evaluate().sizeof();
	}

	public Expression copy()
	{
		return new Monadic(null,0,which,right.copy());
	}
	public String toString()
	{
		// The keyword operators sizeof and typeof get a space before the operand, giving "sizeof
		// x" but "-x".
		if (which<POSTDEC) return oper[which]+(which >= SIZEOF ? " " : "")+right.toString();
		else return right.toString()+oper[which];
	}
	public String toSource(String indent)
	{
		if (which<POSTDEC) return oper[which]+(which >= SIZEOF ? " " : "")+right.toSource(indent);
		else return right.toSource(indent)+oper[which];
	}
	public Expression evaluate() throws ExpressionException
	{
	    if (which == SIZEOF) return right.sizeof(); // Dont evaluate operand of sizeof
	    if (which == TYPEOF) return right.typeof(); // Dont evaluate operand of typeof
		Expression r = right.monop(which);
		// The result takes this node's position, so errors raised on it later point at the
		// operator.
		r.src=src;
		r.mark=mark;
		return r;
	}
}
