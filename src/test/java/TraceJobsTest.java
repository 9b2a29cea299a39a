import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The trace jobs through the main window (needs a display): Trace and its thinning, Stop and the
 * alert, slow mode, error bars, the filtered view and the colour swatch. The image has a 3 px red
 * polyline, a blue vertical line at x=300, and two red markers and a blue one with vertical error
 * bars.
 */
public class TraceJobsTest extends Gui {

	@BeforeClass
	public static void window() throws Exception {
		BufferedImage b=new BufferedImage(400,300,BufferedImage.TYPE_INT_RGB);
		Graphics2D g=b.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0,0,400,300);
		g.setColor(Color.red);
		g.setStroke(new BasicStroke(3));
		g.drawPolyline(new int[]{50,150,250,350},new int[]{200,100,150,80},4);
		g.setColor(Color.blue);
		g.setStroke(new BasicStroke(1));
		g.drawLine(300,0,300,299);
		g.setColor(Color.red);
		g.fillOval(116,246,9,9);
		g.drawLine(120,230,120,270);
		g.fillOval(196,246,9,9);
		g.drawLine(200,220,200,270);
		g.setColor(Color.blue);
		g.fillOval(256,246,9,9);
		g.drawLine(260,230,260,270);
		File file=File.createTempFile("curve",".png");
		file.deleteOnExit();
		ImageIO.write(b,"png",file);
		launch(file.getPath());
		f=DtFrame.frame;
	}

	static String text(Container c) {
		String s="";
		for (Component k : c.getComponents())
			s+=k instanceof Label?((Label)k).getText()+"|":k instanceof Container?text((Container)k):"";
		return s;
	}

	/** Start at (50,200) heading right and up, end at (ex,ey), colour point on the red line. */
	static void points(double ex, double ey) {
		Coordinate s=f.canvas.getPointData(0).getPoint();
		s.virtualPoint[0].x=50;
		s.virtualPoint[0].y=200;
		s.virtualPoint[1].x=60;
		s.virtualPoint[1].y=190;
		Coordinate e=f.canvas.getPointData(1).getPoint();
		e.virtualPoint[0].x=ex;
		e.virtualPoint[0].y=ey;
		Coordinate c=f.canvas.getPointData(2).getPoint();
		c.virtualPoint[0].x=100;
		c.virtualPoint[0].y=150;
	}

	static boolean has(BufferedImage b, Color c) {
		for (int x=0;x<b.getWidth();x++)
			for (int y=0;y<b.getHeight();y++)
				if (b.getRGB(x,y)==c.getRGB())
					return true;
		return false;
	}

	@Test
	public void traceFollowsTheCurveOrAlertsWhyNot() throws Exception {
		edt(() -> f.setContinuous(true));
		points(350,80);
		command("trace");
		waitFor(() -> !f.tracing);
		assertNull(window(Alert.class));
		assertTrue(f.canvas.dataCount()>250);
		// Thinned to a point every 20 px of x (x runs from 50 to 350), or every 20 px along the
		// sloped curve, which keeps more.
		int[] kept=new int[2];
		for (int i=0;i<2;i++) {
			f.canvas.selectMode[0]=i==0?DataCanvas.X_VIRT:DataCanvas.DIST_VIRT;
			f.canvas.selectDistance[0]="20";
			command("trace");
			waitFor(() -> !f.tracing);
			kept[i]=f.canvas.dataCount();
		}
		f.canvas.selectMode[0]=DataCanvas.ALL_POINTS;
		f.canvas.selectDistance[0]="1";
		assertEquals(16,kept[0]);
		assertTrue(kept[1]>kept[0]+3);
		// The end is off the curve: the trace stops at the curve's end and keeps all its points.
		points(380,250);
		command("trace");
		waitFor(() -> window(Alert.class)!=null);
		Window a=window(Alert.class);
		assertEquals("Trace did not reach end point|no matching point found|",text(a));
		edt(() -> a.dispose());
		waitFor(() -> !f.tracing);
		assertTrue(f.canvas.dataCount()>250);
	}

	@Test
	public void slowModeShowsEachStepAndStopKeepsTheData() throws Exception {
		edt(() -> f.setContinuous(true));
		points(350,80);
		int before=f.canvas.dataCount();
		command("slowtrace");
		// The detail window draws an orange line back along the trace direction.
		waitFor(() -> {
			try {
				return has(shot(),Color.orange);
			} catch (Exception e) {
				return false;
			}
		});
		edt(() -> f.getProgressPanel().actionPerformed(null));
		waitFor(() -> !f.tracing);
		// The progress wheel's thread waits, and no longer ticks, once the trace has stopped.
		waitFor(() -> f.getProgressPanel().bar.me.getState()==Thread.State.WAITING);
		assertNull(window(Alert.class));
		assertEquals(before,f.canvas.dataCount());
		assertFalse(has(shot(),Color.orange));
	}

	@Test
	public void filteredViewShowsOnlyTheTraceColour() throws Exception {
		points(350,80);
		toggle(f.filterItem,true);
		try {
			waitFor(() -> {
				try {
					BufferedImage s=shot();
					return s.getRGB(100,150)==0xff000000 && s.getRGB(300,20)==0xffffffff &&
						s.getRGB(20,20)==0xffffffff;
				} catch (Exception e) {
					return false;
				}
			});
		} finally {
			toggle(f.filterItem,false);
		}
		assertFalse(f.canvas.isFiltering());
	}

	static void mouse(int id, int x, int y) throws Exception {
		mouse(id,InputEvent.BUTTON1_MASK,x,y);
	}

	static void mouse(int id, int m, int x, int y) throws Exception {
		MouseEvent e=new MouseEvent(f.canvas,id,System.currentTimeMillis(),
			id==MouseEvent.MOUSE_MOVED?0:m,x,y,1,false);
		edt(() -> {
			if (id==MouseEvent.MOUSE_MOVED)
				f.canvas.mouseMoved(e);
			else if (id==MouseEvent.MOUSE_PRESSED)
				f.canvas.mousePressed(e);
			else if (id==MouseEvent.MOUSE_DRAGGED)
				f.canvas.mouseDragged(e);
			else
				f.canvas.mouseReleased(e);
		});
	}

	static int swatch() {
		return f.colorSwatch.getBackground().getRGB()&0xffffff;
	}

	@Test
	public void draggingTheColourPointShowsTheColourUnderIt() throws Exception {
		points(350,80);
		edt(() -> f.canvas.setZoom32(32));
		mouse(MouseEvent.MOUSE_MOVED,100,150);
		mouse(MouseEvent.MOUSE_PRESSED,100,150);
		mouse(MouseEvent.MOUSE_DRAGGED,200,150);
		mouse(MouseEvent.MOUSE_DRAGGED,300,150);
		mouse(MouseEvent.MOUSE_RELEASED,300,150);
		waitFor(() -> swatch()==0x0000ff);
		assertEquals(300,f.canvas.getPointData(2).getPoint().getX(),0);
		mouse(MouseEvent.MOUSE_MOVED,300,150);
		mouse(MouseEvent.MOUSE_PRESSED,300,150);
		mouse(MouseEvent.MOUSE_DRAGGED,100,150);
		mouse(MouseEvent.MOUSE_RELEASED,100,150);
		waitFor(() -> swatch()==0xff0000);
	}

	/** Ctrl+Left, the error gesture of the default mouse table, on a marker at (x,y). */
	static String errorPoint(int x, int y) throws Exception {
		mouse(MouseEvent.MOUSE_MOVED,x,y);
		mouse(MouseEvent.MOUSE_PRESSED,InputEvent.BUTTON1_MASK|InputEvent.CTRL_MASK,x,y);
		mouse(MouseEvent.MOUSE_RELEASED,InputEvent.BUTTON1_MASK|InputEvent.CTRL_MASK,x,y);
		return export();
	}

	@Test
	public void errorGestureFindsTheBarsAndExportWritesTheirColumns() throws Exception {
		points(350,80);
		edt(() -> {
			f.canvas.getRefData(0).setYdata("10");
			f.canvas.getRefData(2).setXdata("10");
			f.canvas.recompute();
			f.setContinuous(false);
			f.canvas.clearData();
		});
		// x=(px-60)/10, y=(160-py)/10: bars 2 up and 2 down give one column; 3 up, 2 down two.
		assertEquals("6.0\t-9.0\t2.0\n",errorPoint(120,250));
		assertEquals("6.0\t-9.0\t2.0\t2.0\n14.0\t-9.0\t3.0\t2.0\n",errorPoint(200,250));
		// Released on the blue line, the colour point makes the blue marker's bars the ones found.
		mouse(MouseEvent.MOUSE_MOVED,100,150);
		mouse(MouseEvent.MOUSE_PRESSED,100,150);
		mouse(MouseEvent.MOUSE_DRAGGED,300,150);
		mouse(MouseEvent.MOUSE_RELEASED,300,150);
		assertTrue(errorPoint(260,250).endsWith("\n20.0\t-9.0\t2.0\t2.0\n"));
		edt(() -> f.setContinuous(true));
	}
}
