import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Editor for the twelve display colours. A click on a swatch opens a picker; the chosen colours
 * are kept apart and written into the given array by effectuate() only.
 */
public class ColorPanel extends Panel {

    static String[] names = {
        "Reference 1", "Reference 2", "Reference 3", "Reference 4",
        "Start point", "End point", "Color point", "Trace line",
        "Data points", "Hint points", "Background", "Text"
    };

    DtFrame frame;
    Color[] colors;
    Color[] work;

    public ColorPanel(DtFrame f, Color[] colors) {
        super();
        frame = f;
        this.colors = colors;
        work = colors.clone();
        setLayout(new GridLayout(0, 2));
        for (int i = 0; i < work.length; i++) {
            Panel p = new Panel();
            p.setLayout(new FlowLayout(FlowLayout.LEFT));
            p.add(new Swatch(i));
            p.add(new Label(names[i]));
            add(p);
        }
    }

    /**
     * Writes the chosen colours into the array given to the constructor.
     */
    public void effectuate() {
        for (int i = 0; i < work.length; i++)
            colors[i] = work[i];
    }

    /**
     * A box showing one chosen colour; a click opens the picker for it.
     */
    class Swatch extends Canvas {
        int index;

        Swatch(int i) {
            index = i;
            setSize(30, 20);
            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    new Picker(index);
                    repaint();
                }
            });
        }

        public void paint(Graphics g) {
            g.setColor(work[index]);
            g.fillRect(0, 0, 30, 20);
            g.setColor(Color.black);
            g.drawRect(0, 0, 29, 19);
        }
    }

    /**
     * Modal picker: the PickerBox shows the new colour above the old one, and the sliders set the
     * new colour when a drag ends. OK keeps it.
     */
    class Picker extends Dialog implements ActionListener {
        int index;
        PickerBox box;
        Slider[] rgb = {
            new Slider("Red", Color.red, 0, 255),
            new Slider("Green", Color.green, 0, 255),
            new Slider("Blue", Color.blue, 0, 255)
        };

        Picker(int i) {
            super(frame, names[i], true);
            index = i;
            box = new PickerBox(colors[i], work[i]);
            setLayout(new BorderLayout());
            add("West", box);
            Panel s = new Panel();
            s.setLayout(new GridLayout(0, 1));
            int[] v = {work[i].getRed(), work[i].getGreen(), work[i].getBlue()};
            for (int j = 0; j < 3; j++) {
                rgb[j].setValue(v[j]);
                rgb[j].setActionCommand("slide");
                rgb[j].addActionListener(this);
                s.add(rgb[j]);
            }
            add("Center", s);
            Panel b = new Panel();
            b.setLayout(new FlowLayout(FlowLayout.CENTER));
            Button ok = new Button("OK");
            ok.setActionCommand("ok");
            ok.addActionListener(this);
            b.add(ok);
            Button cancel = new Button("Cancel");
            cancel.setActionCommand("cancel");
            cancel.addActionListener(this);
            b.add(cancel);
            add("South", b);
            pack();
            setResizable(false);
            setLocation(frame.getLocation().x + 60, frame.getLocation().y + 60);
            setVisible(true);
        }

        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
            if (cmd.equals("slide")) {
                box.setCurrent(new Color(rgb[0].getValue(), rgb[1].getValue(), rgb[2].getValue()));
            } else {
                if (cmd.equals("ok"))
                    work[index] = box.newColor();
                dispose();
            }
        }
    }
}
