/*
 * Holds a start..end range as an Expression value, with both bounds widened to long by every
 * constructor overload. The overloads that take a SourceCode and mark keep a source position for
 * error messages; the others pass null and 0. The range evaluates to itself, and each operator and
 * typeof throws an ExpressionException, so it cannot take part in ordinary arithmetic.
 */
import java.io.Serializable;

public class SliceExpression extends Expression implements Serializable {
	long start, end;

	public SliceExpression(int start, int end) {
		super(null, 0);
		this.start = start;
		this.end = end;
	}

	public SliceExpression(long start, long end) {
		super(null, 0);
		this.start = start;
		this.end = end;
	}

	public SliceExpression(long start, int end) {
		super(null, 0);
		this.start = start;
		this.end = end;
	}

	public SliceExpression(int start, long end) {
		super(null, 0);
		this.start = start;
		this.end = end;
	}

	public SliceExpression(SourceCode src, int mark, long start, long end) {
		super(src, mark);
		this.start = start;
		this.end = end;
	}

	public SliceExpression(SourceCode src, int mark, long start, int end) {
		super(src, mark);
		this.start = start;
		this.end = end;
	}

	public SliceExpression(SourceCode src, int mark, int start, long end) {
		super(src, mark);
		this.start = start;
		this.end = end;
	}

	public SliceExpression(SourceCode src, int mark, int start, int end) {
		super(src, mark);
		this.start = start;
		this.end = end;
	}

	/**
	 * The copy is built without src or mark, so errors raised from it carry no source position.
	 */
	public Expression copy() {
		return new SliceExpression(this.start, this.end);
	}

	public String toString() {
		// For example, start 2 and end 5 give "2 .. 5". toSource ignores the indent and returns
		// the same text.
		return start + " .. " + end;
	}

	public String toSource(String ind) {
		return toString();
	}

	public Expression evaluate() throws ExpressionException {
		return this;
	}

	public Expression monop(int op) throws ExpressionException {
		// The message names the operator by looking up op in the operator table.
		throw new ExpressionException(src, mark, Monadic.oper[op] + " not defined for slice");
	}

	public Expression dyaop(int op, Expression right, boolean rev) throws ExpressionException {
		throw new ExpressionException(src, mark, Dyadic.oper[op] +  " not defined for slice");
	}

	public Expression ternary(int op, Expression mid, Expression right) throws ExpressionException {
		throw new ExpressionException(src, mark, Ternary.oper1[op] + " not defined for slice");
	}
	
	public long getStart(){
		return this.start;
	}
	
	public long getEnd(){
		return this.end;
	}

	public Expression typeof() throws ExpressionException {
		// Unlike the operator errors, this one is built without src and mark.
		throw new ExpressionException("Slice whithout array or string");
	}
}
