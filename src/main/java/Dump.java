/*
 * Draws and hit-tests a trash-can widget kept in unscaled coordinates and drawn at the given
 * scale. click and contains test points in that same unscaled space. generator switches the drawn
 * state between OUT, CLOSE and MOVE and repaints only the icon area. load and save use one
 * tab-separated line, "dump show|hide x y", and both load and show report visibility to the
 * DtFrame.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

public class Dump {
	public static final int OUT=0,CLOSE=1,MOVE=2,DUMP=3;
	private int w=30,h=40;
	private double x=120,y=40;
	private boolean visible=true;
	private int how = OUT;
	/**
	 * l and r bound the grip lines in the top strip; c2 is the lid circle's diameter and c its
	 * radius, giving 25, 14 and 7 pixels for w=30.
	 */
	private int l=12,r=w-5;
	private int c2=w-16,c=c2/2;
	private Image trash = Local.getImage("trashcan.gif");
	private DtFrame thief;
	
	public Dump(Component c, DtFrame thief) {
		this.thief = thief;
	}
	
	public void load(StringTokenizer t) {
		try {
			// Tokens are read in order (show or hide, then x, then y); a missing or bad token
			// stops reading and keeps the values not yet read.
			visible = (t.nextToken()).equals("show");
			x = Double.valueOf(t.nextToken()).doubleValue();
			y = Double.valueOf(t.nextToken()).doubleValue();
			thief.showDump(visible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String save() {
		return "dump\t"+(visible?"show":"hide")+"\t"+x+"\t"+y;
	}
	
	public void paint(Graphics g, double scale) {
		if (!visible)
			return;
		// Only the position scales; w and h stay fixed pixel sizes at every zoom.
		int x = (int)(scale*this.x);
		int y = (int)(scale*this.y);
		g.setColor(Color.lightGray);
		g.fill3DRect(x,y,w,h,true);
		
		g.setColor(Color.gray);

		g.drawLine(x+l, y+5, x+r, y+5);
		g.drawLine(x+l, y+7, x+r, y+7);
		g.drawLine(x+l, y+9, x+r, y+9);
		g.drawLine(x+4, y+9, x+4, y+4);
		g.drawLine(x+4, y+4, x+9, y+4);
		g.setColor(Color.white);
		g.drawLine(x+l, y+4, x+r, y+4);
		g.drawLine(x+l, y+6, x+r, y+6);
		g.drawLine(x+l, y+8, x+r, y+8);
		g.drawLine(x+9, y+5, x+9, y+9);
		g.drawLine(x+9, y+9, x+5, y+9);
		
		if (how == OUT)
			g.setColor(Color.black);
		if (how == CLOSE)
			g.setColor(Color.red);
		if (how == CLOSE || how == OUT) {
			g.drawOval(x+8, y+8+9, c2, c2);
			g.drawLine(x+4, (y+8+9)+c, x+13, (y+8+9)+c);
			g.drawLine(x+8+c2-5, (y+8+9)+c, x+8+c2+4, (y+8+9)+c);
			g.drawLine(x+8+c, y+8+6, x+8+c, y+8+13);
			g.drawLine(x+8+c, (y+8+5)+c2, x+8+c, (y+8+5)+c2+7);
		}
		if (how==MOVE) {
			g.setColor(Color.red);
			g.drawImage(trash,x+4,y+17,null);
		}
	}
	
	public void show(Component c, double scale, boolean on) {
		if (visible!=on) {
			// Repainting both before and after the change refreshes the area in both states; the
			// call made while hidden does nothing.
			repaint(c, scale);
			visible=on;
			repaint(c, scale);
			thief.showDump(on);
		}
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public int click(int rx, int ry, double scale) {
		if (!visible)
			return OUT;
		// Dividing the pixel size by scale converts it to unscaled units, e.g. at scale 2 the
		// 30-pixel width covers 15 units.
		if (rx>=x && rx < (x+w/scale) && ry >= y && ry <= (y+h/scale)) {
			if (ry <= y+11/scale) { // top strip: close box on the left, move handle on the right
				if (rx <= x+9/scale)
					return Dump.CLOSE;
				else
					return Dump.MOVE;
			} else
				return Dump.DUMP;
		}
		return OUT;
	}
	
	public boolean contains(double rx, double ry, double scale) {
		if (!visible)
			return false;
		return (rx >= x && rx < (x+w/scale) && ry >= y && ry <= (y+h/scale));
	}
	
	public void generator(Component c, double scale, int what) {
		if (how != what) {
			how = what;
			if (visible) {
				int x = (int)(scale*this.x)+3;
				int y = (int)(scale*this.y)+8+4;
				// Repaints only the icon area below the top strip, not the whole box.
				c.repaint(x, y, w-6, h-15);
			}
		}
	}

	public void repaint(Component c, double scale) {
		if (visible) {
			int x = (int)(scale*this.x);
			int y = (int)(scale*this.y);
			c.repaint(x, y, w, h);
		}
	}

	public void moveBy(double dx, double dy) {
		x+=dx;
		y+=dy;
		if (x<0) x=0;
		if (y<0) y=0;
	}

	public void moveTo(double x, double y, double scale) {
		// Places the box up and left of the truncated point by its size in unscaled units, clamped
		// at zero.
		this.x = (int)(x)-Math.round(w/scale);
		this.y = (int)(y)-Math.round(h/scale);
		if (this.x<0)
			this.x=0;
		if (this.y<0)
			this.y=0;
	}

}
