import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * A panel with a canvas representing the data color and
 * text fields for the reference coordinates.
 */

public class RefData extends Panel implements TextListener
{
  /* Font for displays */
  private static Font fnt = new Font("Monospaced", Font.PLAIN, 12);

  /* Private data */
  private TextField x;
  private TextField y;
  private RefDataCanvas cvs;
  private DataCanvas canvas;

  /**
   * Constructor
   *
   * @param canvas Panel containing canvas
   */
  public RefData(DataCanvas canvas)
  {
    this.canvas = canvas;
    // The color canvas gets the same data canvas, so a click on it can show the reference point.
    cvs = new RefDataCanvas(canvas);
    // Nine columns each, in a fixed-width font.
    x = new TextField("0", 9);
    x.setFont(fnt);
    x.setBackground(Color.white);
    y = new TextField("0", 9);
    y.setFont(fnt);
    y.setBackground(Color.white);
    setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
    add(cvs);
    add(x);
    add(y);
    x.addTextListener(this);
    y.addTextListener(this);
  }

  /* Access functions */
  public void setPoint(Coordinate p)		// Reference coordinate
  {
    // Point, color and name are kept by the canvas; this panel only forwards them.
    cvs.setPoint(p);
  }
  public Coordinate getPoint()
  {
    return cvs.getPoint();
  }
  public void setColor(Color c)			// Color
  {
    cvs.setColor(c);
  }
  public String getXdata()			// X data
  {
    return x.getText();
  }
  public String getYdata()			// Y data
  {
    return y.getText();
  }
  public void setXdata(String s)
  {
    x.setText(s);
  }
  public void setYdata(String s)
  {
    y.setText(s);
  }
  public Color getColor()			// Color
  {
    return cvs.getColor();
  }
  public void setName(String name)		// Name
  {
    cvs.setName(name);
  }
  public String getName()
  {
    return cvs.getName();
  }
  /**
   * Single-value data hides the Y field; adding it back places it after x.
   */
  public void setSingle(boolean on)		// Single value  or not
  {
    if (on)
      remove(y);
    else
      add(y);
  }

  /*
   * Enabling. The first flag (b) is for this canvas, the second (c) for
   * the text fields
   */
  public void setEnabled(boolean b, boolean c)
  {
    x.setEnabled(c);
    y.setEnabled(c);
    cvs.setEnabled(b);
  }
  /**
   * Enables the text fields and the color canvas together.
   */
  public void setEnabled(boolean b)
  {
    x.setEnabled(b);
    y.setEnabled(b);
    cvs.setEnabled(b);
  }

  /** 
   * Field changed.
   * @param e The event
   */
  public void textValueChanged(TextEvent e)
  {
    // Every edit in either field recomputes the data canvas, even while the input is incomplete.
    canvas.recompute();
  }
}
