/*
 * Drives the real main window through one shared session: start draws two plot images, launches
 * the program on the small one and keeps DtFrame.frame in f, and every test then works that one
 * window by posting work to the event thread and waiting for its state. Since the tests share the
 * window and run in no fixed order, calibrated and points first bring it to a known mode, and
 * tests that change output texts, functions or axes set them back before they end. The drawn axes
 * give 32 px per x unit and 23 px per y unit.
 */
import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Properties;
import javax.imageio.ImageIO;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window as Datathief.main builds it (needs a display): the jobs of a session from start
 * to quit, then the .dtf round trip and the export texts.
 * The test plot has its origin at (50,250), x=10 at (370,250) and y=10 at (50,20).
 */
public class MainWindowTest extends Gui {
	static File dir;
	static String plot, big;
	/**
	 * Kept from start, where launch returns the dialog;
	 * startsUnlicensedWithCountdownAndOpensTheArgument asserts it later.
	 */
	static boolean countdown;

	@BeforeClass
	public static void start() throws Exception {
		dir = Files.createTempDirectory("window").toFile();
		plot = image("plot.png", 400, 300);
		big = image("big.png", 1600, 1200);
		AboutDialog a = launch(plot);
		countdown = a.ok == null && a.counter != null;
		f = DtFrame.frame;
	}

	/**
	 * Both images carry the same drawing from their top left corner, so the same reference
	 * positions calibrate either one; the red 3 px polyline is the curve.
	 */
	static String image(String name, int w, int h) throws Exception {
		BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = b.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.black);
		g.drawLine(50, 250, 370, 250);
		g.drawLine(50, 250, 50, 20);
		g.setColor(Color.red);
		g.setStroke(new BasicStroke(3));
		g.drawPolyline(new int[] {60, 200, 360}, new int[] {200, 170, 80}, 3);
		File file = new File(dir, name);
		ImageIO.write(b, "png", file);
		return file.getPath();
	}

	static void open(String file) throws Exception {
		edt(() -> f.open(file));
		// Waiting for the file name as well keeps a following step from acting on the image that
		// was shown before.
		waitFor(() -> f.imageLoaded && !f.busy && file.equals(f.getFileName()));
	}

	/** The plot at 100% in trace mode, calibrated on its axes. */
	static void calibrated() throws Exception {
		// The references are set every time, since another test may have moved them or changed
		// their values.
		if (!plot.equals(f.getFileName()))
			open(plot);
		if (!f.canvas.isContinuous())
			edt(() -> f.tabs.notify(0));
		ref(0, 50, 250, "0", "0");
		ref(1, 370, 250, "10", "0");
		ref(2, 50, 20, "0", "10");
	}

	/** Points mode with no points. */
	static void points() throws Exception {
		calibrated();
		edt(() -> f.tabs.notify(1));
		command("clear");
	}

	static void key(int code) throws Exception {
		edt(() -> f.canvas.dispatchEvent(new KeyEvent(f.canvas, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Dark pixels in the label place of a point at (x,y), as the canvas paints it. */
	static int label(double x, double y) throws Exception {
		// Scans x+8 to x+59 and y-20 to y-7; the mask keeps the top bit of each channel, so a
		// pixel counts only when all three channels are below 128, which leaves out the white
		// ground and the red curve.
		BufferedImage b = shot();
		int n = 0;
		for (int i = (int)x + 8; i < x + 60; i++)
			for (int j = (int)y - 20; j < y - 6; j++)
				if ((b.getRGB(i, j) & 0x808080) == 0)
					n++;
		return n;
	}

	@Test
	public void startsUnlicensedWithCountdownAndOpensTheArgument() {
		assertTrue(countdown);
		assertFalse(Datathief.licensed);
		assertTrue(f.isShowing());
		assertEquals(plot, f.getFileName());
		assertTrue(f.getTitle().endsWith(plot));
	}

	/**
	 * Width follows zoom: 1600 px at 100%, 1.5 × 1600 = 2400 at 150%, and 1200 after two steps
	 * down. A missing file raises a modal Alert, hence invokeLater, and the zoom is back at 100%
	 * afterwards.
	 */
	@Test
	public void openAndZoom() throws Exception {
		open(big);
		assertEquals(1600, f.canvas.getSize().width);
		command("zoomin");
		assertEquals("150%", f.zoomChoice.getSelectedItem());
		assertEquals(2400, f.canvas.getSize().width);
		command("zoomout");
		command("zoomout");
		assertEquals(1200, f.canvas.getSize().width);
		EventQueue.invokeLater(() -> f.open(new File(dir, "none.png").getPath()));
		answer(Alert.class, "OK");
		assertEquals("100%", f.zoomChoice.getSelectedItem());
		open(plot);
	}

	/**
	 * (210,135) maps to ((210-50)/32, (250-135)/23) = (5,5). Giving the other two references (0,0)
	 * makes the calibration impossible, so the canvas has a reason, quality is 0, the log holds
	 * the reason and Trace is disabled.
	 */
	@Test
	public void calibrationGivesValuesAndAnImpossibleOneShowsItsReason() throws Exception {
		calibrated();
		Coordinate start = f.canvas.getPointData(0).getPoint();
		drag(start.getX(), start.getY(), 210, 135);
		assertEquals(5, start.realPoint[0].x, 1e-9);
		assertEquals(5, start.realPoint[0].y, 1e-9);
		assertTrue(f.quality.getQuality() > 0);
		ref(1, 370, 250, "0", "0");
		ref(2, 50, 20, "0", "0");
		assertNotNull(f.canvas.getReason());
		assertEquals(0, f.quality.getQuality());
		assertTrue(f.log.getText().contains(f.canvas.getReason()));
		assertFalse(f.traceButton.isEnabled());
	}

	/**
	 * The label is looked for at the clicked point (300,100). In the second half end point 1 sits
	 * at (1500,1100) on the big image, and a press on its data component scrolls the view until
	 * that position shows; it is moved back before the plot is reopened.
	 */
	@Test
	public void showValuesAndSwatchesScrollToTheirPoints() throws Exception {
		points();
		click(300, 100);
		assertEquals(0, label(300, 100));
		toggle(f.showValuesItem, true);
		assertTrue(label(300, 100) > 0);
		toggle(f.showValuesItem, false);
		assertEquals(0, label(300, 100));
		edt(() -> f.tabs.notify(0));
		open(big);
		PointData end = f.canvas.getPointData(1);
		end.getPoint().moveTo(1500, 1100);
		mouse(end, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 5, 5);
		mouse(end, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 5, 5);
		java.awt.Point p = f.scroll.getScrollPosition();
		java.awt.Dimension d = f.scroll.getViewportSize();
		assertTrue(1500 >= p.x && 1500 < p.x + d.width && 1100 >= p.y && 1100 < p.y + d.height);
		end.getPoint().moveTo(240, 120);
		open(plot);
	}

	/**
	 * (130,204) is (80/32, 46/23) = (2.5, 2.0); dragged to (130,100) its y becomes 150/23, about
	 * 6.52, the second export field.
	 */
	@Test
	public void pointsAreClickedDraggedDumpedAndSteppedWithKeys() throws Exception {
		points();
		click(130, 204);
		click(300, 100);
		assertEquals(2, f.canvas.dataCount());
		assertEquals("2 data points", f.status.getText());
		drag(130, 204, 130, 100);
		assertEquals(150 / 23.0, Double.parseDouble(export().split("[\t\n]")[1]), 1e-3);
		// The dragged point is the current one; the arrow keys step on, and the chosen point shows
		// its value.
		key(KeyEvent.VK_RIGHT);
		assertTrue(label(300, 100) > 0);
		assertEquals(0, label(130, 100));
		key(KeyEvent.VK_RIGHT);
		assertTrue(label(130, 100) > 0);
		assertEquals(0, label(300, 100));
		// Releasing the point at the second and third fields after "dump" in the saved text, plus
		// (15,25), removes it and leaves one point.
		StringWriter w = new StringWriter();
		f.canvas.save(new PrintWriter(w));
		String[] dump = w.toString().split("dump\t")[1].split("[\t\n]");
		drag(300, 100, Double.parseDouble(dump[1]) + 15, Double.parseDouble(dump[2]) + 25);
		assertEquals(1, f.canvas.dataCount());
	}

	/**
	 * (130,204) and (210,135) export as 2.5/2.0 and 5.0/5.0, and exportHeader adds a first line
	 * while it is defined. With the six texts replaced, escapes such as \s, \t and \r\n are
	 * expanded: the first text opens each line, the second separates x from y, the fifth closes
	 * the line and the sixth breaks it.
	 */
	@Test
	public void exportIsTabSeparatedWithTheExportHeaderLine() throws Exception {
		points();
		click(130, 204);
		click(210, 135);
		assertEquals("2.5\t2.0\n5.0\t5.0\n", export());
		StatementParser.parseSource("function exportHeader() { return \"x\\ty\"; }");
		try {
			assertEquals("x\ty\n2.5\t2.0\n", export().substring(0, 12));
		} finally {
			DataFunction.removeFunction("exportHeader");
		}
		String[] t = f.outputTexts.clone();
		String[] mine = {"[", "\\s;\\s", "\\t", "\\t", "]", "\\r\\n"};
		System.arraycopy(mine, 0, f.outputTexts, 0, 6);
		try {
			assertEquals("[2.5 ; 2.0]\r\n[5.0 ; 5.0]\r\n", export());
		} finally {
			System.arraycopy(t, 0, f.outputTexts, 0, 6);
		}
	}

	/**
	 * The session is saved with the fifth text set to ";", then that text, the x value of
	 * reference 1 and the image are all changed; the .dtf, whose name saveSession completes with
	 * that extension, must bring every one of them back, so each export line ends in ";".
	 */
	@Test
	public void sessionComesBackFromItsDtfFile() throws Exception {
		points();
		click(130, 204);
		click(210, 135);
		f.outputTexts[4] = ";";
		File dtf = new File(dir, "session");
		f.saveSession(dtf.getPath());
		f.outputTexts[4] = "";
		edt(() -> f.tabs.notify(0));
		ref(1, 370, 250, "7", "0");
		open(big);
		edt(() -> f.open(dtf.getPath() + ".dtf"));
		waitFor(() -> !f.busy && plot.equals(f.getFileName()));
		assertFalse(f.canvas.isContinuous());
		assertEquals(2, f.canvas.dataCount());
		assertEquals("10", f.canvas.getRefData(1).getXdata());
		assertEquals(";", f.outputTexts[4]);
		assertEquals("", f.outputTexts[0]);
		assertEquals("2.5\t2.0;\n5.0\t5.0;\n", export());
		f.outputTexts[4] = "";
	}

	@Test
	public void dtfWithUnknownAxesKeepsTheAxesAndLoadsTheRest() throws Exception {
		points();
		click(130, 204);
		File dtf = new File(dir, "axes.dtf");
		f.saveSession(dtf.getPath());
		// The axes line of the saved text gets a name no axes definition has; the open alerts with
		// that name, still loads the point and keeps linear axes.
		Files.write(dtf.toPath(), new String(Files.readAllBytes(dtf.toPath())).replace("axis\tlinear", "axis\tnosuch").getBytes());
		command("clear");
		EventQueue.invokeLater(() -> f.open(dtf.getPath()));
		assertNotNull(find(answer(Alert.class, "OK"), Label.class, "nosuch"));
		waitFor(() -> f.canvas.dataCount() == 1 && !f.busy);
		assertEquals("linear", f.canvas.getAxes().name);
		assertEquals("linear", f.axesChoice.getSelectedItem());
	}

	/**
	 * Reference 3 shows, and its text field is enabled, only while A4 mode is on.
	 */
	@Test
	public void viewToggles() throws Exception {
		calibrated();
		toggle(f.toolsItem, false);
		assertFalse(f.toolsVisible());
		toggle(f.toolsItem, true);
		assertTrue(f.toolbar.isShowing());
		toggle(f.showRefItem, false);
		assertFalse(f.canvas.getRefData(0).getPoint().isVisible());
		toggle(f.showRefItem, true);
		assertTrue(f.canvas.getRefData(0).getPoint().isVisible());
		toggle(f.dumpItem, false);
		assertFalse(f.canvas.isDumpVisible());
		toggle(f.dumpItem, true);
		assertTrue(f.canvas.isDumpVisible());
		assertFalse(f.canvas.getRefData(3).getPoint().isVisible());
		java.awt.Component ref3 = find(f.canvas.getRefData(3), java.awt.TextField.class, null);
		toggle(f.a4Item, true);
		assertTrue(f.getA4Mode() && f.canvas.getRefData(3).getPoint().isVisible() && ref3.isEnabled());
		toggle(f.a4Item, false);
		assertFalse(f.canvas.getRefData(3).getPoint().isVisible() || ref3.isEnabled());
	}

	/**
	 * Lines written to System.err reach the log, with null as "null"; message() goes to both the
	 * log and the status line. With the valid references calibrated sets, recompute leaves no
	 * reason.
	 */
	@Test
	public void errorsAndTheCanvasReasonGoToTheLog() throws Exception {
		System.err.println("disk on fire");
		System.err.println((Object)null);
		assertTrue(f.log.getText().contains("disk on fire\nnull\n"));
		calibrated();
		ExpressionParser.parseSource("message(\"not like this\")", "test")[0].evaluate();
		assertTrue(f.log.getText().endsWith("not like this\n"));
		assertEquals("not like this", f.status.getText());
		edt(() -> f.canvas.recompute());
		assertNull(f.canvas.getReason());
	}

	/**
	 * Both dialogs are modal, hence invokeLater; the 19-letter key enables OK but is refused with
	 * an Alert, and neither a license nor a key file results.
	 */
	@Test
	public void aboutClosesWithOkAndAWrongKeyIsRefused() throws Exception {
		EventQueue.invokeLater(() -> f.actionPerformed(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, "about")));
		answer(AboutDialog.class, "OK");
		EventQueue.invokeLater(() -> f.actionPerformed(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, "key")));
		waitFor(() -> window(KeyDialog.class) != null);
		KeyDialog k = (KeyDialog)window(KeyDialog.class);
		edt(() -> k.kall.setText("ABCDEFGHIJKLMNOPQRS"));
		waitFor(() -> k.ok.isEnabled());
		answer(KeyDialog.class, "OK");
		assertNotNull(find(answer(Alert.class, "OK"), Label.class, "not valid"));
		assertFalse(Datathief.licensed);
		assertFalse(new File(Datathief.keyFile).exists());
	}

	/**
	 * Preferences saved with the function, constant, translator, logy axes and second text must
	 * bring all of them back at the next launch, so twice(kk) gives 2 × 21 = 42.
	 */
	@Test
	public void quitWritesTheSettingsAndTheNextStartHasThem() throws Exception {
		StatementParser.parseSource("function twice(a) { return 2*a; }");
		ConstantPanel.setConstant("kk", "21");
		Translator.add(new Translator("tt", "", "v*2"));
		f.defineAxes(new AxesInfo("logy", false, "", "x", "x", "x", "0", "10", "y", "log(y)", "10**y", "1", "100"));
		f.outputTexts[1] = ";";
		f.savePreferences();
		Properties p = new Properties();
		p.load(new FileInputStream(Datathief.prefFile));
		assertEquals(";", p.getProperty("thief.text.1"));
		assertEquals("logy", p.getProperty("thief.axes"));
		// As the next start: the file read again, the function and the translator gone.
		DataFunction.removeFunction("twice");
		Translator.remove("tt");
		Datathief.properties = p;
		launch();
		DtFrame g = DtFrame.frame;
		try {
			assertEquals(";", g.outputTexts[1]);
			assertEquals("logy", g.canvas.getAxes().name);
			assertEquals("42", ExpressionParser.parseSource("twice(kk)", "test")[0].evaluate().toString());
			assertNotNull(Translator.findTranslator("tt"));
		} finally {
			// restore and the resets run in finally, so they happen even when an assert fails.
			restore(g);
			f.outputTexts[1] = "\\t";
			DataFunction.removeFunction("twice");
			Translator.remove("tt");
			edt(() -> f.setAxes("linear"));
		}
	}
}
