/*
 * Opens the Preferences dialog from a window launched on a blank 300 by 200 image, works each
 * card, and checks what the window holds after OK or Cancel. The dialog is modal, so open posts
 * the menu command with invokeLater and sets closed only once that call returns, when the dialog
 * is gone and the window has applied its result; close and pressAndConfirm wait on closed and
 * acted for the same reason. Tests that change shared settings put them back at their end, and
 * tidy disposes any dialog a failed test left showing.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Preferences dialog as Edit > Preferences opens it from the main window (needs a display):
 * each card, Cancel, the spinner, and the functions, constants and translators cards.
 */
public class PreferencesTest extends Gui {
	/**
	 * volatile because the event thread writes these flags while the test thread polls them in
	 * waitFor.
	 */
	static volatile boolean closed, acted;

	@BeforeClass
	public static void window() throws Exception {
		BufferedImage b=new BufferedImage(300,200,BufferedImage.TYPE_INT_RGB);
		Graphics2D g=b.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0,0,300,200);
		File file=File.createTempFile("blank",".png");
		file.deleteOnExit();
		ImageIO.write(b,"png",file);
		launch(file.getPath());
		f=DtFrame.frame;
	}

	/** A failed test leaves no dialog open for the next. */
	@After
	public void tidy() throws Exception {
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing())
				edt(() -> w.dispose());
	}

	/** Edit > Preferences; the call returns once the modal dialog shows. */
	static Preferences open() throws Exception {
		closed=false;
		EventQueue.invokeLater(() -> {
			f.actionPerformed(new ActionEvent(f,ActionEvent.ACTION_PERFORMED,"prefs"));
			closed=true;
		});
		waitFor(() -> window(Preferences.class)!=null);
		// Read its fields after the event thread has set them.
		edt(() -> {});
		return (Preferences)window(Preferences.class);
	}

	/** A click on a button that asks with a Confirm, answered with label. */
	static void pressAndConfirm(Button b, String label) throws Exception {
		acted=false;
		EventQueue.invokeLater(() -> {
			// The event goes to the button itself so its own listeners run; acted turns true only
			// after the Confirm it raises has been answered.
			b.dispatchEvent(new ActionEvent(b,ActionEvent.ACTION_PERFORMED,b.getActionCommand()));
			acted=true;
		});
		answer(Confirm.class,label);
		waitFor(() -> acted);
	}

	/** OK or Cancel of the dialog, and the window has applied the result. */
	static void close(Preferences p, String label) throws Exception {
		press(button(p,label));
		waitFor(() -> closed);
	}

	/**
	 * Dispatching the TextEvent in the same task means the card's text listeners have run by the
	 * time type returns.
	 */
	static void type(TextComponent t, String s) throws Exception {
		edt(() -> {
			t.setText(s);
			t.dispatchEvent(new TextEvent(t,TextEvent.TEXT_VALUE_CHANGED));
		});
	}

	/**
	 * Choice.select alone sends no ItemEvent, so one is dispatched to make the card react as to a
	 * user choice.
	 */
	static void choose(Choice c, String item) throws Exception {
		edt(() -> {
			c.select(item);
			c.dispatchEvent(new ItemEvent(c,ItemEvent.ITEM_STATE_CHANGED,item,ItemEvent.SELECTED));
		});
	}

	static Expression eval(String s) throws Exception {
		return ExpressionParser.parseSource(s,"test")[0].evaluate();
	}

	/** Points mode with data points added by the given gesture at x = 100, 150. */
	static void points(int gesture) throws Exception {
		// Points mode on an empty canvas first, so the count after the two gestures tells whether
		// the gesture adds points.
		edt(() -> {
			f.setContinuous(false);
			f.canvas.clearData();
		});
		mouse(f.canvas,MouseEvent.MOUSE_PRESSED,gesture,100,120);
		mouse(f.canvas,MouseEvent.MOUSE_RELEASED,gesture,100,120);
		mouse(f.canvas,MouseEvent.MOUSE_PRESSED,gesture,150,60);
		mouse(f.canvas,MouseEvent.MOUSE_RELEASED,gesture,150,60);
	}

	/** Picks a colour for entry i of the General card with the picker's sliders. */
	static void pick(Preferences p, int i, Color c, String label) throws Exception {
		// Each entry of the colour card is a container whose first child is the swatch; a click
		// opens the picker, whose three sliders are set to red, green and blue and notify their
		// listeners, so the preview box must show exactly c before the button is pressed.
		Component swatch=((Container)p.color.getComponent(i)).getComponent(0);
		EventQueue.invokeLater(() -> swatch.dispatchEvent(
				new MouseEvent(swatch,MouseEvent.MOUSE_CLICKED,0,InputEvent.BUTTON1_MASK,5,5,1,false)));
		waitFor(() -> window(ColorPanel.Picker.class)!=null);
		ColorPanel.Picker k=(ColorPanel.Picker)window(ColorPanel.Picker.class);
		int[] v={c.getRed(),c.getGreen(),c.getBlue()};
		edt(() -> {
			for (int j=0;j<3;j++) {
				k.rgb[j].setValue(v[j]);
				k.rgb[j].notifyListeners();
			}
		});
		assertEquals(c,k.box.newColor());
		press(button(k,label));
		waitFor(() -> window(ColorPanel.Picker.class)==null);
	}

	/**
	 * A colour taken with the picker's OK is not yet on the canvas; only the dialog's OK applies
	 * it. The scan then looks in the 20 by 20 box round the first point at (100,120) for a pixel
	 * of that exact colour.
	 */
	@Test
	public void colourCardRecoloursTheDataPoints() throws Exception {
		points(InputEvent.BUTTON1_MASK);
		Color c=new Color(10,200,30);
		Preferences p=open();
		pick(p,DataCanvas.POINT,c,"OK");
		assertNotEquals(c,f.canvas.getColors()[DataCanvas.POINT]);
		close(p,"OK");
		assertEquals(c,f.canvas.getColors()[DataCanvas.POINT]);
		BufferedImage b=shot();
		boolean seen=false;
		for (int x=90;x<110;x++)
			for (int y=110;y<130;y++)
				seen|=b.getRGB(x,y)==c.getRGB();
		assertTrue(seen);
	}

	/**
	 * Right plus the first key box gives BUTTON3_MASK|SHIFT_MASK in modifiers[1]; afterwards a
	 * plain left click adds nothing and shift-right adds both points. The entry is set back to a
	 * left click at the end.
	 */
	@Test
	public void gestureCardChangesWhatAddsAPoint() throws Exception {
		Preferences p=open();
		choose(p.which,"Mouse click definition");
		choose(p.click.button[1],"Right");
		edt(() -> p.click.key[1][0].setState(true));
		close(p,"OK");
		int shiftRight=InputEvent.BUTTON3_MASK|InputEvent.SHIFT_MASK;
		assertEquals(shiftRight,f.modifiers[1]);
		points(InputEvent.BUTTON1_MASK);
		assertEquals(0,f.canvas.dataCount());
		points(shiftRight);
		assertEquals(2,f.canvas.dataCount());
		f.modifiers[1]=InputEvent.BUTTON1_MASK;
	}

	/**
	 * "\101" makes each exported line start with A, and a real tab typed in the second text is
	 * stored as the two characters \t. A blank distance field leaves the distance as it was, and
	 * precision 2 keeps each value to at most three characters, as the pattern checks.
	 */
	@Test
	public void dataCardSetsTextsModeDistancePrecisionAndEscapes() throws Exception {
		points(f.modifiers[1]);
		Preferences p=open();
		choose(p.which,"Data definition");
		DataFormatPanel d=p.dataformat;
		type(d.texts[0],"\\101");
		type(d.texts[1],"\t");
		type(d.texts[4],";");
		choose(d.modeChoice,"Distance in values");
		String dist=f.canvas.selectDistance[0];
		type(d.distanceField,"  ");
		choose(d.precisionChoice,"2");
		close(p,"OK");
		assertEquals("\\t",f.outputTexts[1]);
		assertEquals(DataCanvas.DIST_REAL,f.canvas.selectMode[0]);
		assertEquals(dist,f.canvas.selectDistance[0]);
		assertEquals(2,f.canvas.precision[0]);
		String[] lines=export().split("\n");
		assertEquals(2,lines.length);
		for (String l : lines)
			assertTrue(l,l.matches("A-?[0-9.]{1,3}\t-?[0-9.]{1,3};"));
		f.outputTexts[0]="";
		f.outputTexts[4]="";
		f.canvas.precision[0]=4;
	}

	/**
	 * The fifth slider is the value parameter("tolerance") reads, so 7 set in the dialog reads
	 * back as "7".
	 */
	@Test
	public void traceCardSetsTheParameterTheTracerReads() throws Exception {
		Preferences p=open();
		choose(p.which,"Trace controls");
		edt(() -> p.tracecontrol.sliders[4].setValue(7));
		close(p,"OK");
		assertEquals(7,f.canvas.getTraceParams()[4]);
		assertEquals("7",eval("parameter(\"tolerance\")").toString());
		f.canvas.getTraceParams()[4]=3;
	}

	/**
	 * Copies of every setting the dialog can change are taken first. The picker's Cancel leaves
	 * the working colour unchanged and its OK changes only the dialog's working copy; after the
	 * dialog's Cancel every array must equal its copy and precision must still be 4.
	 */
	@Test
	public void cancelChangesNothing() throws Exception {
		Color[] colors=f.canvas.getColors().clone();
		int[] modifiers=f.modifiers.clone();
		String[] texts=f.outputTexts.clone();
		int[] params=f.canvas.getTraceParams().clone();
		Preferences p=open();
		pick(p,0,Color.pink,"Cancel");
		assertEquals(colors[0],p.color.work[0]);
		pick(p,1,Color.pink,"OK");
		choose(p.click.button[0],"Middle");
		type(p.dataformat.texts[0],"x");
		choose(p.dataformat.precisionChoice,"9");
		edt(() -> p.tracecontrol.sliders[0].setValue(3));
		close(p,"Cancel");
		assertArrayEquals(colors,f.canvas.getColors());
		assertArrayEquals(modifiers,f.modifiers);
		assertArrayEquals(texts,f.outputTexts);
		assertArrayEquals(params,f.canvas.getTraceParams());
		assertEquals(4,f.canvas.precision[0]);
	}

	/**
	 * A press at y=20 steps down one card, from card 0 to Mouse click definition (1); Translators
	 * is card 6, the last, so a further step down stays there, and a press at y=4 steps up to
	 * Functions.
	 */
	@Test
	public void spinnerAndChoiceMoveTogether() throws Exception {
		Preferences p=open();
		mouse(p.spinner,MouseEvent.MOUSE_PRESSED,InputEvent.BUTTON1_MASK,8,20);
		assertEquals(1,p.spinner.getValue());
		assertEquals("Mouse click definition",p.which.getSelectedItem());
		assertTrue(p.click.isShowing());
		choose(p.which,"Translators");
		assertEquals(6,p.spinner.getValue());
		assertTrue(p.translators.isShowing());
		// The last card stays the last; the upper arrow goes back.
		mouse(p.spinner,MouseEvent.MOUSE_PRESSED,InputEvent.BUTTON1_MASK,8,20);
		assertEquals(6,p.spinner.getValue());
		mouse(p.spinner,MouseEvent.MOUSE_PRESSED,InputEvent.BUTTON1_MASK,8,4);
		assertEquals("Functions",p.which.getSelectedItem());
		assertTrue(p.functions.isShowing());
		close(p,"Cancel");
	}

	/**
	 * Each press of Set redefines sq: 3 squared gives 9, later 3 cubed gives 27. The missing
	 * operand after "a*" puts the caret past position 20.
	 */
	@Test
	public void functionsCardCreatesChangesAndDeletesWithConfirm() throws Exception {
		Preferences p=open();
		choose(p.which,"Functions");
		FunctionPanel fp=p.functions;
		type(fp.value,"function sq(a) { return a*a; }");
		press(fp.set);
		assertEquals("9",eval("sq(3)").toString());
		// An error puts the caret where it was found.
		type(fp.value,"function sq(a) { return a*; }");
		press(fp.set);
		assertNotEquals("",fp.error.getText());
		assertTrue(fp.value.getSelectionStart()>20);
		// Leaving with the edit unsaved asks; Cancel keeps the dialog open.
		pressAndConfirm(button(p,"OK"),"Cancel");
		assertNotNull(window(Preferences.class));
		type(fp.value,"function sq(a) { return a*a*a; }");
		press(fp.set);
		assertEquals("27",eval("sq(3)").toString());
		pressAndConfirm(fp.del,"OK");
		assertFalse(DataFunction.isFunction("sq"));
		close(p,"OK");
		assertNull(window(Confirm.class));
	}

	@Test
	public void constantsCardDefinesAndDeletesAConstant() throws Exception {
		Preferences p=open();
		choose(p.which,"Constants");
		ConstantPanel c=p.constants;
		type(c.name,"k");
		type(c.value,"2*3");
		press(c.set);
		assertEquals("7",eval("k+1").toString());
		// Names must be plain and free; the value must evaluate.
		String[][] bad={{"if","1"},{"sin","1"},{"k2","nothing+1"}};
		for (String[] b : bad) {
			type(c.name,b[0]);
			type(c.value,b[1]);
			press(c.set);
			assertNotEquals(b[0],"",c.error.getText());
			assertNull(ConstantPanel.constantValue(b[0]));
		}
		choose(c.items,"k");
		assertEquals("2*3",c.value.getText());
		pressAndConfirm(c.del,"OK");
		try {
			eval("k");
			fail();
		} catch (ExpressionException x) {
		}
		// Unsaved: leaving asks, OK leaves without it.
		type(c.name,"q");
		type(c.value,"1");
		// The Confirm's OK leaves without setting q, so once closed turns true no constant q
		// exists.
		pressAndConfirm(button(p,"OK"),"OK");
		waitFor(() -> closed);
		assertNull(ConstantPanel.constantValue("q"));
	}

	@Test
	public void translatorsCardDefinesATranslatorChosenForAnAxis() throws Exception {
		points(f.modifiers[1]);
		Preferences p=open();
		choose(p.which,"Translators");
		TranslatorPanel t=p.translators;
		type(t.name,"tag");
		type(t.to,"\"<\" + v + \">\"");
		press(t.set);
		assertNotNull(Translator.findTranslator("tag"));
		// The data card, shown again, offers the new name.
		choose(p.which,"Data definition");
		choose(p.dataformat.transChoice[0],"tag");
		close(p,"OK");
		assertEquals("tag",f.canvas.translators[0]);
		for (String l : export().split("\n"))
			assertTrue(l,l.startsWith("<") && l.indexOf(">\t")>0);
		// Deleting it sets the axis back to "none"; "none" itself cannot be deleted.
		p=open();
		choose(p.which,"Translators");
		TranslatorPanel t2=p.translators;
		choose(t2.items,"tag");
		pressAndConfirm(t2.del,"OK");
		assertEquals("none",f.canvas.translators[0]);
		type(t2.name,"none");
		assertFalse(t2.del.isEnabled() || t2.set.isEnabled());
		close(p,"Cancel");
		assertEquals(Arrays.asList("none"),Arrays.asList(Translator.names()));
	}
}
