/*
 * Implements the array value of the expression language. Elements live in an OrderedList of
 * ArrayCell entries keyed by index. Supported operators are concatenation with + and +=, indexing
 * where negative positions count from the end, and inclusive slicing. copy, slice and add all walk
 * the existing cells and rebuild lists by index. Any other unary, binary or ternary operator
 * raises an ExpressionException.
 */
import java.io.Serializable;
import java.util.Enumeration;

public class Array extends Expression implements Serializable {
    public OrderedList values = new OrderedList();

    /**
     * Each element is evaluated only to reject slices; the unevaluated expression is what gets
     * stored, unlike the constructor below, which stores the evaluated value.
     */
    public Array(Expression[] values) throws ExpressionException {
        super(null,0);
        for(int i=0; i<values.length; i++) {
           Expression v = values[i].evaluate();
           if (v instanceof SliceExpression )
              throw new ExpressionException(src,mark,"Slice without array or string");
           this.values.addNext(i,values[i]);
        }
    }

    /**
     * ArrayParser uses this constructor; each element is evaluated once here, so the array holds
     * values rather than expressions.
     */
    public Array(SourceCode src, int mark,Expression[] values) throws ExpressionException {
        super(src,mark);
        for(int i=0; i<values.length; i++) {
           Expression v = values[i].evaluate();
           if (v instanceof SliceExpression )
              throw new ExpressionException(src,mark,"Slice without array or string");
           this.values.addNext(i,v);
        }
    }

    public Array() {
       super(null,0);
    }

    public Expression typeof()  throws ExpressionException {
	 return new StringExpression("array");
    }

    public Expression sizeof() {
       return new IntNumber(values.length());
    }

    public Expression copy() {
       // Takes every cell with an index from 0 to length, each with a copy of its value, so an
       // in-place change such as an increment in the copy does not reach this array.
       Array res = slice(0,values.length());
       for (Enumeration e = res.values.elements(); e.hasMoreElements();) {
          ArrayCell c = (ArrayCell)e.nextElement();
          c.value = c.value.copy();
       }
       return res;
    }

    public String toString() {
	String s = "[";
	String comma = "";
	for(int i=0; i<values.length(); i++) {
	   s += comma + values.getElement(i).toString();
	   comma = ", ";
	}
	s = s + "]";
	return s;
    }

    
    public String toSource(String indent) {
        String s = "[";
	String comma = "";
	for(int i=0; i<values.length(); i++) {
	   s += comma + values.getElement(i).toSource(indent);
	   comma = ", ";
	}
	s = s + "]";
	return s;
    }
    
    /**
     * An array is already a value, so evaluation returns this same object; a separate deep copy
     * comes only from copy.
     */
    public Expression evaluate() {
	return this;
    }

    public Expression monop(int op) throws ExpressionException {
	throw new ExpressionException(src,mark,Monadic.oper[op]+" cannot be applied to an array");
    }

    public Expression dyaop(int op,Expression e,boolean rev) throws ExpressionException {
	switch(op) {
	// += appends to this array, + builds a new one
	case Dyadic.PLUSBECOMES:
	case Dyadic.PLUS:
	   Expression right = e.evaluate();
	   if (!(right instanceof Array))
	      throw new ExpressionException(src,mark,"Can not add array and " + right.typeof());
           // With += this array itself grows and is returned, so every reference to it sees the
           // new cells.
           Array res = this;
           // For +, a fresh array receives this array's cells first and then the right side's at
           // shifted indexes. For example, [1,2] + [3] gives [1,2,3] with 3 at index 2.
           if (op == Dyadic.PLUS) {
              res = new Array();
              res.add(this);
           }
	   res.add((Array)right);
           return res;
	// indexing
	case Dyadic.SUB:
	   Expression sub = e.evaluate();
	   if (sub instanceof IntNumber) {
              // The long index is cut to int. A negative index counts from the end: with 3
              // elements, -1 becomes 2, while -4 becomes -1 and is refused.
              int n = (int) ((IntNumber)sub).getValue();
              if (n < 0) {
                 n = values.length()+n;
                 if (n < 0)
                    throw new ExpressionException(src,mark,"Array index out of range");
              }
              if (n >= 0)
                 return values.getElement(n);
              throw new ExpressionException(src,mark,"Array index out of range");
           }
           else if (sub instanceof SliceExpression) {
              // Both ends are inclusive and negative ends count from the end. On 5 elements, a
              // slice from 1 to -1 becomes 1 to 4, keeping cells 1 to 4 renumbered 0 to 3; an end
              // past the last index just yields fewer cells.
              int start = (int) ((SliceExpression)sub).getStart();
              int end = (int) ((SliceExpression)sub).getEnd();
              if (start < 0)
                 start = values.length() + start;
              if (end < 0)
                 end = values.length() + end;
              if (start < 0 || end < start)
                 throw new ExpressionException(src,mark,"Array index out of range");
              return slice(start,end);
           }
           else  {
	      throw new ExpressionException(src,mark,"Array index must be integer or slice");
           }
	default:
	   throw new ExpressionException(Dyadic.oper[op] + " can not be applied to an array");
	}
    }

    private void addNext(int index,Expression value) {
        values.addNext(index,value);
    }
    
    /**
     * Appends a's cells after the current length, keeping a's own index offsets so any gaps in a
     * stay gaps; the values themselves are shared, not copied.
     */
    private void add(Array a) {
        int base = values.length();
        Enumeration e = a.values.elements();
        while (e.hasMoreElements()) {
           ArrayCell c = (ArrayCell)e.nextElement();
           this.values.addNext(base+c.index,c.value);
        }
    }

    /**
     * Walks every cell instead of indexing, so only cells that exist within start..end inclusive
     * are taken, each shifted down by start. Values are shared, which is why copy copies them
     * afterwards.
     */
    private Array slice(int start,int end) {
	Array res = new Array();
        Enumeration e = values.elements();
        while (e.hasMoreElements()) {
           ArrayCell c = (ArrayCell)e.nextElement();
           if (c.index >= start && c.index <= end)
              res.values.addNext(c.index-start,c.value);
        }
        return res;
    }
    
    public Expression ternary(int op,Expression t1,Expression t2) throws ExpressionException {
	throw new ExpressionException(src,mark,Ternary.oper1[op]+" can not be appied to an array");
    }

}
