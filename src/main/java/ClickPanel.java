import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Editor for the six mouse gestures of the canvas. Each gesture is a mouse button plus keys, kept
 * as the InputEvent mask that DataCanvas compares with MouseEvent.getModifiers().
 * Because BUTTON2_MASK equals ALT_MASK and BUTTON3_MASK equals META_MASK, Alt and Meta can only
 * be combined with the left button.
 */
public class ClickPanel extends Panel implements ItemListener {

    static String[] gestures = {
        "Place the dump",
        "Add a point",
        "Select and move",
        "Move, first step shifted",
        "Add a point with error bars",
        "Select, re-trace error bars"
    };
    static String[] buttons = {"Left", "Middle", "Right"};
    static int[] buttonMasks = {InputEvent.BUTTON1_MASK, InputEvent.BUTTON2_MASK, InputEvent.BUTTON3_MASK};
    static String[] keys = {"Shift", "Ctrl", "Alt", "Meta"};
    static int[] keyMasks = {InputEvent.SHIFT_MASK, InputEvent.CTRL_MASK, InputEvent.ALT_MASK, InputEvent.META_MASK};

    int[] modifiers;
    Choice[] button = new Choice[6];
    Checkbox[][] key = new Checkbox[6][4];

    public ClickPanel(int[] modifiers) {
        super();
        this.modifiers = modifiers;
        setLayout(new GridLayout(0, 2));
        for (int i = 0; i < 6; i++) {
            int m = modifiers[i];
            int b = (m & InputEvent.BUTTON1_MASK) != 0 ? 0 : (m & InputEvent.BUTTON2_MASK) != 0 ? 1 : 2;
            Panel p = new Panel();
            p.setLayout(new FlowLayout(FlowLayout.LEFT));
            button[i] = new Choice();
            for (int j = 0; j < buttons.length; j++)
                button[i].add(buttons[j]);
            button[i].select(b);
            button[i].addItemListener(this);
            p.add(button[i]);
            for (int j = 0; j < keys.length; j++) {
                // With the left button the mask holds no other button bits, so all keys can be read.
                key[i][j] = new Checkbox(keys[j], (j < 2 || b == 0) && (m & keyMasks[j]) != 0);
                key[i][j].setEnabled(j < 2 || b == 0);
                p.add(key[i][j]);
            }
            add(new Label(gestures[i], Label.RIGHT));
            add(p);
        }
    }

    /**
     * Alt and Meta are offered only with the left button.
     */
    public void itemStateChanged(ItemEvent e) {
        for (int i = 0; i < 6; i++) {
            key[i][2].setEnabled(button[i].getSelectedIndex() == 0);
            key[i][3].setEnabled(button[i].getSelectedIndex() == 0);
        }
    }

    /**
     * Writes the gestures into the array given to the constructor.
     */
    public void effectuate() {
        for (int i = 0; i < 6; i++) {
            int b = button[i].getSelectedIndex();
            int m = buttonMasks[b];
            for (int j = 0; j < keys.length; j++) {
                if (key[i][j].getState() && (j < 2 || b == 0))
                    m |= keyMasks[j];
            }
            modifiers[i] = m;
        }
    }
}
