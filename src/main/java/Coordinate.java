import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

/**
 * A point drawn on the canvas: start, end and colour point, reference point, hint or data point.
 * Positions are unscaled image coordinates while the marker and the label have fixed pixel
 * sizes, so hit tests divide by scale. virtualPoint[0] is the point itself; [1] and [2] are its
 * handles (kind 2: start direction, kind 6: hint) or the ends of its error bar (kinds 4 and 5).
 * realPoint holds their graph values.
 */
public class Coordinate {
	/**
	 * Types: data point, reference point, fixed point (start, end, colour), hint.
	 */
	static final int DATA=0,REF=1,FIXED=2,HINT=3;
	private static final int R=4;
	/**
	 * The colour table of the canvas, shared and not copied: the canvas changes its entries.
	 */
	private static Color[] colors;

	public Tuple[] virtualPoint=new Tuple[3];
	public Tuple[] realPoint=new Tuple[3];
	public int kind=0;
	private int type;
	private Color color;
	private boolean visible=true;
	private boolean showValue=false;
	private boolean hilighted=false;
	private int state=0;
	private String label=null;
	private int labelW=0,labelH=0,labelA=0;
	/**
	 * The part a drag moves: 0 the point with its handles, -1 the point alone, 1 or 2 a handle.
	 */
	private int grab=0;

	public Coordinate(double x, double y, Color c) {
		for (int i=0;i<3;i++) {
			virtualPoint[i]=new Tuple(x,y);
			realPoint[i]=new Tuple();
		}
		type=FIXED;
		color=c;
	}

	public Coordinate(double x, double y) {
		this(x,y,colors[DataCanvas.POINT]);
		type=DATA;
	}

	public static void setColors(Color[] table) {
		colors=table;
	}

	/**
	 * Reads the fields written by save into into, or into a new point when into is null, and
	 * returns that point.
	 */
	public static Coordinate load(StringTokenizer t, Coordinate into) {
		double[] d=new double[6];
		for (int i=0;i<6;i++)
			d[i]=Double.parseDouble(t.nextToken());
		if (into==null)
			into=new Coordinate(d[0],d[1]);
		for (int i=0;i<3;i++) {
			into.virtualPoint[i].x=d[2*i];
			into.virtualPoint[i].y=d[2*i+1];
		}
		into.type=Integer.parseInt(t.nextToken());
		into.kind=Integer.parseInt(t.nextToken());
		into.color=new Color(Integer.parseInt(t.nextToken()));
		return into;
	}

	public String save(String prefix) {
		String s=prefix;
		for (int i=0;i<3;i++)
			s+="\t"+virtualPoint[i].x+"\t"+virtualPoint[i].y;
		return s+"\t"+type+"\t"+kind+"\t"+color.getRGB();
	}

	public void setKind(int k) {
		kind=k;
	}

	/**
	 * A hint takes the hint colour.
	 */
	public void setType(int t) {
		type=t;
		if (type==HINT)
			color=colors[DataCanvas.HINT];
	}

	public void moveTo(double x, double y) {
		moveBy(x-virtualPoint[0].x,y-virtualPoint[0].y,false);
	}

	/**
	 * Moves the part chosen by the last contains. shift, given on the first step of a drag only,
	 * changes that choice for the rest of the drag: the point leaves its handles behind, and of
	 * two handles on one spot the second one is taken.
	 */
	public void moveBy(double dx, double dy, boolean shift) {
		if (shift) {
			if (grab==0)
				grab=-1;
			else if (grab==1 && kind==6)
				grab=2;
		}
		for (int i=0;i<3;i++)
			if (grab==0 || (grab==-1 && i==0) || grab==i) {
				virtualPoint[i].x+=dx;
				virtualPoint[i].y+=dy;
			}
	}

	public double getX() {
		return virtualPoint[0].x;
	}

	public double getY() {
		return virtualPoint[0].y;
	}

	public void setColor(Color c) {
		color=c;
	}

	public void setColor(Color c, Component comp, double scale) {
		color=c;
		repaint(comp,scale);
	}

	public void setVisible(boolean on, Component comp, double scale) {
		visible=on;
		repaint(comp,scale);
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isHint() {
		return type==HINT;
	}

	/**
	 * Hints count as data points too: they can be dropped on the dump.
	 */
	public boolean isDataPoint() {
		return type==DATA || type==HINT;
	}

	public void setShowValue(boolean on, Component comp, double scale) {
		showValue=on;
		repaint(comp,scale);
	}

	/**
	 * Computes the graph values of the point and its handles and the label text. Without a usable
	 * computer the values are NaN and there is no label.
	 */
	public void computeValue(Computer c, DoubleFormat[] f, Graphics g) {
		boolean ok=c!=null;
		for (int i=0;i<3;i++)
			if (c==null)
				realPoint[i].x=realPoint[i].y=Double.NaN;
			else if (!c.compute(virtualPoint[i],realPoint[i]) && i==0)
				ok=false;
		if (!ok) {
			label=null;
			return;
		}
		label=f[0].format(realPoint[0].x)+", "+f[1].format(realPoint[0].y);
		if (g!=null)
			measure(g.getFontMetrics());
		else
			labelW=7*label.length();
	}

	private void measure(FontMetrics fm) {
		labelW=fm.stringWidth(label);
		labelH=fm.getHeight();
		labelA=fm.getAscent();
	}

	public void paint(Graphics g, double scale) {
		if (!visible)
			return;
		int x=(int)(scale*virtualPoint[0].x);
		int y=(int)(scale*virtualPoint[0].y);
		g.setColor(color);
		if (kind==2 || kind==6) {
			for (int i=1;i<(kind==2?2:3);i++) {
				int hx=(int)(scale*virtualPoint[i].x);
				int hy=(int)(scale*virtualPoint[i].y);
				g.drawLine(x,y,hx,hy);
				g.fillRect(hx-2,hy-2,5,5);
			}
		}
		else if (kind==4 || kind==5) {
			int x1=(int)(scale*virtualPoint[1].x),y1=(int)(scale*virtualPoint[1].y);
			int x2=(int)(scale*virtualPoint[2].x),y2=(int)(scale*virtualPoint[2].y);
			g.drawLine(x1,y1,x2,y2);
			g.drawLine(x1-R,y1,x1+R,y1);
			g.drawLine(x2-R,y2,x2+R,y2);
		}
		// The blink shows the marker in the inverted colour.
		if ((state&1)==1)
			g.setColor(new Color(~color.getRGB()&0xffffff));
		int r=hilighted?R+2:R;
		if (type==DATA || type==HINT) {
			if (hilighted || type==HINT)
				g.fillRect(x-r,y-r,2*r+1,2*r+1);
			else
				g.drawRect(x-r,y-r,2*r,2*r);
		}
		else {
			g.drawOval(x-r,y-r,2*r,2*r);
			g.drawLine(x-r-2,y,x+r+2,y);
			g.drawLine(x,y-r-2,x,y+r+2);
			if (hilighted)
				g.drawOval(x-r+1,y-r+1,2*r-2,2*r-2);
		}
		if (showValue && label!=null) {
			measure(g.getFontMetrics());
			g.setColor(colors[DataCanvas.BG]);
			g.fillRect(x+R+3,y-R-3-labelH,labelW+4,labelH);
			g.setColor(colors[DataCanvas.TEXT]);
			g.drawString(label,x+R+5,y-R-3-labelH+labelA);
		}
	}

	/**
	 * Repaints the area of the marker, its handles and its label.
	 */
	public void repaint(Component comp, double scale) {
		if (comp==null)
			return;
		int x=(int)(scale*virtualPoint[0].x);
		int y=(int)(scale*virtualPoint[0].y);
		Rectangle b=new Rectangle(x-R-4,y-R-4,2*R+9,2*R+9);
		for (int i=1;i<3;i++)
			b.add(new Rectangle((int)(scale*virtualPoint[i].x)-R-4,(int)(scale*virtualPoint[i].y)-R-4,
					    2*R+9,2*R+9));
		if (label!=null)
			b.add(new Rectangle(x+R+3,y-R-4-(labelH==0?16:labelH),labelW+6,(labelH==0?16:labelH)+2));
		comp.repaint(b.x,b.y,b.width,b.height);
	}

	public void hilight(Component comp, double scale, boolean on) {
		hilighted=on;
		if (!on)
			grab=0;
		repaint(comp,scale);
	}

	/**
	 * Whether (x,y) is on the visible marker or, for kinds 2 and 6, on a handle; the part hit is
	 * what a drag will move.
	 */
	public boolean contains(double x, double y, double scale) {
		if (!visible)
			return false;
		double r=(R+1)/scale;
		for (int i=0;i<(kind==6?3:kind==2?2:1);i++)
			if (Math.abs(x-virtualPoint[i].x)<=r && Math.abs(y-virtualPoint[i].y)<=r) {
				grab=i;
				return true;
			}
		return false;
	}

	/**
	 * One blink step: a positive state counts down and repaints.
	 */
	public void switchState(Component comp, double scale) {
		if (state>0) {
			state--;
			repaint(comp,scale);
		}
	}

	public void setState(int s) {
		state=s;
	}
}
