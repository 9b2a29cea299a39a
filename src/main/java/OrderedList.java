import java.io.Serializable;
import java.util.Enumeration;

/**
 * OrderedList-object, realizing the ArrayExpression.
 */
public class OrderedList implements Enumeration,Serializable
{
/** Base of the linked list of cells */
    ArrayCell base;
/** The last ArrayCell (used to append quickly to the array) */
    ArrayCell last;
/** The highest (last) index occupied */
	int maxIndex;
/**
 * Constructs an empty array
 */
    public OrderedList()
    {
        super();
        maxIndex=0;
        base=null;
        last=null;
    }
/**
 * Constructs a new array from a given array
 */
    public OrderedList(OrderedList l)
    {
    	// Shares the cells with l, but the cursor base is separate, so walking the copy leaves l
    	// intact.
    	base = l.base;
    	last = l.last;
    	maxIndex = l.maxIndex;
    }
/**
 * Method used by the list-parser to make an array using the next free indices
 */
    public void addNext(int index, Expression value)
    {
		// Appends without ordering checks; callers must pass increasing indices to keep the list
		// sorted.
		if(index>=maxIndex) maxIndex=index+1;
		ArrayCell e = new ArrayCell(index,value);
		if(base==null) last=base=e;
		else { last.next=e; last=e; }
    }
/**
 * Get a reference to an ArrayCell in the array. If the cell does not yet exist,
 * create and link it first in the array in the right place (ordered array)
 */
    private ArrayCell getCell(int index)
    {
        // Even a lookup extends the length: touching index 9 makes length() 10.
        if(index>=maxIndex) maxIndex=index+1;
    	ArrayCell ptr,prev = null;
    	ptr=base;
    	while(ptr != null)
    	{
            if(ptr.index==index) return ptr;
            if(ptr.index>index) break;
            prev=ptr;
            ptr=ptr.next;
    	}
    	if(prev==null) // Array was empty || ptr is the first cell in the array ||
    				   // index < first index in array
    	{
    	    // Add 1 cell ==> new first cell
    	    base = new ArrayCell(index,null,base);
            if (last==null) last=base;
    	    return base;
    	}
    	// Add 1 cell in middle or at end
    	prev.next = new ArrayCell(index,null,ptr);
    	// Keeps last on the tail when inserting after it.
    	if(prev==last) last=prev.next;
    	return prev.next;
    }
/**
 * Sets the value of a cell with the given index
 */
    public void addElement(int index, Expression value)
    {
            getCell(index).value = value;
    }
/**
 * Returns the cell with the given index (if it doesn't exists yet, it gets created)
 */
    public Expression getElement(int index)
    {
    	ArrayCell p = getCell(index);
    	// Reading an unset cell stores 0 in it, so reads also create cells. The cell itself is
    	// returned, not its value.
    	if(p.value==null) { p.value=new IntNumber(0); }
    	return p;
    }
/**
 * Method of the Enumeration-interface
 */
    public Object nextElement()
    {
    	// Consumes the list as base advances, so enumerate the copy from elements() rather than
    	// the array itself.
    	Object o=base;
    	if(base != null) base=base.next;
    	return o;
    }
/**
 * Method of the Enumeration-interface
 */
    public boolean hasMoreElements()
    {
    	return base != null;
    }
/**
 * Returns an Enumeration over the cells of the array
 */
    public Enumeration elements()
    {
        return new OrderedList(this);
    }
/**
 * The length of the array (last occupied entry + 1)
 */
    public int length()
    {
        // Highest index + 1, not the number of cells: cells 0 and 5 give 6.
        return maxIndex;
    }
}
