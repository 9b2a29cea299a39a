import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * What the window tests share: the program started as Datathief.main starts it, its window f, and
 * the steps that drive it and its dialogs on the event thread (needs a display).
 */
class Gui {
	static DtFrame f;

	/**
	 * Runs the program as Datathief.main does, with the image file if one is given. Unlicensed,
	 * the window waits for the About countdown, closed here; returns it once the new window
	 * (DtFrame.frame) shows with its image loaded.
	 */
	static AboutDialog launch(String... file) throws Exception {
		DtFrame was = DtFrame.frame;
		new Thread(() -> Datathief.main(file)).start();
		waitFor(() -> DtFrame.frame != was && window(AboutDialog.class) != null);
		AboutDialog a = (AboutDialog)window(AboutDialog.class);
		a.dispose();
		DtFrame g = DtFrame.frame;
		waitFor(() -> g.isShowing() && (file.length == 0 || g.imageLoaded && !g.busy));
		return a;
	}

	/** Closes the window of a second start, gives the program back f and removes the settings file. */
	static void restore(DtFrame g) {
		g.dispose();
		DtFrame.frame = f;
		DataCanvas.mycanvas = f.canvas;
		Coordinate.setColors(f.canvas.getColors());
		new File(Datathief.prefFile).delete();
	}

	static void edt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	static void waitFor(BooleanSupplier s) throws Exception {
		for (int i = 0; i < 200 && !s.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(s.getAsBoolean());
	}

	static Window window(Class<?> c) {
		for (Window w : Window.getWindows())
			if (c.isInstance(w) && w.isShowing())
				return w;
		return null;
	}

	/** The first k in c whose label (Button) or text (Label) holds text; with text null, the first k. */
	static Component find(Container c, Class<?> k, String text) {
		for (Component x : c.getComponents()) {
			if (k.isInstance(x) && (text == null ||
						(x instanceof Button ? ((Button)x).getLabel() : ((Label)x).getText()).contains(text)))
				return x;
			if (x instanceof Container && find((Container)x, k, text) != null)
				return find((Container)x, k, text);
		}
		return null;
	}

	static Button button(Container c, String label) {
		return (Button)find(c, Button.class, label);
	}

	static void press(Button b) throws Exception {
		edt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
	}

	/** Presses the button of the dialog that shows up, and returns the dialog. */
	static Window answer(Class<?> c, String button) throws Exception {
		waitFor(() -> window(c) != null);
		Window w = window(c);
		press(button(w, button));
		waitFor(() -> !w.isShowing());
		return w;
	}

	static void command(String cmd) throws Exception {
		edt(() -> f.actionPerformed(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, cmd)));
	}

	static void toggle(CheckboxMenuItem i, boolean on) throws Exception {
		edt(() -> {
			i.setState(on);
			f.itemStateChanged(new ItemEvent(i, ItemEvent.ITEM_STATE_CHANGED, i.getLabel(),
				on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		});
	}

	static void mouse(Component c, int id, int mods, double x, double y) throws Exception {
		edt(() -> c.dispatchEvent(new MouseEvent(c, id, 0, mods, (int)x, (int)y, 1, false)));
	}

	/** Drags with the left button from (x,y) to (tx,ty) on the canvas at 100%. */
	static void drag(double x, double y, double tx, double ty) throws Exception {
		mouse(f.canvas, MouseEvent.MOUSE_MOVED, 0, x, y);
		mouse(f.canvas, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, x, y);
		mouse(f.canvas, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_MASK, tx, ty);
		mouse(f.canvas, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, tx, ty);
	}

	static void click(double x, double y) throws Exception {
		mouse(f.canvas, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, x, y);
		mouse(f.canvas, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, x, y);
	}

	/** Drags reference point i to (x,y) and gives it the values vx, vy. */
	static void ref(int i, double x, double y, String vx, String vy) throws Exception {
		Coordinate p = f.canvas.getRefData(i).getPoint();
		drag(p.getX(), p.getY(), x, y);
		edt(() -> {
			f.canvas.getRefData(i).setXdata(vx);
			f.canvas.getRefData(i).setYdata(vy);
			f.canvas.recompute();
		});
	}

	/** What the window's export writes. */
	static String export() throws Exception {
		File file = File.createTempFile("export", ".txt");
		file.deleteOnExit();
		f.exportData(file.getPath());
		return new String(Files.readAllBytes(file.toPath()));
	}

	/** The canvas as it paints itself into a 400x300 image. */
	static BufferedImage shot() throws Exception {
		BufferedImage b = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		edt(() -> {
			Graphics g = b.getGraphics();
			f.canvas.paint(g);
			g.dispose();
		});
		return b;
	}
}
