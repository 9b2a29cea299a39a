/*
 * Base for built-in functions: each subclass supplies a name and argument count, and add()
 * registers it by pushing a Function that pairs the name with parameter Variables :a, :b and :c.
 * The subclasses' evaluate() methods then read bound arguments through getArg and the typed
 * getters. A duplicate name is rejected before anything is pushed.
 */
import java.io.Serializable;

public abstract class PredefinedFunction extends Expression
  implements Serializable {

  /**
   * Indexed by argument count, 0 to 3; every function of one arity shares the same array and
   * Variable objects, and a count above 3 makes add() fail with an index error.
   */
  private static Expression args[][] =
   { new Expression[0],
     {new Variable(null,0,":a")},
     {new Variable(null,0,":a"),
	    new Variable(null,0,":b")},
     {new Variable(null,0,":a"),
	    new Variable(null,0,":b"),
          	 new Variable(null,0,":c")}};

  String name;
  int argCount;

  public static void add(PredefinedFunction f)
    throws ExpressionException {
    if (findFunction(f.getName()) != null)
      throw new ExpressionException("Function "+
        f.getName()+" already defined");
    Expression.push(new Function(f.getName(),args[f.getArgCount()],f));
  }
  
  public PredefinedFunction(String name, int argCount) {
    super(null,0);
    this.name = name;
    this.argCount = argCount;
  }

  public Expression getArg(int i) throws ExpressionException {
    // Index i must be 0, 1 or 2; a missing variable or one with no value throws a
    // parameter-not-found error.
    String argNames[] = {":a",":b",":c"};
    Variable v = findVariable(argNames[i]);
    if (v == null || v.value == null)
      throw new ExpressionException(src,mark,
		"Parameter for function "+name+" not found");
    return v.value;
  }

  public String getStringArg(int i) throws ExpressionException {
    Expression e = getArg(i);
    if (e instanceof StringExpression)
      return e.toString();
    throw new ExpressionException(e.src,e.mark,
	name+" only defined for strings "+
          	e.getClass().toString());
  }

  /**
   * Integers are widened to double, so both number types are accepted.
   */
  public double getDoubleArg(int i) throws ExpressionException {
    Expression e = getArg(i);
    if (e instanceof FloatNumber)
      return ((FloatNumber)e).getValue();
    if (e instanceof IntNumber)
      return ((IntNumber)e).getValue();
    throw new ExpressionException(e.src,e.mark,
	name+" only defined for numbers");
  }

  /**
   * Only IntNumber passes; a FloatNumber such as 2.0 throws rather than being truncated.
   */
  public long getIntArg(int i) throws ExpressionException {
    Expression e = getArg(i);
    if (e instanceof IntNumber)
      return ((IntNumber)e).getValue();
    throw new ExpressionException(e.src,e.mark,
	name+" only defined for integers");
  }

  public String getName() {
    return name;
  }

  public int getArgCount() {
    return argCount;
  }

  public String toString() {
    return name;
  }

  public String toSource(String indent) {
    return name;
  }
}
