/*
 * One element of an array's linked list, holding an index, a value and the next cell, and acting
 * as an assignable slot. Reads such as evaluate, typeof, sizeof and toString pass straight through
 * to the held value. Increments and assignment operators change what the cell holds and return a
 * result for the enclosing expression.
 */
import java.io.Serializable;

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
	// The copy has no next cell, so it stands alone outside any list.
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
	// the prefix forms yield the cell, the postfix forms the old value
 	switch(op) {
        case Monadic.PREDEC:
        case Monadic.PREINC:
        case Monadic.POSTDEC:
        case Monadic.POSTINC:
	   // Only an integer value is changed in place, and the stored IntNumber object itself is
	   // mutated. With 5 stored, POSTINC sets it to 6 and returns a new 5, while PREINC returns
	   // the stored object, now 6.
	   if (value instanceof IntNumber) {
	      IntNumber var = (IntNumber)value;
	      long val = var.getValue();
	      switch(op) {
	      case Monadic.PREDEC:
	         var.setValue(val-1);
	         return var;
	      case Monadic.PREINC:
	         var.setValue(val+1);
	         return var;
	      case Monadic.POSTDEC:
	         var.setValue(val-1);
	         return new IntNumber(val);
	      case Monadic.POSTINC:
	         var.setValue(val+1);
	         return new IntNumber(val);
	      }
	   }
	}
	// Other operators, and increments on non-integer values, act on the evaluated value and leave
	// this cell unchanged.
	return evaluate().monop(op);
    }

    public Expression dyaop(int op,Expression b,boolean rev) throws ExpressionException {
	// compound assignments &= to %= apply their operator, = is plain assignment
	switch(op) {
	case Dyadic.ANDBECOMES:
	case Dyadic.ORBECOMES:
	case Dyadic.XORBECOMES:
	case Dyadic.PLUSBECOMES:
	case Dyadic.MINUSBECOMES:
	case Dyadic.TIMESBECOMES:
	case Dyadic.DIVBECOMES:
	case Dyadic.MODBECOMES:
	case Dyadic.BECOMES:
	     // A cell may only be the left side of an assignment, so a call with the operands reversed
	     // is refused.
	     if (rev)
	        throw new ExpressionException(b.src,b.mark,"reversed assignment");
	     switch(op) {
	     case Dyadic.ANDBECOMES:
                value = evaluate().dyaop(Dyadic.BAND,b,rev);
                break;
	     case Dyadic.ORBECOMES:
                value = evaluate().dyaop(Dyadic.BOR,b,rev);
                break;
             case Dyadic.XORBECOMES:
                value = evaluate().dyaop(Dyadic.XOR,b,rev);
                break;
             case Dyadic.PLUSBECOMES:
                value = evaluate().dyaop(Dyadic.PLUS,b,rev);
                break;
             case Dyadic.MINUSBECOMES:
                value = evaluate().dyaop(Dyadic.MINUS,b,rev);
                break;
             case Dyadic.TIMESBECOMES:
                value = evaluate().dyaop(Dyadic.TIMES,b,rev);
                break;
             case Dyadic.DIVBECOMES:
                value = evaluate().dyaop(Dyadic.DIV,b,rev);
                break;
             case Dyadic.MODBECOMES:
                value = evaluate().dyaop(Dyadic.MOD,b,rev);
                break;
	     case Dyadic.BECOMES:
		// The right side is copied so that later in-place changes to this cell, such as an
		// increment, do not reach the value it came from.
		value = b.evaluate().copy();
	     }
             // Every assignment form yields the newly stored value as the result of the
             // expression.
             return value;
	default:
	   // Any non-assignment operator works on the evaluated value.
	   return evaluate().dyaop(op,b,rev);
	}
    }
}
