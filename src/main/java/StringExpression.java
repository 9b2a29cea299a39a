import java.io.Serializable;

/**
 * String Class. Although the implementation is currently fixed
 * to a string represented as StringBuffer, in no case assume
 * that you now this implementation. Make these instances as
 * accesible as a character expression.
 *
 * @see CharExpression
 */
public class StringExpression extends Expression implements Serializable {

    /** The value of the expression. StringBuffer contains the string */
    public StringBuffer value;
    
    /**
     * Source text as written, quotes and escapes included. toSource returns it unchanged. It is
     * null for strings built at runtime.
     */
    String source;
        
    /**
     * Create based on scource code
     */
    public StringExpression(SourceCode src,int mark,
      String value,String source) {
        
        super(src,mark);
        this.value=new StringBuffer(value);
        this.source=source;
    }

    /**
     * Create from a string value
     */
    public StringExpression(String value) {
        
        super(null,0);
        this.value=new StringBuffer(value);
        this.source=null;
    }

    /**
     * Create from a string buffer value
     */
    public StringExpression(StringBuffer value) {
        
        super(null,0);
        // The buffer is stored without copying, so later changes through either reference are seen
        // by both.
        this.value=value;
        this.source=null;
    }

    public Expression typeof() throws ExpressionException {
	    return new StringExpression("string");
    }
    
    public Expression sizeof() {
	    return new IntNumber(value.length());
    }
    
    /**
     * Create as copy
     */
    public Expression copy() {
        // The copy gets its own buffer and no source text, so it is rewritten from its value.
        return new StringExpression(value.toString());
    }

    /**
     * Return as string
     */
    public String toString() {
        return value.toString();
    }

    /**
     * Rewrite string as string
     */
    public String toSource(String indent) {
      if (source==null)
        return "\""+value.toString().replace("\\","\\\\").replace("\"","\\\"")
          .replace("\n","\\n").replace("\r","\\r")+"\"";
      else
        return source;
    }

    /**
     * Return value, pointing to this expression
     */
    public Expression evaluate() {
        return this;
    }

    /**
     * Evaluate expression as a monadic operator
     */ 
    public Expression monop(int op) throws ExpressionException {
        throw new ExpressionException(src,mark,
            Monadic.oper[op]+" not defined for String");
    }

    /**
     * Evaluate expression as a dyadic operator
     */ 
    public Expression dyaop(int op,Expression right,boolean rev) throws ExpressionException {

	    // collect strings
	    String l=value.toString();
	    Expression rv=right.evaluate();
	    while (rv instanceof ArrayCell) rv=rv.evaluate();
        String r;
	    // A character operand is taken as that single character, so "a" plus 'b' gives "ab".
	    if (rv instanceof CharNumber) {
	        r=""+(char)((CharNumber)rv).value;
    	    } else {
		r=rv.toString();
	    }

        // With rev the string was the right operand, so l and r are swapped to keep operand order
        // for comparisons and concatenation.
        if (rev) { String tmp=r; r=l; l=tmp; }

        switch (op) {
	    case Dyadic.EQ: return new IntNumber(l.equals(r));
	    case Dyadic.NE: return new IntNumber(!l.equals(r));
	    case Dyadic.LE: return new IntNumber(l.compareTo(r)<=0);
	    case Dyadic.LT: return new IntNumber(l.compareTo(r)<0);
	    case Dyadic.GE: return new IntNumber(l.compareTo(r)>=0);
	    case Dyadic.GT: return new IntNumber(l.compareTo(r)>0);
	    case Dyadic.PLUS: return new StringExpression(l+r);
	    case Dyadic.SUB: {
		// index or slice access
		int len=l.length();
		int idx=0;
		if (rv instanceof IntNumber) {
		    idx=(int)((IntNumber)rv).getValue();
		    // A negative index counts from the end. For length 5, indexes -4 to -1 give positions
		    // 1 to 4.
		    if (idx < 0) {
			if (-idx >= len)
			    throw new ExpressionException(src, mark,
			      "String index out of bounds");
			else return new CharCell(this, len + idx);
		    } else {
			if (idx>=len)
			    throw new ExpressionException(src, mark,
			      "String index out of bounds");
			else return new CharCell(this, idx);
		    }

		} else if (rv instanceof SliceExpression) {
		    SliceExpression slice = (SliceExpression)rv;
		    int start = (int)slice.getStart();
		    int end = (int)slice.getEnd();
		    // Negative slice bounds count from the end, and end is inclusive. "hello" with start 1
		    // and end 3 gives "ell".
		    if (start < 0) start += len;
		    if (end < 0) end += len;
		    if (start < 0 ||
		      start > len ||
		      end < 0 ||
		      end >= len ||
		      end + 1 < start) {
			throw new ExpressionException(src, mark,
						      "Slice index out of range");
		    } else {
			return new StringExpression(
			  l.substring(start, end + 1));
		    }
		} else {
		    throw new ExpressionException(
		      "String index must be integer");
		}
	    }
	    default: {
		throw new ExpressionException(src,mark,
                       Dyadic.oper[op]+" not defined for String");
	    }
	}
    }

    /**
     * Evaluate for ternary operator
     */
    public Expression ternary(int op,Expression t1,Expression t2) throws ExpressionException {
        throw new ExpressionException(src,mark,
            Ternary.oper1[op]+" not defined for String");
    }

    /**
     * Evaluate truth value
     */
    public boolean isTrue() {
        // Only the empty string is false.
        return !value.toString().equals("");
    }
}
