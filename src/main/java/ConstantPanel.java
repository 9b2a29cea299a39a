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
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Editor for named constants: pick a name, edit its value, then Set or Delete it. A constant is a
 * global variable of the expression language; its value is the value of the source, evaluated
 * when it is set.
 */
public class ConstantPanel extends Panel
            implements ActionListener, ItemListener, TextListener {

    /**
     * The sources of the constants by name.
     */
    static Hashtable constants = new Hashtable();

    /**
     * The blank first entry of the Choice. Selecting it means no constant.
     */
    static String empty = "               ";

    Choice items = new Choice();
    TextField name = new TextField(16);
    TextField value = new TextField(40);
    TextArea error = new TextArea(3, 60);
    Button set = new Button("Set");
    Button del = new Button("Delete");

    public ConstantPanel() {
        super();
        setLayout(new BorderLayout());
        items.addItemListener(this);
        add("North", FunctionPanel.center(items));
        set.addActionListener(this);
        set.setActionCommand("set");
        del.addActionListener(this);
        del.setActionCommand("del");
        name.addTextListener(this);
        value.addTextListener(this);
        value.setFont(new Font("Monospaced", Font.PLAIN, 12));
        Panel q = new Panel();
        q.setLayout(new GridLayout(0, 1));
        q.add(new Line(new Label("Name"), name));
        q.add(new Line(new Label("Value"), value));
        q.add(FunctionPanel.center(set, del));
        add("Center", q);
        error.setEditable(false);
        error.setFont(new Font("Monospaced", Font.PLAIN, 12));
        add("South", FunctionPanel.center(error));
        buildChoice(empty);
    }

    /**
     * Names of all constants, sorted.
     */
    public static String[] allConstants() {
        String[] a = new String[constants.size()];
        int n = 0;
        for (Enumeration e = constants.keys(); e.hasMoreElements();)
            a[n++] = (String)e.nextElement();
        java.util.Arrays.sort(a);
        return a;
    }

    /**
     * The source of a constant, null when there is none of that name.
     */
    public static String constantValue(String name) {
        return (String)constants.get(name);
    }

    /**
     * Evaluates the source and binds the value to the global variable name. The name must be a
     * plain identifier that names no function.
     */
    public static void setConstant(String name, String source) throws ExpressionException {
        Expression[] n = ExpressionParser.parseSource(name);
        if (n == null || n.length != 1 || !(n[0] instanceof Variable) || !n[0].toString().equals(name))
            throw new ExpressionException("Not a name: " + name);
        if (Expression.findFunction(name) != null)
            throw new ExpressionException(name + " is a function");
        Expression[] e = ExpressionParser.parseSource(source, "Constant " + name);
        if (e == null || e.length != 1)
            throw new ExpressionException("One expression expected");
        Expression v = e[0].evaluate().copy();
        Variable var = Expression.findVariable(name);
        if (var == null) {
            var = new Variable(null, 0, name);
            Expression.push(var);
        }
        var.setValue(v);
        constants.put(name, source);
    }

    /**
     * Rebuilds the list with the blank entry first, selects sel and loads its value.
     */
    private void buildChoice(String sel) {
        items.removeAll();
        items.add(empty);
        String[] names = allConstants();
        for (int i = 0; i < names.length; i++) {
            items.add(names[i]);
        }
        items.select(sel);
        String s = constantValue(sel);
        name.setText(s == null ? "" : sel);
        value.setText(s == null ? "" : s);
        setState();
    }

    /**
     * Delete is enabled for a stored name, Set for a complete entry that differs from it.
     */
    private void setState() {
        del.setEnabled(constantValue(name.getText().trim()) != null);
        set.setEnabled(!name.getText().trim().equals("") && !value.getText().trim().equals("") && modified());
    }

    /**
     * Text that differs from the stored value of its name, or any text for a new name.
     */
    private boolean modified() {
        String s = constantValue(name.getText().trim());
        return s == null ? !(name.getText() + value.getText()).trim().equals("") : !s.equals(value.getText().trim());
    }

    private void set() {
        String n = name.getText().trim();
        try {
            setConstant(n, value.getText().trim());
            buildChoice(n);
        } catch (ExpressionException xpr) {
            error.setText(xpr.toString());
        }
    }

    private void del() {
        String n = name.getText().trim();
        Confirm c = new Confirm(DtFrame.frame, "Delete the constant \"" + n + "\"");
        if (c.isOk()) {
            Expression.pull(Expression.findVariable(n));
            constants.remove(n);
            buildChoice(empty);
        }
    }

    /**
     * Asks before leaving when there are unsaved changes. True means leaving may go ahead.
     */
    public boolean leaveOk() {
        if (modified()) {
            Confirm n = new Confirm(DtFrame.frame,
                    "The constant " + name.getText().trim() + " was modified and not saved",
                    "Leave preferences anyway?");
            return n.isOk();
        } else {
            return true;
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
