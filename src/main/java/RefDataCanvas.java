import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A canvas that displays a color that is a reference. Associated
 * with a data canvas.
 */

public class RefDataCanvas extends Canvas implements MouseListener
{
  /* Private data */
  private Color color;			// Color
  private Coordinate point;		// Location in data area
  private DataCanvas canvas;		// Associated data canvas
  private String name;			// Name to display
  private Color textColor = Color.black;// Text color
  private String axis1 = "X";		// Axis 1 name of data
  private String axis2 = "Y";		// Axis 2 name of data
  boolean active = false;		// active when mouse is down
  private TextField f;			// The associated textfield

  /**
   * Constructor
   *
   * @param canvas Panel containing canvas
   */
  public RefDataCanvas(DataCanvas canvas)
  {
    // 44 by 22 pixels; painting uses 0 to 43 across and 0 to 20 down.
    setSize(44, 22);
    this.canvas = canvas;
    addMouseListener(this);
  }

  /* Return fixed size */
  public Dimension getPreferredSize()
  {
    return new Dimension(44, 22);
  }

  /**
   * Set / return reference point
   *
   * @param p Reference point
   */
  public void setPoint(Coordinate p)
  {
    point = p;
  }
  public Coordinate getPoint()
  {
    return point;
  }

  /**
   * Set / return color.
   *
   * @param c Color
   */
  public void setColor(Color c)
  {
    int sum;

    color = c;

    /* Get text color */
    sum = color.getRed() + color.getGreen() + color.getBlue();
    // A channel sum over 300 of 765 counts as light and gets black text: yellow (510) gets black,
    // pure red (255) gets white.
    if (sum > 300)
      textColor = Color.black;
    else
      textColor = Color.white;

    /* Repaint */
    repaint();
  }
  public Color getColor()
  {
    return color;
  }
  
  /**
   * Set/Query name/label of DataPoint
   *
   * @param name Name to set
   */
  public void setName(String name)
  {
    this.name = name;
  }
  public String getName()
  {
    return name;
  }

  /** Set axis names */
  public void setAxisNames(String a1, String a2)
  {
    axis1 = a1;
    axis2 = a2;
  }

  /** Enable / disable and repaint
   *
   * @param b New state
   */
  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    repaint();
  }

  /**
   * (Re-)paint canvas
   *
   * @param g Graphics
   */
  public void paint(Graphics g)
  {
    FontMetrics m;
    int w;

    /* Print name(text) */
    g.setFont(new Font("System", Font.BOLD, 12));
    m = g.getFontMetrics();
    // Measured so the name can be right-aligned to end at x = 38.
    w = m.stringWidth(name);

    /* Draw background */
    if (isEnabled())
    {
      // While the mouse is pressed, background and text colors swap to show the press.
      g.setColor(active ? textColor : color);
      g.fillRect(0, 0, 43, 20);
      g.setColor(Color.black);
    }
    else
    {
      // Disabled: only the name is drawn, in gray, with no background or edges.
      g.setColor(Color.gray);
    }
    
    /* Draw text */
    if (isEnabled())
      g.setColor(active ? color : textColor);
    g.drawString(name, 38-w, 15);

    /* Edges */
    if (isEnabled())
    {
      // Light top and left edges look raised; dark ones while pressed look sunken.
      g.setColor(active ? Color.darkGray : Color.white);
      g.drawLine(0, 20, 0, 0);		// left,bottom
      g.drawLine(0, 0, 43,  0);		// top
    }
  }

  /* Neutral */
  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}

  /* Exit: inactive */
  public void mouseExited(MouseEvent e)
  {
    // Leaving the canvas cancels the press, so a release outside does not show the point.
    if (active)
    {
      active = false;
      repaint();
    }
  }

  /* Press: active */
  public void mousePressed(MouseEvent e)
  {
    // Disabled canvases ignore presses, so no click can follow.
    if (isEnabled())
    {
      active = true;
      repaint();
    }
  }

  /* Release: not active, clicked */
  public void mouseReleased(MouseEvent e)
  {
    if (isEnabled() && active)
    {
      active = false;
      repaint();
      // Only a release within the 44-pixel width counts as a click on the reference point.
      if (e.getX() < 44)
        canvas.showPoint(point);
    }
  }
}
