/*
 * Draws the track of a Slider and handles the mouse on it: a grooved line with optional ticks and
 * a round knob shaded in four tones. Values map to pixels linearly through scale and offset over
 * [minval, maxval]. A press inside the band sets the value and a drag updates it, and each update
 * calls parent.showValue. Parent listeners hear only when the press ends, by release or by leaving
 * the canvas, and only if the value differs from the last one reported.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class SliderCanvas extends Canvas implements MouseListener, MouseMotionListener {

    Slider parent;

    private int minval = 0;
    private int maxval = 255;
    private int ticks = 9;  // number of tick leads 
    private int length = 255;
    private int extra = 8;  // space at ends
    private int value = 0;  // current value
    private int grad = 4;   // number of colours in gradient
    private Color[] colors = new Color[grad];
    private boolean picked = false;
    /**
     * Starts at -1 so the first finished press reports, unless its value happens to be -1.
     */
    private int lastvalue = -1;

    /**
     * scale is pixels per unit of value; offset is the x coordinate where value 0 would sit.
     */
    private double scale;
    private double offset;

    public SliderCanvas(Slider parent, int length) {
	super();
	this.parent = parent;
	this.length = length;
	setSize(length + 2 * extra, 20);
	recompute();
	setColor(Color.black);
	addMouseListener(this);
	addMouseMotionListener(this);
    }

    public SliderCanvas(Slider parent) {
	super();
	this.parent = parent;
	setSize(length + 2 * extra, 20);
	recompute();
	setColor(Color.black);
	addMouseListener(this);
	addMouseMotionListener(this);
    }

    public SliderCanvas(Slider parent, Color color, int length) {
	super();
	this.parent = parent;
	this.length = length;
	setSize(length + 2 * extra, 20);
	recompute();
	setColor(color);
	addMouseListener(this);
	addMouseMotionListener(this);
    }

    public SliderCanvas(Slider parent, Color color) {
	super();
	this.parent = parent;
	setSize(length + 2 * extra, 20);
	recompute();
	setColor(color);
	addMouseListener(this);
	addMouseMotionListener(this);
    }


    public void setMinValue(int value) {
	minval = value;
	recompute();
	repaint();
    }

    public int getMinValue() {
	return minval;
    }

    public void setMaxValue(int value) {
	maxval = value;
	recompute();
	repaint();
    }

    public int getMaxValue() {
	return maxval;
    }

    public void setTickCount(int n) {
	ticks = n;
    }

    public int getTickCount() {
	return ticks;
    }

    /**
     * Builds four shades, each 64 lighter per channel and clamped at 255. For example, black gives
     * grey levels 0, 64, 128 and 192; the darkest shade is the outer ring of the knob.
     */
    public void setColor(Color color) {
	int r = color.getRed();
	int g = color.getGreen();
	int b = color.getBlue();
	int i;
	int d = 64;
	for (i=0; i<grad; i++)
	{
	    colors[i] = new Color(r, g, b);
	    r += d;
	    if (r>255)
		r = 255;
	    g += d;
	    if (g>255)
		g = 255;
	    b += d;
	    if (b>255)
		b = 255;
	}
    }

    private void recompute() {
	// For example, length 255 and range 0..255 give scale 1.0 and offset 8, so value v is drawn at
	// x = v + 8.
	scale = (double) length / (maxval - minval);
	offset = extra - scale * minval;
    }

    private int s2v(int s) {
	// Truncates toward zero, then clamps to the range. With scale 1.0 and offset 8, x = 100 gives
	// 92 and x = 2 gives 0.
	int v = (int) ((s - offset) / scale);
	if (v<minval)
	    v = minval;
	if (v>maxval)
	    v = maxval;
	return v;
    }

    private int v2s(int v) {
	// Not clamped, so a value set outside the range draws the knob off the track.
	return (int) (scale * v + offset);
    }

    /**
     * Does not notify listeners; that happens only through testNotify when a press ends.
     */
    public void setValue(int v) {
	value = v;
	repaint();
	parent.showValue(v);
    }

    public int getValue() {
	return value;
    }

    public void paint(Graphics g) {
	if (ticks!=0) { // a tick count of zero draws no ticks
	    g.setColor(Color.darkGray);
	    // Ticks are spaced length / ticks apart, starting one step in from the left end. With 255
	    // and 9, they fall near x = 36, 64, 93 and so on, while x stays below length.
	    float d =  (float) length / ticks;
	    for (float x = extra + d; x<length; x += d)
		g.drawLine((int) x, 6, (int) x, 14);
	}
	g.setColor(Color.darkGray);
	// A dark line over a white one gives the groove a sunken look.
	g.drawLine(extra, 9, length + extra, 9);
	g.setColor(Color.white);
	g.drawLine(extra, 10, length + extra, 10);

	int i;
	int d = 1;
	// Draws concentric ovals, each moved 1 pixel in and 3 pixels smaller. With grad 4 the
	// diameters are 10, 7, 4 and 1, the first starting 4 pixels left of the value's x and at y 5.
	int sx = v2s(value) - d * grad;
	int sy = 9 - d * grad;
	int w = d * (2 * grad + 2);
        for (i = 0; i<grad; i++) {
	    g.setColor(colors[i]);
	    g.fillOval(sx, sy, w, w);
	    sx += d;
	    sy += d;
	    w -= 3*d;
	}
    }

    /**
     * Reports only changes, so a press and release on the same value sends nothing.
     */
    private void testNotify() {
	if (lastvalue != value) {
	    lastvalue = value;
	    parent.notifyListeners();
	}
    }

    public void mouseClicked(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    /**
     * Leaving the canvas ends the press just as a release does, so a drag that exits is reported
     * there.
     */
    public void mouseExited(MouseEvent e) {
	if (picked)
	    testNotify();
	picked = false;
    }

    public void mousePressed(MouseEvent e) {
	int x = e.getX();
	int y = e.getY();

	// Presses outside the band y 3..16 are ignored and leave picked false, so the following drag
	// is ignored too.
	if (y<3 || y>16)
	    return;
	setValue(s2v(x));
	picked = true;
    }

    public void mouseReleased(MouseEvent e) {
	if (picked)
	    testNotify();
	picked = false;
    }

    public void mouseMoved(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {
	if (!picked)
	    return;
	int x = e.getX();

	setValue(s2v(x));
    }

}
