/*
 * A console panel with a read-only output area, a Clear button and an input line. The output area
 * is a Swing JTextArea in a scroll pane when Datathief.hasSwing is set and an AWT TextArea
 * otherwise. Entering a line echoes it, adds it to the history, parses it with
 * ExpressionParser.parseSource and evaluates each resulting expression in order. Any exception's
 * message is printed. The input line's "up" and "down" commands walk the history, and focus on the
 * panel, output or button goes to the input line.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class IOPanel extends Panel implements ActionListener, FocusListener {

    /**
     * Its type depends on Datathief.hasSwing, and every use casts by the same flag.
     */
    private Component output;
    private TextField input = new InputLine();
    private Button clear = new Button("Clear");
    Vector history = new Vector();
    /**
     * Index of the history entry shown in the input line; -1 means not browsing, and runCommand
     * resets it.
     */
    int current = -1;
            
    public IOPanel(){
        super();
        setLayout(new BorderLayout());
        if (Datathief.hasSwing){
            JTextArea joutput = new JTextArea();
            joutput.setEditable(false);
            JScrollPane pane = new JScrollPane(joutput);
            output = joutput;
            add("Center", pane);
        } else {
            output = new TextArea();
            ((TextArea)output).setEditable(false);
            add("Center", output);
        }            
        Panel p = new Panel();
        p.setLayout(new FlowLayout(FlowLayout.CENTER));
        p.add(clear);
        add("North", p);
        add("South", input);
        input.addActionListener(this);
        clear.addActionListener(this);
        input.requestFocus();
        addFocusListener(this);
        output.addFocusListener(this);
        clear.addFocusListener(this);
    }

    /**
     * Moves the caret to the end of the text after appending.
     */
    public void append(String s) {
        if (Datathief.hasSwing) {
            ((JTextArea)output).append(s);
            ((JTextArea)output).setCaretPosition(
                    ((JTextArea)output).getText().length());
        } else {
            ((TextArea)output).append(s);
            ((TextArea)output).setCaretPosition(
                    ((TextArea)output).getText().length());
        }
    }
    
    private void runCommand(String s) {
        current = -1;
        history.addElement(s);
        append(s + "\n");
        try {
            Expression[] e = ExpressionParser.parseSource(s, "From TDC panel");
            if (e != null) {
                for(int i = 0; i < e.length; i++) {
                    e[i].evaluate();
                }
            }
        } catch (Exception x) {
            append(x.getMessage() + "\n");
        }
    }
    
    /**
     * The first press starts from history.size(), so it shows the newest entry: with 3 entries
     * current goes -1, 3, then 2. Browsing stops at index 0.
     */
    private void up() {
        if (current == -1) {
            current = history.size();
        }
        if (current > 0) {
            current--;
            setText((String)history.elementAt(current));
        }
    }
    
    /**
     * Does nothing unless browsing; stepping past the newest entry clears the input and leaves
     * current at history.size(), so a later up shows the newest entry again.
     */
    private void down() {
        if (current != -1) {
            if (current < history.size()) {
                current++;
            }
            if (current < history.size()) {
                setText((String)history.elementAt(current));
            } else {
                setText("");
            }
        }
    }
    
    private void setText(String s) {
        input.setText(s);
        input.setCaretPosition(s.length());
    }
    
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        if(o == clear) {
            if (Datathief.hasSwing) {
                ((JTextArea)output).setText("");
            } else {
                ((TextArea)output).setText("");
            }
        }
        if(o == input) {
            String s = e.getActionCommand();
            if (s.equals("up")) {
                up();
                return;
            } else if (s.equals("down")) {
                down();
                return;
            }
            // The line is taken and the field cleared before running, so the input is empty again
            // even if evaluation fails.
            String src = input.getText();
            input.setText("");
            runCommand(src);
        }
    }

    public void focusGained(FocusEvent e) {
        input.requestFocus();
    }
    
    public void focusLost(FocusEvent e) {
    }
}
