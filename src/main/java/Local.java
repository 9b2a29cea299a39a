import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;

public class Local
{
	private static Local local = new Local();

/**
* Used to access an image relative to the class, falling back to a file name
*/
	public static Image getImage(String s)
	{
		// Looks in this class's package first; if nothing is found, s is loaded as a plain file
		// path.
		URL u = local.getClass().getResource(s);
		if (u==null) return Toolkit.getDefaultToolkit().getImage(s);
		return Toolkit.getDefaultToolkit().getImage(u);
	}
/** Used to access a binary file relative to the class */
	public static InputStream getFile(String s)
	{
		// Returns null when no such resource exists.
		return local.getClass().getResourceAsStream(s);
	}
}
