/*
 * Shows a graph image at a zoom factor and draws movable marker points over it: four reference
 * points, start, end and color points, hints, discrete data points and a traced curve. Mouse
 * handlers create, drag and delete points, and the four reference points feed a Computer that
 * recompute rebuilds to turn image positions into real values. Images load asynchronously, and
 * imageUpdate installs a new image only once all its bits have arrived. trace starts a curve trace
 * and evaluateTrace thins its raw path through selectData into traceData, while setContinuous
 * turns that trace into discrete points. save writes tab-separated lines that load reads back in
 * the same order, and a thread started in the constructor toggles every point's state every 300
 * ms.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class DataCanvas extends Canvas implements MouseListener, MouseMotionListener, Runnable
{
    /**
     * Set by paint each time the current image is drawn directly, so other classes can reach the
     * image statically.
     */
    public static Image baseImage = null;
    private static final boolean memory = false;
    /**
     * Written as the first line of a saved project; load accepts the line and does nothing with
     * it.
     */
    public static final String magic="DTf.";
    public static final int BUTTON_MASK=InputEvent.BUTTON1_MASK|InputEvent.BUTTON2_MASK|InputEvent.BUTTON3_MASK;
    /**
     * mouseDragged masks both the event and modifiers[5] with this, so only the modifier keys are
     * compared and button bits are ignored.
     */
    public static final int MOD_MASK=InputEvent.SHIFT_MASK|InputEvent.CTRL_MASK|InputEvent.META_MASK|InputEvent.ALT_MASK;
    
    /**
     * Mode bits for selectData. ALL_POINTS equals DIST_MODE (0), so a bare mode of 0 keeps every
     * point. selectData tests only REAL_MODE; any mode without it measures in image pixels.
     */
    public static final int VIRT_MODE=2;
    public static final int REAL_MODE=4;
    public static final int DIST_MODE=0;
    public static final int X_MODE=1;
    public static final int ALL_POINTS=0;
    public static final int DIST_VIRT=(DIST_MODE|VIRT_MODE);
    public static final int DIST_REAL=(DIST_MODE|REAL_MODE);
    public static final int X_VIRT=(X_MODE|VIRT_MODE);
    public static final int X_REAL=(X_MODE|REAL_MODE);
    /**
     * Settings held in one-element arrays; the setters replace the element and never the array, so
     * every holder of the array reference sees the new value.
     */
    public int[] selectMode={Datathief.getIntProperty("trace.mode",0)};
    
    public int[] precision={Datathief.getIntProperty("precision",4)};
    public String[] selectDistance={Datathief.getProperty("trace.distance","1")};
    /**
     * Count of the fixed points at the front of points (start, end, color and four refs, so 7);
     * hintCount subtracts it to count hints.
     */
    public int basePointCount;

    /**
     * Text explaining why values cannot be computed, or null when recompute succeeded.
     */
    String reason=null;
    /**
     * The most recently constructed canvas, used by the static setError.
     */
    public static DataCanvas mycanvas=null;

    /**
     * Translator names for x and y; load and loadState replace unknown or disallowed names with
     * "none".
     */
    public String[] translators= {
		"none", "none"
    };

    
    /**
     * Indexed by the POINTER, CROSSHAIR and HAND constants through setState.
     */
    private final Cursor[] cursors={
	Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR),
	Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR),
	Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    };
    private final int POINTER=0;
    private final int CROSSHAIR=1;
    private final int HAND=2;

    private final int VONTOUCH=1;

    /**
     * Smooth scaling is used when setZoom32 shrinks below 32/32, fast scaling when it enlarges.
     */
    private final int scaleFormatSmall=Image.SCALE_SMOOTH;
    private final int scaleFormatLarge=Image.SCALE_FAST;

    /**
     * image is the fully loaded picture that pixels are read from; displayImage is its scaled copy
     * for the current zoom.
     */
    private Image image=null;
    private Image image2=null;
    private Image displayImage=null;
    /**
     * loadimage is the picture still arriving from a file, and colorimage is the filtered view
     * that paint shows alone when it is set.
     */
    private Image loadimage=null;
    private Image colorimage=null;
    /**
     * basefile is the path last given to open, loadfile the image path still loading (null when
     * none) and file the path of the installed image.
     */
    private String basefile=null;
    private String file=null;
    private String loadfile=null;
    /**
     * width and height are the zoomed canvas size; imagewidth and imageheight are the unscaled
     * image size.
     */
    private int width=0;
    private int height=0;
    private int imagewidth=0;
    private int imageheight=0;
    private DtFrame thief;
    /**
     * points holds the fixed points first and then the hints; dpoints holds the points of discrete
     * mode.
     */
    Vector points=new Vector();
    Vector dpoints=new Vector();
    /**
     * Zoom factor from image to canvas pixels; it stays 0 until open sets it, which is what
     * loaded() tests.
     */
    private double scale=0.0;
    /**
     * Point under the cursor or being dragged; it is painted last so it sits on top.
     */
    private Coordinate curPoint=null;
    /**
     * Last mouse position in image coordinates, used to turn drags into deltas.
     */
    private double curx=0.0;
    private double cury=0.0;
    /**
     * Formatters for x and y; recompute replaces both so they pick up the current translators.
     */
    private DoubleFormat[] formatter={new DoubleFormat(precision),new DoubleFormat(precision)};
    /**
     * Bit 0 mirrors setShowValues; when it is set, each Coordinate is given setShowValue(false).
     */
    private int state=1;
    private Image detailImg=null;
    /**
     * Detail patch geometry in canvas pixels: top left, size, center and the end of the direction
     * line.
     */
    private int detailX=0, detailY=0, detailW=0,detailH=0,detailCX=0,detailCY=0,detailDX=0,detailDY=0;
    /**
     * Indexes into refPointColor; entries 0 to 3 are the four reference point colors.
     */
    private final int START=4;
    private final int END=5;
    private final int CLR=6;
    private final int TRACE=7; // Color of the trace line
    public static final int POINT=8; // Color of data points
    public static final int HINT=9; // Color of hint points
    public static final int BG=10; //Background color (not really used)
    public static final int TEXT=11; // Text color
    /**
     * True while a new image is arriving over a zoomed displayImage, so paint stops using the
     * stale scaled copy.
     */
    private boolean loading=false;
    /**
     * With a4mode, four reference points define the axes instead of three.
     */
    private boolean a4mode=false;
    private Color[] refPointColor={
	Datathief.getColorProperty("ref1.color",0x800000),
	Datathief.getColorProperty("ref2.color",0x0000C0),
	Datathief.getColorProperty("ref3.color",0x308000),
	Datathief.getColorProperty("ref4.color",0x8040C0),
	Datathief.getColorProperty("startpoint.color",0x00CC00),
	Datathief.getColorProperty("endpoint.color",0xCC0000),
	Datathief.getColorProperty("colorpoint.color",0x0000CC),
	Datathief.getColorProperty("trace.color",0x000000),
	Datathief.getColorProperty("point.color",0x000000),
	Datathief.getColorProperty("hint.color",0x000000),
	Datathief.getColorProperty("background.color",0xFFFFFF),
	Datathief.getColorProperty("text.color",0x000000)
    };
    /**
     * Default positions of the four reference points in image pixels.
     */
    private int[][] crd={{60,60},{60,160},{160,160},{260,160}};
    private Coordinate startPoint;
    private Coordinate endPoint;
    private Coordinate colorPoint;
    private Coordinate[] refPoint=new Coordinate[4];
    private RefData[] refs=new RefData[4];
    private PointData[] pnts=new PointData[3];
    private HintData[] hints=new HintData[3];
    private Dump dump;
    /**
     * True while the dump panel is being dragged; mouseReleased clears it.
     */
    boolean moveDump=false;
    /**
     * Built by recompute; it stays null until an image is loaded and the values have been
     * recomputed.
     */
    private Computer computer;
    private Thread flash;
    private AxesInfo currentAxes=new AxesInfo("",
					      false,
					      "",
					      "x","x","x","x","x",
					      "y","y","y","y","y");
    /**
     * True when the press modifiers equal modifiers[3]; only the first moveBy of a drag receives
     * it.
     */
    private boolean shifted=false;
    private boolean continuous=true;

    /**
     * Tracer parameters, each overridable by the property trace.param.i. Index 4 sets the filter
     * threshold: with the default 3, showFilteredImage passes 255*3/10 = 76.
     */
    private int[] traceParams={
	7,
	1,
	1,
	2,
	3,
	1,
	4,
    };
    /**
     * traceData holds the thinned trace in image coordinates; rawTraceData holds every point the
     * tracer returned.
     */
    private Tuple[] traceData=null;
    private Tuple[] rawTraceData=null;
    /**
     * Cache of scaled images; the shown code uses only slot 0.
     */
    private Image[] images={
	null,null,null,null,
	null,null,null,null,
    };

    /**
     * Modifier combinations from the frame: [0] moves the dump, [1] adds a discrete point, [4]
     * adds one with error bars, and [2], [3] and [5] select an existing point.
     */
    private int[] modifiers;
    /**
     * Tracer for error bars, built on first use by errTrace and reused until dropped.
     */
    private DataTracer tracer=null;
    private ColorTracer colorTracer;
    /**
     * Hint or data point that showHint steps through; it shows its value while selected.
     */
    private Coordinate currentCoordinate=null;
    /**
     * calcData lists CalcRes cells and calcElement indexes the shown one; cRect and calcCel are
     * what paint draws for it.
     */
    private Vector calcData=null;
    int calcElement=0;
    Rectangle cRect=null;
    CalcRes calcCel=null;

    /**
     * Number of mouseMoved events to ignore after showHint has scrolled to a point.
     */
    private int skipMove=0;
	
    public DataCanvas(DtFrame thief, int [] modifiers)
    {
	// Registers this instance for the static setError and gives Coordinate the shared color table
	// before any point is built.
	mycanvas=this;
	this.thief=thief;
	this.modifiers=modifiers;
	Coordinate.setColors(refPointColor);
	dump=new Dump(this,thief);
	addMouseListener(this);
	addMouseMotionListener(this);
	startPoint=new Coordinate(Datathief.getDoubleProperty("startpoint.x",60.0),
				  Datathief.getDoubleProperty("startpoint.y",120.0),refPointColor[START]);
	// The start point is kind 2 and carries a second virtual point, read from startpoint.x1 and
	// startpoint.y1.
	startPoint.setKind(2);
	startPoint.virtualPoint[1].x=Datathief.getDoubleProperty("startpoint.x1",76.0);
	startPoint.virtualPoint[1].y=Datathief.getDoubleProperty("startpoint.y1",120.0);
	endPoint=new Coordinate(Datathief.getDoubleProperty("endpoint.x",240.0),
				Datathief.getDoubleProperty("endpoint.y",120.0),refPointColor[END]);
	colorPoint=new Coordinate(Datathief.getDoubleProperty("colorpoint.x",120.0),
				  Datathief.getDoubleProperty("colorpoint.y",120.0),refPointColor[CLR]);
	// The order start, end, color, ref0..ref3 matters: load maps the first seven "point" lines
	// back onto these fields by position.
	points.addElement(startPoint);
	points.addElement(endPoint);
	points.addElement(colorPoint);
	for (int i=0;i<4;i++)
	    {
		refPoint[i]=new Coordinate(Datathief.getDoubleProperty("ref"+i+".x",crd[i][0]),
					   Datathief.getDoubleProperty("ref"+i+".y",crd[i][1]),refPointColor[i]);
		points.addElement(refPoint[i]);
	    }
	basePointCount=points.size();
	refPoint[0].setType(Coordinate.REF);
	refPoint[1].setType(Coordinate.REF);
	refPoint[2].setType(Coordinate.REF);
	refPoint[3].setType(Coordinate.REF);
	pnts[0]=new PointData(this);
	pnts[0].setColor(refPointColor[START]);
	pnts[0].setName("Start");
	pnts[0].setPoint(startPoint);
	pnts[1]=new PointData(this);
	pnts[1].setColor(refPointColor[END]);
	pnts[1].setName("End");
	pnts[1].setPoint(endPoint);
	pnts[2]=new PointData(this);
	pnts[2].setColor(refPointColor[CLR]);
	pnts[2].setName("Color");
	pnts[2].setPoint(colorPoint);

	// The three hint panels carry the offsets -1, 0 and +1, the same step codes that showHint
	// accepts.
	hints[0]=new HintData(this,-1);
	hints[0].setColor(refPointColor[HINT]);
	hints[0].setName("Prev");
	hints[1]=new HintData(this,0);
	hints[1].setColor(refPointColor[HINT]);
	hints[1].setName("Hint");
	hints[2]=new HintData(this,+1);
	hints[2].setColor(refPointColor[HINT]);
	hints[2].setName("Next");

	for (int i=0;i<4;i++)
	    {
		refs[i]=new RefData(this);
		refs[i].setName("Ref "+i);
		refs[i].setColor(refPointColor[i]);
		refs[i].setPoint(refPoint[i]);
	    }
	for (int i=0;i<traceParams.length;i++)
	    traceParams[i]=Datathief.getIntProperty("trace.param."+i,traceParams[i]);
	// The flash thread runs run() for the life of the program, toggling point states.
	flash=new Thread(this);
	flash.start();
	colorTracer=new ColorTracer(this,colorPoint,thief);
	addKeyListener(thief);
    }

    /**
     * Moves the fixed points to hard-coded positions and repaints; values are not recomputed here.
     */
    public void reset()
    {
	startPoint.moveTo(60,120);
	endPoint.moveTo(160,120);
	colorPoint.moveTo(120,120);
	for (int i=0;i<4;i++)
	    refPoint[i].moveTo(crd[i][0],crd[i][1]);
	repaint();
    }


    /**
     * True once open has set a scale, even before the image has finished loading.
     */
    public boolean loaded()
    {
	return (scale!=0);
    }

    /**
     * Writes one keyword line per setting, fields separated by tabs. The state line comes before
     * the point lines, which load needs because it reads state when restoring each point.
     */
    public void save(PrintWriter w)
    {
	w.println(magic);
	w.println("file\t"+file);
	Rectangle d=thief.getBounds();
	w.println("mainx\t"+(Datathief.liclong/10000));
	w.println("mainy\t"+(Datathief.liclong%10000));    
	w.println("window\t"+d.x+"\t"+d.y+"\t"+d.width+"\t"+d.height);
	w.println("axis\t"+currentAxes.name);
	w.println("state\t"+state);
	w.println("continuous\t"+(continuous?1:0));
	w.println("tools\t"+(thief.toolsVisible()?1:0));
	w.println("a4mode\t"+(thief.getA4Mode()?1:0));
	w.println("distance\t"+selectDistance[0]);
	w.println("mode\t"+selectMode[0]);
	w.println("precision\t"+precision[0]);
	// Empty texts are written as \z because StringTokenizer merges adjacent tabs, so an empty
	// field would shift every later field.
	w.println("texts\t"+nb(thief.outputTexts[0])+"\t"+nb(thief.outputTexts[1])+"\t"+
		  nb(thief.outputTexts[2])+"\t"+nb(thief.outputTexts[3])+"\t"+nb(thief.outputTexts[4]));
	w.print("colors");
	// Colors are written as signed ARGB integers; load rebuilds them with new Color(int), which
	// ignores alpha.
	for (int i=0;i<refPointColor.length;i++)
	    w.print("\t"+(refPointColor[i].getRGB()));
	w.println();
	w.print("params");
	for (int i=0;i<traceParams.length;i++)
	    w.print("\t"+traceParams[i]);
	w.println();
	w.println(dump.save());
	// Points are written in list order, fixed points first, so load can tell them apart by
	// position.
	Enumeration e=points.elements();
	while (e.hasMoreElements())
	    {
		Coordinate p=(Coordinate)e.nextElement();
		w.println(p.save("point"));
	    }
	e=dpoints.elements();
	while (e.hasMoreElements())
	    {
		Coordinate p=(Coordinate)e.nextElement();
		w.println(p.save("dpoint"));
	    }
	w.print("refs");
	// Four pairs of x and y data strings, one pair per reference point.
	for (int i=0;i<4;i++)
	    w.print("\t"+refs[i].getXdata()+"\t"+refs[i].getYdata());
	w.println();
	w.println("xtrans\t"+translators[0]);
	w.println("ytrans\t"+translators[1]);
    }
    /**
     * Marks an empty string as \z so it survives tokenizing; load turns \z back into "".
     */
    private String nb(String s)
    {
	if (s.equals(""))
	    return "\\z";
	return s;
    }
    /**
     * Clears points, data and trace, then dispatches each line on its first token and ignores
     * unknown keywords. An exception stops reading, but the reference panels, continuous mode and
     * recompute still run afterwards.
     */
    public void load(BufferedReader r)
    {
	boolean cont=true;
	String errtrans=null;
	try
	    {
		int el=0;
		points.removeAllElements();
		dpoints.removeAllElements();
		traceData=null;
		rawTraceData=null;
		image2=null;
		tracer=null;
		while (true)
		    {
			String s=r.readLine();
			// A null line means end of input.
			if (s==null)
			    break;
			StringTokenizer t=new StringTokenizer(s,"\t");
			// Blank lines have no token and are skipped.
			if (!t.hasMoreTokens())
			    continue;
			String what=t.nextToken();
			if (what.equals(magic))
			    { // Nothing right now
			    }
			else if (what.equals("file"))
			    {
				thief.open(t.nextToken());
			    }
			else if (what.equals("window"))
			    {
				thief.setBounds(Integer.parseInt(t.nextToken()),
						Integer.parseInt(t.nextToken()),
						Integer.parseInt(t.nextToken()),
						Integer.parseInt(t.nextToken()));
				thief.validate();
			    }
			else if (what.equals("state"))
			    {
				setStateBits(Integer.parseInt(t.nextToken()));
			    }
			else if (what.equals("continuous"))
			    {
				// Stored and applied only after the loop, so the mode switch sees all loaded
				// points.
				cont=t.nextToken().equals("1");
			    }
			else if (what.equals("axis"))
			    {
				thief.setAxes(t.nextToken());
			    }
			else if (what.equals("dump"))
			    {
				dump.load(t);
			    }
			else if (what.equals("texts"))
			    {
				// Exactly five tokens are expected here; fewer throw and end the load.
				for (int i=0;i<5;i++)
				    {
					thief.outputTexts[i]=t.nextToken();
					if (thief.outputTexts[i].equals("\\z"))
					    thief.outputTexts[i]="";
				    }
			    }
			else if (what.equals("mode"))
			    {
				setSelectMode(Integer.parseInt(t.nextToken()));
			    }
			else if (what.equals("precision"))
			    {
				setPrecision(Integer.parseInt(t.nextToken()));
			    }
			else if (what.equals("distance"))
			    {
				setDistance(t.nextToken());
			    }
			else if (what.equals("tools"))
			    {
				thief.showTools(t.nextToken().equals("1"));
			    }
			else if (what.equals("xtrans"))
			    {
				String trans=t.nextToken();
				// An unknown translator falls back to "none". errtrans remembers only the last bad
				// name, so the same name on xtrans and ytrans alerts once.
				if (Translator.findTranslator(trans)==null)
				    {
					if (!trans.equals(errtrans))
					    {
						new Alert(thief,
							  "Translator "+trans+" does not exisit",
							  "Using none in stead");
						errtrans=trans;
					    }
					trans="none";
				    }
				translators[0] = trans;

			    }
			else if (what.equals("ytrans"))
			    {
				String trans=t.nextToken();
				if (Translator.findTranslator(trans)==null)
				    {
					if (!trans.equals(errtrans))
					    {
						new Alert(thief,
							  "Translator "+trans+" does not exisit",
							  "Using none in stead");
						errtrans=trans;
					    }
					trans="none";
				    }
				translators[1] = trans;
			    }
			else if (what.equals("a4mode"))
			    {
				thief.setA4Mode(t.nextToken().equals("1"));
				setA4Mode(thief.getA4Mode());
			    }
			else if (what.equals("colors"))
			    {
				for (int i=0;i<refPointColor.length;i++)
				    refPointColor[i]=new Color(Integer.parseInt(t.nextToken()));
			    }
			else if (what.equals("params"))
			    {
				// Each value is parsed on its own, so a missing or bad token leaves only that
				// parameter unchanged.
				for (int i=0;i<traceParams.length;i++)
				    try
					{
					    traceParams[i]=Integer.parseInt(t.nextToken());
					}
				    catch (Exception ex)
					{
					}
			    }
			else if (what.equals("point"))
			    {
				Coordinate p;
				// el counts point lines: 0 to 6 replace the fixed point fields and any later line
				// becomes a new hint appended to points.
				switch (el)
				    {
				    // The start point's kind is set again after loading so it keeps its second
				    // handle.
				    case 0:
					p=startPoint=Coordinate.load(t, startPoint);
					startPoint.setKind(2);
					break;
				    case 1:
					p=endPoint=Coordinate.load(t, endPoint);
					break;
				    case 2:
					p=colorPoint=Coordinate.load(t, colorPoint);
					break;
				    case 3:
				    case 4:
				    case 5:
				    case 6:
					p=refPoint[el-3]=Coordinate.load(t,refPoint[el-3]);
					break;
				    default:
					p=Coordinate.load(t,null);
				    }
				// Uses whichever state bits were loaded so far; save writes state before the
				// points.
				p.setShowValue((state&1)==0,null,0.0);
				points.addElement(p);
				el++;
			    }
			else if (what.equals("dpoint"))
			    {
				Coordinate p=Coordinate.load(t,null);
				p.setShowValue((state&1)==0,null,0.0);
				dpoints.addElement(p);
			    }
			else if (what.equals("refs"))
			    {
				for (int i=0;i<4;i++)
				    {
					refs[i].setXdata(t.nextToken());
					refs[i].setYdata(t.nextToken());
				    }
			    }
		    }
	    }
	catch (Exception ex)
	    {
		ex.printStackTrace();
	    }
	// Coordinate.load may return new objects, so the panels are pointed at the current refPoint
	// entries again.
	for (int i=0;i<4;i++)
	    {
		refs[i].setPoint(refPoint[i]);
	    }
	thief.setContinuous(cont);
	recompute();
    }

    /**
     * Expands backslash escapes: \n, \t, \r, \s for a space, \b, \\ and one to three octal digits.
     * An unknown escape drops both characters and a trailing lone backslash is dropped.
     */
    private String unescape(String s)
    {
	if (s.indexOf("\\")==-1)
	    return s;
	String t="";
	int n;
	while ((n=s.indexOf("\\"))>=0)
	    {
		// count is how many characters after the backslash's index are consumed: 2 for a letter
		// escape.
		int count=2;
		t=t+s.substring(0,n);
		if (s.length()>n+1)
		    {
			char c=s.charAt(n+1);
			switch (c)
			    {
			    case 'n':
				t=t+"\n";
				break;
			    case 't':
				t=t+"\t";
				break;
			    case 'r':
				t=t+"\r";
				break;
			    case 's':
				t=t+" ";
				break;
			    case 'b':
				t=t+"\b";
				break;
			    case '\\':
				t=t+"\\";
				break;
			    // For octal, count starts at 1 for the backslash and grows by one per digit.
			    // Example "\101z": v = 1*64+0*8+1 = 65, count = 4, leaving "z".
			    case '0': case '1': case '2': case '3':
			    case '4': case '5': case '6': case '7':
				// Up to three octal digits
				int v=0;
				count=1;
				for (int i=1;i<4;i++)
				    {
					if (n+i<s.length() && "01234567".indexOf(s.charAt(n+i))>=0)
					    {
						v=v*8+s.charAt(n+i)-'0';
						count++;
					    }
					else
					    break;
				    }
				t=t+String.valueOf((char)v);
				break;
			    }
			s=s.substring(n+count);
		    }
		else
		    s="";
	    }
	return t+s;
    }

    /**
     * outputTexts has six entries: prefix, x/y separator, text before the first error, text before
     * the second error, row suffix and line end.
     */
    public void exportData(PrintWriter w,String[] outputTexts)
    {
	// All six texts have their escapes expanded once, before any row is written.
	String[] txt=new String[6];
	for (int i=0;i<6;i++)
	    txt[i]=unescape(outputTexts[i]);
	String header="";
	try
	    {
		// If a user function named exportHeader is defined, a call with no arguments is built and
		// evaluated. An error is shown and the header stays empty.
		Function f=Expression.findFunction("exportHeader");
		if (f!=null)
		    {
			f = new Function(null, 0, "exportHeader", new Expression[0]);
			header=f.evaluate().toString();
		    }
	    }
	catch (ExpressionException ex)
	    {
		new Alert(thief,ex.getMessage(),ex.showSource());
	    }
	// The header is followed by the line-end text.
	if (header!=null && header.length()>0)
	    w.print(header+txt[5]);
	Tuple t=new Tuple();
	// Trace rows are converted through computer. traceData must be set here, which hasData
	// reports.
	if (isContinuous())
	    {
		for (int i=0;i<traceData.length;i++)
		    {
			computer.compute(traceData[i],t);
			String x=formatter[0].format(t.x);
			String y=formatter[1].format(t.y);
			w.print(txt[0]+x+txt[1]+y+txt[4]+txt[5]);
		    }
	    }
	else
	    {
		// 0: plain points, 1: one error value, 2: two error values
		int type=0;
		// The widest error type among all points decides the columns for every row; kind 4 means
		// one error value, kind 5 means two, and the scan stops at two.
		Enumeration e=dpoints.elements();
		while (e.hasMoreElements() && type!=2)
		    {
			Coordinate c=(Coordinate)e.nextElement();
			switch (c.kind)
			    {
			    case 4:
				if (type==0)
				    type=1;
				break;
			    case 5:
				type=2;
				break;
			    }
		    }
		e=dpoints.elements();
		while (e.hasMoreElements())
		    {
			Coordinate c=(Coordinate)e.nextElement();
			String x=formatter[0].format(c.realPoint[0].x);
			String y=formatter[1].format(c.realPoint[0].y);
			w.print(txt[0]+x+txt[1]+y);
			if (type>0)
			    {
				// Error values are absolute y distances in real units between the error point and
				// the data point.
				String e1=formatter[1].format(Math.abs(c.realPoint[1].y-c.realPoint[0].y));
				w.print(txt[2]+e1);
			    }
			if (type>1)
			    {
				String e2=formatter[1].format(Math.abs(c.realPoint[2].y-c.realPoint[0].y));
				w.print(txt[3]+e2);
			    }
			w.print(txt[4]+txt[5]);
		    }
	    }
    }

    /**
     * Checks the trace in continuous mode and the discrete points otherwise.
     */
    public boolean hasData() {
	if (isContinuous())
	    return traceData!=null && traceData.length!=0;
	else
	    return dpoints.size()>0;
    }

    public int dataCount() {
	if (isContinuous())
	    {
		if (traceData==null)
		    return 0;
		return traceData.length;
	    }
	else
	    return dpoints.size();
    }

    /**
     * Hints exist only in continuous mode; they are the points after the fixed ones.
     */
    public int hintCount() {
	if (isContinuous())
	    return points.size()-basePointCount;
	else
	    return 0;
    }


    public Color[] getColors()
    {
	return refPointColor;
    }

    /**
     * Pushes refPointColor to the fixed points, the panels and every hint or data point. Hint
     * panels use the hint color in continuous mode and the point color otherwise.
     */
    public void setColors()
    {
	startPoint.setColor(refPointColor[START],this,scale);
	pnts[0].setColor(refPointColor[START]);
	endPoint.setColor(refPointColor[END],this,scale);
	pnts[1].setColor(refPointColor[END]);
	colorPoint.setColor(refPointColor[CLR],this,scale);
	pnts[2].setColor(refPointColor[CLR]);
	for (int i=0;i<4;i++)
	    {
		refPoint[i].setColor(refPointColor[i],this,scale);
		refs[i].setColor(refPointColor[i]);
	    }
	// The hint panels take the mode's color on each call.
	for (int i=0;i<3;i++)
	    hints[i].setColor(refPointColor[isContinuous()?HINT:POINT]);
	Enumeration el=points.elements();
	while (el.hasMoreElements())
	    {
		Coordinate c=(Coordinate)el.nextElement();
		if (c.isHint())
		    c.setColor(refPointColor[HINT]);
		else if (c.isDataPoint())
		    c.setColor(refPointColor[POINT]);
	    }
	el=dpoints.elements();
	while (el.hasMoreElements())
	    {
		Coordinate c=(Coordinate)el.nextElement();
		if (c.isHint())
		    c.setColor(refPointColor[HINT]);
		else if (c.isDataPoint())
		    c.setColor(refPointColor[POINT]);
	    }
    }

    /**
     * Stores the settings under the prefix p. Color keys number the references ref1 to ref4, while
     * position and value keys use ref0 to ref3, as the constructor does.
     */
    public void saveState(String p)
    {
	Datathief.setProperty(p+"ref1.color",refPointColor[0]);
	Datathief.setProperty(p+"ref2.color",refPointColor[1]);
	Datathief.setProperty(p+"ref3.color",refPointColor[2]);
	Datathief.setProperty(p+"ref4.color",refPointColor[3]);
	Datathief.setProperty(p+"startpoint.color",refPointColor[START]);
	Datathief.setProperty(p+"endpoint.color",refPointColor[END]);
	Datathief.setProperty(p+"colorpoint.color",refPointColor[CLR]);
	Datathief.setProperty(p+"trace.color",refPointColor[TRACE]);
	Datathief.setProperty(p+"point.color",refPointColor[POINT]);
        Datathief.setProperty(p+"hint.color",refPointColor[HINT]);
	Datathief.setProperty(p+"background.color",refPointColor[BG]);
	Datathief.setProperty(p+"text.color",refPointColor[TEXT]);
        Datathief.setProperty(p+"trace.distance",selectDistance[0]);
        Datathief.setProperty(p+"trace.mode",selectMode[0]);
        Datathief.setProperty(p+"precision",precision[0]);
	Datathief.setProperty(p+"xTranslator",translators[0]);
	Datathief.setProperty(p+"yTranslator",translators[1]);

	for (int i=0;i<traceParams.length;i++)
	    Datathief.setProperty(p+"trace.param."+i,traceParams[i]);
	// Only the virtual (image) positions are stored; real values are rebuilt by recompute.
	Datathief.setProperty(p+"startpoint.x",startPoint.virtualPoint[0].x);
	Datathief.setProperty(p+"startpoint.y",startPoint.virtualPoint[0].y);
	Datathief.setProperty(p+"startpoint.x1",startPoint.virtualPoint[1].x);
	Datathief.setProperty(p+"startpoint.y1",startPoint.virtualPoint[1].y);
	Datathief.setProperty(p+"endpoint.x",endPoint.virtualPoint[0].x);
	Datathief.setProperty(p+"endpoint.y",endPoint.virtualPoint[0].y);
	Datathief.setProperty(p+"colorpoint.x",colorPoint.virtualPoint[0].x);
	Datathief.setProperty(p+"colorpoint.y",colorPoint.virtualPoint[0].y);

	for (int i=0;i<4;i++)
	    {
		Datathief.setProperty(p+"ref"+i+".x",refPoint[i].virtualPoint[0].x);
		Datathief.setProperty(p+"ref"+i+".y",refPoint[i].virtualPoint[0].y);
	    }

	for (int i=0;i<4;i++)
	    {
		Datathief.setProperty(p+"ref"+i+".xvalue",refs[i].getXdata());
		Datathief.setProperty(p+"ref"+i+".yvalue",refs[i].getYdata());
	    }
    }

    /**
     * Reads the settings back under prefix p. Each default is the current value, so a missing key
     * changes nothing. It ends with a recompute and a repaint.
     */
    public void loadState(String p)
    {
	refPointColor[0]=Datathief.getColorProperty(p+"ref1.color",refPointColor[0]);
	refPointColor[1]=Datathief.getColorProperty(p+"ref2.color",refPointColor[1]);
	refPointColor[2]=Datathief.getColorProperty(p+"ref3.color",refPointColor[2]);
	refPointColor[3]=Datathief.getColorProperty(p+"ref4.color",refPointColor[3]);
	refPointColor[START]=Datathief.getColorProperty(p+"startpoint.color",refPointColor[START]);
	refPointColor[END]=Datathief.getColorProperty(p+"endpoint.color",refPointColor[END]);
	refPointColor[CLR]=Datathief.getColorProperty(p+"colorpoint.color",refPointColor[CLR]);
	refPointColor[TRACE]=Datathief.getColorProperty(p+"trace.color",refPointColor[TRACE]);
	refPointColor[POINT]=Datathief.getColorProperty(p+"point.color",refPointColor[POINT]);
        refPointColor[HINT]=Datathief.getColorProperty(p+"hint.color",refPointColor[HINT]);
	refPointColor[BG]=Datathief.getColorProperty(p+"background.color",refPointColor[BG]);
	refPointColor[TEXT]=Datathief.getColorProperty(p+"text.color",refPointColor[TEXT]);
        setDistance(Datathief.getProperty(p+"trace.distance",selectDistance[0]));
        selectMode[0]=Datathief.getIntProperty(p+"trace.mode",selectMode[0]);
	translators[0]=Datathief.getProperty(p+"xTranslator",translators[0]);
	translators[1]=Datathief.getProperty(p+"yTranslator",translators[1]);
	// When Datathief.licensed is false or autokey is set, both translators are forced to "none"
	// whatever was stored.
	if (!Datathief.licensed || Datathief.autokey)
		translators[0] = translators[1] = "none";
        setPrecision(Datathief.getIntProperty(p+"precision",precision[0]));
	for (int i=0;i<traceParams.length;i++)
	    traceParams[i]=Datathief.getIntProperty(p+"trace.param."+i,traceParams[i]);
	startPoint.virtualPoint[0].x=Datathief.getDoubleProperty(p+"startpoint.x",startPoint.virtualPoint[0].x);
	startPoint.virtualPoint[0].y=Datathief.getDoubleProperty(p+"startpoint.y",startPoint.virtualPoint[0].y);
	startPoint.virtualPoint[1].x=Datathief.getDoubleProperty(p+"startpoint.x1",startPoint.virtualPoint[1].x);
	startPoint.virtualPoint[1].y=Datathief.getDoubleProperty(p+"startpoint.y1",startPoint.virtualPoint[1].y);
	endPoint.virtualPoint[0].x=Datathief.getDoubleProperty(p+"endpoint.x",endPoint.virtualPoint[0].x);
	endPoint.virtualPoint[0].y=Datathief.getDoubleProperty(p+"endpoint.y",endPoint.virtualPoint[0].y);
	colorPoint.virtualPoint[0].x=Datathief.getDoubleProperty(p+"colorpoint.x",colorPoint.virtualPoint[0].x);
	colorPoint.virtualPoint[0].y=Datathief.getDoubleProperty(p+"colorpoint.y",colorPoint.virtualPoint[0].y);
	for (int i=0;i<4;i++)
	    {
		refPoint[i].virtualPoint[0].x=Datathief.getDoubleProperty(p+"ref"+i+".x",refPoint[i].virtualPoint[0].x);
		refPoint[i].virtualPoint[0].y=Datathief.getDoubleProperty(p+"ref"+i+".y",refPoint[i].virtualPoint[0].y);
	    }
	for (int i=0;i<4;i++)
	    {
		refs[i].setXdata(Datathief.getProperty(p+"ref"+i+".xvalue",refs[i].getXdata()));
		refs[i].setYdata(Datathief.getProperty(p+"ref"+i+".yvalue",refs[i].getYdata()));
	    }

        // Refreshes the shown color, since colorPoint may have moved to a different pixel.
        if (image!=null)
	    {
		thief.showColor(getPixel((int)(colorPoint.getX()),(int)(colorPoint.getY())));
	    }
	recompute();
	thief.enableCheck();
	thief.repaint();
    }

    public void showDump (boolean on)
    {
	dump.show(this,scale,on);
    }

    public boolean isDumpVisible()
    {
	return dump.isVisible();
    }

    /**
     * Informs the frame first and then stores the bits; the points themselves are updated by
     * setShowValues.
     */
    public void setStateBits(int s)
    {
	thief.setShowValues((s&1)==1);
	state=s;

    }

    public RefData getRefData(int i)
    {
	return refs[i];
    }

    public PointData getPointData(int i)
    {
	return pnts[i];
    }

    public HintData getHintData(int i)
    {
	return hints[i];
    }

    /**
     * Rebuilds the Computer and both formatters from the current references, axes and translators,
     * then recomputes every point's value. Quality is the product of the canvas and computer
     * scores, so either being 0 blocks the values and sets reason.
     */
    public synchronized void recompute()
    {
	if (!loaded())
	    return;
	try
	    {
		reason=null;
		Graphics g=getGraphics();
		computer=new Computer(refPoint,a4mode,refs,currentAxes,translators[0],translators[1]);
		formatter[0]=new DoubleFormat(precision,translators[0]);
		formatter[1]=new DoubleFormat(precision,translators[1]);
		// Example: a canvas score of 12 and a computer score of 5 give a quality of 60.
		int myquality=getQuality();
		int cquality=computer.getQuality();
		int quality=myquality*cquality;
		thief.setQuality(quality);
		// The reason is chosen in order: computer's own reason, then no image, then a reference
		// shape that getQuality rates 0.
		if (quality==0)
		    if (cquality==0)
			reason=computer.getReason();
		    else if (image==null)
			reason="No image";
		    else
			reason="reference points all in line";
		else
		    {
			Enumeration en=points.elements();
			while (en.hasMoreElements())
			    {
				Coordinate c=(Coordinate)en.nextElement();
				c.computeValue(computer,formatter,g);
			    }
			en=dpoints.elements();
			while (en.hasMoreElements())
			    {
				Coordinate c=(Coordinate)en.nextElement();
				c.computeValue(computer,formatter,g);
			    }
		    }
		thief.enableCheck();
		repaint();
	    }
	catch (Exception ex)
	    {
		// Failures are stored as reason instead of being thrown to the caller.
		reason=ex.toString();
	    }
    }

    /**
     * Reports through the last constructed canvas, so it needs one to exist.
     */
    public static void setError(String s) {
	mycanvas.setReason(s);
    }
    public void setReason(String s)
    {
	reason=s;
	thief.enableCheck();
    }

    public String getReason()
    {
	return reason;
    }

    /**
     * Switches between tracing and discrete points, releasing any selected point first. Leaving
     * continuous mode turns each trace point into a discrete point in image coordinates and drops
     * the trace; entering it drops the cached error tracer.
     */
    public void setContinuous(boolean on)
    {
	if (currentCoordinate!=null)
	    {
		currentCoordinate.setShowValue((state&1)==0,null,0.0);
		currentCoordinate=null;
	    }
	continuous=on;
	// Existing discrete points are replaced only when there is a trace to convert.
	if (!on)
	    {
		if (traceData!=null)
		    {
			image2=null;
			dpoints.removeAllElements();
			for (int i=0;i<traceData.length;i++)
			    {
				dpoints.addElement(new Coordinate(traceData[i].x,traceData[i].y));
			    }
			traceData=null;
			recompute();
		    }
		hints[1].setName("Point");
	    }
	else
	    {
		// The cached error tracer is discarded here, so errTrace builds a fresh one next time.
		tracer=null;
		hints[1].setName("Hint");
	    }
	for (int i=0; i<3; i++)
	    {
		hints[i].setColor(refPointColor[isContinuous()?HINT:POINT]);
	    }
	// Start, end and refs are visible only in continuous mode with references shown; the color
	// point follows the references setting alone.
	startPoint.setVisible(thief.showRef() && on,this,scale);
	endPoint.setVisible(thief.showRef() && on,this,scale);
	colorPoint.setVisible(thief.showRef(),this,scale);
	pnts[0].setEnabled(on && thief.showRef());
	pnts[1].setEnabled(on && thief.showRef());
	pnts[2].setEnabled(thief.showRef());
	refs[0].setEnabled(on && thief.showRef());
	refs[1].setEnabled(on && thief.showRef());
	refs[2].setEnabled(on && thief.showRef());
	refs[3].setEnabled(a4mode && on && thief.showRef());
	Enumeration e=points.elements();
	while (e.hasMoreElements())
	    {
		Coordinate c=(Coordinate)e.nextElement();
		if (c.isHint())
		    c.setVisible(on,this,scale);
	    }
	refPoint[0].setVisible(on && thief.showRef(),this,scale);
	refPoint[1].setVisible(on && thief.showRef(),this,scale);
	refPoint[2].setVisible(on && thief.showRef(),this,scale);
	refPoint[3].setVisible(a4mode && on && thief.showRef(),this,scale);
	// Reapplies the show-values bit to all points, including the ones just converted.
	setShowValues((state&1)==1);
    }
    
    /**
     * Shows or hides the reference markers for the current mode; ref3 appears only in a4mode.
     */
    public void showRefs(boolean on)
    {
	startPoint.setVisible(continuous && on,this,scale);
	endPoint.setVisible(continuous && on,this,scale);
	colorPoint.setVisible(on,this,scale);
	refPoint[0].setVisible(on && thief.showRef(),this,scale);
	refPoint[1].setVisible(on && thief.showRef(),this,scale);
	refPoint[2].setVisible(on && thief.showRef(),this,scale);
	refPoint[3].setVisible(a4mode && on && thief.showRef(),this,scale);
	pnts[0].setEnabled(continuous && on);
	pnts[1].setEnabled(continuous && on);
	pnts[2].setEnabled(on);
	refs[0].setEnabled(on);
	refs[1].setEnabled(on);
	refs[2].setEnabled(on);
	refs[3].setEnabled(on);
    }

    public boolean isContinuous()
    {
	return continuous;
    }

    /**
     * Scores the reference layout from 0 to 100: 300 times the triangle area w*h/2 divided by the
     * image area, capped at 100. Example: image 400x300, refs (60,60), (60,160), (160,160) give w
     * = h = 100, area 5000 and 300*5000/120000 = 12.5, which becomes 12.
     */
    private int getQuality()
    {
	if (image==null)
	    return 0;
	double w,h;
	// Three-point mode: w is the length from ref0 to ref1 and h is ref2's perpendicular distance
	// from that line, computed as lambda times the normal (-dy, dx).
	if (!a4mode)
	    {
		double x=refPoint[0].getX();
		double y=refPoint[0].getY();
		double dx=refPoint[1].getX()-x;
		double dy=refPoint[1].getY()-y;
		double tx=refPoint[2].getX();
		double ty=refPoint[2].getY();
		double det=dx*dx+dy*dy;
		if (det<0.0001)
		    return 0;
		// If ref0 and ref1 coincide, det falls below 0.0001 and the score is 0.
		double lambda=(dy*(x-tx)-dx*(y-ty))/det;
		double ndx=lambda*(-dy);
		double ndy=lambda*dx;
		h=Math.sqrt(ndx*ndx+ndy*ndy);
		w=Math.sqrt(dx*dx+dy*dy);
	    }
	else
	    {
		// Four-point mode: w and h are the lengths of ref0-ref1 and ref2-ref3, and h is multiplied
		// by the sine of the angle between them.
		double dx0=refPoint[0].getX()-refPoint[1].getX();
		double dy0=refPoint[0].getY()-refPoint[1].getY();
		w=Math.sqrt(dx0*dx0+dy0*dy0);
		double dx1=refPoint[2].getX()-refPoint[3].getX();
		double dy1=refPoint[2].getY()-refPoint[3].getY();
		h=Math.sqrt(dx1*dx1+dy1*dy1);
		double inner=dx0*dx1+dy0*dy1;
		if (w==0 || h==0)
		    return 0;
		double cosfi=inner/(w*h);
		h*=Math.sqrt(1-cosfi*cosfi);
	    }
	double iarea=image.getWidth(this)*image.getHeight(this);
	double area=w*h/2;
	// A layout that covers under one three-hundredth of the image truncates to 0, which recompute
	// reports as points all in line.
	double part=300*area/iarea;
	if (part>100)
	    part=100;
	return (int)part;
    }

    /**
     * A .dtf path loads a project. Any other path starts an image load: scale becomes 1.0 and the
     * old image stays in use until imageUpdate installs the new one.
     */
    public void open(String file)
    {
	image2=null;
	basefile=file;
	if (file.endsWith(".dtf"))
	    {
		try
		    {
			BufferedReader r=new BufferedReader(new FileReader(file));
			load(r);
			r.close();
		    }
		catch (Exception e)
		    {
			e.printStackTrace();
		    }
	    }
	else
	    {
		// Clears the scaled-image cache so no copy of the previous picture is reused.
		for (int i=0;i<images.length;i++)
		    images[i]=null;
		System.gc();
		scale=1.0;
		thief.busy();
		loadimage=getToolkit().createImage(file);
		loadfile=file;
		// The repaint starts the fetch, because paint draws loadimage with this canvas as its
		// observer.
		repaint();
	    }
    }

    // Create a doubly-buffered update() to reduce flicker
    private Image offScreenImage;
    /**
     * Off-screen buffer for update, rebuilt whenever the canvas size changes.
     */
    private Dimension offScreenSize;
    private Graphics offScreenGraphics;

    /**
     * Overrides Component.update, which would clear the background, and draws the whole frame off
     * screen first so the canvas does not flicker.
     */
    public void update(Graphics g)
    {
	Dimension d=getSize();
	// The null test comes first so offScreenSize is never read before it is assigned.
	if ((offScreenImage==null) || (d.width!=offScreenSize.width) || (d.height!=offScreenSize.height))
	    {
		offScreenImage=createImage(d.width,d.height);
		offScreenSize=d;
		offScreenGraphics=offScreenImage.getGraphics();
	    }
	else
	    {
		// A reused buffer takes the caller's clip, so only the damaged area is redrawn into it.
		offScreenGraphics.setClip(g.getClip());
	    }

	paint(offScreenGraphics);
	g.drawImage(offScreenImage, 0, 0, null);
    }

    /**
     * Draws a square of values around image point (x,y) as a colored patch plus a line pointing
     * against (dx,dy). values must be at least (2*size+1) square.
     */
    public void showDetail(int x, int y, int size, double[][] values, double dx, double dy)
    {
	detailX=(int)(scale*(x-size));
	detailY=(int)(scale*(y-size));
	detailW=(int)(scale*(2*size+0));
	detailH=(int)(scale*(2*size+0));
	detailCX=(int)(scale*x);
	detailCY=(int)(scale*y);
	double nrm=Math.sqrt(dx*dx+dy*dy);
	detailDX=detailCX-(int)(scale*size*dx/nrm);
	detailDY=detailCY-(int)(scale*size*dy/nrm);
	// Values are scaled by the largest magnitude so they fit within ±127. Example: min -4 and max
	// 2 give a factor of 127/4; -4 becomes green 1 and blue 255.
	double min=10000;
	double max=-10000;
	for (int i=0;i<2*size+1;i++)
	    for (int j=0;j<2*size+1;j++)
		{
		    if (values[i][j]<min)
			min=values[i][j];
		    if (values[i][j]>max)
			max=values[i][j];
		}
	double scl=max;
	if (Math.abs(min)>max)
	    scl=Math.abs(min);
	scl=127/scl;
	detailImg=createImage(detailW,detailH);
	Graphics g=detailImg.getGraphics();
	// Each value fills a block about one zoom step wide, at least 1 pixel.
	int pixel=(int)Math.round(scale);
	if (pixel<1)
	    pixel=1;
	for (int i=0;i<2*size+1;i++)
	    for (int j=0; j<2*size+1;j++)
		{
		    g.setColor(new Color(0,(int)(128+scl*values[i][j]),(int)(128-scl*values[i][j])));
		    g.fillRect((int)(scale*i),(int)(scale*j),pixel,pixel);
		}
	try
	    {
		Thread.sleep(100);
	    }
	catch (Exception ex)
	    {
	    }
	repaint();
    }

    /**
     * Draws the first available background: the filtered image alone, the image still loading, the
     * zoomed copy, or the image scaled on the fly. With no image it draws nothing else; otherwise
     * the markers follow in order.
     */
    public void paint(Graphics g)
    {
	Dimension d=getSize();
	int w=0;
	int h=0;
	g.setColor(Color.white);
	g.fillRect(0,0,d.width,d.height);
	// Sizes come from the pending or filtered image at the current scale, so a partly loaded image
	// is drawn at its final size.
	if (colorimage!=null)
	    {
		try
		    {
			w=(int)(scale*colorimage.getWidth(this));
			h=(int)(scale*colorimage.getHeight(this));
		    }
		catch (Exception ex) {}
	    }
	else if (loadimage!=null)
	    {
		try
		    {
			w=(int)(scale*loadimage.getWidth(this));
			h=(int)(scale*loadimage.getHeight(this));
		    }
		catch (Exception ex) {}
	    }
	if (colorimage!=null && w!=0 && h!=0)
	    {
		g.drawImage(colorimage, 0, 0, w, h, this);
		return;
	    }
	else if (loadimage!=null && w!=0 && h!=0)
	    g.drawImage(loadimage, 0, 0, w, h, this);
	else if (displayImage!=null && !loading)
	    g.drawImage(displayImage, 0, 0, this);
	else if (image!=null)
	    {
		// Drawing image directly also publishes it through baseImage.
		baseImage=image;
		g.drawImage(image,0,0,(int)(scale*imagewidth),(int)(scale*imageheight),this);
	    }
	else
	    return;
	if (detailImg!=null)
	    {
		g.drawImage(detailImg,detailX,detailY,detailW,detailH,this);
		g.setColor(Color.orange);
		g.drawLine(detailCX,detailCY,detailDX,detailDY);
	    }
	// curPoint is skipped here and drawn after the trace so it stays on top.
	Enumeration en=points.elements();
	while (en.hasMoreElements())
	  {
	    Coordinate c=(Coordinate)en.nextElement();
	    if (c!=curPoint)
		c.paint(g,scale);
	  }
	// Discrete points are drawn only in discrete mode; in continuous mode they stay in dpoints but
	// are hidden.
	if (!continuous)
	    {
		en=dpoints.elements();
		while (en.hasMoreElements())
		    {
			Coordinate c=(Coordinate)en.nextElement();
			if (c!=curPoint)
			    c.paint(g,scale);
		    }
	    }
	// The trace is drawn as segments between consecutive selected points.
	if (continuous && traceData!=null)
	    {
		g.setColor(refPointColor[TRACE]);
		for (int i=0;i<traceData.length-1;i++)
		    g.drawLine((int)(scale*traceData[i].x),(int)(scale*traceData[i].y),
			       (int)(scale*traceData[i+1].x),(int)(scale*traceData[i+1].y));
	    }
	if (curPoint!=null)
	    curPoint.paint(g,scale);
	if (currentCoordinate!=null)
	    currentCoordinate.paint(g,scale);
	// The calc cell is outlined with both diagonals, and a 5 pixel cross marks its best position.
	if (cRect!=null)
	    {
		g.setColor(Color.black);
		g.drawRect((int)(scale*cRect.x),(int)(scale*cRect.y), (int)(scale*cRect.width),
			   (int)(scale*cRect.height));
		g.drawLine((int)(scale*cRect.x),(int)(scale*cRect.y), (int)(scale*(cRect.x+cRect.width)),
			   (int)(scale*(cRect.y+cRect.height)));
		g.drawLine((int)(scale*cRect.x),(int)(scale*(cRect.y+cRect.height)), (int)(scale*(cRect.x+cRect.width)),
			   (int)(scale*(cRect.y)));
		if (calcCel!=null)
		    {
			int cx=(int)(scale*calcCel.bestx);
			int cy=(int)(scale*calcCel.besty);
			g.drawLine(cx,cy-5,cx,cy+5);
			g.drawLine(cx-5,cy,cx+5,cy);
		    }
	    }
	// The dump panel is painted last, over everything else.
	dump.paint(g,scale);
    }

    /**
     * Reads one ARGB pixel at image (not canvas) coordinates from the installed image, or -1 when
     * there is none or grabbing fails.
     */
    public int getPixel(int x,int y)
    {
	if (image==null)
	    return -1;
	int[] pix=new int[1];
	PixelGrabber grab=new PixelGrabber(image,x,y,1,1,pix,0,image.getWidth(this));
	try
	    {
		grab.grabPixels();
	    }
	catch (Exception e)
	    {
		e.printStackTrace();
		return -1;
	    }
	return pix[0];
    }

    /**
     * zoom32 is a zoom in 32nds: 32 means 100%. Example: 48 with a 400 pixel wide image gives
     * scale 1.5 and a 600 pixel canvas. Any value other than 33 needs image to be set.
     */
    public void setZoom32(int zoom32)
    {
	// 33 drops the scaled copy, so paint draws image scaled by 33/32 on every repaint.
	if (zoom32==33)
	    displayImage=null;
	else
	    {
		int i=0;
		images[i]=null;
		Runtime.getRuntime().gc();
		if (images[i]!=null)
		    displayImage=images[i];
		else
		    {
			if (zoom32<32)
			    displayImage=image.getScaledInstance(zoom32*imagewidth/32,zoom32*imageheight/32,scaleFormatSmall);
			else
			    displayImage=image.getScaledInstance(zoom32*imagewidth/32,zoom32*imageheight/32,scaleFormatLarge);
			images[i]=displayImage;
		    }
	    }
	scale=zoom32/32.0;
	// These sizes also feed getMinimumSize and getMaximumSize.
	setSize((int)(scale*imagewidth),(int)(scale*imageheight));
	width=(int)(scale*imagewidth);
	height=(int)(scale*imageheight);
	thief.canvasResized();
	repaint();
    }
    
    public Dimension getMaximumSize()
    {
	return new Dimension(width,height);
    }

    public Dimension getMinimumSize()
    {
	return new Dimension(width,height);
    }

    public Dimension getPreferedSzie()
    {
	return new Dimension(width,height);
    }

    /**
     * Converts canvas pixels to image pixels; at scale 2, x = 100 gives 50.
     */
    public double ix(int x)
    {
	return x/scale;
    }

    public double iy(int y)
    {
	return y/scale;
    }

    /**
     * The argument indexes cursors, so only 0, 1 and 2 are valid.
     */
    public void setState(int state)
    {
	setCursor(cursors[state]);
    }

    public void setAxes(AxesInfo info)
    {
	currentAxes=info;
	recompute();
    }

    public AxesInfo getAxes()
    {
	return currentAxes;
    }

    /**
     * Marks the point and asks the frame to bring its canvas position into view; showHint reads
     * the returned flag.
     */
    public boolean showPoint(Coordinate point)
    {
	point.setState(3);
	return thief.showPoint((int)(scale*point.getX()),
		       (int)(scale*point.getY()));
    }

    /**
     * Moves currentCoordinate to the next visible hint or data point in the active list, wrapping
     * to the first. Example: with A, B, C and C current, A is chosen; with none current, the first
     * is chosen.
     */
    private void findNext()
    {
	boolean almost=false;
	Coordinate found=null,first=null;
	// Continuous mode walks points, discrete mode walks dpoints.
	Enumeration en=isContinuous()?points.elements():dpoints.elements();
	while (en.hasMoreElements())
	    {
		Coordinate c=(Coordinate)en.nextElement();
		if (c.isVisible() && (c.isHint() || c.isDataPoint()))
		    {
			if (first==null)
			    {
				first=c;
			    }
			if (c.equals(currentCoordinate))
			    {
				almost=true;
			    }
			else if (almost)
			    {
				found=c;
				break;
			    }
		    }
	    }
	if (found==null)
	    found=first;
	currentCoordinate=found;
    }

    /**
     * Moves currentCoordinate to the previous visible hint or data point. If the current point is
     * first, or is not found, the loop runs to the end and picks the last one; with A, B, C, going
     * back from A gives C.
     */
    private void findPrev()
    {
	Coordinate last=null,prev=null;
	boolean wantlast=false;
	Enumeration en=isContinuous()?points.elements():dpoints.elements();
	while (en.hasMoreElements())
	    {
		Coordinate c=(Coordinate)en.nextElement();
		if (c.isVisible() && (c.isHint() || c.isDataPoint()))
		    {
			// wantlast keeps the loop running after the current point when nothing came before it.
			if (!wantlast && c.equals(currentCoordinate))
			    {
				if (prev!=null)
				    break;
				wantlast=true;
			    }
			prev=c;
		    }
	    }
	currentCoordinate=prev;
    }

    /**
     * Steps the selection by which (-1 back, 0 stay, +1 forward), shows the new point's value and
     * scrolls it into view.
     */
    public void showHint(int which)
    {
	if (currentCoordinate==null)
	    { // Find first hint
		Enumeration en=isContinuous()?points.elements():dpoints.elements();
		while (en.hasMoreElements())
		    {
			Coordinate c=(Coordinate)en.nextElement();
			if (c.isVisible() && (c.isHint() || c.isDataPoint()))
			    {
				currentCoordinate=c;
				break;
			    }
		    }
		// The first selection is the first candidate itself, so no step follows.
		which=0;
	    }
	else
	    {
		// The point being left goes back to its normal state and value display.
		currentCoordinate.setState(0);
		currentCoordinate.setShowValue((state&1)==0,this,scale);
	    }
	if (which==-1)
	    findPrev();
	else if (which==1)
	    findNext();
	if (currentCoordinate!=null)
	    {
		currentCoordinate.setShowValue(true,this,scale);
		// Scrolling moves the canvas under the mouse, so the next two move events are ignored.
		if (showPoint(currentCoordinate))
		    skipMove=2;
	    }
    }

    /**
     * Records the choice in bit 0 of state and gives each point the inverse flag.
     */
    public void setShowValues(boolean how)
    {
	if (how)
	    state|=1;
	else
	    state&=~1;
	Enumeration e=points.elements();
	while (e.hasMoreElements())
	    {
		Coordinate c=(Coordinate)e.nextElement();
		c.setShowValue(!how,null,0.0);
	    }
	e=dpoints.elements();
	while (e.hasMoreElements())
	    {
		Coordinate c=(Coordinate)e.nextElement();
		c.setShowValue(!how,null,0.0);
	    }
	repaint();
    }
    private DataTracer trc;
    private TraceRun run;

    /**
     * Starts a trace from the start point to the end point's first virtual point, following the
     * color under colorPoint and passing the hints in points. evaluateTrace must be called
     * afterwards; it reads trc and run and then clears them.
     */
    public void trace(boolean shift)
    {
	trc=new DataTracer(this,image, startPoint,endPoint.virtualPoint[0],getPixel((int)(colorPoint.getX()),(int)(colorPoint.getY())),
		      points,traceParams,colorPoint);
	trc.setProgressPanel(thief.getProgressPanel());
	thief.showProgress(true);
	run=new TraceRun(trc,shift);
    }

    /**
     * Runs after a trace: unless the user stopped it, it reports a failure code and thins the raw
     * data into traceData.
     */
    public void evaluateTrace()
    {
	detailImg=null;
	// A stopped trace leaves traceData as it was.
	if (!thief.getProgressPanel().isStopped())
	    {
		int r=0;
		if (run==null)
		    {
			System.out.println("Run == null");
			r=0;
		    }
		else
		    r=run.getReturn();
		switch (r)
		    {
		    case 1:
			new Alert(thief,"Trace did not reach end point","too many doubles");
			break;
		    case 2:
			new Alert(thief,"Trace did not reach end point","no matching point found");
			break;
		    case 3:
			new Alert(thief,"Trace did not reach end point","");
			break;
		    }
		if (trc!=null)
		    {
			rawTraceData=trc.getAllData();
			// A full trace is thinned with the user's distance and mode; a partial one keeps every
			// point so the whole path stays visible.
			if (r==0)
			    selectData(rawTraceData,selectDistance[0],selectMode[0]);
			else
			    selectData(rawTraceData,"1",ALL_POINTS);
		    }
	    }
	repaint();
	trc=null;
	run=null;
	thief.enableCheck();
    }


    /**
     * Codes: 0 redisplays, 1 steps back, 2 steps forward, -1 hides the calc view and clears its
     * data.
     */
    public void calcAction(int n)
    {
	switch (n)
	    {
	    case 0:
		showCalc();
		break;
	    case 1:
		if (calcElement>0)
		    {
			calcElement--;
			showCalc();
		    }
		break;
	    case 2:
		if (calcElement<calcData.size()-1)
		    {
			calcElement++;
			showCalc();
		    }
		break;
	    case -1:
		showCalc();
		cRect=null;
		calcData=null;
		thief.showCalc(false);
		break;
	    }
    }

    /**
     * Erases the old cell outline with a one pixel margin and then outlines the current cell. A
     * cell with a res of length 5 becomes a 5x5 rectangle starting 2 pixels up and left of its
     * x,y.
     */
    public void showCalc()
    {
	if (cRect!=null)
	    {
		repaint((int)(scale*cRect.x)-1,(int)(scale*cRect.y)-1,
			(int)(scale*cRect.width)+2,(int)(scale*cRect.height)+2);
		cRect=null;
		calcCel=null;
	    }
	if (calcData==null)
	    {
		calcCel=null;
		return;
	    }
	if (calcElement>=calcData.size())
	    {
		calcCel=null;
		return;
	    }
	calcCel=(CalcRes)calcData.elementAt(calcElement);
	if (calcCel==null)
	    return;
	int l=(calcCel.res.length-1)/2;
	cRect=new Rectangle(calcCel.x-l,calcCel.y-l,calcCel.res.length,calcCel.res.length);
	repaint((int)(scale*cRect.x)-1,(int)(scale*cRect.y)-1,
		(int)(scale*cRect.width)+2,(int)(scale*cRect.height)+2);
	return;
    }
    
    public int[] getTraceParams()
    {
	return traceParams;
    }

    /**
     * Only numeric literal results carry a value; anything else shows an alert and yields 0.
     */
    public static double getValue(Expression e)
    {
	if (e instanceof FloatNumber)
	    return ((FloatNumber)e).getValue();
	else if (e instanceof IntNumber)
	    return ((IntNumber)e).getValue();
	new Alert(DtFrame.frame,
	    "Can not get value of",
		      e.getClass().toString());
	return 0;
    }


    /**
     * Thins data into traceData. d accumulates distance since the last kept point, and a point is
     * kept once d reaches dist. Example: dist 10 with steps of 4 gives d = 4, 8, 12, so the third
     * point is kept and d drops to 2.
     */
    public void selectData(Tuple[] data,String edist, int mode)
    {
	ProgressPanel progress=thief.getProgressPanel();
	double dist=0;
	try
	    {
		// The distance is parsed as an expression, so it may be any expression with a numeric
		// result.
		Expression[] e=ExpressionParser.parseSource(edist, "Evaluate Distance");
		if (e!=null && e.length == 1)
		    dist = getValue(e[0].evaluate());
	    }
	catch (ExpressionException xpr)
	    {
		new Alert(thief,xpr.getMessage(),xpr.showSource());
		return;
	    }
	double off=0;
	Tuple now=new Tuple();
	int[] allow=new int[1];
	// A negative distance is used as its magnitude.
	if (dist<0)
	    dist=-dist;
	// Empty input returns with traceData unchanged, as do a parse error or a stop.
	if (data.length==0)
	    return;
	// ListPoint is a shared static list, cleared before each run.
	ListPoint.clear();
	double lx,ly;
	double d=0;
	allow[0]=10000;
	// With REAL_MODE, distances are measured on computed values; otherwise on image pixels.
	if ((mode&REAL_MODE)==REAL_MODE)
	    {
		computer.compute(data[0],now);
		lx=now.x; ly=now.y;
	    }
	else
	    {
		lx=data[0].x;
		ly=data[0].y;
	    }
	// The first point is always kept, truncated to whole pixels like every kept point.
	ListPoint.add((int)data[0].x,(int)data[0].y,allow);
	for (int i=1; i<data.length; i++)
	    {
		if (progress.isStopped())
		    return;
		double dx,dy;
		dy=0;
		if ((mode&REAL_MODE)==REAL_MODE)
		    computer.compute(data[i],now);
		else
		    {
			now=data[i];
		    }
		dx=now.x-lx;
		// Without the X_MODE bit, the step is the Euclidean length in the chosen space.
		// With it, it is the signed x difference, so a trace running leftwards makes d negative.
		if ((mode&X_MODE)!=X_MODE)
		    {
			dy=now.y-ly;
			d=d+Math.sqrt(dx*dx+dy*dy);
		    }
		else
		    d=d+dx;
		// off holds the largest |d| since the last kept point.
		if (Math.abs(d)>off)
		    off=Math.abs(d);
		// In X mode, a backward run is kept once d is negative and off exceeds a fifth of dist.
		// With dist 0, every point has d >= 0 and is kept.
		if (mode==ALL_POINTS || d>=dist || (d<0 && off>dist/5))
		    {
			allow[0]=10000;
			ListPoint.add((int)data[i].x,(int)data[i].y,allow);
			// The remainder is brought into [0, dist): 12 with dist 10 leaves 2, and -3 leaves 7.
			if (mode!=ALL_POINTS && dist!=0)
			    {
				if (d<0)
				    {
					d=d+Math.floor(d/dist)*dist;
					while (d<0)
					    d=d+dist;
				    }
				else
				    {
					d=d-Math.floor(d/dist)*dist;
					while (d>=dist)
					    d=d-dist;
				    }
			    }
			off=Math.abs(d);
		    }
		lx=now.x;
		ly=now.y;
	    }
	// The last point is added only if at least a third of dist has passed since the last kept one.
	if (mode!=ALL_POINTS && d>=dist/3)
	    {
		allow[0]=10000;
		ListPoint.add((int)data[data.length-1].x,(int)data[data.length-1].y,allow);
	    }
	// Filled aside, so a stop while copying leaves traceData unchanged.
	Tuple[] selected=new Tuple[ListPoint.length()];
	ListPoint p=ListPoint.elements();
	int i=0;
	while (p!=null)
	    {
		if (progress.isStopped())
		    {
			return;
		    }
		selected[i++]=new Tuple(p.x,p.y);
		p=p.nextElement();
	    }
	traceData=selected;
    }

    /**
     * Releases the selection, then clears the trace, the discrete points or, with both,
     * everything.
     */
    public void clearData(boolean both)
    {
	
        if (currentCoordinate!=null)
	    {
		currentCoordinate.setShowValue((state&1)==0,null,0.0);
		currentCoordinate=null;
	    }
	if (both || isContinuous())
	    {
		traceData=null;
		rawTraceData=null;
	    }
	if (both || !isContinuous())
	    dpoints.removeAllElements();
	repaint();
    }

    /**
     * Rebuilds points without the hints and drops any selection or hover that referred to a
     * removed hint.
     */
    public void clearHints()
    { // Remove all hints
	Vector v=new Vector();
	Enumeration e=points.elements();
	while (e.hasMoreElements())
	    {
		Coordinate c=(Coordinate)e.nextElement();
		if (c.isHint())
		    {
			if (c==currentCoordinate)
			    currentCoordinate=null;
			if (c==curPoint)
			    curPoint=null;
		    }
		else
		    v.addElement(c);
	    }
	// points is replaced by a new Vector, not cleared in place.
	points=v;
	repaint();
    }

    public void clearData()
    {
	clearData(false);
    }

    /**
     * Traces error bars for a data point and stores them as virtual points 1 and 2 with their real
     * values. The point's kind becomes the trace result.
     */
    public void errTrace(Coordinate c)
    {
	// Starts from whole pixels.
	double x=(int)(c.virtualPoint[0].x);
	double y=(int)(c.virtualPoint[0].y);
	Tuple o=new Tuple(x,y);
	Tuple n=new Tuple();
	// The search direction is the pixel offset for +10 in real y. Example: if 10 real units span
	// 40 pixels upward, the offset is (0,-40).
	computer.compute(o,n);
	n.y+=10;
	computer.icompute(n,o);
	// The error tracer is built once and reused. It is discarded when load runs, continuous mode
	// is turned on, the color point is released or a new image becomes current.
	if (tracer==null)
	    {
		tracer=new DataTracer(this,image,null,null,getPixel((int)(colorPoint.getX()),(int)(colorPoint.getY())),
		      null,traceParams,null);
		tracer.getPixels();
	    }
	int[] results=new int[4];
	int t=tracer.traceError((int)x,(int)y,o.x-x,o.y-y,results);
	c.virtualPoint[1].x=results[0];
	c.virtualPoint[1].y=results[1];
	c.virtualPoint[2].x=results[2];
	c.virtualPoint[2].y=results[3];
	computer.compute(c.virtualPoint[1],c.realPoint[1]);
	computer.compute(c.virtualPoint[2],c.realPoint[2]);
	c.setKind(t);
    }

    /**
     * Turns four-reference mode on or off; ref3 and its panel follow, then values are recomputed.
     */
    public void setA4Mode(boolean on)
    {
	a4mode=on;
	refPoint[3].setVisible(thief.showRef() && a4mode,this,scale);
	refs[3].setEnabled(a4mode && continuous && thief.showRef());
	recompute();
    }

    /**
     * Formatted values change only at the next recompute, which rebuilds both formatters.
     */
    public void setPrecision(int n)
    {
	precision[0]=n;
    }

    public int getPrecision()
    {
	return precision[0];
    }

    public void setDistance(String dist)
    {
	selectDistance[0] = dist;
    }

    public String getDistance()
    {
	return selectDistance[0];
    }

    public void setSelectMode(int mode)
    {
	selectMode[0]=mode;
    }

    public int getSelectMode()
    {
	return selectMode[0];
    }

    /**
     * Shows the image filtered on the color under colorPoint, using the pending image if there is
     * one and otherwise the installed one. Turning it off with no filter active returns without
     * repainting.
     */
    public void showFilteredImage(boolean on)
    {
	if (on)
	    {
		Image src=null;
		if (loadimage!=null)
		    src=loadimage;
		else
		    src=image;
		if (src!=null)
		    {
			ImageFilter filter=new TraceFilter(getPixel((int)(colorPoint.getX()),(int)(colorPoint.getY())),
							   255*traceParams[4]/10);
			ImageProducer source=src.getSource();
			if (source==null)
			    System.out.println("No source");
			colorimage=createImage(new FilteredImageSource(source,filter));
			if (colorimage==null)
			    System.out.println("No result image");
		    }
	    }
	else
	    {
		if (colorimage==null)
		    return;
		colorimage=null;
	    }
	repaint();
    }

    public boolean isFiltering()
    {
	return colorimage!=null;
    }

    /**
     * Observer for asynchronous image loading. Returning false stops further callbacks once
     * ALLBITS arrives. Only the pending loadimage resizes the canvas or replaces image, so zoomed,
     * filtered or earlier images arriving here do not.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
    {
	boolean resize=false;
	// A failed pending load is abandoned with an alert, and the previous image stays in use.
	if ((infoflags&ImageObserver.ERROR)==ImageObserver.ERROR && loadfile!=null && img==loadimage)
	    {
		String failed=loadfile;
		loadfile=null;
		loadimage=null;
		thief.idle();
		new Alert(thief,"Error loading "+failed);
		repaint();
	    }
	// A filtered image only needs a repaint; returning true keeps its updates coming.
	if ((infoflags&ImageObserver.HEIGHT)==ImageObserver.HEIGHT)
	    {
		if (colorimage!=null)
		    {
			repaint();
			return true;
		    }
		if (displayImage!=null && !loading)
		    {
			loading=true;
			repaint();
		    }
		// While a load is pending, the scaled copy belongs to the old image and is dropped.
		if (loadfile!=null)
		    displayImage=null;
		if (loadfile!=null && img==loadimage && imageheight!=height)
		    {
			imageheight=height;
			resize=true;
		    }
	    }
	if ((infoflags&ImageObserver.WIDTH)==ImageObserver.WIDTH)
	    {
		if (loadfile!=null && img==loadimage && imagewidth!=width)
		    {
			imagewidth=width;
			resize=true;
		    }
	    }
	// The canvas takes the unscaled size, matching the scale 1.0 that open set.
	if (resize)
	    {
		setSize(imagewidth,imageheight);
		thief.canvasResized();
	    }
	// A filtered image that is complete just repaints and stops further updates.
	if ((infoflags&ImageObserver.ALLBITS)==ImageObserver.ALLBITS)
	    {
		if (colorimage!=null)
		    {
			repaint();
			return false;
		    }
		// The new image becomes current only once it is fully loaded. Until then paint shows
		// loadimage, and the color under colorPoint and all values are refreshed from the new
		// pixels. ALLBITS may arrive twice on two fetcher threads, so only one takes loadfile.
		String done=null;
		synchronized (this)
		    {
			if (img==loadimage)
			    {
				done=loadfile;
				loadfile=null;
			    }
		    }
		if (done!=null)
		  {
		    thief.canvasReset(basefile);
		    image=img;
		    tracer=null;
		    images[0]=img;
		    file=done;
		    loadimage=null;
		    thief.showColor(getPixel((int)(colorPoint.getX()),(int)(colorPoint.getY())));
		    recompute();
		    thief.enableCheck();
		  }
		// busy is cleared and loading reset on every full image, whether or not it was the pending
		// one.
		thief.idle();
		loading=false;
		repaint();
		return false;
	    }
	return true;
    }


    // MouseListener methods
    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Ignores presses until an image is installed. It then sorts the press into a dump action, a
     * new point, a selection or a clear, according to where the press lands and which modifier
     * combination is used.
     */
    public void mousePressed(MouseEvent e)
    {
	if (image==null)
	    return;
	curx=ix(e.getX());
	cury=iy(e.getY());
	shifted=e.getModifiers()==modifiers[3];
	// dump.click takes image coordinates and tells whether the press is on the dump panel, its
	// move handle or outside.
	int where=dump.click((int)curx,(int)cury,scale);
	if (where!=Dump.OUT)
	    {
		switch (where)
		    {
		    case Dump.MOVE:
			moveDump=true;
			break;
		    // Pressing on the dump creates a point there: in continuous mode a kind 6 hint whose
		    // two extra handles sit 24 pixels to the right, otherwise a discrete point.
		    case Dump.DUMP:
			curPoint=new Coordinate(curx,cury);
			if (continuous)
			    {
				curPoint.setType(Coordinate.HINT);
				curPoint.setKind(6);
				curPoint.virtualPoint[1].x=curx+24.0;
				curPoint.virtualPoint[1].y=cury;
				curPoint.virtualPoint[2].x=curx+24.0;
				curPoint.virtualPoint[2].y=cury;
				points.addElement(curPoint);
			    }
			else
			    dpoints.addElement(curPoint);
			curPoint.hilight(this,scale,true);
			curPoint.setShowValue((state&1)==0,null,0.0);
			setState(CROSSHAIR);
			break;
		    }
	    }
	else if (e.getModifiers()==modifiers[0])
	    { // Move the dump panel to the click position
		// Hides the panel at its old place before moving it, so both places are repainted.
		dump.show(this,scale,false);
		dump.moveTo(curx,cury,scale);
		dump.show(this,scale,true);
		thief.showDump(true);
	    }
	else if (!continuous && (e.getModifiers()==modifiers[1] || e.getModifiers()==modifiers[4]))
	    {
		// A point under the cursor is reused unless the add combination differs from the matching
		// select combination; when they are equal, clicking an existing point selects it.
		if (curPoint==null ||
		    (e.getModifiers()==modifiers[1]&&modifiers[1]!=modifiers[2]) ||
		    (e.getModifiers()==modifiers[4]&&modifiers[4]!=modifiers[5]))
		    {
			curPoint=new Coordinate(curx,cury);
			dpoints.addElement(curPoint);
			curPoint.hilight(this,scale,true);
			curPoint.computeValue(computer,formatter,getGraphics());
			// The error modifier also traces error bars immediately.
			if (e.getModifiers()==modifiers[4])
			    {
				errTrace(curPoint);
				curPoint.repaint(this,scale);
			    }
			curPoint.setShowValue((state&1)==0,null,0.0);		    
			setState(CROSSHAIR);
		    }
	    }
	else if (e.getModifiers()==modifiers[2]||e.getModifiers()==modifiers[3]||e.getModifiers()==modifiers[5])
	    { // Selecting an object
	    }
	else
	    { // Nothing on me
		curPoint=null;
		setState(POINTER);
	    }
	// Dragging the color point resumes the color tracer; mouseReleased suspends it again.
	if (colorPoint.equals(curPoint))
	    colorTracer.setSuspended(false);
    }
            
    /**
     * Ends a press or drag. A data point dropped on the dump is deleted, moved references trigger
     * a recompute, and a released hint or data point becomes the selection.
     */
    public void mouseReleased(MouseEvent e)
    {
	skipMove=0;
	moveDump=false;
	curx=ix(e.getX());
	cury=iy(e.getY());
	int where=dump.click((int)curx,(int)cury,scale);
	// Only data points can be deleted this way, which a fixed point never is.
	if (curPoint!=null && where!=Dump.OUT && curPoint.isDataPoint())
	    {
		
		if (curPoint.equals(currentCoordinate))
		    currentCoordinate=null;
		if (continuous)
		    points.removeElement(curPoint);
		else
		    dpoints.removeElement(curPoint);
		curPoint.repaint(this,scale);
		curPoint=null;
		setState(POINTER);
	    }
	else if (where==Dump.CLOSE)
	    dump.show(this,scale,false);
	dump.generator(this,scale,where==Dump.OUT?Dump.OUT:Dump.CLOSE);
	// A reference point changes the mapping, so every value is recomputed on release rather than
	// during the drag.
	if (curPoint!=null)
	    {
		if (curPoint.equals(refPoint[0]) || curPoint.equals(refPoint[1]) || 
		    curPoint.equals(refPoint[2]) || curPoint.equals(refPoint[3]))
		  recompute();
		// The traced color may have changed, so the cached error tracer is dropped.
		if (curPoint.equals(colorPoint))
		    {
			colorTracer.setSuspended(true);
			tracer=null;
		    }
		if (curPoint.isHint() || curPoint.isDataPoint())
		  currentCoordinate=curPoint;
	    }
	else
	    {
		mouseMoved(e); // Update the highlight under the cursor
	    }
	thief.enableCheck();
	// curPoint is checked again because the deletion branch may have cleared it.
	if (curPoint!=null)
	    {
		curPoint.hilight(this,scale,false);
		curPoint=null;
		setState(POINTER);
	    }
    }
    
    // MouseMotionListener Methods
    
    public void mouseDragged(MouseEvent e)
    {
	// Moves the dump panel or the grabbed point by the mouse delta in image coordinates,
	// repainting before and after the move.
	if (moveDump)
	    {
		double nx=ix(e.getX());
		double ny=iy(e.getY());
		dump.repaint(this,scale);
		dump.moveBy(nx-curx,ny-cury);
		dump.repaint(this,scale);
		curx=nx; cury=ny;
	    }
	else if (curPoint!=null)
	    {
		double nx=ix(e.getX());
		double ny=iy(e.getY());
		curPoint.repaint(this,scale);
		// The shift flag applies to the first step of a drag only.
		curPoint.moveBy(nx-curx,ny-cury,shifted);
		shifted=false;
		curPoint.computeValue(computer,formatter,getGraphics());
		// In discrete mode, holding the error modifier keys while dragging re-traces the error
		// bars on each step.
		if (!continuous && curPoint.isDataPoint() &&
		    (e.getModifiers()&MOD_MASK)==(modifiers[5]&MOD_MASK))
		    errTrace(curPoint);
		curPoint.repaint(this,scale);
		curx=nx; cury=ny;
		// Over the dump, a data point's drop would delete it, so the dump shows that. A fixed
		// point instead updates the quality display live.
		if (curPoint.isDataPoint())
		    {
			if (dump.contains(nx,ny,scale))
			    dump.generator(this,scale,Dump.MOVE);
			else
			    dump.generator(this,scale,Dump.OUT);
		    }
		else
		    thief.setQuality(getQuality()*computer.getQuality());
	    }
    }
	
    /**
     * Updates hover feedback: it finds the first point under the cursor, highlights it and sets
     * the crosshair; with nothing under the cursor it clears the highlight.
     */
    public void mouseMoved(MouseEvent e)
    {
	// Ignores the events caused by showHint scrolling the view.
	if (skipMove>0)
	    {
		skipMove--;
		return;
	    }
	double x=ix(e.getX());
	double y=iy(e.getY());
	// Reports the cell under the cursor while a calc cell is shown.
	if (cRect!=null && calcCel!=null)
	thief.setCalc((int)x,(int)y,calcCel);
	// Moving the mouse returns the selected point to its normal value display.
	if (currentCoordinate!=null)
	    currentCoordinate.setShowValue((state&1)==0,this,scale);
	if (dump.click((int)x,(int)y,scale)==Dump.DUMP)
	    {
		dump.generator(this,scale,Dump.CLOSE); // Cursor is inside the dump
	    }
	else
	    {
		dump.generator(this,scale,Dump.OUT);
		// In discrete mode, data points are checked before the fixed points and hints.
		if (!continuous)
		    {
			Enumeration en=dpoints.elements();
			while (en.hasMoreElements())
			    {
				Coordinate c=(Coordinate)en.nextElement();
				if (c.contains(x,y,scale))
				    {
					if (c!=curPoint)
					    {
						if (curPoint!=null)
						    curPoint.hilight(this,scale,false);
						curPoint=c;
						curPoint.hilight(this,scale,true);
						setState(CROSSHAIR);
					    }
					return;
				    }
			    }
		    }
		Enumeration en=points.elements();
		while (en.hasMoreElements())
		    {
			Coordinate c=(Coordinate)en.nextElement();
			if (c.contains(x,y,scale))
			    {
				if (c!=curPoint)
				    {
					if (curPoint!=null)
					    curPoint.hilight(this,scale,false);
					curPoint=c;
					curPoint.hilight(this,scale,true);
					setState(CROSSHAIR);
				    }
				return;
			    }
		    }
		if (curPoint!=null)
		    {
			curPoint.hilight(this,scale,false);
			curPoint=null;
			setState(POINTER);
		    }
	    }
    }

    /**
     * Runs on the flash thread for the program's lifetime, toggling each point's state every 300
     * ms.
     */
    public void run()
    {
	while (true)
	    {
		try
		    {
			Thread.sleep(300);
		    }
		catch (Exception e) {}
		// Copies, so points removed or loaded meanwhile can not end the enumeration early.
		Enumeration en=((Vector)points.clone()).elements();
		while (en.hasMoreElements())
		    {
			Coordinate c=(Coordinate)en.nextElement();
			// switchState receives this canvas and the current scale for each point.
			c.switchState(this,scale);
		    }
		en=((Vector)dpoints.clone()).elements();
		while (en.hasMoreElements())
		    {
			Coordinate c=(Coordinate)en.nextElement();
			c.switchState(this,scale);
		    }
	    }
    }
}
