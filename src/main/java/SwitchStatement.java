import java.io.Serializable;

/**
 * Switch statement.
 *
 * @see SwitchParser
 */
public class SwitchStatement extends Expression implements Block,Serializable {


	// value to compare with the case labels
	Expression value;

    /** body containing the case labels and statements */
    Expression body;

    /**
     * Create statement with value and body
     *
     * @param value Value to compare with the case labels
     * @param body Code block to execute, named "statement"
     */
    public SwitchStatement(SourceCode src,int mark,
                   Expression value,Expression body){
	
	super(src,mark);
	this.value=value;
	this.body=body;
    }
    


    
    /**
     * Rewrite statement
     */
    public String toString() {
        return "switch(" +
            value.toString()+
            ") "+body.toString();
    }

    /**
     * Rewrite statement
    */
	public String toSource(String indent) {
 		String s="switch("+value.toSource(indent)+")";
		if (krStyle()) {
			if (body instanceof Block) {
				s+=" ";
			}
			else {
				s+="\n"+indent+"    ";
			}
		}
		else {
			s+="\n"+indent;
			if (!(body instanceof Block)) {
				s+="    ";
			}
		}
		s+=body.toSource(indent);
		if (!(body instanceof Block)) {
			s+=";";
		}
		return s;
	}
	
    /**
     * Evaluate expression
     */
    public Expression evaluate()
      throws ExpressionException {

        // keep cycle alive
        push(this);
		try {

			// The value is evaluated once. A null value skips the body.
			Expression r=value.evaluate();
			if (r!=null) {

			    // result found, try to execute statement
				try {

					// If we got a block-statement the body must be
					// a sequence of statements. Only one of the
					// case-labels must then be evaluated and only
					// statements following the case-label will be
					// executed as long as no break-Exception occurs
					if (body instanceof BlockStatement) {

						// Collect all body
						Expression b[]=((BlockStatement)body).body;
						// Holds the index just past the first default label, so a label at index 0
						// gives 1.
						int defaultIndex=-1;						

						// Look for the matching case-Statement
						int i;
						for (i=0; i < b.length; i++) {
							if (b[i] instanceof CaseStatement) {
								// Labels are compared in order, and the first equal one stops the
								// search. Execution starts at that label.
								Expression v=b[i].evaluate();
								Expression ok=v.dyaop(Dyadic.EQ,r,false);
								if (ok!=null&&ok.isTrue())
									break;
							}
							else if (b[i] instanceof DefaultStatement) {

								// If there isn't a matching case-label
								// we might omit the rest of the labels
								// and simply stop the loop. But we don't
								// know where the Label is located.
								// Additionally we can not be sure
								// whether there is a matching case-label
								// or not. So the only thing we can do
								// is remember the first label and jump
								// to it if there were no matching
								// case-labels
								if (defaultIndex < 0)
									defaultIndex=i + 1;
							}
						}
						// Without a matching case the run starts after the default. Without a
						// default, i stays at b.length and nothing runs.
						if (i == b.length && defaultIndex > 0)
							i=defaultIndex;
						// Execution falls through later labels until the end of the block or a
						// break.
						for (;i < b.length; i++)
							b[i].evaluate();
					}
					else {
						// A body that is not a block runs whatever the value.
						body.evaluate();
					}
	    		} catch (BreakThrowable b) {
			    };
			};

		} finally {

			// cancel executable: pull the stack down to this statement
			Expression o;
			// Pulls until this statement is removed, dropping anything the body pushed, even after
			// an exception.
			do {
				o=pull();
			} while (o!=this && o!=null);
		};

		// No return value
		return null;
	}
    }
