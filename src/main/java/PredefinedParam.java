/**
 * Maps a case-insensitive name to a getTraceParams() slot: look back 0, box size 1, look ahead 2,
 * direction 3, tolerance 4, center 6. "imagefile" returns DtFrame.frame's file name as a string.
 * Unknown names and negative stored values throw "No such parameter".
 */
public class PredefinedParam extends PredefinedFunction {

  public PredefinedParam() {
    super("parameter",1);
  }

  public Expression evaluate() throws ExpressionException {
    String s = getStringArg(0);
    int v = -1;
    int[] params = DataCanvas.mycanvas.getTraceParams();
    if (s.equalsIgnoreCase("look back"))
      v = params[0];
    else if (s.equalsIgnoreCase("box size"))
      v = params[1];
    else if (s.equalsIgnoreCase("look ahead"))
      v = params[2];
    else if (s.equalsIgnoreCase("direction"))
      v = params[3];
    else if (s.equalsIgnoreCase("tolerance"))
      v = params[4];
    else if (s.equalsIgnoreCase("center"))
      v = params[6];
    else if (s.equalsIgnoreCase("imagefile"))
      return new StringExpression(DtFrame.frame.getFileName());
    if (v < 0)
      throw new ExpressionException("No such parameter: "+s);
    return new IntNumber(v);
  }
}
