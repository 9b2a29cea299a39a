/**
 * Marker pushed at the start of a function call so Function.evaluate can pull back to it;
 * evaluating it yields null.
 */
class FunctionCall extends Expression {

    String name;

    public FunctionCall(String name) {
        super(null, 0);
        this.name = name;
    }
    
    public String toString() {
        return "call " + this.name;
    }
    
    public String toSource(String indent) {
        return toString();
    }
    
    public Expression evaluate() {
        return null;
    }
}
