import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Simple shell calculator input/output
 * Demonstrates the shorthhand way of usage:
 * <pre>
 * public void main(String[] argv) {
 *   
 *     // create parsers list for expression syntax
 *     ExpressionParser[] syntax=new ExpressionParser[] {
 *         new CastParser(),
 *         new NumberParser(),
 *         new CharParser(),
 *         new ArrayParser(),
 *         new StringParser(),
 *         new MonadicParser(),
 *         new GroupParser(),
 *         new FunctionParser(),
 *     };
 *
 *    // create parsers list for syntax
 *    ExpressionParser[] statSyntax=new ExpressionParser[] {
 *        new CommentParser(),
 *        new FunctionDefinitionParser(),
 *        new IfParser(),
 *        new WhileParser(),
 *        new BlockParser(),
 *        new EmptyParser(),
 *        new ExpressionParser()
 *    };
 * 
 *    // set the syntax items
 *    ExpressionParser.setSyntax(syntax);
 *    StatementParser.setSyntax(statSyntax);
 *
 *    // add predefined functions
 *    PredefinedFunction.add(new PredefinedFormat());
 *    PredefinedFunction.add(new PredefinedStk());
 *    PredefinedFunction.add(new PredefinedSetRuntime());
 *
 *    // standard read-parse-evaluate loop
 *    while (true) {
 *
 *      // read line
 *      BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
 *      String s=in.readLine();
 *
 *      // convert line to SourceCode and parse
 *      SourceCode c=new SourceCode(s);
 *      Expression e=StatementParser.parser.parse(c);
 *
 *      // print and evaluate sub expression tree
 *      if (e!=null) System.out.println(e.toString()+
 *                " = "+e.evaluate().toString());
 *      }
 * }
 * </pre>
 *
 * @see Parser
 * @see Monadic
 * @see Dyadic
 * @see FunctionParser
 * @see PredefinedFunction
 */
public class Test {

    /**
     * Statement order decides which parser gets first try. The plain expression parser stays last,
     * because only its statements must end in ';'.
     */
    public static void main (String[] argv) {

        // create parsers list for expression syntax
        ExpressionParser[] syntax=new ExpressionParser[] {
            new CastParser(),
            new NumberParser(),
            new CharParser(),
            new ArrayParser(),
            new StringParser(),
            new MonadicParser(),
            new GroupParser(),
            new FunctionParser(),
        };

        // create parsers list for syntax
        ExpressionParser[] statSyntax=new ExpressionParser[] {
            new CommentParser(),
            new FunctionDefinitionParser(),
	        new IfParser(),
	        new WhileParser(),
	        new SwitchParser(),
	        new TryParser(),
	        new BlockParser(),
	        new EmptyParser(),
            new ExpressionParser()
        };

        // set the syntax items
        ExpressionParser.setSyntax(syntax);
        ExpressionParser.setIdentChars("_'");
        // Both lists must be set before the first isReserved call, which caches words from both.
        StatementParser.setSyntax(statSyntax);

        // add predefined functions
        try {
	  // An exception stops the remaining registrations, but the loop still starts.
	  PredefinedFunction.add(new PredefinedFormat());
	  PredefinedFunction.add(new PredefinedStk());
	  PredefinedFunction.add(new PredefinedSetRuntime());
	  PredefinedFunction.add(new PredefinedTime());
	  PredefinedFunction.add(new PredefinedSplit());
	  PredefinedFunction.add(new PredefinedJoin());
	  PredefinedFunction.add(new PredefinedEval());
	  PredefinedFunction.add(new PredefinedFromdate());
	  PredefinedFunction.add(new PredefinedTodate());
	  
	  PredefinedFunction.add(new PredefinedSin());
	  PredefinedFunction.add(new PredefinedCos());
	  PredefinedFunction.add(new PredefinedTan());
	  PredefinedFunction.add(new PredefinedAsin());
	  PredefinedFunction.add(new PredefinedAcos());
	  PredefinedFunction.add(new PredefinedAtan());
	  PredefinedFunction.add(new PredefinedSqrt());
	  PredefinedFunction.add(new PredefinedLog());
	  PredefinedFunction.add(new PredefinedLn());
	  PredefinedFunction.add(new PredefinedRound());
	  PredefinedFunction.add(new PredefinedFloor());
	  PredefinedFunction.add(new PredefinedCeil());
	  PredefinedFunction.add(new PredefinedAtan2());
	  PredefinedFunction.add(new PredefinedHex());
	  PredefinedFunction.add(new PredefinedDeg());
	  PredefinedFunction.add(new PredefinedRad());
	  
        } catch (Exception e) {
	  e.printStackTrace();
        }
	
    // standard read-parse-evaluate loop
        BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
        // Each line is parsed once, so only its first statement is read. Only end of input ends
        // the loop.
        while (true) {

            // remember mark
            MarkExpression mark=new MarkExpression();
            
            // read+parse+evaluate loop
            try {

                // read line
                String s=in.readLine();

                // end of input
                if (s==null) break;

                // "<<" loads a file
                if (s.startsWith("<<")) {

                    // skip, get filename                        
                    String file=s.substring(2);

                    // create a reader on file and reader
                    Reader r=new FileReader(file);
                    BufferedReader sr=new BufferedReader(r);

                    // read until EOF
                    s="";
                    // A newline is appended per line so that line ends in the file are kept.
                    String line;
                    while ((line=sr.readLine())!=null) s+=line+"\n";
                    sr.close();

                    // convert line to SourceCode and parse
                    // The whole file is parsed before anything runs, so a parse error evaluates
                    // none of it.
                    Expression[] ex=StatementParser.parseSource(s);

                    // evaluate all statements
                    if (ex!=null) {
                        for (int i=0;i<ex.length;i++) {
                            // Statements run in file order. An exception stops the rest.
                            ex[i].evaluate();
                        }
                    }
                    System.out.println("file loaded");
                } else {

                    // convert line to SourceCode and parse
                    SourceCode c=new SourceCode(s);
                    Expression e=StatementParser.parser.parse(c);

                    // print and evaluate sub expression tree
                    if (e!=null) {

                        long start=System.currentTimeMillis();
                        // push(mark) is paired with pull(mark) around the evaluation of each line,
                        // also when it fails.
                        Expression.push(mark);
                        Expression r;
                        try {
                            r=e.evaluate();
                        } finally {
			    Expression.pull(mark);
                        }
                        long end=System.currentTimeMillis();
                        // Time of evaluation only, in milliseconds. 12 prints as "12: ...".
                        long delta=end-start;

                        System.out.println(""+delta+": "+
                            e.toSource("")+
                            " = "+r);
                    }
                }

            // print hit expression exception
            } catch (ExpressionException x) {
            	// Errors are printed and the loop goes on with the next line.
            	System.out.println("In " + x.showTopString());
                System.out.println(x.toString());
		x.printStackTrace();

            // print other exception
            } catch (Exception e) {
                System.out.println(e.toString());
                e.printStackTrace();
            }
        }
    }
}
