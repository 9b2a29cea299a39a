/*
 * Opens the profiles, axes and console windows from a main window launched on a 400 by 300 plot
 * with only its two axes drawn. Modal dialogs are opened through later, which posts the command
 * and returns at once; the test then waits for the dialog, works its fields on the event thread
 * and waits for it to hide, and alert does the same for an Alert. Settings changed along the way,
 * such as the axes, are set back before a test ends.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import javax.swing.JTextArea;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Profiles, named axes and the console as the main window opens them (needs a display). The test
 * plot has its origin at (50,250), x=10 at (370,250) and the top of the y axis at (50,20).
 */
public class ProfilesAxesConsoleTest extends Gui {
	static File dir;
	static String plot;

	@BeforeClass
	public static void start() throws Exception {
		dir = Files.createTempDirectory("pac").toFile();
		BufferedImage b = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = b.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 400, 300);
		g.setColor(Color.black);
		g.drawLine(50, 250, 370, 250);
		g.drawLine(50, 250, 50, 20);
		plot = new File(dir, "plot.png").getPath();
		ImageIO.write(b, "png", new File(plot));
		launch(plot);
		f = DtFrame.frame;
	}

	/** A menu command or a button of a modal dialog: the call returns at once. */
	static void later(Object source, String cmd) {
		// A Button gets the event dispatched to itself so its own listeners run; any other source
		// goes to the main window's actionPerformed with that source kept on the event.
		EventQueue.invokeLater(() -> {
			if (source instanceof Button)
				((Button)source).dispatchEvent(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, cmd));
			else
				f.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, cmd));
		});
	}

	/** Presses OK on the Alert that shows up and returns its text. */
	static String alert() throws Exception {
		// The message comes from a Label found in the dialog that answer returns.
		return ((Label)find(answer(Alert.class, "OK"), Label.class, null)).getText();
	}

	/**
	 * With no profiles, Save and Remove start disabled, and Save as with an empty name alerts.
	 * Loading p1 from the Profiles menu undoes the later changes, so the first output text is ""
	 * again and reference 1 has its old x. Renaming p1 to p2 and removing it leave no profiles,
	 * and the menu's first item is Edit profiles again.
	 */
	@Test
	public void profilesAreSavedLoadedRenamedAndRemovedInTheDialog() throws Exception {
		String x1 = f.canvas.getRefData(1).getXdata();
		later(f, "profiles");
		waitFor(() -> window(SavesetDialog.class) != null);
		SavesetDialog d = (SavesetDialog)window(SavesetDialog.class);
		assertFalse(d.save.isEnabled() || d.remove.isEnabled());
		press(d.saveas);
		later(d.saveasOK, "saveasok");
		assertEquals("You must give a profile name", alert());
		edt(() -> d.saveasText.setText("p1"));
		press(d.saveasOK);
		assertTrue(d.rename.isEnabled());
		press(d.ok);
		waitFor(() -> !d.isShowing());
		// Changed settings, then the profile from the Profiles menu.
		f.outputTexts[0] = "[";
		edt(() -> f.canvas.getRefData(1).setXdata(x1 + "7"));
		MenuItem item = f.profilesMenu.getItem(0);
		assertEquals("p1", item.getLabel());
		edt(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand())));
		assertEquals("", f.outputTexts[0]);
		assertEquals(x1, f.canvas.getRefData(1).getXdata());
		later(f, "profiles");
		waitFor(() -> window(SavesetDialog.class) != null);
		SavesetDialog e = (SavesetDialog)window(SavesetDialog.class);
		assertTrue(e.save.getLabel().endsWith("\"p1\""));
		press(e.rename);
		edt(() -> e.renameChoice.select("p1"));
		edt(() -> e.renameText.setText("p2"));
		press(e.renameOK);
		assertArrayEquals(new String[] {"p2"}, f.sortSavesets());
		press(e.remove);
		edt(() -> e.removeChoice.select("p2"));
		press(e.removeOK);
		assertFalse(e.remove.isEnabled());
		press(e.ok);
		waitFor(() -> !e.isShowing());
		// The menu is rebuilt once the dialog's event has returned.
		edt(() -> {});
		assertEquals(0, f.sortSavesets().length);
		assertEquals("Edit profiles...", f.profilesMenu.getItem(0).getLabel());
	}

	/**
	 * With "10*y" as the inverse of log(y) the preview reports it does not invert, while "10**y"
	 * passes. On logy calibrated with y=1 at 250 and y=100 at 20, (210,135) has log10 y =
	 * (250-135)/230 × 2 = 1, so y=10; on linear axes the same pixel gives 1 + 99 × 0.5 = 50.5. The
	 * saved .dtf brings logy and y=10 back.
	 */
	@Test
	public void definedAxesArePreviewedCheckedAndFollowedByValuesAndTheDtf() throws Exception {
		later(f, "axes");
		waitFor(() -> window(DtFrame.AxesDialog.class) != null);
		DtFrame.AxesDialog a = (DtFrame.AxesDialog)window(DtFrame.AxesDialog.class);
		String[] s = {"x", "x", "x", "0", "10", "y", "log(y)", "10*y", "1", "100"};
		edt(() -> {
			a.name.setText("logy");
			for (int i = 0; i < 10; i++)
				a.fields[i].setText(s[i]);
		});
		Button preview = (Button)find(a, Button.class, null);
		press(preview);
		assertTrue(a.error.getText().contains("does not really inverse"));
		assertFalse(a.preview.ok);
		edt(() -> a.fields[7].setText("10**y"));
		press(preview);
		assertEquals("", a.error.getText());
		assertTrue(a.preview.ok);
		edt(() -> a.actionPerformed(new ActionEvent(a, ActionEvent.ACTION_PERFORMED, "OK")));
		waitFor(() -> !a.isShowing());
		assertEquals("logy", f.axesChoice.getSelectedItem());
		assertEquals("logy", f.canvas.getAxes().name);
		// Calibrated with y from 1 to 100: halfway up the plot is 10.
		edt(() -> f.tabs.notify(0));
		ref(0, 50, 250, "0", "1");
		ref(1, 370, 250, "10", "1");
		ref(2, 50, 20, "0", "100");
		edt(() -> f.tabs.notify(1));
		edt(() -> f.canvas.clearData());
		click(210, 135);
		assertEquals("5.0\t10.0\n", export());
		File dtf = new File(dir, "log.dtf");
		f.saveSession(dtf.getPath());
		edt(() -> {
			f.axesChoice.select("linear");
			f.itemStateChanged(new ItemEvent(f.axesChoice, ItemEvent.ITEM_STATE_CHANGED, "linear", ItemEvent.SELECTED));
		});
		assertEquals("5.0\t50.5\n", export());
		edt(() -> f.open(dtf.getPath()));
		waitFor(() -> !f.busy && "logy".equals(f.canvas.getAxes().name));
		assertEquals("logy", f.axesChoice.getSelectedItem());
		assertEquals("5.0\t10.0\n", export());
		edt(() -> f.setAxes("linear"));
	}

	/**
	 * Each line is echoed to the output, then its result; "1 +" prints the parse error. Up twice
	 * then down returns to the latest line, "1 +", and one more down past it leaves the field
	 * empty.
	 */
	@Test
	public void consoleRunsLinesPrintsAndBrowsesItsHistory() throws Exception {
		later(f, "console");
		waitFor(() -> f.console != null && f.console.isShowing());
		InputLine in = (InputLine)find(f.iopanel, InputLine.class, null);
		JTextArea out = (JTextArea)find(f.iopanel, JTextArea.class, null);
		for (String line : new String[] {"c7 = 6 * 7; print(c7)", "print(parameter(\"imagefile\"))", "1 +"}) {
			edt(() -> {
				in.setText(line);
				in.dispatchEvent(new ActionEvent(in, ActionEvent.ACTION_PERFORMED, line));
			});
		}
		assertEquals("c7 = 6 * 7; print(c7)\n42\nprint(parameter(\"imagefile\"))\n" + plot +
			     "\n1 +\nExpression expected\n", out.getText());
		for (int k : new int[] {KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN})
			edt(() -> in.dispatchEvent(new KeyEvent(in, KeyEvent.KEY_RELEASED, 0, 0, k, KeyEvent.CHAR_UNDEFINED)));
		assertEquals("1 +", in.getText());
		edt(() -> in.dispatchEvent(new KeyEvent(in, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
		assertEquals("", in.getText());
	}

	/** A constant may use one that sorts after it; both are back at the next start. */
	@Test
	public void constantsUsingLaterConstantsComeBackAtTheNextStart() throws Exception {
		ConstantPanel.setConstant("kb", "2");
		ConstantPanel.setConstant("ka", "kb * 2");
		f.savePreferences();
		// Removing both from the expression variables and the constants table imitates a fresh
		// start, so ka gives 2 × 2 = 4 only if the next launch reads both back from the saved
		// preferences.
		for (String n : new String[] {"ka", "kb"}) {
			Expression.pull(Expression.findVariable(n));
			ConstantPanel.constants.remove(n);
		}
		launch();
		DtFrame g = DtFrame.frame;
		try {
			assertEquals("4", ExpressionParser.parseSource("ka", "test")[0].evaluate().toString());
		} finally {
			restore(g);
		}
	}
}
