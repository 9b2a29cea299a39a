import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Editor for translators: pick a name, edit its expressions, then Set or Delete it. "to" turns the
 * number v into the text shown; "from" turns the text v of a reference field into its number and
 * may be left empty. "none" always exists and is not offered here.
 */
public class TranslatorPanel extends Panel
            implements ActionListener, ItemListener, TextListener {

    /**
     * The blank first entry of the Choice. Selecting it means no translator.
     */
    static String empty = "               ";

    Choice items = new Choice();
    TextField name = new TextField(16);
    TextField from = new TextField(40);
    TextField to = new TextField(40);
    TextArea error = new TextArea(3, 60);
    Button set = new Button("Set");
    Button del = new Button("Delete");

    public TranslatorPanel() {
        super();
        setLayout(new BorderLayout());
        items.addItemListener(this);
        add("North", FunctionPanel.center(items));
        set.addActionListener(this);
        set.setActionCommand("set");
        del.addActionListener(this);
        del.setActionCommand("del");
        name.addTextListener(this);
        from.addTextListener(this);
        to.addTextListener(this);
        from.setFont(new Font("Monospaced", Font.PLAIN, 12));
        to.setFont(new Font("Monospaced", Font.PLAIN, 12));
        Panel q = new Panel();
        q.setLayout(new GridLayout(0, 1));
        q.add(new Line(new Label("Name"), name));
        q.add(new Line(new Label("Text to number"), from));
        q.add(new Line(new Label("Number to text"), to));
        q.add(FunctionPanel.center(set, del));
        add("Center", q);
        error.setEditable(false);
        error.setFont(new Font("Monospaced", Font.PLAIN, 12));
        add("South", FunctionPanel.center(error));
        buildChoice(empty);
    }

    /**
     * Rebuilds the list with the blank entry first, selects sel and loads its expressions.
     */
    private void buildChoice(String sel) {
        items.removeAll();
        items.add(empty);
        String[] names = Translator.names();
        for (int i = 0; i < names.length; i++) {
            if (!names[i].equals("none"))
                items.add(names[i]);
        }
        items.select(sel);
        Translator t = Translator.findTranslator(sel);
        name.setText(t == null ? "" : sel);
        from.setText(t == null || t.from == null ? "" : t.from.toSource(""));
        to.setText(t == null ? "" : t.to.toSource(""));
        setState();
    }

    /**
     * Delete is enabled for a stored name other than "none", Set for a name and a "to".
     */
    private void setState() {
        String n = name.getText().trim();
        del.setEnabled(!n.equals("none") && Translator.findTranslator(n) != null);
        set.setEnabled(!n.equals("") && !n.equals("none") && !to.getText().trim().equals(""));
    }

    /**
     * The name is written as one tab separated token in sessions, so it may hold no tab.
     */
    private void set() {
        String n = name.getText().trim();
        if (n.indexOf('\t') >= 0) {
            error.setText("The name may not contain tabs");
            return;
        }
        try {
            Translator.add(new Translator(n, from.getText(), to.getText()));
            buildChoice(n);
        } catch (ExpressionException xpr) {
            error.setText(xpr.toString());
        }
    }

    /**
     * An axis that used the deleted translator falls back to "none".
     */
    private void del() {
        String n = name.getText().trim();
        Confirm c = new Confirm(DtFrame.frame, "Delete the translator \"" + n + "\"");
        if (c.isOk()) {
            Translator.remove(n);
            String[] t = DataCanvas.mycanvas.translators;
            for (int i = 0; i < t.length; i++) {
                if (t[i].equals(n))
                    t[i] = "none";
            }
            buildChoice(empty);
        }
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("set")) {
            set();
        } else if (cmd.equals("del")) {
            del();
        }
    }

    public void itemStateChanged(ItemEvent e) {
        buildChoice(items.getSelectedItem());
    }

    public void textValueChanged(TextEvent e) {
        error.setText("");
        setState();
    }
}
