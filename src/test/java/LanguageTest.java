/*
 * Checks the rules of the expression language by parsing and evaluating source directly, without
 * the console. eval runs every parsed statement in order and returns the last value as text, and
 * error requires that an ExpressionException is raised. Several tests check what the stack holds
 * after errors, blocks, try and break.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;

/**
 * Rules of the expression language, with the syntax and functions that the console calculator
 * sets up. Each test uses names of its own, because the variable stack is global.
 */
public class LanguageTest {

	@BeforeClass
	public static void syntax() {
		// Running the calculator on empty input installs its syntax and functions, then returns at
		// end of input.
		CalculatorTest.run("");
	}

	/** Runs the statements of src; gives the last value as the calculator prints it. */
	static String eval(String src) throws ExpressionException {
		Expression r=null;
		Expression[] e=StatementParser.parseSource(src);
		for (int i=0;i<e.length;i++)
			r=e[i].evaluate();
		// String.valueOf gives "null" when the last statement has no value, as a block or loop
		// does.
		return String.valueOf(r);
	}

	static ExpressionException error(String src) {
		try {
			eval(src);
		} catch (ExpressionException x) {
			return x;
		}
		// fail throws, so the return below is never reached.
		fail("no error: "+src);
		return null;
	}

	static void assertError(String message, String src) {
		assertEquals(src,message,error(src).getMessage());
	}

	@org.junit.Test
	public void precedenceAndAssociativity() throws Exception {
		assertEquals("7",eval("1 + 2 * 3;"));
		assertEquals("5",eval("10 - 3 - 2;"));
		// Comparisons group left to right: 3 <= 2 gives 0, then 0 < 1 gives 1.
		assertEquals("1",eval("3 <= 2 < 1;"));
		assertEquals("1",eval("-2 + 3;"));
		assertEquals("0.25",eval("(float)1/4;"));
		// The conditional groups to the right: 0 ? 1 : (0 ? 2 : 3) gives 3.
		assertEquals("3",eval("0 ? 1 : 0 ? 2 : 3;"));
		assertEquals("2",eval("pa = pb = 2; pa + pb - pb;"));
		assertEquals("4",eval("(pa = 3) + 1;"));
	}

	@org.junit.Test
	public void numbersCharsAndStringsMix() throws Exception {
		assertEquals("2.5",eval("5 / 2.0;"));
		// Integer division truncates toward zero, so -7 / 2 is -3, not -4.
		assertEquals("-3",eval("-7 / 2;"));
		assertEquals("0.5",eval("2 ** -1;"));
		assertEquals("1.5x",eval("1.5 + \"x\";"));
		assertEquals("abc",eval("\"ab\" + 'c';"));
		assertEquals("98",eval("'a' + 1;"));
		assertEquals("A",eval("(char)65;"));
		assertEquals("30",eval("[10, 20, 30][-1];"));
		// Assignment stores a copy, so changing ms leaves mt as "hello".
		assertEquals("jello hello",eval("ms = \"hello\"; mt = ms; ms[0] = 'j'; ms + \" \" + mt;"));
		assertEquals("3.5",eval("mf = 2.5; mf++; mf;"));
		// mb holds its own copy of the array, so incrementing mb[0] leaves ma at [1, 2].
		assertEquals("[1, 2]",eval("ma = [1, 2]; mb = ma; mb[0]++; ma;"));
		assertError("Slice index out of range","\"hello\"[1..5];");
		assertError("Slice index out of range","\"hello\"[3..1];");
		assertError("Can not assign to a number","3 >>>= 1;");
		assertError("| Not defined for Float","1.5 | 1;");
		assertError("Integer overflow","9223372036854775807 + 1;");
		assertError("Can not cast string to int","(int)\"1\";");
	}

	@org.junit.Test
	public void formatPutsThePointAfterTheFirstDigit() throws Exception {
		assertEquals("1.000e3",eval("format(1000., \"e\", 3);"));
		assertEquals("1.0e3",eval("format(999.99, \"e\", 1);"));
		assertError("Unknown conversion \"\" in format","format(1, \"\", 2);");
	}

	@org.junit.Test
	public void scopesAndTheStackAfterErrors() throws Exception {
		eval("sg = 1; function sf(n) { local sg = n; sl = n; return sg / 0; }");
		// The failed call must still pull its own variables. Afterwards n and sl are undefined,
		// and the outer sg keeps 1.
		assertError("Divide by zero","sf(5);");
		assertError("Variable n not defined","n;");
		assertError("Variable sl not defined","sl;");
		assertEquals("1",eval("sg;"));
		assertEquals("0",eval("function sr() { return; } sr();"));
		assertEquals("null",eval("{ sb = 1; }"));
		assertError("Variable sb not defined","sb;");
		// return passes through try, so the catch branch does not run.
		assertEquals("5",eval("function st() { try return 5; catch return 6; } st();"));
		// break inside try leaves the loop instead of reaching catch, so si stays 2 rather than 9.
		assertEquals("2",eval("si = 0; while (1) { try { si++; if (si == 2) break; } catch si = 9; } si;"));
		assertEquals("-1",eval("sc = 0; try sc = 1 / 0; catch sc = -1; sc;"));
	}

	@org.junit.Test
	public void parseErrorsAndTheirPosition() throws Exception {
		ExpressionException x=error("1 + 2");
		assertEquals("; expected",x.getMessage());
		// Mark 5 is the position just past "1 + 2", where the ; was expected.
		assertEquals(5,x.getMark());
		x=error("px = 1;\npx = ;");
		assertEquals("Expression expected",x.getMessage());
		assertEquals("px = ;\n     ^",x.showSource());
		assertEquals("Expression expected (line 2, column 6)",x.toString());
		assertError(") expected","(1 + 2;");
		assertError("Unterminated string","\"abc");
		assertError("Unterminated comment","/* x");
		assertError("} expected","{ px = 1;");
		assertError("break outside loop or switch","break;");
		// A name that begins with a reserved word, such as if_x, is still an ordinary variable.
		assertEquals("1",eval("if_x = 1; if_x;"));
		try {
			ExpressionParser.parseSource("x @","xfunc");
			fail();
		} catch (ExpressionException e) {
			assertEquals("xfunc",e.showTopString());
			// 0x40 is the code of @, the character where parsing stopped.
			assertEquals("Illegal character 0x40",e.getMessage());
		}
	}
}
