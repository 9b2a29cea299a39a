import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A small spinner: the upper arrow steps to the previous index, the lower one to the next. The
 * value stays within 0..count-1.
 */
public class UpDown extends Canvas implements MouseListener {

    private int count;
    private int value;
    private String command = "";
    private Vector listeners = new Vector();

    public UpDown(int count, int value) {
        this.count = count;
        this.value = value;
        setSize(16, 24);
        addMouseListener(this);
    }

    public int getValue() {
        return value;
    }

    /**
     * Setting the value from code repaints but never notifies listeners.
     */
    public void setValue(int v) {
        value = v;
        repaint();
    }

    public void setActionCommand(String s) {
        command = s;
    }

    public void addActionListener(ActionListener who) {
        listeners.addElement(who);
    }

    public Dimension getPreferredSize() {
        return new Dimension(16, 24);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Two triangles; an arrow that cannot step further is drawn grey.
     */
    public void paint(Graphics g) {
        g.setColor(value > 0 ? Color.black : Color.gray);
        g.fillPolygon(new int[] {2, 14, 8}, new int[] {10, 10, 3}, 3);
        g.setColor(value < count - 1 ? Color.black : Color.gray);
        g.fillPolygon(new int[] {2, 14, 8}, new int[] {14, 14, 21}, 3);
    }

    public void mousePressed(MouseEvent e) {
        int v = e.getY() < 12 ? value - 1 : value + 1;
        if (v < 0 || v >= count)
            return;
        setValue(v);
        ActionEvent a = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (Enumeration el = listeners.elements(); el.hasMoreElements();)
            ((ActionListener)el.nextElement()).actionPerformed(a);
    }

    public void mouseClicked(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}
}
