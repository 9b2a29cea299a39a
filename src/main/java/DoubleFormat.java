/**
 * Formats doubles as text by one of three routes, tried in order. If a translator expression was
 * set up, it is evaluated with variable v bound to the number; a string result is returned as is,
 * and any other result's numeric value replaces the number. Next, the standard expression, parsed
 * once at class load, formats the value, but only when the translator constructor created v.
 * Otherwise the number is written by hand: an exponent from 0 to precision[0] keeps the digits in
 * place with precision[0]-1 decimals, e.g. 1234.5 at precision 4 gives "1234.500", and other
 * exponents get an "e" suffix. Each evaluation pushes v and pulls it again in finally.
 */
public class DoubleFormat {
	private static Expression standard;
	
	static {
		standard=null;
		try {
			standard = ExpressionParser.parseSource("format(v, \"g\", -precision())")[0];
		} catch (Exception e) {
		};
	}
	
	private final double log10 = Math.log(10);
	int []precision;
	
	Expression expr=null;
	Variable var=null;
	FloatNumber val=null;
	
	public DoubleFormat(int []precision) {
		this.precision = precision;
	}
	
	public DoubleFormat(int []precision, String translator) {
		this.precision = precision;
		Expression expr=null;
		if (translator!=null) {
			Translator t = Translator.findTranslator(translator);
			if (t!=null)
				expr = t.to;
			else
				expr=standard;
		}
		this.expr=expr;
		if (expr!=null) {
			var = new Variable(null, 0, "v");
			val = new FloatNumber(0);
			var.setValue(val);
		}
	}
	
	public String format(double d) {
		if (expr!=null && var!=null) {
			val.setValue(d);
			try {
				Expression.push(var);
				Expression e = expr.evaluate();
				if (e instanceof StringExpression)
					return e.toString();
				else
					d = DataCanvas.getValue(e);
			} catch (Exception ex) {
				ex.printStackTrace();
				return ex.toString();
			} finally {
				Expression.pull();
			}
		}
		
		if (standard!=null && var!=null) {
			val.setValue(d);
			try {
				Expression.push(var);
				return standard.evaluate().toString();
			} catch (Exception ex) {
				ex.printStackTrace();
				return ex.toString();
			} finally {
				Expression.pull();
			}
		}
		
		String sign="";
		if (d==0.0)
			return "0";
		if (d<0) {
			sign="-";
			d=-d;
		}
		int exponent = (int)Math.floor(Math.log(d)/log10);
		// The log quotient can fall just below a whole number, e.g. 2.9999999999999996 for 1000.
		if (Math.pow(10,exponent+1) <= d)
			exponent++;
		int mulFactor = precision[0]-exponent-1;	
		int dot = 1;
		if (exponent>=0 && exponent<=precision[0]) {
			mulFactor+=exponent;
			dot+=exponent;
			exponent=0;
		}
		
			
		long w = (long)Math.floor(d*Math.pow(10,mulFactor));
		String s=""+w;
		s=sign+s.substring(0,dot)+"."+s.substring(dot);
		if (exponent!=0) {
			s+="e"+exponent;
		}
		return s;
	}
}
