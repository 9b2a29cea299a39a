/*
 * Read-only text area of 3 rows by 30 columns in a 12-point monospaced font on a white background.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.TextArea;

public class LogArea extends TextArea
{
	public LogArea()
	{
		super(3, 30);
		setFont(new Font("Monospaced", Font.PLAIN, 12));
		setBackground(Color.white);
		setEditable(false);
	}
}
