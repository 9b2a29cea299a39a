/*
 * Previews an axis calibration. It samples count+1 points along each input axis through the
 * forward functions, and checks that the inverse functions give each input back to within a
 * relative 1e-8. It then scales both sampled curves to fit the canvas. Input values go through the
 * shared Computer.vals and Computer.vars, whose variables are pushed on the Expression stack
 * around each evaluation. A MarkExpression pushed first lets the stack be unwound even after an
 * error. paint draws the curves only when the last evaluation set ok.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

/**
 *   Special canvas to show graphic effect of the axes
 *   calibration on the external panel.
 */


public class AxesDefinition extends Canvas {

    /**
     * count segments give count+1 sample points per axis, and every dot-th point, that is 0, 7,
     * ... 35, gets a marker.
     */
    static final int count = 40;
    static final int dot = 7;

    Expression xfunc;
    Expression xinv;
    Expression xmin;
    Expression xmax;
    Expression yfunc;
    Expression yinv;
    Expression ymin;
    Expression ymax;
    Dpoint[] xvals = new Dpoint[count+1];
    Dpoint[] yvals = new Dpoint[count+1];
    int width = 260;
    int height = 260;
    /**
     * Linear map from calculated value to pixel, pixel = a*value + b, set by evaluate.
     */
    double ax = 1.0;
    double bx = 0.0;
    double ay = 1.0;
    double by = 0.0;
    /**
     * Set only after evaluate finishes without error; while false, paint shows a crossed-out box.
     */
    boolean ok = false;
	

    /**
     *   Create an externl axes widget.
     */

    public AxesDefinition() {

	// The defaults are identity functions over 0 to 20, so the widget starts with a valid square
	// grid; exceptions are ignored here and leave ok false.
	try {
	   xfunc = ExpressionParser.parseSource("x","xfunc")[0];
	   xinv = ExpressionParser.parseSource("x","xinv")[0];
	   xmin = ExpressionParser.parseSource("0","xmin")[0];
	   xmax = ExpressionParser.parseSource("20","xmax")[0];
	   yfunc = ExpressionParser.parseSource("y","yfunc")[0];
	   yinv = ExpressionParser.parseSource("y","yinv")[0];
	   ymin = ExpressionParser.parseSource("0","ymin")[0];
	   ymax = ExpressionParser.parseSource("20","ymax")[0];
	   evaluate();
        }
	catch(Exception e) {
        }
	catch (ExceptionInInitializerError err) { 
	   err.getException().printStackTrace();
	}
		
	setSize(width,height);
    }

    /**
     *   Set the expressions for the widget.
     */

    public String setExpr(String xn,String xf,String xi,String xl,String xh,
			  String yn,String yf,String yi,String yl,String yh) {
	// Cleared first so a parse failure leaves the widget crossed out; the returned string is null
	// on success or the error text otherwise.
	ok = false;
	String s = null;
	try {
	   xfunc = ExpressionParser.parseSource(xf,"xfunc")[0];
	   xinv = ExpressionParser.parseSource(xi,"xinv")[0];
	   xmin = ExpressionParser.parseSource(xl,"xmin")[0];
	   xmax = ExpressionParser.parseSource(xh,"xmax")[0];
	   yfunc = ExpressionParser.parseSource(yf,"yfunc")[0];
	   yinv = ExpressionParser.parseSource(yi,"yinv")[0];
	   ymin = ExpressionParser.parseSource(yl,"ymin")[0];
	   ymax = ExpressionParser.parseSource(yh,"ymax")[0];
	   // The typed axis names are given to the variables that are pushed while xfunc and yfunc are
	   // evaluated.
	   Computer.vars[2].setName(xn);
	   Computer.vars[3].setName(yn);
	   s = evaluate();
        } catch(Exception e) { s = e.toString(); }
	repaint();
	return s;
    }

    double getValue(Expression e) {
       return DataCanvas.getValue(e);
    }

    /**
     *   Evaluate the expressions for the widget.
     */

    public String evaluate() {
	Expression mark = new MarkExpression();
	ok = false;
	try {
	   Expression.push(mark);
	   double xlow = 0.0,xhigh = 0.0,ylow = 0.0,yhigh = 0.0,nx,ny;
	   double x0 = getValue(xmin.evaluate());
	   double x1 = getValue(xmax.evaluate());
	   double y0 = getValue(ymin.evaluate());
	   double y1 = getValue(ymax.evaluate());
	   // Step between samples; for example, 0 to 20 over 40 steps gives 0.5.
	   double dx = (x1-x0)/count;
	   double dy = (y1-y0)/count;
	   for(int i=0; i<=count; i++) {
	      // The x axis comes first: x runs over its range with y held at its low end. The forward
	      // functions give the plotted point, and the inverses are then fed that point and must
	      // return the input.
	      Computer.vals[0].setValue(x0+i*dx);
	      Computer.vals[1].setValue(y0);
	      Expression.push(Computer.vars[2]);
	      Expression.push(Computer.vars[3]);
              xvals[i] = new Dpoint(getValue(xfunc.evaluate()),getValue(yfunc.evaluate()));
	      Expression.pull();
	      Expression.pull();
	      Computer.vals[0].setValue(xvals[i].x);
	      Computer.vals[1].setValue(xvals[i].y);
	      Expression.push(Computer.vars[0]);
	      Expression.push(Computer.vars[1]);
              nx = getValue(xinv.evaluate());
	      ny = getValue(yinv.evaluate());
	      Expression.pull();
	      Expression.pull();
              // The check is relative: the gap may be at most 1e-8 of the sum of both values.
              // Input 10 against 10.0000000001 passes (gap 1e-10, limit 2e-7), but at a sum of 0
              // any nonzero gap fails. The early return leaves ok false, and finally still unwinds
              // the stack.
              if (Math.abs(nx-(x0+i*dx)) > Math.abs(1e-8*(nx+(x0+i*dx))) ||
                     Math.abs(ny-y0) > Math.abs(1e-8*(ny+y0)))
                 return "Inverse x does not really inverse\n" + 
                       nx + "/" + (x0+i*dx) + "  -  " + ny + "/" + y0 + "\n" +
                       Math.abs(nx-(x0+i*dx)) + "/" + Math.abs(1e-8*(nx+(x0+i*dx))) + "  -  " +
		       Math.abs(ny-y0) + "/" + Math.abs(1e-8*(ny+y0));

	      // The y axis works the same way, with x held at its low end.
	      Computer.vals[0].setValue(x0);
	      Computer.vals[1].setValue(y0+i*dy);
	      Expression.push(Computer.vars[2]);
	      Expression.push(Computer.vars[3]);
              yvals[i] = new Dpoint(getValue(xfunc.evaluate()),getValue(yfunc.evaluate()));
	      Expression.pull();
	      Expression.pull();
	      Computer.vals[0].setValue(yvals[i].x);
	      Computer.vals[1].setValue(yvals[i].y);
	      Expression.push(Computer.vars[0]);
	      Expression.push(Computer.vars[1]);
              nx = getValue(xinv.evaluate());
              ny = getValue(yinv.evaluate());
	      Expression.pull();
	      Expression.pull();
              if (Math.abs(nx-x0) > Math.abs(1e-8*(nx+x0)) ||
                     Math.abs(ny-(y0+i*dy)) > Math.abs(1e-8*(ny+(y0+i*dy))))
	         return "Inverse y does not really inverse\n" + 
                       nx + "/" + x0 + "  -  " + ny + "/" + (y0+i*dy) + "\n" +
                       Math.abs(nx-x0) + "/" + Math.abs(1e-8*(nx+x0)) + "  -  " +
		       Math.abs(ny-(y0+i*dy)) + "/" + Math.abs(1e-8*(ny+(y0+i*dy)));

	      // The bounds start from the first point of the x curve and then take in every point of
	      // both curves.
	      if (i==0) {
		 xlow = xhigh = xvals[0].x;
		 ylow = yhigh = xvals[0].y;
	      }
	      else {
		 xlow = Math.min(xlow,xvals[i].x);
		 xhigh = Math.max(xhigh,xvals[i].x);
		 ylow = Math.min(ylow,xvals[i].y);
		 yhigh = Math.max(yhigh,xvals[i].y);
	      }
	      xlow = Math.min(xlow,yvals[i].x);
	      xhigh = Math.max(xhigh,yvals[i].x);
	      ylow = Math.min(ylow,yvals[i].y);
	      yhigh = Math.max(yhigh,yvals[i].y);
	   }
	   // Maps the bounds onto the canvas with a 4-pixel margin. With width 260 and x from 0 to 20,
	   // ax is 12.6 and bx is 4, so 0 lands at 4 and 20 at 256. ay is negative, so yhigh lands at
	   // 4 and ylow at height-4.
	   ax = (width-8)/(xhigh-xlow);
	   bx = 4.0-ax*xlow;
	   ay = (8-height)/(yhigh-ylow);
	   by = 4.0-ay*yhigh;
	   // Points are converted to pixels in place, so from here on xvals and yvals hold screen
	   // positions.
	   for(int i=0; i<=count; i++) {
	      xvals[i].x = ax*xvals[i].x + bx;
	      xvals[i].y = ay*xvals[i].y + by;
	      yvals[i].x = ax*yvals[i].x + bx;
	      yvals[i].y = ay*yvals[i].y + by;
	   }
	   ok = true;
	   return null;
	}
	catch(Exception e) {
	   return e.toString();
	} finally {
	   // Pulls entries until the mark itself comes off, removing whatever pushes an error left
	   // behind.
	   for(;;) {
	      Expression older = Expression.pull();
	      if (mark.equals(older))
		 break;
	   }
	}
    }

    /**
     *   Rerpaint the widget.
     */

    public void paint(Graphics g) {
	// A green box crossed in red marks a failed or not yet successful evaluation.
	if (!ok) {
	   g.setColor(Color.green);
	   g.fillRect(0,0,width,height);
	   g.setColor(Color.red);
	   g.drawLine(0, 0,width,height);
	   g.drawLine(0,height,width,0);
	}
	else {
	   g.setColor(Color.white);
	   g.fillRect(0,0,width,height);
	   g.setColor(Color.black);
	   for(int i=0; i<count; i++) {
	      g.drawLine((int)xvals[i].x,(int)xvals[i].y,
			 (int)xvals[i+1].x,(int)xvals[i+1].y);
	   }
	   for(int i=0; i<count; i++) {
	      g.drawLine((int)yvals[i].x,(int)yvals[i].y,
			 (int)yvals[i+1].x,(int)yvals[i+1].y);
	   }
	   // Markers are 4-pixel circles centered on samples 0, 7, ... 35 of both curves.
	   for(int i=0; i<count; i+=dot) {
	      g.fillOval((int)xvals[i].x-2,(int)xvals[i].y-2,4,4);
	      g.fillOval((int)yvals[i].x-2,(int)yvals[i].y-2,4,4);
	   }
	}
    }
}
