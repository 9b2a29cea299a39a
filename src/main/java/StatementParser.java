import java.util.Enumeration;
import java.util.Vector;

/**
 * Statement parser.<br>
 * This is the main class of the parser. It reads and parses source code
 * containing statements. But statements do themselves parse expressions,
 * so the parsing is necessarily mixed between Statement- and ExpressionParser.
 * In fact it's imprecise to speak of separate parsers. Parsing is done
 * re-entrantly by the cooperation of several suitable Parsers. The
 * StatementParser is mainly used as central instace for source code reading
 * and as rookie parser for the toplevel call of parsing to dispatch to the
 * other parsers.
 *<pre>
 * x := expression ';' ;
 * x := " anything, souch as statements ... " ;
 *</pre>
 * The Statement Parser has its own list of syntax items for parsing.
 * This is an array of ExpressionParser as the single ExpressionParser.
 * A statement is dispatched to each single parser by iterating the array.
 * The first parser which reacts on the parse returns an expression and
 * the parsing result is Expression tree.
 *
 * @see ExpressionParser
 */
public class StatementParser extends ExpressionParser {

    /** The statement syntax item list */
    static ExpressionParser[] syntax;

    /** Cached list of reserved words */
    static Vector reservedwords=null;
     
    /**
     * A default instance of a StatementParser. Usually we just need one
     * instance, so we provide one by default for all scripts and
     * programs using the Parser architecture
     */
    public static StatementParser parser=new StatementParser();

    
    /**
     * Check if statement matches any of the statement syntaxes.
     * Try each of the member ExpressionParsers and take over there
     * resulting Expression node.
     *
     * @return Expression item or null
    */
    public Expression matches() throws ExpressionException {

        // iterate list of statement parsers
        for (int i=0;i<syntax.length;i++) {

            // dispatch to next statement parser
            Expression result=syntax[i].parse(src);

            // gotcha?
            if (result!=null) {

                // require semi-colon only after a statement
                // parsed by the last syntax item (the plain
                // expression statement)
                if (i==syntax.length-1) src.expect(';');
                // The first parser that returns non-null wins, so the order of the syntax array
                // decides priority. Only the last entry is treated as the plain expression
                // statement.
                return result;
            }
        }

        // no syntax mathced
        return null;
    }

    /**
    * Set Syntax for Statement Parser
    */
    public static void setSyntax(ExpressionParser[] ssyntax){
    	// The array is stored as given. The cached reserved word list is not cleared here, so
    	// words already collected by isReserved stay in use after a later call.
    	syntax=ssyntax;
    }

    /*
     * Parse entire code from source code in a string
     *
     * @param src Source code as string
     */
    public static Expression[] parseSource(String src) throws ExpressionException {

        // Statementlist
        Vector v=new Vector();

        // Scouce code source
        SourceCode code=new SourceCode(src);

        // Parse all statements
        while (true) {

            // read a statement
            Expression e=parser.parse(code);

            // nothing to read
            if (e==null) break;

            // add statement to list
            v.addElement(e);
        }

        // nothing but spaces left in source?
        code.skipSpace();
        // The loop ends when no parser accepts the text. Anything but spaces left over means a
        // statement no syntax item could read.
        if (!code.isEmpty()) {
            // The first unread character is reported by its code, so '@' is shown as 0x40.
            String c=Integer.toHexString(code.currentChar());
            throw new ExpressionException(code,
                "Illegal character 0x"+c);
        }

        // copy statement list to array
        Expression[] e=new Expression[v.size()];
        // Source with no statements gives a zero-length array, never null.
        for (int i=0;i<v.size();i++) e[i]=(Expression)v.elementAt(i);
        return e;
    }


/* ---------------------------------------------------------------- */


    /**
     * Check if word is reserved. True if the word
     * is a reserved word.
     * The reserved words are collected from all ExpressionParser
     * an StatementParsers.
     */
    public static boolean isReserved(String s) {

        // first access: collect words
        if (reservedwords==null) {

            // create empty list
            reservedwords=new Vector();

            // first collect statement words
            for (int i=0;i<StatementParser.syntax.length;i++) {

                // collect working list
                String[] w=syntax[i].reservedWords();

                // is there such an item?
                // collect reserved words
                if (w!=null)
                    for (int j=0;j<w.length;j++)
                        reservedwords.addElement(w[j]);
            }

            // then collect expression words
            for (int i=0;i<ExpressionParser.syntax.length;i++) {

                // collect working list
                String[] w=ExpressionParser.syntax[i].reservedWords();

                // is there such an item?
                // collect reserved words
                if (w!=null)
                    for (int j=0;j<w.length;j++)
                        reservedwords.addElement(w[j]);
            }
        }

        // loop over whole list of reserved words
        // and check expected word for membership
        for (Enumeration e=reservedwords.elements();e.hasMoreElements();)
            if (((String)e.nextElement()).equals(s))
                return true;

        // ok, not found as reserved
        return false;

    }
    }
