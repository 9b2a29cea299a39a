import java.util.Vector;

/**
 * The user's functions: the definitions on the expression stack whose body is not a built-in.
 */
public class DataFunction {

	/**
	 * The names of all user functions, each once, in no particular order.
	 */
	public static String[] allFunctions() {
		// The stack is only reachable through push and pull: it is taken off and put back in
		// the same order.
		Vector all=new Vector();
		Expression e;
		while ((e=Expression.pull())!=null)
			all.addElement(e);
		for (int i=all.size()-1;i>=0;i--)
			Expression.push((Expression)all.elementAt(i));
		Vector names=new Vector();
		for (int i=0;i<all.size();i++)
			if (all.elementAt(i) instanceof Function) {
				Function f=(Function)all.elementAt(i);
				if (!f.isPredefined() && !names.contains(f.getName()))
					names.addElement(f.getName());
			}
		String[] s=new String[names.size()];
		names.copyInto(s);
		return s;
	}

	/**
	 * Removes the user function of that name; built-ins and unknown names are left alone.
	 */
	public static void removeFunction(String name) {
		if (isFunction(name))
			Expression.pull(Expression.findFunction(name));
	}

	/**
	 * Name and parameters, as after "function " in its source; "" when unknown.
	 */
	public static String functionDeclaration(String name) {
		if (!isFunction(name))
			return "";
		Function f=Expression.findFunction(name);
		String s=name+"(";
		for (int i=0;i<f.argCount();i++)
			s+=(i>0?", ":"")+f.argName(i);
		return s+")";
	}

	/**
	 * The source of the body; "" when unknown.
	 */
	public static String functionBody(String name) {
		if (!isFunction(name))
			return "";
		return Expression.findFunction(name).getBody().toSource("");
	}

	public static boolean isFunction(String name) {
		Function f=Expression.findFunction(name);
		return f!=null && !f.isPredefined();
	}
}
