/*
 * Canvas that draws one line of text in a 12-point font at baseline 14, with a preferred size of
 * 35 by 16; setText stores the new text and repaints.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

public class MyLabel extends Canvas
{
	private static final Font font = new Font("System", Font.PLAIN, 12);
	private String text;
	public MyLabel(String s)
	{
		super();
		text = s;
	}
	public Dimension getPreferredSize()
	{
		return new Dimension(35, 16);
	}
	public void setText(String s)
	{
		text = s;
		repaint();
	}
	public void paint(Graphics g)
	{
		g.setFont(font);
		g.drawString(text, 0, 14);
	}
}
