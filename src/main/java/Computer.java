/**
 * Maps image positions to graph values and back, calibrated by the reference points, the values
 * typed for them, the current axes and the translators of the reference fields.
 *
 * Graph values go to linear paper coordinates through the axes' functions; the paper coordinates
 * follow the image by an affine map fixed by the reference points, and come back to graph values
 * through the inverse functions. Without a4mode refs 0, 1 and 2 fix the map with both values; in
 * a4mode refs 0 and 1 lie on the x axis (only their x values count) and refs 2 and 3 on the y
 * axis (only their y values count).
 */
public class Computer {
	/**
	 * vals[0] and vals[1] hold the numbers bound while an axes function runs. vars[0] and vars[1]
	 * are the paper coordinates x and y of the inverse functions, vars[2] and vars[3] the graph
	 * values of the forward functions, renamed to the axes' names before use.
	 */
	public static final FloatNumber[] vals={new FloatNumber(0),new FloatNumber(0)};
	public static final Variable[] vars={
		new Variable(null,0,"x"),new Variable(null,0,"y"),
		new Variable(null,0,"x"),new Variable(null,0,"y")
	};

	static {
		vars[0].setValue(vals[0]);
		vars[1].setValue(vals[1]);
		vars[2].setValue(vals[0]);
		vars[3].setValue(vals[1]);
	}

	private int quality=0;
	private String reason=null;
	private boolean a4mode;
	private AxesInfo axes;
	private Expression xfunc,yfunc,xinv,yinv;
	private double[] u=new double[4],v=new double[4];
	private double[] l=new double[4],m=new double[4];
	private double d;
	private double a11,a12,a21,a22;

	/**
	 * Never throws: whatever fails leaves quality 0 and tells why in the reason.
	 */
	public Computer(Coordinate[] refPoint, boolean a4mode, RefData[] refs, AxesInfo axes,
			String xTranslator, String yTranslator) {
		this.a4mode=a4mode;
		this.axes=axes;
		String what="x function";
		try {
			xfunc=ExpressionParser.parseSource(axes.xFunc,"x function")[0];
			what="y function";
			yfunc=ExpressionParser.parseSource(axes.yFunc,"y function")[0];
			what="x inverse";
			xinv=ExpressionParser.parseSource(axes.xInv,"x inverse")[0];
			what="y inverse";
			yinv=ExpressionParser.parseSource(axes.yInv,"y inverse")[0];
			Translator xt=Translator.findTranslator(xTranslator);
			if (xt==null)
				xt=Translator.findTranslator("none");
			Translator yt=Translator.findTranslator(yTranslator);
			if (yt==null)
				yt=Translator.findTranslator("none");
			int n=a4mode?4:3;
			for (int i=0;i<n;i++) {
				u[i]=refPoint[i].getX();
				v[i]=refPoint[i].getY();
				// In a4mode the value a ref does not fix is taken as 0.
				double x=0,y=0;
				if (!a4mode || i<2) {
					what="Ref "+i+" X";
					x=refValue(refs[i].getXdata(),xt);
				}
				if (!a4mode || i>=2) {
					what="Ref "+i+" Y";
					y=refValue(refs[i].getYdata(),yt);
				}
				what="Ref "+i+" axes function";
				vals[0].setValue(x);
				vals[1].setValue(y);
				bindValues();
				try {
					if (!a4mode || i<2)
						l[i]=number(xfunc.evaluate());
					if (!a4mode || i>=2)
						m[i]=number(yfunc.evaluate());
				} finally {
					Expression.pull();
					Expression.pull();
				}
				if (Double.isNaN(l[i]) || Double.isInfinite(l[i]) ||
				    Double.isNaN(m[i]) || Double.isInfinite(m[i]))
					throw new ExpressionException("no finite value");
			}
			what=null;
			if (!a4mode) {
				double du1=u[1]-u[0],dv1=v[1]-v[0],du2=u[2]-u[0],dv2=v[2]-v[0];
				d=du1*dv2-du2*dv1;
				if (d==0) {
					reason="reference points all in line";
					return;
				}
				double dl1=l[1]-l[0],dm1=m[1]-m[0],dl2=l[2]-l[0],dm2=m[2]-m[0];
				if (dl1*dm2-dl2*dm1==0) {
					reason="reference values all in line";
					return;
				}
				a11=(dl1*dv2-dl2*dv1)/d;
				a12=(dl2*du1-dl1*du2)/d;
				a21=(dm1*dv2-dm2*dv1)/d;
				a22=(dm2*du1-dm1*du2)/d;
			}
			else {
				d=(u[1]-u[0])*(v[3]-v[2])-(v[1]-v[0])*(u[3]-u[2]);
				if (d==0) {
					reason="reference axes parallel";
					return;
				}
				if (l[1]==l[0]) {
					reason="x reference values equal";
					return;
				}
				if (m[3]==m[2]) {
					reason="y reference values equal";
					return;
				}
			}
			quality=1;
		} catch (Exception e) {
			String s=e instanceof ExpressionException?e.getMessage():e.toString();
			reason=what==null?s:what+": "+s;
		}
	}

	/**
	 * 1 when values can be computed, else 0.
	 */
	public int getQuality() {
		return quality;
	}

	/**
	 * Why the quality is 0; null otherwise.
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * The graph values of the image position img into val. On failure val gets NaN and the
	 * result is false.
	 */
	public boolean compute(Tuple img, Tuple val) {
		if (quality==0) {
			val.x=val.y=Double.NaN;
			return false;
		}
		double du=img.x-u[0],dv=img.y-v[0];
		double x,y;
		if (!a4mode) {
			x=l[0]+a11*du+a12*dv;
			y=m[0]+a21*du+a22*dv;
		}
		else {
			double e1u=u[1]-u[0],e1v=v[1]-v[0],e2u=u[3]-u[2],e2v=v[3]-v[2];
			double s=(du*e2v-dv*e2u)/d;
			double t=(e1u*(img.y-v[2])-e1v*(img.x-u[2]))/d;
			x=l[0]+s*(l[1]-l[0]);
			y=m[2]+t*(m[3]-m[2]);
		}
		try {
			vals[0].setValue(x);
			vals[1].setValue(y);
			Expression.push(vars[0]);
			Expression.push(vars[1]);
			try {
				val.x=number(xinv.evaluate());
				val.y=number(yinv.evaluate());
			} finally {
				Expression.pull();
				Expression.pull();
			}
			return true;
		} catch (Exception e) {
			val.x=val.y=Double.NaN;
			return false;
		}
	}

	/**
	 * The image position of the graph values val into img. On failure img gets NaN and the
	 * result is false.
	 */
	public boolean icompute(Tuple val, Tuple img) {
		if (quality==0) {
			img.x=img.y=Double.NaN;
			return false;
		}
		double x,y;
		try {
			vals[0].setValue(val.x);
			vals[1].setValue(val.y);
			bindValues();
			try {
				x=number(xfunc.evaluate());
				y=number(yfunc.evaluate());
			} finally {
				Expression.pull();
				Expression.pull();
			}
		} catch (Exception e) {
			img.x=img.y=Double.NaN;
			return false;
		}
		double dl=x-l[0],dm=y-m[0];
		if (!a4mode) {
			double det=a11*a22-a12*a21;
			img.x=u[0]+(a22*dl-a12*dm)/det;
			img.y=v[0]+(-a21*dl+a11*dm)/det;
		}
		else {
			double e1u=u[1]-u[0],e1v=v[1]-v[0],e2u=u[3]-u[2],e2v=v[3]-v[2];
			double s=dl/(l[1]-l[0]);
			double t=(y-m[2])/(m[3]-m[2])-(e1u*(v[0]-v[2])-e1v*(u[0]-u[2]))/d;
			img.x=u[0]+s*e1u+t*e2u;
			img.y=v[0]+s*e1v+t*e2v;
		}
		return true;
	}

	/**
	 * Pushes the graph-value variables under the axes' names (AxesDefinition renames them too).
	 */
	private void bindValues() {
		vars[2].setName(axes.xName);
		vars[3].setName(axes.yName);
		Expression.push(vars[2]);
		Expression.push(vars[3]);
	}

	/**
	 * The number a reference field stands for: through the translator's from when it has one,
	 * else the text read as an expression.
	 */
	private double refValue(String text, Translator t) throws ExpressionException {
		if (t.from!=null) {
			Variable var=new Variable(null,0,"v");
			var.setValue(new StringExpression(text));
			Expression.push(var);
			try {
				return number(t.from.evaluate());
			} finally {
				Expression.pull();
			}
		}
		Expression[] e=ExpressionParser.parseSource(text,"Reference value");
		if (e.length!=1)
			throw new ExpressionException("one value expected");
		return number(e[0].evaluate());
	}

	private static double number(Expression e) throws ExpressionException {
		if (e instanceof FloatNumber)
			return ((FloatNumber)e).getValue();
		if (e instanceof IntNumber)
			return ((IntNumber)e).getValue();
		throw new ExpressionException("not a number");
	}
}
