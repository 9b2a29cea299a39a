/**
 * Parses the argument's string form and evaluates only the first parsed expression; a parse
 * yielding nothing throws an empty-expression error.
 */
public class PredefinedEval extends PredefinedFunction {

  public PredefinedEval() {
    super("eval",1);
  }

  public Expression evaluate() throws ExpressionException {
    String s = getArg(0).toString();
    Expression[] e =
      ExpressionParser.parser.parseSource(s);
    if (e == null || e.length == 0)
      throw new ExpressionException(src,mark,
        "Empty expression in eval");
    return e[0].evaluate();
  }
}
