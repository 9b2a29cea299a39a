/**
 * Singly linked list of integer points held in the static field list and shared by every caller.
 * add appends a point at the tail and rejects a duplicate unless allow_doubles[0] still has
 * credit; each duplicate it passes uses up one unit of that credit. To walk the list, start with
 * elements, then use nextElement and hasMoreElements on each node.
 */
class ListPoint
{
	public static ListPoint list = null;
	public int x,y;
	private ListPoint next;
	public ListPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
		next = null;
	}
	public static boolean add(int x, int y, int allow_doubles[])
	{
		ListPoint p;
		if (list == null) {
			list = new ListPoint(x, y);
			return true;
		}
		for (p=list; p.next != null; p=p.next) {
			if (p.x == x && p.y == y)
				if (allow_doubles[0] == 0) return false;
				else allow_doubles[0]--;
		}
		if (p.x == x && p.y == y)
			if (allow_doubles[0] == 0) return false;
			else allow_doubles[0]--;
		p.next = new ListPoint(x, y);
		return true;
	}
	public static int length()
	{
		int l=0;
		for(ListPoint p=list;p != null; p=p.next) l++;
		return l;
	}
	public static void clear()
	{
		list = null;
	}
// Enumeration methods:
	public static ListPoint elements()
	{
		return list;
	}
	public ListPoint nextElement()
	{
		return next;
	}
	public boolean hasMoreElements()
	{
		return next != null;
	}
}
