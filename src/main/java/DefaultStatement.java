/*
 * Expression node for a switch's "default:" label; evaluating it returns the node itself.
 */
import java.io.Serializable;

public class DefaultStatement extends Expression implements Block, Serializable {
	public DefaultStatement(SourceCode src, int mark) {
		super(src, mark);
	}
	
	public String toString() {
		return "default:";
	}
	
	public String toSource(String indent) {
		// The label is outdented two characters, so indent must have at least two characters.
		return "\n"+indent.substring(2)+"default:";
	}
	
	public Expression evaluate()  {
		return this;
	}
}
