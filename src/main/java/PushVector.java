import java.io.Serializable;
import java.util.Enumeration;

/**
 * A class similar to java.util.Vector, but with a push/pull
 * interface.
 */

public class PushVector 
  implements Enumeration, Serializable
{
  /**
   * Head of the list, null when empty; the front holds the element added last.
   */
  PushList list = null;

  /**
   * Constructor
   */
  public PushVector()
  {
    list = null;
  }

  /**
   * Constructor for enumeration
   *
   * @param list New Location
   */
  public PushVector(PushList list)
  {
    // Shares the cells of the given list; advancing this cursor never moves the head of the vector
    // it came from.
    this.list = list;
  }

  /**
   * Push new value to front
   *
   * @param value The new value
   */
  public synchronized void push(Expression value)
  {
    list = new PushList(value, list);
  }

  /**
   * Pull first value from front
   *
   * @return Return first element from front to remove; returns null if empty
   */
  public synchronized Expression pull()
  {
    Expression o;

    if (list == null)
      return null;
    o = list.value;
    list = list.next;
    return o;
  }

  /**
   * Add element
   *
   * @param value Element
   */
  public synchronized void addElement(Expression value)
  {
    // Same as push: adds at the front, so elements come back newest first.
    list = new PushList(value, list);
  }

  /**
   * Remove element
   *
   * @param value Element
   */
  public synchronized void removeElement(Expression value)
  {
    PushList l;
    
    if (list == null)
      return;
    // Removes only the first match by equals; an absent value leaves the list unchanged.
    if (list.value.equals(value))
    {
      list = list.next;
      return;
    }
    // Looks one cell ahead so the predecessor can be relinked around the match.
    for(l=list; l.next!=null; l = l.next)
    {
      if (l.next.value.equals(value))
      {
        l.next = l.next.next;
        return;
      }
    }
  }

  /**
   * Does vector contain one element
   *
   * @param value Element
   * @return true or false
   */
  public synchronized boolean contains(Expression value)
  {
    PushList l;

    for(l=list; l!=null; l = l.next)
    {
      if (l.value.equals(value))
        return true;
    }
    return false;
  }

  /** 
   * Return size of vector
   *
   * @return Number of elements
   */
  public synchronized int size()
  {
    PushList l;
    int count;

    l=list;
    count = 0;
    while(l!=null)
    {
      count++;
      l = l.next;
    }
    return count;
  }

  /** 
   * Return element enumeration
   *
   * @return Enumeration 
   */
  public PushVector elements()
  {
    // Each call returns an independent cursor over the current cells.
    return new PushVector(list);
  }

  /**
   * Return vector as array
   *
   * @return Array of Expression
   */
  public Expression[] allElements()
  {
    int length;
    Expression all[];
    Enumeration e;
    int i;

    // The array runs front to back, newest first: pushing a and then b gives [b, a].
    length = size();
    all = new Expression[length];
    e = elements();
    i=0;
    while(e.hasMoreElements())
    {
      all[i++] = (Expression) e.nextElement();
    }
    return all;
  }

  /** Does enumeration have more elements */
  public boolean hasMoreElements()
  {
    // The enumeration methods move this object's own head, so calling them on the vector itself
    // uses up its elements.
    return list != null;
  }

  /** Return next element */
  public Object nextElement()
  {
    Object o;

    if (list == null)
      return null;
    o = list.value;
    list = list.next;
    return o;
  }
}
