/*
 * Binary operator node whose operator code indexes three parallel tables: oper gives the symbol,
 * prio the priority, and allowed whether isOper may match it. evaluate passes the work to the left
 * operand's dyaop. Codes from oper.length upward stand for Ternary operators, offset by
 * oper.length.
 */
import java.io.Serializable;

public class Dyadic extends Expression implements Serializable {
	public static final int ANDBECOMES=0,ORBECOMES=1,XORBECOMES=2,PLUSBECOMES=3,MINUSBECOMES=4,TIMESBECOMES=5,
		DIVBECOMES=6,MODBECOMES=7,SHLBECOMES=8,ESHRBECOMES=9,SHRBECOMES=10,POWER=11,SHL=12,ESHR=13,SHR=14,
		EQ=15,NE=16,LE=17,LT=18,GE=19,GT=20,
		AND=21,OR=22,BAND=23,BOR=24,XOR=25,
		PLUS=26,MINUS=27,
		TIMES=28,DIV=29,MOD=30,
		BECOMES=31,SUB=32,TO=33;

		/**
		 * isOper returns the first match, and every longer symbol comes before its prefixes, e.g.
		 * ">>>=" before ">>=", ">>>", ">>" and ">", so the longest operator wins.
		 */
		public static String[] oper=new String[]{"&=","|=","^=","+=","-=","*=","/=","%=","<<=",">>>=",">>=",
			"**","<<",">>>",">>",
			"==","!=","<=","<",">=",">",
			"&&","||","&","|","^",
			"+","-",
			"*","/","%","=","[",".."};
		/**
		 * For example, "**" is 12, "*" is 11 and "+" is 10. A negative entry makes evaluate
		 * compute the right operand before calling dyaop; this covers every assignment form and
		 * the subscript "[".
		 */
		public static int[]    prio=new int[]   {  -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1,    -1,   -1,
			12,
			9,9,9,
			6,6,8,8,8,8,
			3,2,
			6,4,
			5,10,10,11,11,11,
			-1,-1,
			1
		};
		public static boolean[]allowed=new boolean[]{true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,
			true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true};
		
		public Expression left;
		public Expression right;
		public int which;

	public Dyadic(SourceCode src, int mark, Expression left, int which, Expression right) {
		super(src,mark);
		this.left = left;
		this.which = which;
		this.right = right;
	}
	
	public Expression typeof() throws ExpressionException {
		return evaluate().typeof();
	}
	public Expression sizeof() throws ExpressionException {
		return evaluate().sizeof();
	}
	
	public Expression copy() {
		// Copies both operands deeply but gives the copy no source position (null, 0).
		return new Dyadic(null,0,left.copy(),which,right.copy());
	}

	public String toString() {
		if (which==SUB)
			return left.toString()+"["+right.toString()+"]";
		return left.toString()+" "+oper[which]+" "+right.toString();
	}
	
	public String toSource(String indent) {
		if (which==SUB)
			return left.toSource(indent)+"["+right.toSource(indent)+"]";
		return left.toSource(indent)+" "+oper[which]+" "+right.toSource(indent);
	}
	
	public Expression evaluate() throws ExpressionException {
		Expression r=null;
		if (prio[which]<0) {
			r=right.evaluate();
			r = left.dyaop(which, r, false);
		} else
			r = left.dyaop(which, right, false);	
		// The result takes this node's source and mark, replacing whatever the operand set.
		r.src = src;
		r.mark = mark;
		return r; 
 	}
	
	public static int isOper(SourceCode src) {
		for (int i=0;i<oper.length;i++) {
			if (allowed[i] && src.is(oper[i]))
				return i;
		}	
		int i = Ternary.isOper(src);
		// Ternary operator i becomes oper.length + i, e.g. 34 for operator 0; ternaryOper undoes
		// this offset.
		if (i>=0)
			return oper.length + i;
		return -1;
	}
	public static int ternaryOper(int dya) {
		if (dya>=oper.length)
			return dya-oper.length;
		return -1;
	}
	
	public static int getLength(int i) {
		if (i>=oper.length) {
			return Ternary.getLength(i-oper.length);
		}
		return oper[i].length();
	}
	
	public static int getPrio(int i) {
		// prio.length equals oper.length (34), so the same offset decodes ternary codes here.
		if (i>=prio.length) {
			return Ternary.getPrio(i-prio.length);
		}
		return prio[i];
	}
	
	public static void allow(String s, boolean on) {
		// A symbol not in oper is ignored.
		for (int i=0;i<oper.length;i++) {
			if (oper[i].equals(s)) {
				allowed[i]=on;
				return;
			}
		}
	}
}
