/*
 * Builds the main window and connects the image canvas, the menus, the toolbar, the side panel and
 * the log, and keeps their settings in the shared properties of Datathief. The constructor runs in
 * a fixed order: it publishes the window, sets up the expression language, reads the window
 * settings, builds the widgets around a new canvas, then gives the canvas its stored state and
 * shows the window. Menu, toolbar and choice events arrive in actionPerformed and
 * itemStateChanged, which mostly forward to the canvas and then call enableCheck. enableCheck
 * derives every control's enabled state from the imageLoaded, busy and tracing flags, the trace or
 * points mode and the canvas's reason. A profile is a copy of the same settings keys under a
 * prefix made from its name.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.CardLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The main window: the image canvas in a scroll pane with the Trace / Points tabs, the reference,
 * point and hint widgets of the canvas, menus, a toolbar and a log area.
 */
public class DtFrame extends Frame
	implements KeyListener, ActionListener, ItemListener, WindowListener, TabListener, ErrorListener {
	/**
	 * The one main window. Set first in the constructor; null while Datathief loads.
	 */
	public static DtFrame frame;
	/**
	 * Escaped texts for export: row prefix, x-y separator, first and second error prefix, row
	 * suffix and line end. Panels and load write into this array in place.
	 */
	public String[] outputTexts = {"", "\\t", "\\t", "\\t", "", "\\n"};
	/**
	 * Mouse gestures as InputEvent masks: move dump, add point, select, shifted select, add point
	 * with error bars, select with error bars. The canvas keeps this same array.
	 */
	int[] modifiers = {
		InputEvent.BUTTON3_MASK,
		InputEvent.BUTTON1_MASK,
		InputEvent.BUTTON1_MASK,
		InputEvent.BUTTON1_MASK|InputEvent.SHIFT_MASK,
		InputEvent.BUTTON1_MASK|InputEvent.CTRL_MASK,
		InputEvent.BUTTON1_MASK|InputEvent.CTRL_MASK
	};
	/**
	 * Zoom steps in 32nds, with their labels.
	 */
	private static final int[] zooms = {4, 8, 16, 24, 32, 48, 64, 128};
	/**
	 * Index-aligned with zooms, where 32 is 100%: the factor is zooms[i]/32, so 48 gives 1.5 and
	 * is labelled "150%". zoomStep moves by index, so both arrays must keep the same length and
	 * order.
	 */
	private static final String[] zoomNames = {"12%", "25%", "50%", "75%", "100%", "150%", "200%", "400%"};

	DataCanvas canvas;
	ScrollPane scroll;
	TabPanel tabs;
	QualityBox quality;
	Canvas colorSwatch;
	ProgressPanel progress;
	/**
	 * progressSlot shows one of two cards through progressCards: an empty "none" panel or the
	 * progress panel.
	 */
	Panel progressSlot;
	CardLayout progressCards;
	LogArea log;
	Label status;
	IOPanel iopanel;
	Frame console;
	Panel toolbar;
	Choice axesChoice;
	Choice zoomChoice;
	Menu profilesMenu;
	/**
	 * AxesInfo definitions by name; element 0 is the built-in "linear" added first by loadAxes.
	 */
	Vector axes = new Vector();
	CheckboxMenuItem showValuesItem, showRefItem, dumpItem, toolsItem, filterItem, a4Item;
	MenuItem openItem, saveItem, exportItem, traceItem, slowTraceItem, clearItem, clearAllItem,
		clearHintsItem, zoomInItem, zoomOutItem;
	ToolButton openButton, saveButton, exportButton, traceButton, clearButton, zoomOutButton,
		zoomInButton, prefsButton;
	/**
	 * State of "Four reference points", mirrored in a4Item and handed to the canvas.
	 */
	boolean a4mode;
	boolean showRef;
	/**
	 * Set by canvasReset once an image has loaded; it enables saving, zooming and the quality box.
	 */
	boolean imageLoaded = false;
	/**
	 * busy is set between busy() and idle(); tracing is set while showProgress(true) is in effect.
	 * Either one locks the view controls in enableCheck.
	 */
	boolean busy = false;
	boolean tracing = false;
	String fileName = "";
	/**
	 * Name of the profile last saved or loaded; "" when there is none.
	 */
	String currentProfile;
	/**
	 * Reason shown by the previous enableCheck, so a reason is written to the log only when it
	 * changes.
	 */
	String lastReason = null;

	public DtFrame() {
		super("DataThief");
		// Published before anything else, because code run from here, such as the Confirm dialogs
		// of ConstantPanel, reaches the window through this field.
		frame = this;
		setupLanguage();
		// Settings of the window itself; the canvas reads its own in its constructor.
		for (int i = 0; i < outputTexts.length; i++)
			outputTexts[i] = Datathief.getProperty("thief.text." + i, outputTexts[i]);
		// The canvas keeps this same array, so the values are read before the canvas is built at
		// the lines below, and later loads overwrite entries in place rather than replacing the
		// array.
		for (int i = 0; i < modifiers.length; i++)
			modifiers[i] = Datathief.getIntProperty("thief.click." + i, modifiers[i]);
		Expression.setKrStyle(Datathief.getBooleanProperty("thief.krstyle", false));
		a4mode = Datathief.getBooleanProperty("thief.a4mode", false);
		showRef = Datathief.getBooleanProperty("thief.showref", true);
		currentProfile = Datathief.getProperty("thief.profile", "");
		// Must come before the canvas gets its axes, which takes element 0, the linear axes.
		loadAxes();

		ErrPipe pipe = new ErrPipe();
		// Everything printed to System.err, including the printStackTrace calls in setupLanguage,
		// reaches errorOccured and goes to the log. log does not exist yet at this point, so
		// errorOccured checks it for null.
		System.setErr(pipe);
		pipe.addErrorListener(this);
		iopanel = new IOPanel();
		progress = new ProgressPanel(this, true);
		quality = new QualityBox();
		log = new LogArea();
		status = new Label("");
		colorSwatch = new Canvas();
		colorSwatch.setSize(22, 22);
		colorSwatch.setBackground(Color.lightGray);

		// Built before buildSide, which takes the reference, point and hint widgets from the
		// canvas.
		canvas = new DataCanvas(this, modifiers);
		canvas.setAxes((AxesInfo)axes.elementAt(0));

		setLayout(new BorderLayout());
		// enableCheck returns early until canvas, status and zoomChoice all exist, and zoomChoice
		// is created only in buildSide, so the menu and toolbar fields it uses are set by then.
		setMenuBar(buildMenus());
		add("North", buildToolbar());
		scroll = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		scroll.add(canvas);
		Panel content = new Panel();
		content.setLayout(new BorderLayout());
		content.add("Center", scroll);
		// Tab 0 is trace mode and tab 1 points mode; setTab maps a tab change to setContinuous.
		tabs = new TabPanel(content, new String[] {"Trace", "Points"});
		tabs.addTabListener(this);
		add("Center", tabs);
		add("East", buildSide());
		Panel south = new Panel();
		south.setLayout(new BorderLayout());
		south.add("North", status);
		south.add("Center", log);
		add("South", south);
		addWindowListener(this);

		// The empty prefix reads the unprefixed keys; profiles use the same call with their
		// prefix.
		canvas.loadState("");
		canvas.setColors();
		// Runs after buildSide has filled axesChoice. An unknown stored name shows an Alert and
		// keeps the linear axes.
		setAxes(Datathief.getProperty("thief.axes", "linear"));
		showTools(Datathief.getBooleanProperty("thief.tools", true));
		setBounds(Datathief.getIntProperty("thief.x", 40),
			  Datathief.getIntProperty("thief.y", 40),
			  Datathief.getIntProperty("thief.width", 900),
			  Datathief.getIntProperty("thief.height", 680));
		setVisible(true);
		// After the fields are shown, so that the ones it disables look disabled.
		canvas.setA4Mode(a4mode);
		// The window always starts in trace mode, with the Trace tab active.
		setContinuous(true);
		if (!Datathief.licensed)
			new AboutDialog(this, true);
	}

	/**
	 * The syntax and predefined functions as the console sets them up, plus the functions that
	 * need the window. This must run before DoubleFormat loads, which the canvas does.
	 */
	private void setupLanguage() {
		ExpressionParser[] syntax = new ExpressionParser[] {
			new CastParser(),
			new NumberParser(),
			new CharParser(),
			new ArrayParser(),
			new StringParser(),
			new MonadicParser(),
			new GroupParser(),
			new FunctionParser(),
		};
		ExpressionParser[] statSyntax = new ExpressionParser[] {
			new CommentParser(),
			new FunctionDefinitionParser(),
			new IfParser(),
			new WhileParser(),
			new SwitchParser(),
			new TryParser(),
			new BlockParser(),
			new EmptyParser(),
			new ExpressionParser()
		};
		// The expression parsers and statement parsers are installed before any source is parsed
		// below.
		ExpressionParser.setSyntax(syntax);
		ExpressionParser.setIdentChars("_'");
		StatementParser.setSyntax(statSyntax);
		PredefinedFunction[] functions = {
			new PredefinedFormat(), new PredefinedStk(), new PredefinedSetRuntime(),
			new PredefinedTime(), new PredefinedSplit(), new PredefinedJoin(),
			new PredefinedEval(), new PredefinedFromdate(), new PredefinedTodate(),
			new PredefinedSin(), new PredefinedCos(), new PredefinedTan(),
			new PredefinedAsin(), new PredefinedAcos(), new PredefinedAtan(),
			new PredefinedSqrt(), new PredefinedLog(), new PredefinedLn(),
			new PredefinedRound(), new PredefinedFloor(), new PredefinedCeil(),
			new PredefinedAtan2(), new PredefinedHex(), new PredefinedDeg(),
			new PredefinedRad(),
			new PredefinedParam(), new PredefinedPrint(), new PredefinedPrecision(),
			new PredefinedMessage()
		};
		// Each one on its own: a second window in the same program finds them defined already.
		for (int i = 0; i < functions.length; i++) {
			// Adding a function that is already defined throws; the exception is ignored so the
			// remaining functions are still added.
			try {
				PredefinedFunction.add(functions[i]);
			} catch (ExpressionException e) {
			}
		}
		// The user's functions (parsing a definition stores it), constants and translators.
		for (int i = 0; Datathief.getProperty("thief.function." + i, null) != null; i++) {
			try {
				StatementParser.parseSource(Datathief.getProperty("thief.function." + i, ""));
			} catch (ExpressionException e) {
				e.printStackTrace();
			}
		}
		// A constant may use one stored after it, so the n constants are set n times over and only
		// the last round reports what fails.
		int n = 0;
		// Counts the stored constants, which are numbered from 0 without gaps.
		while (Datathief.getProperty("thief.constant." + n + ".name", null) != null)
			n++;
		// i % n cycles over the constants n times. With n = 3, i runs 0 to 8 over
		// 0,1,2,0,1,2,0,1,2. A constant 0 that uses constant 2 fails in round one and succeeds in
		// round two. Only i >= 6, the last round, prints. With n = 0 nothing runs.
		for (int i = 0; i < n * n; i++) {
			try {
				ConstantPanel.setConstant(Datathief.getProperty("thief.constant." + i % n + ".name", ""),
							  Datathief.getProperty("thief.constant." + i % n + ".value", ""));
			} catch (ExpressionException e) {
				if (i >= n * (n - 1))
					e.printStackTrace();
			}
		}
		for (int i = 0; Datathief.getProperty("thief.translator." + i + ".name", null) != null; i++) {
			try {
				// A translator without a stored "to" expression gets "v".
				Translator.add(new Translator(Datathief.getProperty("thief.translator." + i + ".name", ""),
							      Datathief.getProperty("thief.translator." + i + ".from", ""),
							      Datathief.getProperty("thief.translator." + i + ".to", "v")));
			} catch (ExpressionException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Puts the user's functions, constants and translators into the preferences, replacing the
	 * lists stored before.
	 */
	private void saveLanguage() {
		String[] keys = {"thief.function.", "thief.constant.", "thief.translator."};
		// The keys are enumerated from a copy so that entries can be removed from the live table
		// while looping.
		java.util.Properties p = (java.util.Properties)Datathief.properties.clone();
		for (Enumeration e = p.keys(); e.hasMoreElements();) {
			String k = (String)e.nextElement();
			for (int i = 0; i < keys.length; i++)
				if (k.startsWith(keys[i]))
					Datathief.properties.remove(k);
		}
		// Each function is stored as "function name(args) body", the form that parsing in
		// setupLanguage turns back into a definition.
		String[] f = DataFunction.allFunctions();
		for (int i = 0; i < f.length; i++)
			Datathief.setProperty("thief.function." + i, "function " + DataFunction.functionDeclaration(f[i]) +
					      " " + DataFunction.functionBody(f[i]));
		// allConstants returns the names sorted, so the constants are renumbered from 0 in name
		// order.
		String[] c = ConstantPanel.allConstants();
		for (int i = 0; i < c.length; i++) {
			Datathief.setProperty("thief.constant." + i + ".name", c[i]);
			Datathief.setProperty("thief.constant." + i + ".value", ConstantPanel.constantValue(c[i]));
		}
		String[] t = Translator.names();
		// The first name returned by Translator.names is skipped. The rest are stored at index i -
		// 1, so the list again starts at 0 as setupLanguage expects.
		for (int i = 1; i < t.length; i++) {
			Translator tr = Translator.findTranslator(t[i]);
			Datathief.setProperty("thief.translator." + (i - 1) + ".name", t[i]);
			// A translator without a from expression is stored with an empty "from".
			Datathief.setProperty("thief.translator." + (i - 1) + ".from", tr.from == null ? "" : tr.from.toSource(""));
			Datathief.setProperty("thief.translator." + (i - 1) + ".to", tr.to.toSource(""));
		}
	}

	private MenuBar buildMenus() {
		MenuBar bar = new MenuBar();
		Menu m = new Menu("File");
		// File items get Ctrl-style shortcuts through MenuShortcut; item treats key 0 as no
		// shortcut.
		openItem = item(m, "Open...", "open", KeyEvent.VK_O);
		saveItem = item(m, "Save session...", "save", KeyEvent.VK_S);
		exportItem = item(m, "Export data...", "export", KeyEvent.VK_E);
		m.addSeparator();
		item(m, "Quit", "quit", KeyEvent.VK_Q);
		bar.add(m);
		m = new Menu("Edit");
		item(m, "Preferences...", "prefs", 0);
		m.addSeparator();
		clearItem = item(m, "Clear data", "clear", 0);
		clearAllItem = item(m, "Clear all", "clearall", 0);
		clearHintsItem = item(m, "Clear hints", "clearhints", 0);
		item(m, "Reset points", "reset", 0);
		bar.add(m);
		m = new Menu("View");
		// Unticked at start; setShowValues keeps it in step with the canvas later.
		showValuesItem = check(m, "Show values", false);
		showRefItem = check(m, "Show reference points", showRef);
		dumpItem = check(m, "Show dump", true);
		toolsItem = check(m, "Show toolbar", true);
		filterItem = check(m, "Filtered image", false);
		m.addSeparator();
		zoomInItem = item(m, "Zoom in", "zoomin", 0);
		zoomOutItem = item(m, "Zoom out", "zoomout", 0);
		m.addSeparator();
		item(m, "Console", "console", 0);
		bar.add(m);
		m = new Menu("Options");
		a4Item = check(m, "Four reference points", a4mode);
		item(m, "Define axes...", "axes", 0);
		m.addSeparator();
		traceItem = item(m, "Trace", "trace", KeyEvent.VK_T);
		slowTraceItem = item(m, "Trace step by step", "slowtrace", 0);
		bar.add(m);
		profilesMenu = new Menu("Profiles");
		buildProfilesMenu();
		bar.add(profilesMenu);
		m = new Menu("Help");
		item(m, "About...", "about", 0);
		item(m, "Enter key...", "key", 0);
		bar.add(m);
		return bar;
	}

	private MenuItem item(Menu m, String label, String cmd, int key) {
		MenuItem i = key == 0 ? new MenuItem(label) : new MenuItem(label, new MenuShortcut(key));
		i.setActionCommand(cmd);
		i.addActionListener(this);
		m.add(i);
		return i;
	}

	private CheckboxMenuItem check(Menu m, String label, boolean on) {
		CheckboxMenuItem i = new CheckboxMenuItem(label, on);
		i.addItemListener(this);
		m.add(i);
		return i;
	}

	/**
	 * Rebuilt after every save, removal or rename. Each profile item has the command "profile",
	 * and actionPerformed reads the profile name back from the item's label.
	 */
	private void buildProfilesMenu() {
		profilesMenu.removeAll();
		String[] s = sortSavesets();
		for (int i = 0; i < s.length; i++) {
			MenuItem p = new MenuItem(s[i]);
			p.setActionCommand("profile");
			p.addActionListener(this);
			profilesMenu.add(p);
		}
		// The separator appears only when there is at least one profile above it.
		if (s.length > 0)
			profilesMenu.addSeparator();
		item(profilesMenu, "Edit profiles...", "profiles", 0);
	}

	/**
	 * Each button sends the same command as its menu item, so both take the same path through
	 * actionPerformed and enableCheck.
	 */
	private Panel buildToolbar() {
		toolbar = new Panel();
		toolbar.setLayout(new BorderLayout());
		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		openButton = tool(p, "open.gif", "open");
		saveButton = tool(p, "save.gif", "save");
		exportButton = tool(p, "export.gif", "export");
		traceButton = tool(p, "trace.gif", "trace");
		clearButton = tool(p, "clear.gif", "clear");
		zoomOutButton = tool(p, "zoomout.gif", "zoomout");
		zoomInButton = tool(p, "zoomin.gif", "zoomin");
		prefsButton = tool(p, "prefs.gif", "prefs");
		toolbar.add("Center", p);
		toolbar.add("South", new Div());
		return toolbar;
	}

	private ToolButton tool(Panel p, String image, String cmd) {
		ToolButton b = new ToolButton(image);
		b.setActionCommand(cmd);
		b.addActionListener(this);
		p.add(b);
		return b;
	}

	private Panel buildSide() {
		Panel side = new Panel();
		side.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		// With gridy RELATIVE, each add puts its panel in the next row of column 0, so the side
		// panel stacks its rows in the order they are added.
		c.gridy = GridBagConstraints.RELATIVE;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new java.awt.Insets(2, 4, 2, 4);
		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		p.add(new Label("Axes"));
		axesChoice = new Choice();
		fillAxesChoice();
		axesChoice.addItemListener(this);
		p.add(axesChoice);
		p.add(new Label("Zoom"));
		zoomChoice = new Choice();
		for (int i = 0; i < zoomNames.length; i++)
			zoomChoice.add(zoomNames[i]);
		zoomChoice.select("100%");
		zoomChoice.addItemListener(this);
		p.add(zoomChoice);
		side.add(p, c);
		Panel r = new Panel();
		r.setLayout(new BorderLayout(4, 0));
		Panel refs = new Panel();
		refs.setLayout(new GridLayout(0, 1));
		// The four reference point widgets; the fourth matters in four reference point mode.
		for (int i = 0; i < 4; i++)
			refs.add(canvas.getRefData(i));
		r.add("Center", refs);
		r.add("East", quality);
		side.add(r, c);
		p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
		for (int i = 0; i < 3; i++)
			p.add(canvas.getPointData(i));
		p.add(colorSwatch);
		side.add(p, c);
		p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
		for (int i = 0; i < 3; i++)
			p.add(canvas.getHintData(i));
		side.add(p, c);
		// The card layout keeps the slot's size while the progress panel is swapped in and out.
		progressCards = new CardLayout();
		progressSlot = new Panel();
		progressSlot.setLayout(progressCards);
		progressSlot.add(new Panel(), "none");
		progressSlot.add(progress, "progress");
		side.add(progressSlot, c);
		Panel outer = new Panel();
		outer.setLayout(new BorderLayout());
		outer.add("North", side);
		return outer;
	}

	/* Methods called by the canvas and the dialogs */

	/**
	 * A .dtf is read as a session (which calls back here with its image); anything else is loaded
	 * as an image. A filtered view is dropped first, as the canvas would never take a new image
	 * while it shows one.
	 */
	public void open(String file) {
		// Only a file ending exactly in ".dtf" counts as a session; the match is case-sensitive.
		if (!file.endsWith(".dtf") && canvas.isFiltering()) {
			canvas.showFilteredImage(false);
			filterItem.setState(false);
		}
		// The canvas loads at 100%, so a failed load must not leave the zoomed copy shown.
		if (zooms[zoomChoice.getSelectedIndex()] != 32) {
			zoomChoice.select("100%");
			canvas.setZoom32(32);
		}
		canvas.open(file);
		// A session can change the canvas settings, so the colours and the controls are refreshed
		// after it loads.
		if (file.endsWith(".dtf")) {
			canvas.setColors();
			enableCheck();
		}
	}

	public boolean toolsVisible() {
		return toolbar.isVisible();
	}

	public void showTools(boolean on) {
		toolbar.setVisible(on);
		toolsItem.setState(on);
		validate();
	}

	public boolean getA4Mode() {
		return a4mode;
	}

	public void setA4Mode(boolean on) {
		a4mode = on;
		a4Item.setState(on);
	}

	/**
	 * Makes the named axes current. An unknown name keeps the current axes.
	 */
	public void setAxes(String name) {
		AxesInfo info = findAxes(name);
		if (info == null) {
			new Alert(this, "Axes " + name + " are not defined", "Keeping " + canvas.getAxes().name);
			return;
		}
		// The choice is selected by name, so it follows the axes chosen here also when the call
		// comes from a profile or a preference.
		axesChoice.select(name);
		canvas.setAxes(info);
	}

	/**
	 * Trace mode (true) or points mode; the canvas applies it to its points.
	 */
	public void setContinuous(boolean on) {
		canvas.setContinuous(on);
		// Tab 0 is the Trace tab and tab 1 the Points tab.
		tabs.setActive(on ? 0 : 1);
		enableCheck();
	}

	public void showColor(int argb) {
		if (colorSwatch == null)
			return;
		// -1 is also opaque white, so it means no colour only while no image is loaded.
		colorSwatch.setBackground(argb == -1 && !imageLoaded ? Color.lightGray : new Color(argb & 0xFFFFFF));
		colorSwatch.repaint();
	}

	/**
	 * Enables the controls for the present state and shows the canvas's reason.
	 */
	public void enableCheck() {
		// Guards calls that come while the constructor is still building the widgets.
		if (canvas == null || status == null || zoomChoice == null)
			return;
		boolean cont = canvas.isContinuous();
		String reason = canvas.getReason();
		boolean data = canvas.hasData();
		// Zooming, filtering and tracing need a loaded image and no running load or trace.
		boolean view = imageLoaded && !busy && !tracing;
		saveItem.setEnabled(imageLoaded && !busy);
		saveButton.setEnabled(imageLoaded && !busy);
		// Export needs data, no blocking reason from the canvas and no running trace.
		exportItem.setEnabled(data && reason == null && !tracing);
		exportButton.setEnabled(data && reason == null && !tracing);
		boolean trace = view && cont && reason == null;
		traceItem.setEnabled(trace);
		slowTraceItem.setEnabled(trace);
		traceButton.setEnabled(trace);
		openItem.setEnabled(!tracing);
		openButton.setEnabled(!tracing);
		zoomChoice.setEnabled(view);
		zoomInItem.setEnabled(view);
		zoomOutItem.setEnabled(view);
		zoomInButton.setEnabled(view);
		zoomOutButton.setEnabled(view);
		filterItem.setEnabled(view);
		clearItem.setEnabled(data && !tracing);
		clearButton.setEnabled(data && !tracing);
		clearHintsItem.setEnabled(canvas.hintCount() > 0 && !tracing);
		tabs.setEnabled(!tracing);
		quality.setEnabled(imageLoaded);
		if (reason != null) {
			status.setText(reason);
			// A reason is logged once; because lastReason also takes null, a reason that clears
			// and then returns is logged again.
			if (!reason.equals(lastReason))
				log.append(reason + "\n");
		}
		else if (cont)
			status.setText(canvas.dataCount() + " trace points, " + canvas.hintCount() + " hints");
		else
			status.setText(canvas.dataCount() + " data points");
		lastReason = reason;
	}

	/**
	 * on is the canvas's state bit, which is set while the labels are hidden (only a selected point
	 * shows its value), so "Show values" is ticked when it is clear.
	 */
	public void setShowValues(boolean on) {
		// The menu shows the opposite of the canvas bit: a set bit means hidden labels, so the
		// item is unticked.
		showValuesItem.setState(!on);
	}

	public void setQuality(int q) {
		quality.setQuality(q);
	}

	public boolean showRef() {
		return showRef;
	}

	public void busy() {
		busy = true;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		enableCheck();
	}

	public void idle() {
		busy = false;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		enableCheck();
	}

	public void canvasResized() {
		scroll.doLayout();
		scroll.validate();
	}

	/**
	 * A new image has fully loaded at 100%.
	 */
	public void canvasReset(String file) {
		fileName = file;
		setTitle("DataThief - " + file);
		zoomChoice.select("100%");
		imageLoaded = true;
	}

	/**
	 * Scrolls so that canvas pixel (x,y) is centred when it lies outside the view. Returns whether
	 * the view moved.
	 */
	public boolean showPoint(int x, int y) {
		Point p = scroll.getScrollPosition();
		Dimension d = scroll.getViewportSize();
		// Pixels already inside the viewport leave the view alone. For example, with a 400 by 300
		// view at (0,0), point (500,100) lies outside and the view is asked to scroll to
		// (300,-50).
		if (x >= p.x && x < p.x + d.width && y >= p.y && y < p.y + d.height)
			return false;
		scroll.setScrollPosition(x - d.width / 2, y - d.height / 2);
		// ScrollPane clamps the position to legal values, so the view may not move at all;
		// comparing with the old position reports that case as false.
		return !p.equals(scroll.getScrollPosition());
	}

	public ProgressPanel getProgressPanel() {
		return progress;
	}

	/**
	 * Shows the progress panel for a trace, or hides it after one.
	 */
	public void showProgress(boolean on) {
		// tracing is set before enableCheck at the end, so the controls are locked or unlocked
		// with the panel.
		tracing = on;
		if (on) {
			progress.setCount("");
			progress.setValue(0);
			progress.setOn(true);
			progressCards.show(progressSlot, "progress");
		}
		else {
			progress.setOn(false);
			progressCards.show(progressSlot, "none");
		}
		progressSlot.validate();
		enableCheck();
	}

	/**
	 * The tracer reached 100%: take its data, then close the panel.
	 */
	public void progressDone() {
		// The canvas takes the traced data before the panel is hidden and the controls are
		// released.
		canvas.evaluateTrace();
		showProgress(false);
		enableCheck();
	}

	public void showCalc(boolean on) {
		if (!on)
			status.setText("");
	}

	public void setCalc(int x, int y, CalcRes cel) {
		status.setText(x + "," + y + ": best " + cel.bestx + "," + cel.besty);
	}

	public void showDump(boolean on) {
		if (dumpItem != null)
			dumpItem.setState(on);
	}

	public boolean getKrStyle() {
		return Expression.krStyle();
	}

	public void setKrStyle(boolean on) {
		Expression.setKrStyle(on);
	}

	public String getFileName() {
		return fileName;
	}

	public void print(String s) {
		iopanel.append(s + "\n");
	}

	/* Profiles: the keys of profile n start with prefixFor(n), whose name part holds no dot. */

	private String prefixFor(String name) {
		try {
			// URLEncoder leaves dots and asterisks as they are, so they are escaped by hand. For
			// example, "a.b c" becomes "a.b+c", then "a%2Eb+c", and the prefix is
			// "profile.a%2Eb+c.". If encoding throws, the raw name is used.
			name = URLEncoder.encode(name, "UTF-8");
		} catch (Exception e) {
		}
		return "profile." + name.replace(".", "%2E").replace("*", "%2A") + ".";
	}

	public String[] sortSavesets() {
		Vector v = new Vector();
		Enumeration e = Datathief.properties.keys();
		while (e.hasMoreElements()) {
			String k = (String)e.nextElement();
			// Accepts only keys of the form "profile.<name>.profile" whose name part has no dot.
			// For "profile.abc.profile", of length 19, the first dot after index 8 is at 11, which
			// is 19 - 8. The value of that key is the profile's name.
			if (k.startsWith("profile.") && k.endsWith(".profile") && k.indexOf('.', 8) == k.length() - 8)
				v.addElement(Datathief.properties.getProperty(k));
		}
		String[] s = new String[v.size()];
		v.copyInto(s);
		java.util.Arrays.sort(s);
		return s;
	}

	public void saveState(String name) {
		// The canvas writes its part under the prefix first; the "profile" key written last is
		// what sortSavesets finds.
		String p = prefixFor(name);
		canvas.saveState(p);
		for (int i = 0; i < outputTexts.length; i++)
			Datathief.setProperty(p + "thief.text." + i, outputTexts[i]);
		for (int i = 0; i < modifiers.length; i++)
			Datathief.setProperty(p + "thief.click." + i, modifiers[i]);
		Datathief.setProperty(p + "thief.a4mode", a4mode);
		Datathief.setProperty(p + "thief.axes", canvas.getAxes().name);
		Datathief.setProperty(p + "profile", name);
		currentProfile = name;
		buildProfilesMenu();
	}

	/**
	 * Loads a profile: the canvas part, then the window's own settings.
	 */
	void loadSaveset(String name) {
		// Each stored value defaults to the current one, so keys missing from a profile keep the
		// present settings.
		String p = prefixFor(name);
		canvas.loadState(p);
		canvas.setColors();
		for (int i = 0; i < outputTexts.length; i++)
			outputTexts[i] = Datathief.getProperty(p + "thief.text." + i, outputTexts[i]);
		for (int i = 0; i < modifiers.length; i++)
			modifiers[i] = Datathief.getIntProperty(p + "thief.click." + i, modifiers[i]);
		setA4Mode(Datathief.getBooleanProperty(p + "thief.a4mode", a4mode));
		// setA4Mode only updates the window and its menu item; the canvas must be told separately.
		canvas.setA4Mode(a4mode);
		setAxes(Datathief.getProperty(p + "thief.axes", canvas.getAxes().name));
		currentProfile = name;
		enableCheck();
	}

	public void removeSaveset(String name) {
		String p = prefixFor(name);
		// The keys are enumerated from a copy so that entries can be removed from the live table.
		Enumeration e = ((java.util.Properties)Datathief.properties.clone()).keys();
		while (e.hasMoreElements()) {
			String k = (String)e.nextElement();
			if (k.startsWith(p))
				Datathief.properties.remove(k);
		}
		if (name.equals(currentProfile))
			currentProfile = "";
		buildProfilesMenu();
	}

	public void renameSaveset(String from, String to) {
		if (from.equals(to))
			return;
		String p = prefixFor(from);
		String q = prefixFor(to);
		// Renaming onto an existing profile asks first and removes it completely, so its old keys
		// cannot mix with the moved ones.
		if (Datathief.properties.getProperty(q + "profile") != null) {
			if (!new Confirm(this, "Profile \"" + to + "\" exists", "Replace it?").isOk())
				return;
			removeSaveset(to);
		}
		Enumeration e = ((java.util.Properties)Datathief.properties.clone()).keys();
		while (e.hasMoreElements()) {
			String k = (String)e.nextElement();
			if (k.startsWith(p)) {
				// Each key keeps its suffix under the new prefix and the old key is removed.
				Datathief.setProperty(q + k.substring(p.length()), Datathief.properties.getProperty(k));
				Datathief.properties.remove(k);
			}
		}
		// The copied "profile" key still holds the old name, so it is overwritten with the new
		// one.
		Datathief.setProperty(q + "profile", to);
		if (from.equals(currentProfile))
			currentProfile = to;
		buildProfilesMenu();
	}

	/* Axes: "linear" always comes first; more are defined by the user and kept in the preferences. */

	private static final String[] axesKeys = {
		"xname", "xfunc", "xinv", "xmin", "xmax", "yname", "yfunc", "yinv", "ymin", "ymax"
	};

	private void loadAxes() {
		// The built-in linear axes are marked predefined, so AxesDialog cannot take their name.
		axes.addElement(new AxesInfo("linear", true, "",
					     "x", "x", "x", "0", "10", "y", "y", "y", "0", "10"));
		// User axes are numbered from 0 without gaps; reading stops at the first missing name.
		for (int i = 0; Datathief.getProperty("thief.axes." + i + ".name", null) != null; i++) {
			String[] s = new String[axesKeys.length];
			for (int j = 0; j < s.length; j++)
				s[j] = Datathief.getProperty("thief.axes." + i + "." + axesKeys[j], "");
			axes.addElement(new AxesInfo(Datathief.getProperty("thief.axes." + i + ".name", ""),
						     false, "",
						     s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9]));
		}
	}

	private void saveAxes() {
		// Stored entries are removed up to the first gap, then the list is rewritten without the
		// linear axes at index 0, each at index i - 1.
		for (int i = 0; Datathief.getProperty("thief.axes." + i + ".name", null) != null; i++) {
			Datathief.properties.remove("thief.axes." + i + ".name");
			for (int j = 0; j < axesKeys.length; j++)
				Datathief.properties.remove("thief.axes." + i + "." + axesKeys[j]);
		}
		for (int i = 1; i < axes.size(); i++) {
			String[] s = axesFields((AxesInfo)axes.elementAt(i));
			Datathief.setProperty("thief.axes." + (i - 1) + ".name", ((AxesInfo)axes.elementAt(i)).name);
			for (int j = 0; j < axesKeys.length; j++)
				Datathief.setProperty("thief.axes." + (i - 1) + "." + axesKeys[j], s[j]);
		}
	}

	/**
	 * The order matches axesKeys and the dialog's fields: indexes 0 to 4 are the x axis, 5 to 9
	 * the y axis.
	 */
	static String[] axesFields(AxesInfo a) {
		return new String[] {
			a.xName, a.xFunc, a.xInv, a.xMin, a.xMax, a.yName, a.yFunc, a.yInv, a.yMin, a.yMax
		};
	}

	AxesInfo findAxes(String name) {
		for (int i = 0; i < axes.size(); i++)
			if (((AxesInfo)axes.elementAt(i)).name.equals(name))
				return (AxesInfo)axes.elementAt(i);
		return null;
	}

	private void fillAxesChoice() {
		axesChoice.removeAll();
		for (int i = 0; i < axes.size(); i++)
			axesChoice.add(((AxesInfo)axes.elementAt(i)).name);
		axesChoice.select(canvas.getAxes().name);
	}

	/**
	 * Keeps a new or changed axes definition and makes it current. The built-in one stays as it is.
	 */
	void defineAxes(AxesInfo info) {
		// An existing definition of that name is replaced at its position, so its place in the
		// choice stays the same.
		AxesInfo old = findAxes(info.name);
		if (old != null)
			axes.setElementAt(info, axes.indexOf(old));
		else
			axes.addElement(info);
		canvas.setAxes(info);
		fillAxesChoice();
		enableCheck();
	}

	/**
	 * Modal dialog defining named axes, with AxesDefinition as the preview. OK keeps the axes only
	 * when the preview accepts the expressions.
	 */
	class AxesDialog extends Dialog implements ActionListener {
		TextField name = new TextField(12);
		TextField[] fields = new TextField[10];
		AxesDefinition preview = new AxesDefinition();
		TextArea error = new TextArea("", 3, 40, TextArea.SCROLLBARS_NONE);

		/**
		 * Modal: setVisible at the end blocks until dispose. The fields start with the current
		 * axes, so the user edits a copy of them.
		 */
		AxesDialog() {
			super(DtFrame.this, "Define axes", true);
			setLayout(new BorderLayout());
			Panel f = new Panel();
			// Three columns give one row per setting: its label, the x field i, and the y field i
			// + 5.
			f.setLayout(new GridLayout(0, 3, 4, 2));
			String[] rows = {"name", "function", "inverse", "preview from", "preview to"};
			String[] init = axesFields(canvas.getAxes());
			f.add(new Label("Axes name"));
			f.add(name);
			f.add(new Label(""));
			f.add(new Label(""));
			f.add(new Label("x axis"));
			f.add(new Label("y axis"));
			for (int i = 0; i < 5; i++) {
				fields[i] = new TextField(init[i], 12);
				fields[i + 5] = new TextField(init[i + 5], 12);
				f.add(new Label(rows[i]));
				f.add(fields[i]);
				f.add(fields[i + 5]);
			}
			Panel w = new Panel();
			w.setLayout(new BorderLayout());
			w.add("North", f);
			error.setEditable(false);
			w.add("South", error);
			add("West", w);
			add("East", preview);
			Panel b = new Panel();
			b.setLayout(new FlowLayout(FlowLayout.CENTER));
			String[] buttons = {"Preview", "OK", "Cancel"};
			for (int i = 0; i < buttons.length; i++) {
				Button bt = new Button(buttons[i]);
				bt.addActionListener(this);
				b.add(bt);
			}
			add("South", b);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					dispose();
				}
			});
			pack();
			setLocation(DtFrame.this.getLocation().x + 60, DtFrame.this.getLocation().y + 60);
			setVisible(true);
		}

		String check() {
			String[] s = new String[10];
			for (int i = 0; i < 10; i++)
				s[i] = fields[i].getText();
			// setExpr returns an error text, or null when all expressions are accepted.
			String r = preview.setExpr(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9]);
			error.setText(r == null ? "" : r);
			return r;
		}

		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals("Cancel")) {
				dispose();
				return;
			}
			// Stops on an error, and Preview also stops after a successful check, so only OK goes
			// on to the name test.
			if (check() != null || cmd.equals("Preview"))
				return;
			String n = name.getText().trim();
			// The name must not be empty, must hold no tab and must not be that of predefined
			// axes; the name of existing user axes is accepted and replaces them.
			if (n.equals("") || n.indexOf('\t') >= 0 || (findAxes(n) != null && findAxes(n).predefined)) {
				error.setText("Give the axes a new name");
				return;
			}
			defineAxes(new AxesInfo(n, false, "",
						fields[0].getText(), fields[1].getText(), fields[2].getText(),
						fields[3].getText(), fields[4].getText(), fields[5].getText(),
						fields[6].getText(), fields[7].getText(), fields[8].getText(),
						fields[9].getText()));
			dispose();
		}
	}

	/* Files */

	/**
	 * Asks for a file to open (save false) or to write; null when cancelled.
	 */
	private String chooseFile(String title, boolean save) {
		// JFileChooser is used when Swing is present, otherwise the AWT FileDialog.
		if (Datathief.hasSwing) {
			javax.swing.JFileChooser c = new javax.swing.JFileChooser();
			c.setDialogTitle(title);
			int r = save ? c.showSaveDialog(this) : c.showOpenDialog(this);
			if (r != javax.swing.JFileChooser.APPROVE_OPTION)
				return null;
			return c.getSelectedFile().getPath();
		}
		FileDialog d = new FileDialog(this, title, save ? FileDialog.SAVE : FileDialog.LOAD);
		d.setVisible(true);
		// FileDialog gives a null file name when cancelled.
		if (d.getFile() == null)
			return null;
		return new File(d.getDirectory(), d.getFile()).getPath();
	}

	/**
	 * Writes the session, with .dtf added when the name lacks it.
	 */
	void saveSession(String file) {
		if (!file.endsWith(".dtf"))
			file = file + ".dtf";
		try {
			// Write errors are reported in an Alert, not thrown on.
			PrintWriter w = new PrintWriter(new FileWriter(file));
			canvas.save(w);
			w.close();
		} catch (Exception e) {
			new Alert(this, "Could not write " + file, e.getMessage());
		}
	}

	void exportData(String file) {
		try {
			PrintWriter w = new PrintWriter(new FileWriter(file));
			canvas.exportData(w, outputTexts);
			w.close();
		} catch (Exception e) {
			new Alert(this, "Could not write " + file, e.getMessage());
		}
	}

	/**
	 * Writes all settings to the preferences file: the canvas's, the window's, and the user's
	 * functions and axes.
	 */
	void savePreferences() {
		// The unprefixed keys hold the current settings, the same keys the constructor reads at
		// the next start.
		canvas.saveState("");
		for (int i = 0; i < outputTexts.length; i++)
			Datathief.setProperty("thief.text." + i, outputTexts[i]);
		for (int i = 0; i < modifiers.length; i++)
			Datathief.setProperty("thief.click." + i, modifiers[i]);
		Datathief.setProperty("thief.krstyle", getKrStyle());
		Datathief.setProperty("thief.a4mode", a4mode);
		Datathief.setProperty("thief.showref", showRef);
		Datathief.setProperty("thief.tools", toolsVisible());
		Datathief.setProperty("thief.axes", canvas.getAxes().name);
		Datathief.setProperty("thief.profile", currentProfile);
		java.awt.Rectangle r = getBounds();
		Datathief.setProperty("thief.x", r.x);
		Datathief.setProperty("thief.y", r.y);
		Datathief.setProperty("thief.width", r.width);
		Datathief.setProperty("thief.height", r.height);
		// Both rewrite their whole lists, so deleted functions, constants, translators and axes do
		// not survive in the preferences.
		saveLanguage();
		saveAxes();
		// When the folder cannot be written, the settings are kept in memory only.
		if (!Datathief.prefsFolder.canWrite())
			return;
		try {
			FileOutputStream out = new FileOutputStream(Datathief.prefFile);
			Datathief.properties.store(out, "Datathief preferences");
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void quit() {
		savePreferences();
		System.exit(0);
	}

	private void zoomStep(int d) {
		// For example, from index 4 (100%) a step of +1 gives index 5, zoom 48/32 = 150%. Steps
		// past either end are ignored.
		int i = zoomChoice.getSelectedIndex() + d;
		if (i < 0 || i >= zooms.length)
			return;
		zoomChoice.select(i);
		canvas.setZoom32(zooms[i]);
	}

	private void showConsole() {
		// Built once on first use; the I/O panel lives in it, and closing only hides the window.
		if (console == null) {
			console = new Frame("Console");
			console.add("Center", iopanel);
			console.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					console.setVisible(false);
				}
			});
			console.setBounds(getLocation().x + 80, getLocation().y + 120, 520, 360);
		}
		console.setVisible(true);
		console.toFront();
	}

	/**
	 * Help > Enter key: only a key that passes the licence check is stored.
	 */
	private void enterKey() {
		String k = new KeyDialog(this).getKey();
		if (k == null)
			return;
		// Only a check result of 1 stores the key, marks the program licensed and saves the
		// preferences.
		if (Datathief.checkLicense(k) == 1) {
			Datathief.setKey(k);
			Datathief.licensed = true;
			savePreferences();
		}
		else
			new Alert(this, "This key is not valid");
	}

	private void preferences() {
		// The dialog gets the shared arrays of the window and the canvas. After its constructor
		// returns, the canvas reapplies colours, recomputes values and repaints.
		new Preferences(this, 0, modifiers, canvas.getColors(), outputTexts, canvas.selectMode,
				canvas.precision, canvas.translators, canvas.selectDistance,
				canvas.getTraceParams(), iopanel);
		canvas.setColors();
		canvas.recompute();
		canvas.repaint();
		// A filtered view is rebuilt so that it uses the new settings.
		if (canvas.isFiltering())
			canvas.showFilteredImage(true);
		enableCheck();
	}

	/* Listeners */

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("open")) {
			String f = chooseFile("Open image or session", false);
			if (f != null)
				open(f);
		}
		else if (cmd.equals("save")) {
			String f = chooseFile("Save session", true);
			if (f != null)
				saveSession(f);
		}
		else if (cmd.equals("export")) {
			String f = chooseFile("Export data", true);
			if (f != null)
				exportData(f);
		}
		else if (cmd.equals("quit"))
			quit();
		else if (cmd.equals("prefs"))
			preferences();
		else if (cmd.equals("clear"))
			canvas.clearData();
		else if (cmd.equals("clearall"))
			canvas.clearData(true);
		else if (cmd.equals("clearhints"))
			canvas.clearHints();
		else if (cmd.equals("reset")) {
			canvas.reset();
			canvas.recompute();
		}
		else if (cmd.equals("zoomin"))
			zoomStep(1);
		else if (cmd.equals("zoomout"))
			zoomStep(-1);
		else if (cmd.equals("console"))
			showConsole();
		else if (cmd.equals("axes"))
			new AxesDialog();
		else if (cmd.equals("trace"))
			canvas.trace((e.getModifiers() & InputEvent.SHIFT_MASK) != 0);
		else if (cmd.equals("slowtrace"))
			canvas.trace(true);
		else if (cmd.equals("profile"))
			loadSaveset(((MenuItem)e.getSource()).getLabel());
		else if (cmd.equals("profiles")) {
			// The dialog can add, rename or remove profiles, so the menu is rebuilt after it.
			new SavesetDialog(this, currentProfile);
			buildProfilesMenu();
		}
		else if (cmd.equals("about"))
			new AboutDialog(this, false);
		else if (cmd.equals("key"))
			enterKey();
		// Each command can change data, mode or state, so the controls are re-enabled after any of
		// them.
		enableCheck();
	}

	public void itemStateChanged(ItemEvent e) {
		Object o = e.getSource();
		if (o == showValuesItem)
			canvas.setShowValues(!showValuesItem.getState());
		else if (o == showRefItem) {
			showRef = showRefItem.getState();
			canvas.showRefs(showRef);
		}
		else if (o == dumpItem)
			canvas.showDump(dumpItem.getState());
		else if (o == toolsItem)
			showTools(toolsItem.getState());
		else if (o == filterItem)
			canvas.showFilteredImage(filterItem.getState());
		else if (o == a4Item) {
			setA4Mode(a4Item.getState());
			canvas.setA4Mode(a4mode);
		}
		else if (o == axesChoice)
			setAxes(axesChoice.getSelectedItem());
		else if (o == zoomChoice)
			canvas.setZoom32(zooms[zoomChoice.getSelectedIndex()]);
		enableCheck();
	}

	public void setTab(int n) {
		// Tab 0 selects trace mode, any other tab points mode.
		setContinuous(n == 0);
	}

	public void errorOccured(String error) {
		// Empty messages are skipped, as are messages that arrive before the log exists.
		if (error.length() > 0 && log != null)
			log.append(error + "\n");
	}

	/**
	 * Arrow keys step through the hints or data points.
	 */
	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_UP:
			// Left or Up steps to the previous hint or point, Right or Down to the next one.
			canvas.showHint(-1);
			break;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_DOWN:
			canvas.showHint(1);
			break;
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		// Closing the window saves the preferences and ends the program.
		quit();
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
}
