import java.io.Serializable;

/**
 * Base of every node of the expression language. Values, operators and statements are all
 * Expressions. The class also keeps the one global stack that holds variables, function
 * definitions and scope markers; names are looked up on it from the top down.
 */
public abstract class Expression implements Serializable {

    /** Source the expression was parsed from, null for values made at runtime */
    public transient SourceCode src;

    /** Position in the source, for error reports */
    public int mark;

    /** Timer of interactive runs; nothing starts it, so it stays null */
    static RunTimer runtimer;

    /** The global stack of variables, functions and scope markers */
    private static PushVector stack = new PushVector();

    /** Set by the timer thread, checked and cleared by timeCheck */
    private static volatile boolean timedOut = false;

    /** Layout of regenerated source: K&R style keeps '{' on the header line */
    private static boolean kr = false;

    public Expression(SourceCode src, int mark) {
        this.src = src;
        this.mark = mark;
    }

    public abstract Expression evaluate() throws ExpressionException;

    public String toSource(String indent) {
        return toString();
    }

    public Expression copy() {
        return this;
    }

    /**
     * The operator defaults evaluate this expression and hand the operator to the value. A value
     * that is itself the result has no such operator.
     */
    public Expression monop(int op) throws ExpressionException {
        Expression v = evaluate();
        if (v != null && v != this)
            return v.monop(op);
        throw new ExpressionException(src, mark, Monadic.oper[op] + " not defined");
    }

    public Expression dyaop(int op, Expression e, boolean rev) throws ExpressionException {
        Expression v = evaluate();
        if (v != null && v != this)
            return v.dyaop(op, e, rev);
        throw new ExpressionException(src, mark, Dyadic.oper[op] + " not defined");
    }

    public Expression ternary(int op, Expression t1, Expression t2) throws ExpressionException {
        Expression v = evaluate();
        if (v != null && v != this)
            return v.ternary(op, t1, t2);
        throw new ExpressionException(src, mark, Ternary.oper1[op] + " not defined");
    }

    public Expression typeof() throws ExpressionException {
        Expression v = evaluate();
        if (v != null && v != this)
            return v.typeof();
        return new StringExpression("undefined");
    }

    public Expression sizeof() throws ExpressionException {
        Expression v = evaluate();
        if (v != null && v != this)
            return v.sizeof();
        return new IntNumber(1);
    }

    public boolean isTrue() throws ExpressionException {
        Expression v = evaluate();
        if (v != null && v != this)
            return v.isTrue();
        throw new ExpressionException(src, mark, "No truth value");
    }

    public static void push(Expression e) {
        stack.push(e);
    }

    /**
     * Removes the top of the stack; null when the stack is empty.
     */
    public static Expression pull() {
        return stack.pull();
    }

    /**
     * Removes exactly the given entry, wherever it is; null removes nothing.
     */
    public static void pull(Expression e) {
        if (e != null)
            stack.removeElement(e);
    }

    public static Variable findVariable(String name) {
        for (PushVector e = stack.elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof Variable && ((Variable)o).name.equals(name))
                return (Variable)o;
        }
        return null;
    }

    public static Function findFunction(String name) {
        for (PushVector e = stack.elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof Function && ((Function)o).is(name))
                return (Function)o;
        }
        return null;
    }

    /**
     * One line per entry, top first. Variables show their value.
     */
    public static void printStack() {
        for (PushVector e = stack.elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof Variable)
                System.out.println(o + " = " + ((Variable)o).value);
            else
                System.out.println(o);
        }
    }

    public static void timeout() {
        timedOut = true;
    }

    public void timeCheck() throws ExpressionException {
        if (timedOut) {
            timedOut = false;
            throw new ExpressionException(src, mark, "Timeout");
        }
    }

    public static boolean krStyle() {
        return kr;
    }

    public static void setKrStyle(boolean on) {
        kr = on;
    }
}
