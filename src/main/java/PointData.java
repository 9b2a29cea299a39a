/*
 * Draws a 40-by-22 labelled button on an AWT Canvas that stands for a Coordinate and asks the
 * owning DataCanvas to show it. Pressing the mouse while enabled marks the button active and
 * redraws it inverted with a sunken border. Releasing while still active clears the flag and calls
 * showPoint with the stored point. Leaving the component first cancels the press without calling
 * it.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class PointData extends Canvas implements MouseListener {
  private Color color = Color.lightGray;
  private Coordinate point;
  DataCanvas canvas;
  private String name;
  private Color textColor = Color.black;
  boolean active = false;

  public PointData(DataCanvas canvas) {
    this.setSize(40,22);
    this.canvas = canvas;
    this.addMouseListener(this);
  }

  public Dimension getPreferedSize() {
    return new Dimension(40,22);
  }

  public void setPoint(Coordinate p) {
    point = p;
  }

  public Coordinate getPoint() {
    return point;
  }

  public void setColor(Color c) {
    color = c;
    // Text colour follows the fill's brightness: the default lightGray (192 each, sum 576) gets
    // black text, while pure blue (sum 255) gets white.
    int sum = color.getRed()+color.getGreen()+color.getBlue();
    if (sum > 300)
      textColor = Color.black;
    else
      textColor = Color.white;
    this.repaint();
  }

  public Color getColor() {
    return color;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setEnabled(boolean b) {
    super.setEnabled(b);
    this.repaint();
  }

  public void paint(Graphics g) {
    g.setFont(new Font("System",Font.BOLD,12));
    FontMetrics m = g.getFontMetrics();
    int w = m.stringWidth(name);
    if (this.isEnabled()) {
      // While active the fill and text colours swap places.
      g.setColor(active?textColor:color);
      g.fillRect(0,0,39,20);
      g.setColor(active?color:textColor);
    } else {
      g.setColor(Color.gray);
    }
    // Centres the label in the 40-pixel width using the bold font's measured width.
    g.drawString(name,(40-w)/2,15);

    if (this.isEnabled()) {
      // The light top-left and dark bottom-right edges swap while active, so the button looks
      // pushed in; a disabled button gets no border and a grey label only.
      g.setColor(active?Color.darkGray:Color.white);
      g.drawLine(0,20,0,0);
      g.drawLine(0,0,39,0);
      g.setColor(active?Color.white:Color.darkGray);
      g.drawLine(39,1,39,20);
      g.drawLine(39,20,1,20);
    }
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
    if (active) {
      active = false;
      this.repaint();
    }
  }

  public void mousePressed(MouseEvent e) {
    if (this.isEnabled()) {
      active = true;
      this.repaint();
    }
  }

  public void mouseReleased(MouseEvent e) {
    // Exit clears active, so a release after the pointer has left does nothing.
    if (this.isEnabled() && active) {
      active = false;
      this.repaint();
      canvas.showPoint(point);
    }
  }
}
