/**
 * Switch parser.<br>
 * This parser very similar to the IfParser or WhileParser for
 * statement blocks.
 * The SwitchParser recognises a block parseable by the StatementParser. It takes
 * this into an SwitchStatement object, which evaluates this
 * block in the context of a switch.
 * Inside a switch it also recognises the case and default labels.
 *
 * @see SwitchStatement
 */
public class SwitchParser extends ExpressionParser {

	/**
	 * Static parse state shared by all instances. case and default are only accepted while a
	 * switch body is being parsed.
	 */
	public static boolean inSwitch=false;
	public static boolean hadDefault=false;


    /**
     * The list of reserved words
     *
     * @see ExpressionParser#reservedWords
     */
    String[] reserved={
        "switch",
        "case",
        "default",
        "break"
    };

    
    /**
     * Check for a switch statement or a case or default label and parse.
     *
     * @return SwitchStatement, CaseStatement, DefaultStatement or null
     */
    public Expression matches() throws ExpressionException {

        // skip whitespace
        src.skipSpace();
        
	    if (src.isWord("switch")) {

		// skip "switch"
		src.skip(6);

		// skip left parenthesis
		src.expect('(');

		// read expression
		Expression condition=ExpressionParser.parser.parse(src);

		// skip right parenthesis
		src.expect(')');

		// parse body, restoring the switch state afterwards
		Expression body=null;

                // remember state of enclosing switch
		boolean oldInSwitch=inSwitch;
		// Saved and restored in finally so a nested switch, or a parse error in the body, leaves
		// the enclosing switch state as it was.
		boolean oldHadDefault=hadDefault;
		try {
		    inSwitch=true;
		    hadDefault=false;
		    body=StatementParser.parser.parse(src);
	        } finally {
		    inSwitch=oldInSwitch;
		    hadDefault=oldHadDefault;
		    }

		// create switch statement
		return new SwitchStatement(src,mark,condition,body);

	} else if (src.isWord("case")) {
		if (!inSwitch)
			throw new ExpressionException(src,mark,
				"Case outside switch");
		src.skip(4);
		Expression caseValue=ExpressionParser.parser.parse(src);
		// The case value is read by the expression parser and must be followed by ':'.
		src.expect(":");
		return new CaseStatement(src,mark,caseValue);

	} else if (src.isWord("default")) {
		if (!inSwitch)
			throw new ExpressionException("Default outside switch");
		if (hadDefault)
			throw new ExpressionException("More than one default statement in switch");
		src.skip(7);
		src.expect(":");
		// Set only after ':' was read. A nested switch starts with its own flag, so each level
		// allows one default.
		hadDefault=true;
		return new DefaultStatement(src,mark);
	}

        // no match
        return null;
    }
    
    /**
    * Get list of reserved words,
    * i.e. string pattern which cannot be used as identifiers
    *
    * @see #reserved
    */
    public String[] reservedWords() {
        return reserved;
    }
}
