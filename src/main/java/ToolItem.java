import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of the tool buttons: an icon in a 3-D border, drawn grey when disabled.
 * White in the icon is transparent (ToolFilter).
 *
 * @see ToolButton
 * @see ToolFilter
 */
public class ToolItem extends Canvas implements MouseListener {

    /** Set while the item is pressed; the border is then drawn sunken */
    protected boolean down = false;

    private Image image = null;
    private Image grey = null;
    private String command = "";
    private Vector listeners = new Vector();

    /**
     * Item without image
     */
    public ToolItem() {
        addMouseListener(this);
    }

    /**
     * Item with an image; the grey copy is made from it
     */
    public ToolItem(Image img) {
        addMouseListener(this);
        image = createImage(new FilteredImageSource(img.getSource(), new ToolFilter(false)));
        grey = createImage(new FilteredImageSource(img.getSource(), new ToolFilter(true)));
    }

    /**
     * Item with the image of a resource or file
     */
    public ToolItem(String file) {
        this(Local.getImage(file));
    }

    public void setActionCommand(String s) {
        command = s;
    }

    public void addActionListener(ActionListener who) {
        listeners.addElement(who);
    }

    /**
     * Every listener receives the command set by setActionCommand and the given modifiers.
     */
    protected void notifyListeners(int modifiers) {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command, modifiers);
        for (Enumeration el = listeners.elements(); el.hasMoreElements();)
            ((ActionListener)el.nextElement()).actionPerformed(e);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        repaint();
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(getBackground());
        g.draw3DRect(0, 0, d.width - 1, d.height - 1, !down);
        Image img = isEnabled() ? image : grey;
        if (img != null)
            g.drawImage(img, 2, 2, this);
    }

    /**
     * The icon size plus the border; 28 x 28 while the icon size is not known.
     */
    public Dimension getPreferredSize() {
        if (image == null || image.getWidth(this) < 0 || image.getHeight(this) < 0)
            return new Dimension(28, 28);
        return new Dimension(image.getWidth(this) + 4, image.getHeight(this) + 4);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void mouseClicked(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}
}
