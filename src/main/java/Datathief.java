/*
 * Starts the application and holds its program-wide settings. A static initializer loads the
 * preferences file into one shared Properties object and checks the stored license key, then main
 * opens a DtFrame, with one file if one is given. Typed getters fetch the property as text, with
 * the default also turned into text, and parse it, falling back to the default when parsing fails.
 * Typed setters turn values into strings and store them in the same Properties object, while the
 * key is kept in its own properties file.
 */
import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * This class contains the application start point and general utility
 * methods.
 */
public class Datathief {
	/**
	 * Set to true only when the preferences file is not found while the class loads.
	 */
	public static boolean initialSetup = false;
	public static PreferencesFolder prefsFolder = new PreferencesFolder();
	/**
	 * These paths are built from prefsFolder, and the static block below uses them, so the fields
	 * must stay above that block because static initializers run in textual order.
	 */
	public static String prefFile = prefsFolder.getFolder()+"prefs.prf";
	public static String keyFile = prefsFolder.getFolder()+"key.prf";
	public static Properties   properties;
	public static boolean      licensed = false;
	public static boolean      autokey = true;
	public static boolean      hasSwing=true;
	public static long         liclong = 0;
	private static long hacked[] = {2371021131L};
	
	public static void main(String argv[]) {
		// Zero arguments opens an empty frame, one argument opens that file, and more than one is
		// a usage error.
		if (argv.length > 1) {
			System.err.println("Usage: Datathief [file]");
			System.exit(-1);
		}
		args = argv;
		try {
			DtFrame d = new DtFrame();
			if (args.length==1)
				d.open(args[0]);
		} catch (Throwable t) {
			// Any failure while building or opening the frame is printed instead of escaping main.
			System.out.println(t);
			t.printStackTrace();
		}
	}

	private static String args[];
		
	static {
		try {
			// Probes at run time whether Swing is available; if the class is found, hasSwing keeps
			// its value of true.
			Class.forName("javax.swing.JFileChooser");
		} catch (ClassNotFoundException xx) {
			hasSwing = false;
		}
		properties = new Properties();
		try {
			properties.load(new FileInputStream(prefFile));
			// The license is checked only after the preferences file loaded. Any other exception
			// leaves licensed false and initialSetup false.
			licensed = checkLicense(getKey())==1;
		} catch (FileNotFoundException fnf) {
			initialSetup = true;
		} catch (Exception xx) {}
	}
	
	private static String getKey() {
		Properties key = new Properties();
		try {
			key.load(new FileInputStream(keyFile));
		} catch (Exception xx) {}
		// A missing or unreadable key file gives the empty string, which checkLicense rejects
		// because its length is not 19.
		return key.getProperty("key","");
	}

	public static void setKey(String s) {
		Properties key = new Properties();
		key.put("key",s);
		try {
			// Write failures are ignored, so the key can silently go unsaved.
			FileOutputStream out = new FileOutputStream(keyFile);
			key.store(out,"Datathief key");
		} catch (Exception xx) {
		}
	}
	
	public static String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
	
	public static int getIntProperty(String key, int defaultValue) {
		// Integer.decode also accepts the "0x" hex form written by setProperty(String, Color),
		// e.g. "0xff0000" gives 16711680.
		String s = getProperty(key, ""+defaultValue);
		int d = defaultValue;
		try {
			d = Integer.decode(s).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}
	public static long getLongProperty(String key, long defaultValue) {
		String s = getProperty(key, ""+defaultValue);
		long d = defaultValue;
		try {
			d = Long.parseLong(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}
	
	public static boolean getBooleanProperty(String key, boolean defaultValue) {
		// Only the exact text "true" counts as true; any other stored text, such as "TRUE" or
		// "yes", gives false.
		return properties.getProperty(key,""+defaultValue).equals("true");
	}
	
	public static double getDoubleProperty(String key, double defaultValue) {
		String s = getProperty(key, ""+defaultValue);
		double d=defaultValue;
		try {
			d = Double.valueOf(s).doubleValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static Color getColorProperty(String key, int defaultValue) {
		// Color(int) uses only the low 24 bits, so any alpha in the stored value is dropped.
		return new Color(getIntProperty(key, defaultValue));
	}
	
	public static Color getColorProperty(String key, Color defaultValue) {
		return new Color(getIntProperty(key, defaultValue.getRGB()));
	}
	
	public static void setProperty(String key, Color value) {
		// Masking with 0xFFFFFF removes alpha, so the stored hex has at most six digits, e.g.
		// opaque red becomes "0xff0000".
		setProperty(key, "0x"+Integer.toHexString(value.getRGB()&0xFFFFFF));
	}
	
	public static void setProperty(String key, int value) {
		setProperty(key, ""+value);
	}

	public static void setProperty(String key, long value) {
		setProperty(key, ""+value);
	}

	public static void setProperty(String key, double value) {
		setProperty(key, ""+value);
	}

	public static void setProperty(String key, boolean value) {
		setProperty(key, ""+value);
	}

	public static void setProperty(String key, String value) {
		// Changes only the in-memory table; nothing in this class writes it back to prefFile.
		properties.put(key, value);
	}

	private static String deshuffle(String s) {
		// Position i of the result takes the character at position order[i] of s, so s needs at
		// least 19 characters.
		final int order[] = {12,1,16,3,4,17,6,18,8,9,10,0,11,7,14,2,13,15,5};
		StringBuffer b = new StringBuffer(s);
		for (int i=0;i<order.length;i++) {
			b.setCharAt(i, s.charAt(order[i]));
		}
		return b.toString();
	}

	/**
	 * Returns 1 for a matching key, 0 for a wrong length or an undecodable or non-matching key,
	 * and -1 when the first part is in the hacked list. After deshuffling, characters 0–8 and
	 * 10–18 are decoded separately, and the second number must equal a value derived from the
	 * first by the formula below.
	 */
	public static int checkLicense(String license) {
		double mul=1e9;
		if (license.length()!=19)
			return 0;
		license=deshuffle(license);

		long p1 = decode(license.substring(0,9));
		// liclong is set before any validation, so it holds the first part even when the key is
		// rejected.
		liclong=p1;
		
		long v2 = decode(license.substring(10,19));
		if (p1==-1 || v2==-1)
			return 0;
		long p2=Math.round(mul*(1+9*(Math.log(p1/mul)/Math.log(10))));		
		for (int i=0;i<hacked.length;i++)
			if (hacked[i]==p1)
				return -1;
		boolean ok = p2==v2;
		return ok?1:0;
	}
	
	public static long decode(String s) {
		// Reads letters as base-25 digits with 'A' as 0, skipping 'Z' and '-'. For example,
		// "AAAABC" gives 1*25+2 = 27, while fewer than six counted digits gives -1.
		int n=0;
		long r=0;
		
		int len = s.length();
		for (int i=0;i<len;i++) {
			char c = s.charAt(i);
			if (c=='Z' || c=='-')
				continue;
			int v = c-'A';
			r = 25*r+v;
			n++;
		}
		if (n<6)
			r=-1;
		return r;
	}
	
	private static void dbg(String s) {
		System.out.println(s);
	}
}
