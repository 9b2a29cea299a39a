/*
 * 40-by-80 canvas previewing a colour choice. The current colour fills the 40-by-30 area starting
 * at y 20, and the old colour fills the area just below it.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

class PickerBox extends Canvas
{
	Color old;
	Color current;
	public PickerBox(Color old, Color current)
	{
		this.old = old;
		this.current = current;
		setSize(40,80);
	}
	public void setCurrent(Color current)
	{
		this.current = current;
		repaint();
	}
	public Color oldColor()
	{
		return old;
	}
	public Color newColor()
	{
		return current;
	}
	public void paint(Graphics g)
	{
		g.setColor(current);
		g.fillRect(0,20,40,30);
		g.setColor(old);
		g.fillRect(0,50,40,30);
	}
}
