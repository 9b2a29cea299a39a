/*
 * Panel that places two label-and-component pairs side by side in a one-row, two-column grid. In
 * each pair the label is right-aligned and the pair is left-aligned. Both labels get width 90 and
 * the first label's height.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

// Class to arrange 2 pairs of input & label on one line

class Line2 extends Panel
{
	public Line2(Label l0, Component f0, Label l1, Component f1)
	{
		l0.setAlignment(Label.RIGHT);
		Dimension d = l0.getSize();
		l0.setSize(90, d.height);
		l1.setAlignment(Label.RIGHT);
		l1.setSize(90, d.height);
		Panel p0 = new Panel();
		p0.setLayout(new FlowLayout(FlowLayout.LEFT));
		p0.add(l0);
		p0.add(f0);
		Panel p1 = new Panel();
		p1.setLayout(new FlowLayout(FlowLayout.LEFT));
		p1.add(l1);
		p1.add(f1);
		this.setLayout(new GridLayout(1, 2));
		add(p0);
		add(p1);
	}
}
