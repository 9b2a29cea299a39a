/*
 * Represents a return statement in an expression tree. Evaluating it evaluates the optional value
 * and throws a ReturnThrowable that carries it, rather than returning normally.
 */
import java.io.Serializable;

/**
 * An expression containing a return statement.
 */

public class ReturnStatement extends Expression implements Serializable
{
  Expression expr;		// Expression to return

  /* Constructor */
  public ReturnStatement(SourceCode src, int mark, Expression expr)
  {
    super(src, mark);
    this.expr = expr;
  }

  /** Display */
  public String toString()
  {
    String s="return";

    if (expr != null)
      s += " "+expr.toString();
    return s;
  }

  /** Retranslate */
  public String toSource(String indent)
  {
    String s="return";

    if (expr != null)
      s += " "+expr.toSource(indent);
    return s;
  }

  /** Evaluate */
  public Expression evaluate() throws ReturnThrowable, ExpressionException
  {
    // A bare return carries null. If evaluating expr throws an ExpressionException, that exception
    // propagates instead of the ReturnThrowable.
    throw new ReturnThrowable(src, mark,
      "return outside function body", 
      expr == null ? null : expr.evaluate());
  }
}
