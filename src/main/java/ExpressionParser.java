import java.util.Vector;

/**
 * Expression parser.<br>
 * Reads one expression with operator precedence. The operands are read by the
 * parsers of the syntax list, the operators come from Dyadic and Ternary, the
 * postfix operators from PostMonadicParser.
 *<pre>
 * expression := operand ( operator expression )* ;
 * operand    := syntax item ( '[' expression ']' | postfix operator )* ;
 *</pre>
 * Subclasses override matches() (or matches(int)) to read their own syntax; parse()
 * skips leading spaces, sets src and mark for them and rewinds the source when they
 * give null.
 *
 * @see StatementParser
 */
public class ExpressionParser {

    /** The expression syntax item list */
    static ExpressionParser[] syntax;

    /** Default instance for parsing expressions */
    public static ExpressionParser parser = new ExpressionParser();

    /** Characters allowed in names besides letters and digits */
    static String identChars = "_";

    /** Source being parsed */
    protected SourceCode src;

    /** Start of the current item, after leading spaces */
    protected int mark;

    /** Lowest operator priority the current parse may take */
    protected int prio;

    /** Why the last item was refused, for debugging */
    String reason = null;

    /** Reads the postfix operators */
    private static PostMonadicParser postMonadic = new PostMonadicParser();

    public ExpressionParser() {
    }

    public static void setSyntax(ExpressionParser[] s) {
        syntax = s;
    }

    public static void setIdentChars(String s) {
        identChars = s;
    }

    public Expression parse(SourceCode src) throws ExpressionException {
        return parse(src, 0);
    }

    /**
     * Parse at the current position of src. A negative prio reads an operand only, without
     * binary operators. On null the position is restored.
     */
    public Expression parse(SourceCode src, int prio) throws ExpressionException {
        SourceCode oldSrc = this.src;
        int oldMark = this.mark;
        int oldPrio = this.prio;
        try {
            this.src = src;
            src.skipSpace();
            int start = src.getMark();
            this.mark = start;
            Expression e = matches(prio);
            if (e == null)
                src.setMark(start);
            return e;
        } finally {
            this.src = oldSrc;
            this.mark = oldMark;
            this.prio = oldPrio;
        }
    }

    public Expression matches(int prio) throws ExpressionException {
        this.prio = prio;
        return matches();
    }

    public Expression matches() throws ExpressionException {
        return expression(src, prio);
    }

    /**
     * Postfix part after the operand e; none here.
     */
    public Expression matches(SourceCode src, Expression e) throws ExpressionException {
        return e;
    }

    /**
     * Operand with its indexes and postfix operators.
     */
    private Expression operand(SourceCode src, int minPrio) throws ExpressionException {
        if (syntax == null)
            throw new ExpressionException(src, "No expression syntax set");
        Expression e = null;
        for (int i = 0; i < syntax.length && e == null; i++)
            e = syntax[i].parse(src, minPrio);
        if (e == null)
            return null;
        while (true) {
            src.skipSpace();
            int m = src.getMark();
            if (Dyadic.isOper(src) == Dyadic.SUB) {
                src.skip(Dyadic.getLength(Dyadic.SUB));
                Expression index = expression(src, 0);
                if (index == null)
                    throw new ExpressionException(src, "Expression expected");
                src.expect(']');
                e = new Dyadic(src, m, e, Dyadic.SUB, index);
                continue;
            }
            postMonadic.src = src;
            postMonadic.mark = m;
            Expression p = postMonadic.matches(src, e);
            if (p == e)
                return e;
            e = p;
        }
    }

    /**
     * Operands joined by operators of at least priority minPrio. Assignments (negative priority)
     * and ?: group to the right, all others to the left.
     */
    private Expression expression(SourceCode src, int minPrio) throws ExpressionException {
        Expression left = operand(src, minPrio);
        if (left == null || minPrio < 0)
            return left;
        while (true) {
            src.skipSpace();
            int m = src.getMark();
            int op = Dyadic.isOper(src);
            if (op < 0)
                return left;
            int p = Dyadic.getPrio(op);
            int eff = p < 0 ? 0 : p;
            if (eff < minPrio)
                return left;
            src.skip(Dyadic.getLength(op));
            int t = Dyadic.ternaryOper(op);
            if (t >= 0) {
                Expression t1 = expression(src, 0);
                if (t1 == null)
                    throw new ExpressionException(src, "Expression expected");
                src.skipSpace();
                if (Ternary.isOper2(src) != t)
                    throw new ExpressionException(src, Ternary.oper2[t] + " expected");
                src.skip(Ternary.getLength2(t));
                Expression t2 = expression(src, eff);
                if (t2 == null)
                    throw new ExpressionException(src, "Expression expected");
                left = new Ternary(src, m, left, t, t1, t2);
            } else {
                Expression right = expression(src, p < 0 ? eff : eff + 1);
                if (right == null)
                    throw new ExpressionException(src, "Expression expected");
                left = new Dyadic(src, m, left, op, right);
            }
        }
    }

    /**
     * Words this parser keeps from being names; none here.
     */
    public String[] reservedWords() {
        return null;
    }

    /**
     * Note why the item was refused. The caller returns null and parse() rewinds.
     */
    protected void reject(String reason) {
        this.reason = reason;
    }

    public static Expression[] parseSource(String s) throws ExpressionException {
        return parseSource(s, null);
    }

    /**
     * Parse expressions separated by optional ';'. Errors carry the given name.
     */
    public static Expression[] parseSource(String s, String name) throws ExpressionException {
        Vector v = new Vector();
        SourceCode code = new SourceCode(s);
        try {
            while (true) {
                Expression e = parser.parse(code);
                if (e == null)
                    break;
                v.addElement(e);
                code.skipSpace();
                if (code.is(';'))
                    code.skip(1);
            }
            code.skipSpace();
            if (!code.isEmpty()) {
                String c = Integer.toHexString(code.currentChar());
                throw new ExpressionException(code, "Illegal character 0x" + c);
            }
        } catch (ExpressionException x) {
            if (name != null)
                x.setTopString(name);
            throw x;
        }
        Expression[] e = new Expression[v.size()];
        for (int i = 0; i < e.length; i++)
            e[i] = (Expression)v.elementAt(i);
        return e;
    }
}
