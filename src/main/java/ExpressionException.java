/**
 * An error found while parsing or evaluating. The source and mark give the place when known.
 */
public class ExpressionException extends Exception {

    transient SourceCode src;
    int mark;
    String topString = null;

    public ExpressionException(String message) {
        super(message);
        src = null;
        mark = 0;
    }

    public ExpressionException(SourceCode src, String message) {
        super(message);
        this.src = src;
        mark = src == null ? 0 : src.getMark();
    }

    public ExpressionException(SourceCode src, int mark, String message) {
        super(message);
        this.src = src;
        this.mark = mark;
    }

    public int getMark() {
        return mark;
    }

    /** Start of the source line holding the mark */
    private int lineStart() {
        String s = src.getString();
        int m = Math.min(mark, s.length());
        return s.lastIndexOf('\n', m - 1) + 1;
    }

    /** The source line holding the mark, without its line end */
    private String line() {
        String s = src.getString();
        int from = lineStart();
        int to = s.indexOf('\n', from);
        if (to < 0)
            to = s.length();
        return s.substring(from, to);
    }

    /**
     * The source line of the error and a caret under the place; empty without a source.
     */
    public String showSource() {
        if (src == null)
            return "";
        String caret = "";
        for (int i = lineStart(); i < mark; i++)
            caret += " ";
        return line() + "\n" + caret + "^";
    }

    /**
     * The name of the parsed text if one was given, else the source line of the error.
     */
    public String showTopString() {
        if (topString != null)
            return topString;
        if (src == null)
            return "";
        return line().trim();
    }

    void setTopString(String name) {
        topString = name;
    }

    public String toString() {
        if (src == null)
            return getMessage();
        String s = src.getString();
        int line = 1;
        for (int i = 0; i < mark && i < s.length(); i++)
            if (s.charAt(i) == '\n')
                line++;
        return getMessage() + " (line " + line + ", column " + (mark - lineStart() + 1) + ")";
    }
}
