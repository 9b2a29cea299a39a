/*
 * Tests DataTracer against small white 400x300 images drawn in the tests themselves, using the
 * four-point polyline LINE as the usual path. Each test builds a tracer through traceFrom or
 * trace, runs trace(false), and checks the returned code: 0 when the trace should reach the end
 * point, 2 when it should stop early, 1 for the closed loop and 3 when there is no image. It then
 * checks the collected points against the drawing, with deviation measuring how far they stray
 * from LINE.
 */
import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Vector;
import org.junit.Test;

/**
 * DataTracer on images drawn here: following a line, gaps, crossings, loops and dead ends.
 */
public class TracerTest {
	/**
	 * Four vertices in x, y pairs, giving three segments from (50,200) to (350,80); line() and
	 * deviation() both walk them.
	 */
	static final int[] LINE={50,200, 150,100, 250,150, 350,80};
	static final int BLACK=0xff000000;

	static {
		// All 12 colour slots are filled with green before any Coordinate is built.
		Color[] c=new Color[12];
		java.util.Arrays.fill(c,Color.green);
		Coordinate.setColors(c);
	}

	static Graphics2D draw(BufferedImage b, Color c, float width, boolean smooth) {
		Graphics2D g=b.createGraphics();
		g.setColor(c);
		g.setStroke(new BasicStroke(width));
		if (smooth)
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		return g;
	}

	static BufferedImage image() {
		BufferedImage b=new BufferedImage(400,300,BufferedImage.TYPE_INT_RGB);
		draw(b,Color.white,1,false).fillRect(0,0,400,300);
		return b;
	}

	static BufferedImage line(Color c, float width, boolean smooth) {
		BufferedImage b=image();
		Graphics2D g=draw(b,c,width,smooth);
		// With 8 values, i takes 0, 2 and 4, drawing one segment per pair of neighbouring
		// vertices.
		for (int i=0;i+3<LINE.length;i+=2)
			g.drawLine(LINE[i],LINE[i+1],LINE[i+2],LINE[i+3]);
		return b;
	}

	static int[] params(int index, int value) {
		// The defaults already hold 7 at index 0, so params(0,7) returns the defaults unchanged.
		int[] p={7,1,1,2,3,1,4};
		p[index]=value;
		return p;
	}

	/** Traces from (sx,sy), heading to (hx,hy), to (ex,ey); hints come in pairs of x, y. */
	static DataTracer traceFrom(BufferedImage b, int rgb, int[] p, double sx, double sy, double hx,
			double hy, double ex, double ey, double... hints) {
		Coordinate s=new Coordinate(sx,sy,Color.red);
		// The start is kind 2 with virtualPoint[1] set to the heading, and it is added to the
		// vector before the hints.
		s.setKind(2);
		s.virtualPoint[1].x=hx;
		s.virtualPoint[1].y=hy;
		Vector v=new Vector();
		v.addElement(s);
		for (int i=0;i<hints.length;i+=2) {
			Coordinate c=new Coordinate(hints[i],hints[i+1]);
			c.setType(3);
			c.setKind(6);
			v.addElement(c);
		}
		DataTracer t=new DataTracer(null,b,s,new Tuple(ex,ey),rgb,v,p,null);
		assertNotNull(t.getPixels());
		return t;
	}

	static DataTracer trace(BufferedImage b, int rgb, int[] p, double... hints) {
		return traceFrom(b,rgb,p,50,200,60,190,350,80,hints);
	}

	/** Largest distance of the traced points from LINE. */
	static double deviation(Tuple[] d) {
		double m=0;
		for (Tuple q : d) {
			double best=1e9;
			for (int i=0;i+3<LINE.length;i+=2) {
				double ax=LINE[i], ay=LINE[i+1], dx=LINE[i+2]-ax, dy=LINE[i+3]-ay;
				// Projects q onto the segment and clamps t to [0,1], so the nearest point lies on
				// the segment. For (100,150) on the first segment: dx=100, dy=-100,
				// t=10000/20000=0.5, and the distance is 0.
				double t=Math.max(0,Math.min(1,((q.x-ax)*dx+(q.y-ay)*dy)/(dx*dx+dy*dy)));
				best=Math.min(best,Math.hypot(q.x-ax-t*dx,q.y-ay-t*dy));
			}
			m=Math.max(m,best);
		}
		return m;
	}

	@Test
	public void followsThinAndThickLinesToTheEnd() {
		BufferedImage b=line(Color.black,1,false);
		DataTracer t=trace(b,BLACK,params(0,7));
		assertEquals(0,t.trace(false));
		Tuple[] d=t.getAllData();
		// x runs from 50 to 350, so a trace with nondecreasing x covers at least about 300 pixels.
		assertTrue(d.length>250);
		assertEquals(50,d[0].x,0);
		assertEquals(200,d[0].y,0);
		assertTrue(Math.hypot(d[d.length-1].x-350,d[d.length-1].y-80)<=1.5);
		for (int i=0;i<d.length;i++) {
			assertEquals(BLACK,b.getRGB((int)d[i].x,(int)d[i].y));
			if (i>0)
				assertTrue(d[i].x>=d[i-1].x && Math.abs(d[i].y-d[i-1].y)<=1);
		}
		assertTrue(deviation(d)<0.5);
		// A 6 px anti-aliased line: the corners must not run the trace into the outer tip.
		t=trace(line(Color.red,6,true),0xffff0000,params(0,7));
		assertEquals(0,t.trace(false));
		assertTrue(deviation(t.getAllData())<=3.2);
	}

	@Test
	public void gapsNeedLookAheadOrAHint() {
		BufferedImage b=line(Color.black,1,false);
		// A one-pixel white column at x=200 cuts the line; the test expects this gap to be crossed
		// with params(2,1).
		draw(b,Color.white,1,false).fillRect(200,0,1,300);
		assertEquals(0,trace(b,BLACK,params(2,1)).trace(false));
		// Widened to x 200..203, the gap stops the same settings at x=199, but params(2,4) crosses
		// it.
		draw(b,Color.white,1,false).fillRect(200,0,4,300);
		DataTracer t=trace(b,BLACK,params(2,1));
		assertEquals(2,t.trace(false));
		Tuple[] d=t.getAllData();
		assertEquals(199,d[d.length-1].x,0);
		assertEquals(0,trace(b,BLACK,params(2,4)).trace(false));
		// (206,128) lies on the segment from (150,100) to (250,150), just past the gap.
		assertEquals(0,trace(b,BLACK,params(2,1),206,128).trace(false));
	}

	@Test
	public void crossingLinesAndJunctions() {
		BufferedImage b=line(Color.black,1,false);
		Graphics2D g=draw(b,Color.black,1,false);
		g.drawLine(100,30,160,270);
		DataTracer t=trace(b,BLACK,params(0,7));
		assertEquals(0,t.trace(false));
		assertTrue(deviation(t.getAllData())<0.5);
		// Another colour over the line is passed as a gap.
		draw(b,Color.blue,1,false).drawLine(300,0,300,299);
		assertEquals(0,trace(b,BLACK,params(0,7)).trace(false));
		// A branch at (150,100) that is straighter than the line: taken, unless a hint steers.
		g.drawLine(150,100,250,60);
		g.drawLine(250,60,350,40);
		assertEquals(2,trace(b,BLACK,params(0,7)).trace(false));
		// (170,110) lies on the original segment, so the test expects this hint to pull the trace
		// off the straighter branch.
		t=trace(b,BLACK,params(0,7),170,110);
		assertEquals(0,t.trace(false));
		assertTrue(deviation(t.getAllData())<0.5);
	}

	@Test
	public void loopsDeadEndsAndMissingLines() {
		BufferedImage b=image();
		draw(b,Color.black,1,false).drawOval(50,100,100,100);
		// The circle has centre (100,150) and radius 50, so its circumference is about 314 pixels.
		// The start is its leftmost point, heading upward, and the far end point is never reached.
		DataTracer t=traceFrom(b,BLACK,params(0,7),50,150,50,140,390,10);
		assertEquals(1,t.trace(false));
		assertTrue(t.getAllData().length>300);
		b=image();
		draw(b,Color.black,1,false).drawLine(50,200,150,100);
		t=trace(b,BLACK,params(0,7));
		assertEquals(2,t.trace(false));
		Tuple[] d=t.getAllData();
		assertEquals(150,d[d.length-1].x,0);
		assertEquals(100,d[d.length-1].y,0);
		// Start more than box size + center away from the line.
		t=traceFrom(b,BLACK,params(0,7),40,205,50,195,350,80);
		assertEquals(2,t.trace(false));
		assertEquals(0,t.getAllData().length);
		// Without an image getPixels gives null, and the test expects code 3.
		t=new DataTracer(null,null,new Coordinate(1,1),new Tuple(9,9),BLACK,new Vector(),params(0,7),null);
		assertNull(t.getPixels());
		assertEquals(3,t.trace(false));
	}
}
