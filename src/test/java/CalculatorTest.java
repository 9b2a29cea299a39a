/*
 * Runs the console calculator from start to end on typed text and checks what it prints. run swaps
 * the standard streams for in-memory ones around Test.main and gives back the cleaned output. The
 * tests cover value lines for many statement kinds, a script loaded with <<, and errors that are
 * reported while the following lines still run.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * The console calculator as a user runs it: lines typed into Test.main, its printed answers read
 * back with the leading "<ms>: " taken off.
 */
public class CalculatorTest {

	/** Runs Test.main on the given input; returns what it printed. main returns at end of input. */
	static String run(String input) {
		InputStream in=System.in;
		PrintStream out=System.out, err=System.err;
		ByteArrayOutputStream buf=new ByteArrayOutputStream();
		// The finally block puts the real streams back even if main throws, so later tests print
		// normally.
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes()));
			System.setOut(new PrintStream(buf,true));
			// Error output goes to a discarded buffer, so only System.out is compared.
			System.setErr(new PrintStream(new ByteArrayOutputStream()));
			Test.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
			System.setErr(err);
		}
		// The regex strips the "<digits>: " prefix from each line, and dropping carriage returns
		// lets the expected text use plain \n. For example, "12: cx = 8" becomes "cx = 8".
		return buf.toString().replaceAll("(?m)^\\d+: ","").replace("\r","");
	}

	@org.junit.Test
	public void typedLinesArePrintedWithTheirValue() {
		String out=run("1 + 2 * 3;\n5 / 2.0;\n\"hello\"[1..3];\n(int)3.7 + 1;\n"+
			"cx = 5;\ncx += 3;\ncx;\n"+
			"function cfact(n) { if (n <= 1) return 1; return n * cfact(n - 1); }\ncfact(10);\n"+
			"cs = \"hello\";\ncs[0] = 'j';\ncs;\n"+
			"ci = 0;\nwhile (1) { ci++; if (ci >= 3) break; }\nci;\n"+
			"switch (2) { case 1: ci = 10; break; case 2: ci = 20; break; default: ci = 30; }\nci;\n"+
			"try ci = 1 / 0; catch { ci = -1; } // caught\nci;\n"+
			"split(\"a,b\", \",\");\nsqrt(16);\neval(\"2 * 21\");\n");
		// Each expected line is matched together with its newline, so "ci = 3" cannot be satisfied
		// by a longer line such as "ci = 30".
		for (String line : new String[] {"1 + 2 * 3 = 7","5 / 2.0 = 2.5","\"hello\"[1 .. 3] = ell",
				"(int)3.7 + 1 = 4","cx = 8","cfact(10) = 3628800","cs[0] = 'j' = j","cs = jello",
				"ci = 3","ci = 20","ci = -1","split(\"a,b\", \",\") = [a, b]","sqrt(16) = 4.0",
				"eval(\"2 * 21\") = 42"})
			assertTrue(line,out.contains(line+"\n"));
	}

	@org.junit.Test
	public void fileRunsWholeScript() throws Exception {
		File f=File.createTempFile("calc",".txt");
		try {
			FileWriter w=new FileWriter(f);
			w.write("/* script */\nfunction ftwice(n) {\n    return n * 2;\n}\nfk = 0;\nwhile (fk < 5) fk++;\nfs = \"\\101\";\n");
			w.close();
			// After the script's loop fk is 5, so ftwice(fk) is 10 and the sum with fs prints
			// "A10".
			assertEquals("file loaded\nfs + ftwice(fk) = A10\n",run("<<"+f.getPath()+"\nfs + ftwice(fk);\n"));
		} finally {
			f.delete();
		}
	}

	@org.junit.Test
	public void wrongLinesAreReportedAndTheLoopGoesOn() {
		String out=run("7 % 0;\n1 + 2\n<<no/such/file\n1 + 1;\n");
		// Each bad line prints "In" with its text, then its message. The missing file shows its
		// exception, and the last line is still evaluated.
		assertTrue(out,out.startsWith("In \nModulo by zero\nIn 1 + 2\n; expected"));
		assertTrue(out,out.contains("FileNotFoundException"));
		assertTrue(out,out.endsWith("1 + 1 = 2\n"));
	}
}
