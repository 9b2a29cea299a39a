/*
 * Draws a progress bar as a bevelled 200-by-10 frame. Inside, a shared striped image is drawn at
 * horizontal offset v. A daemon thread started in the constructor shifts v by one pixel every
 * delay milliseconds, so the stripes appear to scroll. The thread blocks in wait() while spinning
 * is false. It repaints only after the first paint has set running. setValue keeps a value clamped
 * to 0..100.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class SpinBar extends Canvas implements Runnable{

    /**
     * Shared by all instances and built on the first paint by whichever bar paints first.
     */
    static Image bar = null;
    /**
     * Cycles through -15..0, 16 positions that match the 16-pixel stripe repeat, so the wrap is
     * seamless.
     */
    int v = -15; // a period for the spin
    private static int w = 198;
    static long delay = 20;
    int value = 0; // value in [0, 100]
    boolean running = false;
    Thread me;
    private Image offScreenImage;
    private Dimension offScreenSize;
    private Graphics offScreenGraphics;



    public SpinBar () {
	super();
	setSize(w + 2, 10);
	me = new Thread(this);
	me.setDaemon(true);
	me.start();
    }

    public Dimension getPreferredSize(){ 
	    return new Dimension(w + 2, 10); 
    }

    public void setValue(int value) {
	if (value<0)
	    value = 0;
	if (value>100)
	    value = 100;
	this.value = value;
	repaint();
    }

    public int getValue() {
	return value;
    }

    private Image getBar() {
	if (bar==null) {
	    Color[][] cl = {
		{new Color(0x7777ff), new Color(0x4444cc),
			    new Color(0x3333bb), new Color(0x2222aa)},
		{new Color(0xccccaa), new Color(0x999966),
			    new Color(0x888855), new Color(0x777744)}};
	    int[] jl = {0, 2, 5, 6};
	    bar = createImage(314, 8);
	    Graphics g = bar.getGraphics();
	    int i, j, c;
	    int clr = 0;

	    c = 7;
	    // Starting at -8 lets stripes that begin left of the image still reach its left edge.
	    for (i = -8; i<314; i++) {
		c++;
		// Colour sets alternate every 8 columns, so the pattern repeats every 16 pixels.
		if (c==8)
		    clr = 0;
		else if (c==16) {
		    clr = 1;
		    c = 0;
		}
		for (j = 0; j<4; j++) {
		    g.setColor(cl[clr][j]);
		    g.drawLine(i + jl[j], jl[j], i + 7, 7);
		}
	    }
	}
	return bar;
    }

    public void paint(Graphics g) {
	// The image is drawn at x = v (between -15 and 0) and scaled to 306 by 8.
	g.drawImage(getBar(), v, 1, 306, 8, this);
	g.setColor(Color.darkGray);
	g.drawLine(0, 9, 0, 0);
	g.drawLine(0, 0, w + 1, 0);
	g.setColor(Color.white);
	g.drawLine(w + 1, 1, w + 1, 9);
	g.drawLine(1, 9, w + 1, 9);
	// Marks that the canvas has been painted; until then the thread does not repaint.
	if (!running)
	    running = true;
    }

    /**
     * Painting into an off-screen image skips the default background clear, so the bar does not
     * flicker. The buffer is rebuilt whenever the size changes.
     */
    public void update(Graphics g) {
	Dimension d = getSize();

        if ((offScreenImage == null) || (d.width != offScreenSize.width) || (d.height != offScreenSize.height)) {
            offScreenImage = createImage(d.width, d.height);
            offScreenSize = d;
            offScreenGraphics = offScreenImage.getGraphics();
        }

        paint(offScreenGraphics);
        g.drawImage(offScreenImage, 0, 0, null);
    }

    private volatile boolean spinning = false;

    public void spin(boolean on) {
	if (spinning==on)
	    return;
	spinning = on;
	// Wakes the thread from its sleep or wait so the spin starts without delay.
	if (spinning) // to get out of sleep()
	    me.interrupt();
    }

    public void run() {
	while (true) {
	    try {
		Thread.sleep(delay);
		// wait() needs the monitor. spin(false) wakes nothing, so the thread finishes its sleep,
		// sees spinning false and waits here.
		synchronized (this) {
		    while (!spinning)
			wait();
		}
	    } catch (Exception e) {
	    }
	    // The offset also advances after an interrupt ends a sleep or a wait, since the exception
	    // is swallowed and the loop continues.
	    v++;
	    if (v==1)
		v = -15;
	    if (spinning && running)
		repaint();
	}
    }

}
