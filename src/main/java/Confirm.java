import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal question with OK and Cancel, laid out like Alert. The constructor blocks until a button
 * or the close box disposes the dialog; isOk() then tells whether OK was pressed.
 */
public class Confirm extends Dialog implements ActionListener {
    boolean ok = false;

    public Confirm(Frame parent,String what) {
	super(parent,"Confirm",true);
        set(what,null);
    }

    public Confirm(Frame parent,String what,String what2) {
	super(parent,"Confirm",true);
        set(what,what2);
    }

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
	Button b = new Button("OK");
	b.setActionCommand("ok");
	b.addActionListener(this);
	p.add(b);
	b = new Button("Cancel");
	b.setActionCommand("cancel");
	b.addActionListener(this);
	p.add(b);
	add("South",p);
	// The close box answers like Cancel.
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		dispose();
	    }
	});
	pack();
	setResizable(false);
	// Opens where the alerts open.
	setLocation(Datathief.getIntProperty("thief.alertX",100),
	      Datathief.getIntProperty("thief.alertY",100));
	setVisible(true);
    }

    public boolean isOk() {
	return ok;
    }

    public void actionPerformed(ActionEvent evt) {
	ok = evt.getActionCommand().equals("ok");
	dispose();
    }
}
