/*
 * Modal dialog asking for a 19-character key made of upper-case letters and dashes. The
 * constructor builds the layout and shows the dialog, which blocks until OK or Cancel disposes it.
 * Afterwards getKey returns the typed text, or null if Cancel was pressed. While the user types,
 * the text is filtered, and OK stays disabled until exactly 19 characters are present.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class KeyDialog extends Dialog implements ActionListener,TextListener
{
	TextField kall;
	Button ok,cancel;
	boolean cancelled;
	public KeyDialog(DtFrame parent)
	{
		super(parent, "Enter key", true);
		cancelled = false;
		this.setLayout(new BorderLayout());
		kall = new TextField("",19);
		Panel q = new Panel();
		q.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		q.add(kall);
		this.add("Center",q);
		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER));
		ok = new Button("OK");
		cancel = new Button("Cancel");
		p.add(ok);
		p.add(cancel);
		this.add("South",p);
		ok.addActionListener(this);
		cancel.addActionListener(this);
		kall.addTextListener(this);
		ok.setEnabled(false);
		this.setLocation(100,100);
		this.pack();
		this.setVisible(true);
	}
	public String getKey()
	{
		if (cancelled) return null;
		return kall.getText();
	}
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancel) cancelled = true;
		dispose();
	}
	public void textValueChanged(TextEvent e)
	{
		TextField f = (TextField)e.getSource();
		String s = f.getText();
		String r = "";
		int pos = f.getCaretPosition();
		// Lower-case letters are upper-cased, characters other than A-Z and '-' are dropped, and
		// only the first 19 input characters are looked at; for example "ab1-c" becomes "AB-C".
		for(int i=0;i<19 && i<s.length();i++) {
			char c = s.charAt(i);
			if (c >= 'a' && c <= 'z') c += ('A' - 'a');
			if ((c >= 'A' && c <= 'Z') || c == '-') r = r+c;
		}
		// The field is rewritten only when filtering changed something, and the old caret position
		// is put back.
		if (!r.equals(s)) { f.setText(r); f.setCaretPosition(pos); }
		if (kall.getText().length() == 19)
			ok.setEnabled(true);
		else
			ok.setEnabled(false);
	}
}
