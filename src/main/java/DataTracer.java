import java.awt.EventQueue;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Follows a line of one colour over the image from the start point to the end point, steered by
 * the hint points, and finds the error bars around a data point. Positions are image pixels. The
 * trace parameters are read from the shared array at the start of each run: look back, box size,
 * look ahead, direction (largest turn per step in 45 degree units), tolerance (tenths of 255) and
 * center (how far the start point, a hint or the end point may lie off the line, and the hollow
 * middle of a marker); index 5 is not used.
 */
public class DataTracer
{
    private DataCanvas canvas;
    private Image image;
    private int rgb;
    private int[] params;
    private ProgressPanel progress=null;
    private int[] pix=null;
    private int w=0,h=0;
    private int thr;
    private double sx,sy,sdx,sdy,ex,ey;
    private Tuple[] hints;
    private boolean[] used;
    private int[] visited;
    private int[] tx=new int[1024];
    private int[] ty=new int[1024];
    private int n=0;

    /**
     * start, end, points and colorPoint are null for the error bar tracer. Positions of the start
     * point, its direction handle, the end point and the hints are copied, as the user may move
     * them while the trace runs.
     */
    public DataTracer(DataCanvas canvas, Image image, Coordinate start, Tuple end, int rgb,
		      Vector points, int[] traceParams, Coordinate colorPoint)
    {
	this.canvas=canvas;
	this.image=image;
	this.rgb=rgb;
	params=traceParams;
	if (start!=null)
	    {
		sx=start.virtualPoint[0].x;
		sy=start.virtualPoint[0].y;
		sdx=start.virtualPoint[1].x-sx;
		sdy=start.virtualPoint[1].y-sy;
	    }
	if (end!=null)
	    {
		ex=end.x;
		ey=end.y;
	    }
	Vector v=new Vector();
	if (points!=null)
	    for (Enumeration e=points.elements();e.hasMoreElements();)
		{
		    Coordinate c=(Coordinate)e.nextElement();
		    if (c.isHint())
			v.addElement(new Tuple(c.virtualPoint[0].x,c.virtualPoint[0].y));
		}
	hints=new Tuple[v.size()];
	v.copyInto(hints);
	used=new boolean[hints.length];
    }

    public void setProgressPanel(ProgressPanel p)
    {
	progress=p;
    }

    /**
     * Grabs the image once. Returns null without an image or when grabbing fails.
     */
    public int[] getPixels()
    {
	if (pix==null && image!=null)
	    {
		w=image.getWidth(canvas);
		h=image.getHeight(canvas);
		int[] p=new int[Math.max(0,w*h)];
		try
		    {
			if (new PixelGrabber(image,0,0,w,h,p,0,w).grabPixels())
			    pix=p;
		    }
		catch (InterruptedException e)
		    {
		    }
	    }
	return pix;
    }

    private boolean match(double x, double y)
    {
	int i=(int)Math.round(x);
	int j=(int)Math.round(y);
	return i>=0 && j>=0 && i<w && j<h && TraceFilter.matches(rgb,pix[j*w+i],thr);
    }

    /**
     * Returns 0 when the end point was reached, 1 for too many doubles, 2 when no matching point
     * was found and 3 otherwise (no image, stopped, or far too many steps). With detail the canvas
     * shows the neighbourhood of each step.
     */
    public int trace(boolean detail)
    {
	if (pix==null)
	    return 3;
	int lb=Math.max(1,params[0]);
	int b=Math.max(1,params[1]);
	int a=Math.max(0,params[2]);
	double cmax=Math.cos(Math.PI/4*Math.min(4,Math.max(1,params[3])))-1e-9;
	double c45=Math.cos(Math.PI/4)-1e-9;
	thr=255*Math.min(10,Math.max(0,params[4]))/10;
	int c=Math.max(0,params[6]);
	int[] allow={Math.max(100,(w+h)/2)};
	ListPoint.clear();
	visited=new int[w*h];
	n=0;
	double l=Math.hypot(sdx,sdy);
	double d0x=sdx/l;
	double d0y=sdy/l;
	if (l==0)
	    {
		l=Math.hypot(ex-sx,ey-sy);
		d0x=l==0?1:(ex-sx)/l;
		d0y=l==0?0:(ey-sy)/l;
	    }
	int[] q=best((int)Math.round(sx),(int)Math.round(sy),0,b+c,0,0,-2,0,0,false);
	if (q==null)
	    return 2;
	ListPoint.add(q[0],q[1],allow);
	add(q);
	for (int step=0;step<=20*(w+h);step++)
	    {
		if (progress!=null && progress.isStopped())
		    return 3;
		int px=tx[n-1];
		int py=ty[n-1];
		double de=Math.hypot(px-ex,py-ey);
		if (de<=1.5*b)
		    return 0;
		// Direction over the last look back points, blended with the start direction at first.
		int k=Math.max(0,n-1-lb);
		double m=b*(lb-(n-1-k));
		double dx=px-tx[k]+m*d0x;
		double dy=py-ty[k]+m*d0y;
		l=Math.hypot(dx,dy);
		dx=l==0?d0x:dx/l;
		dy=l==0?d0y:dy/l;
		// The nearest hint ahead that was not passed yet.
		int t=-1;
		double td=0;
		for (int i=0;i<hints.length;i++)
		    {
			double hx=hints[i].x-px;
			double hy=hints[i].y-py;
			double hd=Math.hypot(hx,hy);
			if (hd<=b+c)
			    used[i]=true;
			if (!used[i] && hx*dx+hy*dy>0 && (t<0 || hd<td))
			    {
				t=i;
				td=hd;
			    }
		    }
		if (t>=0 && td<=4*lb*b)
		    q=best(px,py,b,b,dx,dy,cmax,hints[t].x-px,hints[t].y-py,false);
		else
		    {
			// Straight on, else turning or over a gap.
			q=best(px,py,b,b,dx,dy,c45,0,0,false);
			if (q==null)
			    q=best(px,py,b,b+a,dx,dy,cmax,0,0,false);
		    }
		if (q==null && t>=0)
		    {
			q=best((int)Math.round(hints[t].x),(int)Math.round(hints[t].y),0,c,0,0,-2,0,0,false);
			used[t]=true;
		    }
		// Only a visited point is left: the trace runs over itself.
		if (q==null)
		    q=best(px,py,b,b,dx,dy,cmax,0,0,true);
		if (de<=b+c && (q==null || Math.hypot(q[0]-ex,q[1]-ey)>=de))
		    return 0;
		if (q==null)
		    return 2;
		if (!ListPoint.add(q[0],q[1],allow))
		    return 1;
		add(q);
		if (progress!=null && (n&15)==0)
		    progress.setCount(n);
		if (detail && canvas!=null)
		    canvas.showDetail(q[0],q[1],lb,detail(q[0],q[1],lb,dx,dy),dx,dy);
	    }
	return 3;
    }

    /**
     * The best matching pixel on the rings r1..r2 (Chebyshev distance) around (px,py) that turns
     * at most to cmax from (dx,dy); the nearest ring with a candidate wins. New pixels score by
     * straightness and closeness to (gx,gy); visited ones (old) by the time since their visit.
     */
    private int[] best(int px, int py, int r1, int r2, double dx, double dy, double cmax,
		       double gx, double gy, boolean old)
    {
	double gl=Math.hypot(gx,gy);
	for (int r=r1;r<=r2;r++)
	    {
		int[] q=null;
		double top=0;
		for (int i=-r;i<=r;i++)
		    for (int j=-r;j<=r;j+=(i==-r || i==r)?1:2*r)
			{
			    int x=px+i;
			    int y=py+j;
			    if (x<0 || y<0 || x>=w || y>=h || (visited[y*w+x]!=0)!=old ||
				!TraceFilter.matches(rgb,pix[y*w+x],thr))
				continue;
			    double l=Math.hypot(i,j);
			    double cs=r==0?1:(i*dx+j*dy)/l;
			    if (cs<cmax)
				continue;
			    double s=old?-visited[y*w+x]:cs;
			    // Ties go to the pixel deeper inside a thick line.
			    for (int u=-1;u<=1;u++)
				for (int v=-1;v<=1;v++)
				    if (match(x+u,y+v))
					s+=0.02;
			    if (gl>0)
				s+=2*(i*gx+j*gy)/(l*gl);
			    if (q==null || s>top)
				{
				    q=new int[]{x,y};
				    top=s;
				}
			}
		if (q!=null)
		    return q;
	    }
	return null;
    }

    private void add(int[] q)
    {
	if (n==tx.length)
	    {
		int[] t=new int[2*n];
		System.arraycopy(tx,0,t,0,n);
		tx=t;
		t=new int[2*n];
		System.arraycopy(ty,0,t,0,n);
		ty=t;
	    }
	tx[n]=q[0];
	ty[n]=q[1];
	n++;
	visited[q[1]*w+q[0]]=n;
    }

    /**
     * Values for DataCanvas.showDetail: matching pixels ahead are positive, behind negative.
     */
    private double[][] detail(int x, int y, int s, double dx, double dy)
    {
	double[][] v=new double[2*s+1][2*s+1];
	for (int i=-s;i<=s;i++)
	    for (int j=-s;j<=s;j++)
		if ((i!=0 || j!=0) && match(x+i,y+j))
		    v[i+s][j+s]=(i*dx+j*dy)/Math.hypot(i,j);
	v[s][s]=1;
	return v;
    }

    /**
     * Tells the progress panel that the run is over. The panel calls back into the frame, so
     * that is done on the event thread, after the caller has its TraceRun.
     */
    public void done()
    {
	final ProgressPanel p=progress;
	if (p!=null)
	    EventQueue.invokeLater(new Runnable()
		{
		    public void run()
		    {
			p.setValue(100);
		    }
		});
    }

    /**
     * The traced points in order, also after a trace that did not reach the end.
     */
    public Tuple[] getAllData()
    {
	Tuple[] t=new Tuple[n];
	for (int i=0;i<n;i++)
	    t[i]=new Tuple(tx[i],ty[i]);
	return t;
    }

    /**
     * Looks for error bars of the trace colour through the marker at (x,y). (dx,dy) points to
     * larger y values in the graph. results gets the upper end and the lower end; a side without a
     * bar keeps (x,y). Returns 4 for one symmetric error, 5 for two errors and 0 when no bar is
     * found.
     */
    public int traceError(int x, int y, double dx, double dy, int[] results)
    {
	results[0]=x;
	results[1]=y;
	results[2]=x;
	results[3]=y;
	double l=Math.hypot(dx,dy);
	if (pix==null || !(l>0))
	    return 0;
	thr=255*Math.min(10,Math.max(0,params[4]))/10;
	int a=Math.max(0,params[2]);
	int c=Math.max(0,params[6]);
	double ux=dx/l;
	double uy=dy/l;
	// Into the middle of the bar, then the half width of the marker.
	int s=(run(x,y,-uy,ux,a,c)-run(x,y,uy,-ux,a,c))/2;
	double px=x-s*uy;
	double py=y+s*ux;
	int wd=Math.max(run(px,py,-uy,ux,a,c),run(px,py,uy,-ux,a,c));
	int up=0;
	int dn=0;
	for (int o=-1;o<=1;o++)
	    {
		up=Math.max(up,run(px-o*uy,py+o*ux,ux,uy,a,c));
		dn=Math.max(dn,run(px-o*uy,py+o*ux,-ux,-uy,a,c));
	    }
	if (up<=wd+1 && dn<=wd+1)
	    return 0;
	if (up>wd+1)
	    {
		results[0]=(int)Math.round(px+up*ux);
		results[1]=(int)Math.round(py+up*uy);
	    }
	if (dn>wd+1)
	    {
		results[2]=(int)Math.round(px-dn*ux);
		results[3]=(int)Math.round(py-dn*uy);
	    }
	return up>wd+1 && dn>wd+1 && Math.abs(up-dn)<=1?4:5;
    }

    /**
     * Length of the matching run from (x,y) along (ux,uy). Up to skip pixels are passed before the
     * first match (a hollow marker), and gaps up to gap pixels after it.
     */
    private int run(double x, double y, double ux, double uy, int gap, int skip)
    {
	int last=0;
	for (int k=1;k<=last+(last==0?skip:gap)+1;k++)
	    if (match(x+k*ux,y+k*uy))
		last=k;
	return last;
    }
}
