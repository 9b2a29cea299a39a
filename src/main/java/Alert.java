/*
 * Shows a modal dialog with one or two centered text lines and an OK button. It opens at the
 * position stored in the thief.alertX and thief.alertY properties, 100,100 by default. Clicking OK
 * stores the dialog's current position back into those properties before disposing it, so the next
 * alert reopens there.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Alert extends Dialog implements ActionListener {
    Button ok;

    public Alert(Frame parent,String what) {
	super(parent,"Alert",true);
        set(what,null);
    }

    public Alert(Frame parent,String what,String what2) {
	super(parent,"Alert",true);
        set(what,what2);
    }

    /**
     * Both constructors use this method; a null second line adds no row, so the grid holds one or
     * two rows.
     */
    private void set(String what,String what2) {
	setLayout(new BorderLayout());
	setBackground(Color.white);
        Panel q = new Panel();
        q.setLayout(new GridLayout(0,1));
        Panel s1 = new Panel();
        s1.setLayout(new FlowLayout(FlowLayout.CENTER));
        s1.add(new Label(what));
        q.add(s1);
        if (what2 != null) {
        Panel s2 = new Panel();
        s2.setLayout(new FlowLayout(FlowLayout.CENTER));
        s2.add(new Label(what2));
        q.add(s2);
        }
        add("Center",q);

	Panel p = new Panel();
	p.setLayout(new FlowLayout(FlowLayout.CENTER));
	ok = new Button("OK");
	ok.addActionListener(this);
	p.add(ok);
	add("South",p);
	// pack sizes the dialog to its labels before it is placed. setVisible comes last because, for
	// a modal dialog, it blocks the caller until OK disposes it.
	pack();
	setResizable(false);
	setLocation(Datathief.getIntProperty("thief.alertX",100),
	      Datathief.getIntProperty("thief.alertY",100));
	setVisible(true);
    }

    public void actionPerformed(ActionEvent evt) {        
        // The location is read before dispose so the position the user dragged the dialog to is
        // kept.
        Point p = getLocation();
        Datathief.setProperty("thief.alertX",p.x);
        Datathief.setProperty("thief.alertY",p.y);
	dispose();
    }
}
