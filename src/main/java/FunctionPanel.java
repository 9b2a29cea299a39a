/*
 * An AWT panel for viewing, editing, creating and deleting user-defined functions. A Choice lists
 * the sorted names from DataFunction.allFunctions() after a blank first entry, and picking a name
 * loads its declaration and body into the text area. "Set" parses the text with
 * StatementParser.parseSource, where a definition is registered through Function.setBody, then
 * rebuilds the list with that name selected. "Delete" removes the selected function after
 * confirmation. Each text change calls setState(false), refreshing the buttons without replacing
 * the text, and leaveOk asks before unsaved edits are left behind.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class FunctionPanel extends Panel
            implements ActionListener, ItemListener, 
            TextListener, FocusListener{

    /**
     * Blank first entry in the Choice; selecting it sets funcName to "".
     */
    static String empty = "               ";
    
    Choice items = new Choice();
    TextArea value = new TextArea(7, 80);
    TextArea error = new TextArea(4, 60);
    Button set = new Button("Create");
    Button del = new Button("Delete");
    String[] names = new String[0];
    int argCount;
    String[] args = new String[0];
    String funcName = "";
    boolean nameOnly = true;
    Checkbox krStyle = new Checkbox("K&R style");
    
    public FunctionPanel() {
        super();
        setLayout(new BorderLayout());
        items.addItemListener(this);
        buildChoice(empty);
        add("North", center(items));
        set.addActionListener(this);
        set.setActionCommand("set");
        del.addActionListener(this);
        del.setActionCommand("del");
        value.addTextListener(this);
        value.setFont(new Font("Monospaced", Font.PLAIN, 12));
        Panel q = new Panel();
        q.setLayout(new BorderLayout());
        q.add("Center", center(set, del));
        q.add("North", value);
        q.add("South", center(error));
        q.add("East", krStyle);
        q.add("West", new Label("               "));
        add("Center", q);
        error.setEditable(false);
        error.setFont(new Font("Monospaced", Font.PLAIN, 12));
        setState(true);
        krStyle.addItemListener(this);
        // The checkbox mirrors the frame's K&R setting, which body() and the toSource methods read
        // when formatting.
        krStyle.setState(DtFrame.frame.getKrStyle());
        krStyle.addFocusListener(this);
    }
    
    static Panel center(Component c) {
        Panel p = new Panel();
        p.setLayout(new FlowLayout(FlowLayout.CENTER));
        p.add(c);
        return p;
    }

    static Panel center(Component c, Component d) {
        Panel p = new Panel();
        p.setLayout(new FlowLayout(FlowLayout.CENTER));
        p.add(c);
        p.add(d);
        return p;
    }
    
    /**
     * In-place bubble sort by String.compareTo with length-1 passes over all adjacent pairs, e.g.
     * {"b", "a"} becomes {"a", "b"}.
     */
    private void sortFunctions(String[] a) {
        for(int i = 0; i < a.length - 1; i++) {
            for(int j = 0; j < a.length - 1; j++) {
                if (a[j].compareTo(a[j + 1]) > 0) {
                    String t = a[j];
                    a[j] = a[j + 1];
                    a[j + 1] = t;
                }
            }
        }
    }
    
    /**
     * Rebuilds the list from scratch and selects sel; funcName is left as it is, and
     * setState(true) reloads the text for it.
     */
    private void buildChoice(String sel) {
        items.removeAll();
        items.add(empty);
        names = DataFunction.allFunctions();
        sortFunctions(names);
        for(int i = 0; i < names.length; i++) {
            items.add(names[i]);
        }
        items.select(sel);
        setState(true);
    }
    
    /**
     * If the text parses to exactly one expression it must be a Function, whose name becomes
     * funcName; with several statements funcName is kept. A parse error is shown and the caret
     * moved to its position.
     */
    private void set() {
        try {
            Expression[] what = StatementParser.parseSource(value.getText());
            if (what != null && what.length == 1) {
                if (!(what[0] instanceof Function)) {
                    error.setText("Not a function definition");
                    return;
                }
                funcName = ((Function)what[0]).getName();
            }
            buildChoice(funcName);
        } catch (ExpressionException xpr) {
            error.setText(xpr.toString());
            value.setSelectionStart(xpr.getMark());
            value.setSelectionEnd(xpr.getMark());
        }
    }

    /**
     * After confirmation the function is removed and the blank entry selected; funcName then names
     * no function, so setState clears the text.
     */
    private void del() {
        Confirm n = new Confirm(DtFrame.frame, 
                "Delete Function definition of \"" + funcName + "\"");
        if (n.isOk()){
            DataFunction.removeFunction(funcName);
            buildChoice(empty);
        }
    }
    
    private boolean isFunction() {
        Expression e = null;
        error.setText("");
        try {
            Expression[] parsed = FunctionParser.parseSource(value.getText());
            if (parsed != null && parsed.length == 1) {
                e = parsed[0];
            }
        } catch (ExpressionException xpr) {
            return false;
        }
        if (e != null) {
            if (e instanceof Variable) {
                nameOnly = true;
                funcName = e.toString();
                return true;
            } else if (e instanceof Function) {
                nameOnly = false;
                funcName = ((Function)e).getName();
                return true;
            }
        }
        return false;
    }
        
    /**
     * Rebuilds the source text of funcName as "function " plus its declaration, a space or newline
     * by the K&R setting, then the body; modified compares the text area against this string.
     */
    private String body() {
        return "function " + 
                DataFunction.functionDeclaration(funcName) +
                (DtFrame.frame.getKrStyle() ? " " : "\n") +
                DataFunction.functionBody(funcName);
    }
    
    /**
     * Delete is enabled only when funcName names an existing function. Set needs non-empty text
     * that modified() accepts, and modified() reads del's state, so del must be updated first.
     * With updateValue the text is replaced by the stored definition when nameOnly holds and the
     * function exists, and cleared otherwise.
     */
    private void setState(boolean updateValue) {
        error.setText("");
        boolean isFunc = true;
        del.setEnabled(isFunc && DataFunction.isFunction(funcName));
        set.setEnabled(isFunc && !value.getText().equals("") && modified());
        if (isFunc && updateValue) {
            if (nameOnly && DataFunction.isFunction(funcName)) {
                value.setText(body());
            } else {
                value.setText("");
            }
        }
        if (isFunc) {
            set.setLabel("Set");
        } else {
            set.setLabel("Create");
        }
    }
    
    /**
     * With Delete disabled (no stored function) any text counts as modified; otherwise the text is
     * modified when it differs from body().
     */
    private boolean modified(){
        if (!del.isEnabled()) return true;
        if (!value.getText().equals(body())) return true;
        return false;
    }
    
    /**
     * Returns true unless Set is enabled with unsaved changes and the user declines in the Confirm
     * dialog.
     */
    public boolean leaveOk() {
        if (set.isEnabled() && modified()){
            Confirm n = new Confirm(DtFrame.frame, 
                    "The definition of function " + funcName +
                    " was modified and not saved",
                    "Leave preferences anyway?");
            return n.isOk();
        } else {
            return true;
        }
    }
    public void actionPerformed(ActionEvent e){
        String cmd = e.getActionCommand();
        if (cmd.equals("set")) {
            set();
        } else if (cmd.equals("del")) {
            del();
        }
    }

    /**
     * Toggling K&R stores the setting in the frame and reloads the text in the new style; picking
     * from the list sets funcName (the blank entry gives "") and reloads.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == krStyle) {
            DtFrame.frame.setKrStyle(krStyle.getState());
            setState(true);
        } else {
            String which = ((Choice)e.getItemSelectable()).getSelectedItem();
            if (which.equals(empty)) {
                which = "";
            }
            funcName = which;
            setState(true);
        }
    }
    
    public void textValueChanged(TextEvent e) {
        setState(false);
    }
    
    /**
     * Only the checkbox registers this listener, so focus on it is handed to the text area.
     */
    public void focusGained(FocusEvent e) {
        value.requestFocus();
    }
    
    public void focusLost(FocusEvent e) {
    }
}
