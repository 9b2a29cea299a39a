import java.io.Serializable;

/**
 * One element of an Array. It acts as an assignable place: assignment and increment operators
 * change its value in place.
 */
public class ArrayCell extends Expression implements Serializable {
    public Expression value = null;
    public int index;
    public ArrayCell next;

    public ArrayCell(int index,Expression value) {
        super(null,0);
        this.index = index;
	this.value = value;
        this.next = null;
    }

    public ArrayCell(int index,Expression value,ArrayCell next) {
        super(null,0);
        this.index = index;
	this.value = value;
        this.next = next;
    }

    public Expression copy() {
	// The value is copied and the next link is not carried over.
	return new ArrayCell(index,value.copy());
    }

    public Expression sizeof() throws ExpressionException {
	return value.sizeof();
    }

    public Expression typeof()  throws ExpressionException {
	return value.typeof();
    }

    public String toString() {
	return value.toString();
    }

    
    public String toSource(String indent) {
	return value.toSource(indent);
    }
    
    
    public void setValue(Expression value) {
	this.value = value;
    }

    public Expression evaluate() throws ExpressionException {
	return value.evaluate();
    }

    public Expression monop(int op) throws ExpressionException {
	// increments and decrements change an integer cell in place;
	// 0 and 1 yield the cell, 7 and 8 the old value
 	switch(op) {
        case 0:
        case 1:
        case 7:
        case 8:
	   // Only integer cells are changed in place; other values fall through to their own monop.
	   if (value instanceof IntNumber) {
	      // setValue changes the IntNumber object held by the cell, so anything else holding that
	      // same object sees the change.
	      IntNumber var = (IntNumber)value;
	      long val = var.getValue();
	      switch(op) {
	      case 0:
	         var.setValue(val-1);
	         return var;
	      case 1:
	         var.setValue(val+1);
	         return var;
	      case 7:
	         var.setValue(val-1);
	         return new IntNumber(val);
	      case 8:
	         var.setValue(val+1);
	         return new IntNumber(val);
	      }
	   }
	}
	return evaluate().monop(op);
    }

    public Expression dyaop(int op,Expression b,boolean rev) throws ExpressionException {
	// compound assignments 0..7 apply operator 23..30, 31 is plain assignment
	switch(op) {
	case 0:
	case 1:
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case 7:
	case 31:
	     // The cell must be the assigned left side, so reversed operands are refused.
	     if (rev)
	        throw new ExpressionException(b.src,b.mark,"reversed assignment");
	     switch(op) {
	     case 0:
                value = evaluate().dyaop(23,b,rev);
                break;
	     case 1:
                value = evaluate().dyaop(24,b,rev);
                break;
             case 2:
                value = evaluate().dyaop(25,b,rev);
                break;
             case 3:
                value = evaluate().dyaop(26,b,rev);
                break;
             case 4:
                value = evaluate().dyaop(27,b,rev);
                break;
             case 5:
                value = evaluate().dyaop(28,b,rev);
                break;
             case 6:
                value = evaluate().dyaop(29,b,rev);
                break;
             case 7:
                value = evaluate().dyaop(30,b,rev);
                break;
	     case 31:
		// A copy is stored so later in-place changes to this cell, such as increments, do not
		// reach the source value.
		value = b.evaluate().copy();
	     }
             // The new value is returned so the assignment can be used as an expression.
             return value;
	default:
	   // Other operators use the current value and leave the cell unchanged.
	   return evaluate().dyaop(op,b,rev);
	}
    }
}
