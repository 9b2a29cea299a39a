/*
 * Represents a function in the expression language in two forms. A call has its argument
 * expressions and a null body. A definition has Variable parameters and a body. FunctionParser
 * builds a call-shaped Function, and FunctionDefinitionParser turns it into a definition with
 * setBody, which pulls the definition found by findFunction under the same name and pushes this
 * one. Evaluating a call looks up the definition and evaluates each argument, then pushes the
 * FunctionCall marker and one Variable per parameter. It runs the body and finally pulls entries
 * until the marker comes off. A definition evaluates to itself.
 */
import java.io.Serializable;

public class Function extends Expression implements NamedExpression, Serializable {

    String name;
    Expression[] args = new Expression[0];
    Expression body = null;
    boolean predefined;
    /**
     * Marker pushed before the parameter variables; evaluate pulls until it gets this exact
     * instance back, so each Function carries its own.
     */
    FunctionCall call;
    
    /**
     * Parses the argument list starting at position params, just after the '('; parseArgs restores
     * the source position afterwards.
     */
    public Function(SourceCode src, int mark, String name, int params) throws ExpressionException {
        super(src, mark);
        this.name = name;
        predefined = false;
        call = new FunctionCall(name);
        parseArgs(params);
    }
    public Function(SourceCode src, int mark, String name, Expression[] args) {
        super(src, mark);
        this.name = name;
        predefined = false;
        call = new FunctionCall(name);
        this.args = args;
    }
    /**
     * predefined is true only when the body is a PredefinedFunction; there is no source, so src is
     * null and mark 0.
     */
    public Function(String name, Expression[] args, Expression body) {
        super(null, 0);
        this.name = name;
        this.args = args;
        this.body = body;
        call = new FunctionCall(name);
        predefined = body instanceof PredefinedFunction;
    }

    public boolean isPredefined() {
        return predefined;
    }
    
    /**
     * Functions cannot be assigned, so this always throws, after moving the source mark to mark so
     * the error points there.
     */
    public void modify(SourceCode src, Expression value, int mark)
            throws ExpressionException {
        src.setMark(mark);
        throw new ExpressionException(src, mark, 
                "Can not change function " + this.name);
    }
    
    public boolean defined() {
        return (findFunction(name) != null);
    }
    
    public int argCount() {
        return args.length;
    }

    /**
     * Returns "" for a call (body null) or for an index outside 0..args.length-1; for a definition
     * setBody has checked that every parameter is a Variable, so the cast holds.
     */
    public String argName(int i) {
        if (body == null) {
            return "";
        } else {
            if ((i < args.length) && (i >= 0)) {
                return ((Variable)args[i]).toString();
            } else {
                return "";
            }
        }
    }

    public boolean is(String name) {
        return this.name.equals(name);
    }

    public String getName() {
        return name;
    }

    public Expression getBody() {
        return body;
    }
    
    public String toString() {
        String s = name + "(";
        String comma = "";
        for(int i = 0; i< args.length; i++){
            s += comma + args[i].toString();
            comma = ", "; 
        }
        s += ")";
        return s;
    }
    
    public String toSource(String indent) {
        // Only definitions get the "function " prefix; a call prints as name(args).
        String s = (body != null ? "function " : "") + name + "(";
        String comma = "";
        for(int i = 0; i< args.length; i++){
            s += comma + args[i].toSource(indent);
            comma = ", "; 
        }
        s += ")";
        if (body != null) {
            // K&R style keeps the body on the same line after a space, otherwise it starts on the
            // next line; a non-Block body is indented four spaces.
            if (krStyle()) {
                s += " ";
            } else {
                s += "\n";
            }
            if (!(body instanceof Block)) {
                s += "    ";
            }
            s += body.toSource(indent); 
        }
        return s;
    }

    public Expression evaluate() throws ExpressionException {
        timeCheck();
        Expression r = null;
        Function f = this;
        // Only calls are run; a definition (body set) falls through and returns itself.
        if (body == null) {
            f = findFunction(name);
            if (f == null) {
                throw new ExpressionException(src, mark,
                        "Function " + name + " Not defined");
            }
            // Argument counts must match exactly: with f(a, b) defined, f(1, 2, 3) gives "too many
            // parameters" and f(1) gives "not enough parameters".
            if (f.args.length != args.length) {
                if (f.args.length < args.length) {
                    throw new ExpressionException(src, mark,
                             "too many parameters");
                } else {
                    throw new ExpressionException(src, mark,
                    "not enough parameters");
                }
            }
            boolean first = false;
            Variable[] vars = new Variable[args.length];
            try {
                // All arguments are evaluated before anything is pushed, so they see the caller's
                // variables, not the new parameters; each parameter variable takes its name from
                // the definition's source text and the argument's result is evaluated once more.
                for(int i = 0; i < args.length; i++){
                    vars[i] = new Variable(null, 0, 
                                    f.args[i].toSource(""));
                    vars[i].value = args[i].evaluate().evaluate();
                }
                // The finally block pulls until the call marker is removed, discarding the
                // parameters and anything the body pushed even when an exception escapes.
                try {
                    push(call);
                    for(int i = 0; i < args.length; i++){
                        push(vars[i]);
                    }
                    try {
                        r = f.body.evaluate();
                    } catch (ReturnThrowable ret) {
                        Expression t = ret.getValue();
                        if (t != null) {
                            r = t.evaluate();
                        }
                    }
                } finally {
                    while (pull() != call) {};
                }
                
            } finally {
                if (first) {
                    runtimer.deactivate();
                    pull();
                }
            }
            // A function that returns nothing yields the integer 0.
            if (r == null) {
                r = new IntNumber(0);
            }
            // The result takes the call's source position so later errors point at the call.
            r.src = this.src;
            r.mark = this.mark;
            return r;
        }
        return this;
    }

    /**
     * Saves the current mark, jumps to params, and parses comma-separated expressions up to ')',
     * then restores the mark; "()" leaves zero arguments, and a missing expression after a comma
     * throws "expression expected".
     */
    private void parseArgs(int params) throws ExpressionException {
        args = new Expression[0];
        int mark = src.getMark();
        src.setMark(params);
        src.skipSpace();
        if (!src.is(')')) {
            while (true) {
                Expression v = ExpressionParser.parser.parse(src);
                if (v == null) {
                    throw new ExpressionException(src, mark, 
                            "expression expected");
                }
                // The array grows by one slot per argument, copying the earlier entries.
                Expression[] tmp = args;
                args = new Expression[tmp.length + 1];
                for(int i = 0; i< tmp.length; i++){
                    args[i] = tmp[i];
                };
                tmp = null;
                args[args.length - 1] = v;
                src.skipSpace();
                if (!src.is(",")){
                    src.expect(')');
                    break;
                }
                src.skip(1);
            }
        }
        src.setMark(mark);
    }
    
    /**
     * Every parameter must be a Variable and names must differ: f(1) fails with "Variable
     * expected", f(a, a) with "Parameter a already defined".
     */
    public void setBody(Expression b) throws ExpressionException {
        for (int i = 0; i < args.length; i++) {
            if (!(args[i] instanceof Variable)) {
                throw new ExpressionException(args[i].src, args[i].mark, 
                        "Variable expected");
            }
            Variable v = (Variable)args[i];
            for (int j = 0; j < i; j++) {
                Variable n = (Variable)args[j];
                if (n.name.equals(v.name)) {
                    throw new ExpressionException(v.src, v.mark, 
                            "Parameter " + n.name + " already defined");
                }
            }
        }
        Function old = null;
        // Only when this Function had no body is the definition registered under its name looked
        // up and pulled before this one is pushed.
        if (body == null) {
            old = findFunction(this.name);
            pull(old);
        }
        this.body = b;
        push(this);
    }
    
    /**
     * Operators evaluate the call first and apply to its result; typeof below works the same way.
     */
    public Expression monop(int op) throws ExpressionException {
        return evaluate().monop(op);
    }
    
    public Expression dyaop(int op, Expression b, boolean rev)
            throws ExpressionException {
        return evaluate().dyaop(op, b, rev);
    }
    
    public Expression ternary(int op, Expression t1, Expression t2)
            throws ExpressionException {
        return evaluate().ternary(op, t1, t2);
    }

    public Expression typeof() throws ExpressionException {
        return evaluate().typeof();
    }
}
