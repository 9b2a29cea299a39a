import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A canvas that displays the
 * point quality on a scale 0 to 100. Only a gray outline is drawn
 * if disabled.
 */

public class QualityBox extends Canvas
{
  /* Private data */
  int quality = 75;		// Quality between 0 and 100
  /**
   * drawRect covers w+1 by h+1 pixels, so the component is one pixel larger than the box.
   */
  int w = 8;			// Width
  int h = 55;			// Height 
  int b = 1;			// Border

  public QualityBox()
  {
    setSize (w+1, h+1);
  }

  /* Return fixed size */
  public Dimension getPreferredSize()
  {
    return new Dimension (w+1, h+1);
  }

  /** Access quality */
  public void setQuality(int n)
  {
    // Quality is expected in 0 to 100; repaints only when the value changes.
    if (quality != n)
    {
      quality = n;
      repaint();
    }
  }
  public int getQuality()
  {
    return quality;
  }

  /** Set / Unset */
  public void setEnabled(boolean on)
  {
    // Repaints at once so the outline-only look follows the state change.
    if (isEnabled() != on)
    {
      super.setEnabled(on);
      repaint();
    }
  }

  /**
   * Draw box
   *
   * @param g Graphics
   */
  public void paint(Graphics g)
  {
    int red, green;

    if (isEnabled())
    {
      g.setColor(Color.lightGray);
      g.fill3DRect(0, 0, w, h, false);

      // Inner height 53 is split by quality: at 75 green is 75*53/100 = 39 and red is 14, with red
      // on top.
      green = quality*(h-2*b)/100;	// Height of green rect
      red = (h-2*b)-green;		// Height of red rect

      /* Draw green */
      if (green != 0)
      {
        g.setColor(Color.green);
        g.fillRect(b, red+b, w-2*b, green);
      }

      /* Draw red */
      if (red != 0)
      {
        g.setColor(Color.red);
        g.fillRect(b, b, w-2*b, red);
      }
    }
    else
    {
      g.setColor(Color.gray);
      g.drawRect(0, 0, w, h);
    }
  }
}
