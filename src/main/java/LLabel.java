/*
 * Label with a fixed preferred size of 100 by 20; xsetSize changes only the Dimension taken from
 * getSize at construction.
 */
import java.awt.Dimension;
import java.awt.Label;

class LLabel extends Label
{
	Dimension d;
	LLabel(String s, int align)
	{
		super(s,align);
		d = getSize();
	}
	public void xsetSize(int w, int h)
	{
		d.setSize(w,h);
	}
	public Dimension getPreferredSize()
	{
		return new Dimension(100, 20);
	}
}
