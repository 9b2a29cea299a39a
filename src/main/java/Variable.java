import java.io.Serializable;

/**
 * A named variable. In a parsed expression it is a reference by name: it works on the variable of
 * that name found on the stack. On the stack it holds the value.
 */
public class Variable extends Expression implements NamedExpression, Serializable {

    public String name;
    /** The value, null while unbound */
    public Expression value = null;
    /** Assignment creates the variable in the current scope */
    public boolean local;

    /** Operators used by the compound assignments 0..10 */
    private static final int[] compound = {
        Dyadic.BAND, Dyadic.BOR, Dyadic.XOR, Dyadic.PLUS, Dyadic.MINUS, Dyadic.TIMES,
        Dyadic.DIV, Dyadic.MOD, Dyadic.SHL, Dyadic.ESHR, Dyadic.SHR
    };

    public Variable(SourceCode src, int mark, String name) {
        this(src, mark, name, false);
    }

    public Variable(SourceCode src, int mark, String name, boolean local) {
        super(src, mark);
        this.name = name;
        this.local = local;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Binds the given object itself, so later changes to it are seen */
    public void setValue(Expression v) {
        value = v;
    }

    public Expression getValue() {
        return value;
    }

    public boolean is(String s) {
        return name.equals(s);
    }

    public String toString() {
        return name;
    }

    public String toSource(String indent) {
        return local ? "local " + name : name;
    }

    public Expression copy() {
        return new Variable(src, mark, name, local);
    }

    /**
     * The variable holding the value: the one on the stack, else this one if it has a value.
     */
    private Variable bound() throws ExpressionException {
        Variable v = findVariable(name);
        if (v == null && value != null)
            v = this;
        if (v == null || v.value == null)
            throw new ExpressionException(src, mark, "Variable " + name + " not defined");
        return v;
    }

    /**
     * Gives the stored value itself, not a copy. A local declaration without assignment creates
     * the variable with 0.
     */
    public Expression evaluate() throws ExpressionException {
        if (local) {
            Variable v = new Variable(null, 0, name);
            v.value = new IntNumber(0);
            push(v);
            return v.value;
        }
        return bound().value;
    }

    public Expression monop(int op) throws ExpressionException {
        switch (op) {
        case Monadic.PREDEC:
        case Monadic.PREINC:
        case Monadic.POSTDEC:
        case Monadic.POSTINC:
            Variable v = bound();
            Expression old = v.value;
            if (old instanceof IntNumber || old instanceof FloatNumber) {
                boolean inc = op == Monadic.PREINC || op == Monadic.POSTINC;
                // A new value replaces the old one, which a caller may still hold.
                v.value = old.dyaop(inc ? Dyadic.PLUS : Dyadic.MINUS, new IntNumber(1), false);
                return op < Monadic.POSTDEC ? v.value : old;
            }
        }
        return evaluate().monop(op);
    }

    public Expression dyaop(int op, Expression b, boolean rev) throws ExpressionException {
        if (op == Dyadic.BECOMES) {
            if (rev)
                throw new ExpressionException(b.src, b.mark, "reversed assignment");
            Expression nv = b.evaluate().copy();
            Variable v = local ? null : findVariable(name);
            if (v == null) {
                v = new Variable(null, 0, name);
                push(v);
            }
            v.value = nv;
            return nv;
        }
        if (op < compound.length) {
            if (rev)
                throw new ExpressionException(b.src, b.mark, "reversed assignment");
            Variable v = bound();
            v.value = v.value.dyaop(compound[op], b, false);
            return v.value;
        }
        // Indexing works on the stored value, so an assignment to the element changes it.
        if (op == Dyadic.SUB)
            return bound().value.dyaop(op, b, rev);
        return evaluate().dyaop(op, b, rev);
    }

    public Expression ternary(int op, Expression t1, Expression t2) throws ExpressionException {
        return evaluate().ternary(op, t1, t2);
    }

    public Expression typeof() throws ExpressionException {
        Variable v = findVariable(name);
        if (v == null && value != null)
            v = this;
        if (v == null || v.value == null)
            return new StringExpression("undefined");
        return v.value.typeof();
    }

    public Expression sizeof() throws ExpressionException {
        return evaluate().sizeof();
    }

    public boolean isTrue() throws ExpressionException {
        return evaluate().isTrue();
    }
}
