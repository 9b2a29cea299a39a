import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Tab Label Item
 *
 * @see TabPanel
 */
public class Tab extends Canvas implements MouseListener {


    /**
     * The shape arrays are static. The first constructor builds them once, and every tab shares
     * them.
     */
    private static final int w=80,h=16;
    private static int[] x,y;
    private static int npoints=0;
    
    // fixed colour for all tabs
    private static final Color clr=new Color(176,176,176);

    // fixed font for all tabs
    private static final Font font=new Font("System", Font.PLAIN, 12);


    // text of tab
    private String text;

    // Boolean: is this tab open?
    private boolean open;

    // Boolean mouse is down?
    private boolean down=false;

    // numeric value by which the tab reference the listener
    private int value;

    // Affiliated tab panel
    private TabPanel owner;

    /**
     * Construct single tab
     */
    public Tab(String text,boolean open,int value,TabPanel owner) {

        // set text, status and control
        this.text=text;
        this.open=open;
        this.owner=owner;
	this.value=value;

        // create tab shape betimes
        if (npoints==0) {
            // h points on the arc, plus two left corners.
            npoints=h+2;
            x=new int[npoints];
            y=new int[npoints];
            int i,j;

            // tab has right shape that is a quarter arc
            for (i=0;i<h;i++) {
          
                // compute coordinates
                j=(int)Math.round((h-1)*
                      Math.sin(Math.PI*i/(2.0d*h)));

                // Quarter arc from the top right corner down to the bottom. With w=80 and h=16,
                // i=0 gives (79,0) and i=15 gives (65,15).
                x[i]=w-h+(int)Math.round((h-1)*
                      Math.cos(Math.PI*i/(2.0d*h)));
                y[i]=j;
            }

            // tab has triangele tail to left side
            x[h]=0; y[h]=h-1;
            // The last two points close the polygon along the left edge.
            x[h+1]=0; y[h+1]=0;
        }

        // register for mouse listening
        addMouseListener(this);
    }

    public Dimension getPreferredSize() {
        return new Dimension(w,h);
    }
    
    /**
     * Set tabs status
     */
    public void setActive(boolean on) {
        open=on;
        repaint();
    }

    /**
     * Paint entire tab
     */
    public void paint(Graphics g) {

        // set font
        g.setFont(font);
        g.setColor(Color.white);
        // The whole area is cleared first, so the part outside the polygon shows white.
        g.fillRect(0,0,w,h);

        // set background accordingly, open tab is lightGray
        if (!open && isEnabled())
          g.setColor(clr);
        else
          g.setColor(Color.lightGray);
        g.fillPolygon(x,y,npoints);

        // boundaries are gray
        if (isEnabled())
          g.setColor(Color.gray);
        else
          g.setColor(Color.gray);

        // left vertical bar
        g.drawLine(0,0,0,h-1);
        g.drawLine(0,h-1,w-h,h-1);
        
        // right round bar
        g.drawArc(w-2*h,-h,2*h-1,2*h-1,0,-90);

        // draw top bar if not open
        if (!open || !isEnabled())
            g.drawLine(0,0,w-1,0);

        // choose text colour by down status
        if (down)
            g.setColor(Color.white);
        else if (isEnabled())
            g.setColor(Color.black);

        // paint text
        g.drawString(text,5,h-4);
    }

    /**
     * Not used
     */
    public void mouseClicked(MouseEvent e) {}

    /**
     * Not used
     */
    public void mouseEntered(MouseEvent e) {}
    
    /**
     * Clear down state when the mouse leaves
     */
    public void mouseExited(MouseEvent e) {
        if (down) {
            down=false;
            repaint();
        }
    }

    /*
     * Set down state on a closed, enabled tab
     */
    public void mousePressed(MouseEvent e) {
        // Only a closed, enabled tab can be pressed.
        if (!open && isEnabled()) {
            down=true;
            repaint();
        }
    }

    public void mouseReleased(MouseEvent e) {

        // The owner is notified only when the press began on this tab and the mouse did not leave
        // before release.
        if (down) {
            down=false;
            repaint();

            // notify owner
            if (owner!=null) owner.notify(value);
        }
    }
}
