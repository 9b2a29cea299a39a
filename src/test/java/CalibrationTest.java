import static org.junit.Assert.*;

import java.awt.Color;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Computer as DataCanvas.recompute builds it: reference points, the texts of the reference
 * fields, the axes and the translators; then compute and icompute as the canvas calls them.
 */
public class CalibrationTest {
	static final AxesInfo LINEAR=new AxesInfo("linear",false,"",
		"x","x","x","0","10","y","y","y","0","10");

	@BeforeClass
	public static void language() {
		ExpressionParser.setSyntax(new ExpressionParser[] {
			new CastParser(), new NumberParser(), new CharParser(), new ArrayParser(),
			new StringParser(), new MonadicParser(), new GroupParser(), new FunctionParser()
		});
		ExpressionParser.setIdentChars("_'");
		StatementParser.setSyntax(new ExpressionParser[] {
			new CommentParser(), new FunctionDefinitionParser(), new IfParser(), new WhileParser(),
			new SwitchParser(), new TryParser(), new BlockParser(), new EmptyParser(),
			new ExpressionParser()
		});
		try {
			PredefinedFunction.add(new PredefinedLog());
		} catch (ExpressionException e) {
		}
		Color[] c=new Color[12];
		java.util.Arrays.fill(c,Color.black);
		Coordinate.setColors(c);
	}

	/** pts holds image x,y per ref; vals the X and Y field texts per ref. */
	static Computer calibrate(boolean a4, AxesInfo axes, double[] pts, String[] vals) {
		Coordinate[] ref=new Coordinate[4];
		RefData[] refs=new RefData[4];
		for (int i=0;i<4;i++) {
			ref[i]=new Coordinate(pts[2*i],pts[2*i+1],Color.red);
			refs[i]=new RefData(null);
			refs[i].setXdata(vals[2*i]);
			refs[i].setYdata(vals[2*i+1]);
		}
		return new Computer(ref,a4,refs,axes,"none","none");
	}

	static void assertMaps(Computer c, double ix, double iy, double x, double y) {
		Tuple v=new Tuple();
		assertTrue(c.compute(new Tuple(ix,iy),v));
		assertEquals(x,v.x,1e-9);
		assertEquals(y,v.y,1e-9);
		Tuple back=new Tuple();
		assertTrue(c.icompute(v,back));
		assertEquals(ix,back.x,1e-7);
		assertEquals(iy,back.y,1e-7);
	}

	@Test
	public void threePointsOnASkewedScan() {
		// Image = (100,400) + X*(40,-4) + Y*(6,-30): every ref and a free point map back exactly.
		Computer c=calibrate(false,LINEAR,
			new double[] {100,400, 500,360, 130,250, 0,0},
			new String[] {"0","0", "10","0", "0","5", "",""});
		assertEquals(1,c.getQuality());
		assertMaps(c,100,400,0,0);
		assertMaps(c,500,360,10,0);
		assertMaps(c,130,250,0,5);
		assertMaps(c,100+7*40+3*6,400-7*4-3*30,7,3);
	}

	@Test
	public void fourPointsTakeOneValueEach() {
		// Refs 0,1 on the line Y=0, refs 2,3 on the line X=3; the unused fields are left empty.
		Computer c=calibrate(true,LINEAR,
			new double[] {100+40,400-4, 100+9*40,400-9*4, 100+120+12,400-12-60, 100+120+48,400-12-240},
			new String[] {"1","", "9","", "","2", "","8"});
		assertEquals(c.getReason(),1,c.getQuality());
		assertMaps(c,100+5*40+4*6,400-5*4-4*30,5,4);
		assertMaps(c,100,400,0,0);
	}

	@Test
	public void impossibleCalibrationsGiveAReason() {
		String[] zeros={"0","0", "0","0", "0","0", "0","0"};
		double[] spread={100,400, 500,400, 100,100, 0,0};
		Computer c=calibrate(false,LINEAR,spread,zeros);
		assertEquals(0,c.getQuality());
		assertNotNull(c.getReason());
		Tuple v=new Tuple();
		assertFalse(c.compute(new Tuple(1,1),v));
		assertTrue(Double.isNaN(v.x) && Double.isNaN(v.y));
		assertFalse(c.icompute(new Tuple(1,1),v));

		String[] good={"0","0", "10","0", "0","5", "",""};
		c=calibrate(false,LINEAR,new double[] {100,100, 200,200, 300,300, 0,0},good);
		assertEquals(0,c.getQuality());
		assertNotNull(c.getReason());

		c=calibrate(false,LINEAR,spread,new String[] {"0","0", "ten","0", "0","5", "",""});
		assertEquals(0,c.getQuality());
		assertTrue(c.getReason(),c.getReason().startsWith("Ref 1 X"));

		// log(0) for a reference value fails in the y function.
		c=calibrate(false,new AxesInfo("log",false,"","x","x","x","1","10","y","log(y)","10**y","1","100"),
			spread,good);
		assertEquals(0,c.getQuality());
		assertNotNull(c.getReason());
	}
}
