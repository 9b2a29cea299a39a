import java.io.Serializable;

/**
 * Ternary expression
 * Used for operation of <expression>? <expression> : <expression>
 */
public class Ternary extends Expression implements Serializable {


    /** Operator ids, start with 0 */
    public final static int IF=0;
    
    /** List of operators, the index has a significance */
    public static String[] oper1={
        "?"
    };
    
    /** List of operators, the index has a significance */
    public static String[] oper2={
        ":"
    };

    /** Priority of operator */
    public static int[] prio={
        1 
    };
        
    /** Booleans allowed to parse an operator */
    public static boolean[] allowed={
        true
    };
    
    /** Left operand */
    private Expression left;
    
    /** First sub expression of if-clause */
    private Expression t1;

    /** Second sub expression of if-clause, in case left went false*/
    private Expression t2;

    /** Operator id or index in oper1 and oper2 array */
    private int which;

    /**
     * Create expression from left operand, operator and both sub expressions
     */
    public Ternary(SourceCode src,int mark,
        Expression left,int which,Expression t1,Expression t2) {
        
        // which indexes oper1, oper2, prio and allowed in parallel, so these arrays must stay the
        // same length.
        super(src,mark);
        
        // set fields
        this.left=left;
        this.which=which;
        this.t1=t1;
        this.t2=t2;
    }
  
    /**
     * Copy whole expression subtree
     */
    public Expression copy() {
        // The copy carries no source position.
        return new Ternary(null,0,this.left.copy(),this.which,this.t1.copy(),this.t2.copy());
    }
    
    /**
     * Rewrite expression
     */
    public String toString() {
        return left.toString()+
            " "+oper1[which]+
            " "+t1.toString()+
            " "+oper2[which]+t2.toString();
    }

   /**
    * Rewrite expression
    */
    public String toSource(String indent) {
        return left.toSource(indent)+
            " "+oper1[which]+
            " "+t1.toSource(indent)+
            " "+oper2[which]+t2.toSource(indent);
    }
    
    /**
     * Evaluate expression
     */
    public Expression evaluate() throws ExpressionException {
    
        // evaluate, make pointer, set marker 
        Expression r=left.ternary(which,t1,t2);
        // left decides through ternary() which of t1 and t2 gives the result. The result is then
        // given this expression's source position.
        r.src=src;r.mark=mark;
        return r;
    }

    /**
     * Is text at the given position a first operator part
     */
    public static int isOper(SourceCode src) {
    
        // loop only over allowed expressions
        for (int i=0;i<oper1.length;i++)
            if (allowed[i] && src.is(oper1[i]))
                return i;
                
        // no expression found
        return -1;
    }

    /**
     * Is text at the given position a second operator part
     */
    public static int isOper2(SourceCode src) {
    
        // loop only over allowed expressions
        for (int i=0;i<oper2.length;i++)
            if (allowed[i] && src.is(oper2[i]))
                return i;
                
        // no expression found
        return -1;
    }

    /**
     * Length of the first operator part
     */
    public static int getLength(int i) {
        return oper1[i].length();
    }

    /**
     * Length of the second operator part
     */
    public static int getLength2(int i) {
        return oper2[i].length();
    }

    /**
     * Priority of the operator
     */
    public static int getPrio(int i) {
        return prio[i];
    }
    
    /** Allow/disallow a certain expression */
    public static void allow(String s,boolean on) {
        // Matches on the first operator part only. Unknown text changes nothing.
        for (int i=0;i<oper1.length;i++)
            if (oper1[i].equals(s)) {allowed[i]=on;return;}
    }
}
