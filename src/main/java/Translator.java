import java.util.Vector;

/**
 * A named pair of conversions for one axis. to turns the number bound to v into the text shown
 * and exported (a string result is used as is, a number is formatted as usual). from turns the
 * text of a reference field, bound to v as a string, into its number; null means the text is read
 * as an expression. "none" always exists and changes nothing.
 */
public class Translator {
	private static Vector list=new Vector();

	static {
		Translator none=new Translator();
		none.name="none";
		none.from=null;
		none.to=new Variable(null,0,"v");
		list.addElement(none);
	}

	public String name;
	public Expression from;
	public Expression to;

	private Translator() {
	}

	/**
	 * An empty from leaves from null.
	 */
	public Translator(String name, String from, String to) throws ExpressionException {
		this.name=name;
		if (from!=null && from.trim().length()>0)
			this.from=ExpressionParser.parseSource(from,name+" from")[0];
		this.to=ExpressionParser.parseSource(to,name+" to")[0];
	}

	public static Translator findTranslator(String name) {
		for (int i=0;i<list.size();i++) {
			Translator t=(Translator)list.elementAt(i);
			if (t.name.equals(name))
				return t;
		}
		return null;
	}

	/**
	 * Adds t, or replaces the translator of the same name; "none" is never replaced.
	 */
	public static void add(Translator t) {
		if (t.name.equals("none"))
			return;
		Translator old=findTranslator(t.name);
		if (old!=null)
			list.setElementAt(t,list.indexOf(old));
		else
			list.addElement(t);
	}

	/**
	 * Removes the translator of that name; "none" stays.
	 */
	public static void remove(String name) {
		if (!name.equals("none"))
			list.removeElement(findTranslator(name));
	}

	/**
	 * All names, "none" first.
	 */
	public static String[] names() {
		String[] s=new String[list.size()];
		for (int i=0;i<s.length;i++)
			s[i]=((Translator)list.elementAt(i)).name;
		return s;
	}
}
