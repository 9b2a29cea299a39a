import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *   This is the dialoge that is displayed for the
 *   information About action. When created automatically
 *   it closes itself after a 10 seconds countdown.
 */

public class AboutDialog extends Dialog implements ActionListener  , Runnable {
    private static final int DELAY = 10;

    Button ok;
    Label counter;
    boolean auto;

    public AboutDialog(Frame parent, boolean auto) {
	super(parent,"About DataThief",true);
	setLayout(new BorderLayout());
	setBackground(Color.white);
	add("Center",new AboutCanvas());
	Panel p = new Panel();
	p.setLayout(new FlowLayout(FlowLayout.CENTER));
        int x = 100;
        int y = 100;
	// Only a dialog opened by hand gets an OK button and its remembered position; the automatic
	// one sits at 100,100 with a countdown instead.
	if (!auto) {
           ok = new Button("OK");
           ok.addActionListener(this);
           p.add(ok);
           x = Datathief.getIntProperty("thief.aboutX",100);
           y = Datathief.getIntProperty("thief.aboutY",100);
	}
	else {
	   counter = new Label("10");
	   counter.setFont(new Font(AboutCanvas.aFont,Font.BOLD,14));
	   p.add(counter);
	   // Started before setVisible because a modal dialog blocks there until disposed; the
	   // countdown must already be running to close it.
	   Thread t = new Thread(this);
	   t.start();
	}
	add("South",p);
	setResizable(false);
	pack();
	setLocation(x,y);
	setVisible(true);
    }

    /**
     *   Here is the timeout mechanism for the
     *   dialog. It is only active when the dialog is
     *   automatically generated.
     */

    public  void run() {
	// Shows DELAY down to 1, one second each, then closes, about ten seconds in all. Interrupted
	// sleeps are ignored and the count goes on.
	for(int i=DELAY; i>0; i--) {
	   try {
	      counter.setText(""+i);
	      Thread.sleep(1000); }
	   catch (Exception e) { }
	}
	dispose();
    }

    /**
     *    Handle the clicking of the OK button.
     */

    public void actionPerformed(ActionEvent e) {
        // The position is saved before dispose so the next manual About opens in the same place.
        Rectangle d = getBounds();
        Datathief.setProperty("thief.aboutX",d.x);
        Datathief.setProperty("thief.aboutY",d.y);
	dispose();
    }
}
