import java.awt.Image;
import java.awt.event.MouseEvent;

/**
 * ToolButton
 *
 * @see Toolbar
 */
public class ToolButton extends ToolItem {

    /**
     * Construct button without image
     */
    public ToolButton() {}

    /**
     * Construct button with one image
     */
    public ToolButton(Image img) {
        super(img);
    }

    /**
     * Construct button with one image
     */
    public ToolButton(String file) {
        super(file);
    }

    /**
     * React press event: set the button down
     */
    public void mousePressed(MouseEvent e) {

        // set down and repaint
        if (isEnabled()) {
            // Only an enabled button can go down.
            down=true;
            repaint();
        }
    }

    /**
     * React cancel event: clear button down
     */
    public void mouseExited(MouseEvent e) {

        // clear down if it's down
        if (down) {
            down=false;
            repaint();
        }
    }

    /**
     * React release event: click the button
     */
    public void mouseReleased(MouseEvent e) {

        // execute after down
        if (isEnabled()) {
            // A click fires only when the press began here and the mouse has not left since.
            if (down) {

                // release button and notify listeners
                down=false;
                repaint();
                // Modifier flags are passed on so listeners can tell shift or control clicks.
                notifyListeners(e.getModifiers());
            }
        }
    }
}
