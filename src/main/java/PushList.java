import java.io.Serializable;

/**
 * Storage cell for push/pull in a PushVector
 */
class PushList implements Serializable
{
  Expression value;
  PushList next;

  /**
   * Singly linked cell; next is null at the end of the list.
   */
  public PushList(Expression value, PushList next)
  {
    this.value = value;
    this.next = next;
  }
}
