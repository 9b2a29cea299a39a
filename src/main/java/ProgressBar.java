import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/** 
 * A progress bar displaying percents.
 */
public class ProgressBar extends Canvas
{
  /**
   * Shared by all bars and built on the first paint, once the component can create images.
   */
  static Image bar = null;	// 3D image of bar
  private static int w = 298;	// Width of bar 3D image
  int value = 0;		// Work done in 0-100 percent

  /** Constructor */
  public ProgressBar()
  {
    // Two extra pixels leave room for the one-pixel frame on each side; the height is the 8-pixel
    // bar plus its frame.
    setSize (w+2, 10);
  }

  /** Return size */
  public Dimension getPreferredSize()
  {
    return new Dimension(w+2, 10);
  }

  /** Set done value */
  public void setValue(int value)
  {
    // Clamped to 0 to 100 so the filled width never passes the frame.
    if (value < 0)
      value = 0;
    if (value > 100)
      value = 100;
    this.value = value;
    repaint();
  }

  /** Get done value */
  public int getValue()
  {
    return value;
  }

  /** Get bar image */
  private Image getBar()
  {
    Graphics g;

    /* Create image on first use */
    if (bar == null)
    {
      // Eight lines of blue shades around a white middle line give the bar a rounded look.
      bar = createImage(w, 8);
      g = bar.getGraphics();

      g.setColor(new Color(0x000088));
      g.drawLine(0, 0, w, 0);

      g.setColor(new Color(0x0000aa));
      g.drawLine(0, 1, w, 1);

      g.setColor(new Color(0x0000cc));
      g.drawLine(0, 2, w, 2);

      g.setColor(new Color(0x0000ff));
      g.drawLine(0, 3, w, 3);

      g.setColor(new Color(0xffffff));
      g.drawLine(0, 4, w, 4);

      g.setColor(new Color(0x0000ff));
      g.drawLine(0, 5, w, 5);

      g.setColor(new Color(0x000088));
      g.drawLine(0, 6, w, 6);

      g.setColor(new Color(0x000044));
      g.drawLine(0, 7, w, 7);
    }

    /* Return value */
    return bar;
  }

  /**
   * Repaint / draw bar
   *
   * @param g Graphics
   */
  public void paint(Graphics g)
  {
    int n;

    // Filled width in pixels: 50 percent of 298 gives 149, and integer division rounds down.
    n = (value*w)/100;
    g.setColor(Color.darkGray);
    g.drawLine(0, 9, 0, 0);	// left
    g.drawLine(0, 0, w+1, 0);	// top
    g.setColor(Color.white);
    g.drawLine(w+1, 1, w+1, 9);	// right
    g.drawLine(w+1, 9, 1, 9);	// bottom
    // The bar image is scaled to width n; the rest up to w is filled with light gray.
    g.drawImage(getBar(), 1, 1, n, 8, this);
    g.setColor(Color.lightGray);
    g.fillRect(n+1, 1, w-n, 8);
  }
}
