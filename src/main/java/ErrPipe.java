/*
 * A PrintStream that forwards output to the System.err captured at construction and also collects
 * the printed text. Each println hands the text collected since the last notification to every
 * registered ErrorListener and then clears it. The print overloads all go through print(String)
 * and the println overloads through println(String), while the write methods only forward bytes
 * and collect nothing.
 */
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

public class ErrPipe extends PrintStream {
	PrintStream err;
	Vector listener=new Vector();
	String error="";
	
	
	public ErrPipe() {
		super(System.err);
		err=System.err;
	}
	public void addErrorListener(ErrorListener l) {
		listener.addElement(l);
	}
	
	public void removeErrorListener(ErrorListener l) {
		listener.removeElement(l);
	}
	
	public void print(boolean     b) {print(String.valueOf(b));}
	public void print(char        b) {print(String.valueOf(b));}
	public void print(int         b) {print(String.valueOf(b));}
	public void print(long        b) {print(String.valueOf(b));}
	public void print(float       b) {print(String.valueOf(b));}
	public void print(double      b) {print(String.valueOf(b));}
	public void print(char[]      s) {print(new String(s));}
	public void print(Object      o) {print(String.valueOf(o));}
	/**
	 * Text builds up here until the next println; no listener is told yet.
	 */
	public void print(String      s) {err.print(s); error=error+s;}
	public void println(        ) {
		err.println();
		notify(error);
	}
	public void println(boolean b) {println(String.valueOf(b));}
	public void println(char    b) {println(String.valueOf(b));}
	public void println(int     b) {println(String.valueOf(b));}
	public void println(long    b) {println(String.valueOf(b));}
	public void println(float   b) {println(String.valueOf(b));}
	public void println(double  b) {println(String.valueOf(b));}
	public void println(char[]  b) {println(String.valueOf(b));}
	public void println(Object  b) {println(String.valueOf(b));}
	/**
	 * The line's text is added before notifying, but the line separator is not part of what
	 * listeners receive.
	 */
	public void println(String  s) {err.println(s); error += s;notify(error);}
	public void write(int b)                      {err.write(b);}
	public void write(byte[] b)                   {try {err.write(b);} catch (Exception e) {};}
	public void write(byte[] buf, int off, int len){err.write(buf,off,len);}

	public void notify(String s) {
		Enumeration e=listener.elements();
		while (e.hasMoreElements()) {
			ErrorListener l=(ErrorListener)e.nextElement();
			l.errorOccured(s);
		}
		// Cleared after every listener has run, so each text is delivered once; with no listeners
		// it is simply dropped.
		error="";
	}
	
}
