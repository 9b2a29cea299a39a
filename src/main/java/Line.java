import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;

// Class to arrange a label and a component on one line

class Line extends Panel
{
	public Line(Label l, Component f)
	{
		// Right alignment puts the label text against the component that follows it.
		l.setAlignment(Label.RIGHT);
		Dimension d = l.getSize();
		l.setSize(90, d.height);
		this.setLayout(new FlowLayout(FlowLayout.LEFT));
		add(l);
		add(f);
	}
}
