/**
 * Wraps a parsed operand in a Monadic when one of the last two Monadic.oper operators follows it;
 * otherwise returns the operand unchanged.
 */
public class PostMonadicParser extends ExpressionParser {

  public Expression matches(SourceCode src, Expression e)
		throws ExpressionException {
    if (e == null)
      return null;
    src.skipSpace();
    for (int i=Monadic.oper.length-2;i<Monadic.oper.length;i++) {
      if (src.is(Monadic.oper[i])) {
	src.skip(Monadic.oper[i].length());
        return new Monadic(src,mark,i,e);
      }
    }
    return e;
  }
}
