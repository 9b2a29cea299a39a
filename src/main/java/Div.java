/*
 * A thin horizontal divider: a canvas two pixels high that stretches in width and paints a gray
 * line above a white one.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

class Div extends Canvas {
	public Div() {
		setSize(2, 2);
	}

	public Dimension getMinimumSize() {
		return new Dimension(2, 2);
	}
	public Dimension getMaximumSize() {
		return new Dimension(20000, 2);
	}

	public void paint(Graphics g)  {
		Dimension d = getSize();
		g.setColor(Color.gray);
		g.drawLine(0,0,d.width,0);
		g.setColor(Color.white);
		g.drawLine(0,1,d.width,1);
	}

}
