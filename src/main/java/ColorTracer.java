/**
 * Shows the colour under the colour point while it is dragged. The thread samples the point every
 * 50 ms while not suspended, once more when suspended, and then waits.
 */
public class ColorTracer implements Runnable
{
    private DataCanvas canvas;
    private Coordinate colorPoint;
    private DtFrame thief;
    private boolean suspended=true;

    public ColorTracer(DataCanvas canvas, Coordinate colorPoint, DtFrame thief)
    {
	this.canvas=canvas;
	this.colorPoint=colorPoint;
	this.thief=thief;
	Thread t=new Thread(this,"color");
	t.setDaemon(true);
	t.start();
    }

    public synchronized void setSuspended(boolean suspended)
    {
	this.suspended=suspended;
	notifyAll();
    }

    public void run()
    {
	boolean on=false;
	int x=-1;
	int y=-1;
	while (true)
	    {
		synchronized (this)
		    {
			try
			    {
				if (!suspended)
				    wait(50);
				else if (!on)
				    wait();
			    }
			catch (InterruptedException e)
			    {
				return;
			    }
			on=!suspended;
		    }
		if (x!=(int)colorPoint.getX() || y!=(int)colorPoint.getY())
		    {
			x=(int)colorPoint.getX();
			y=(int)colorPoint.getY();
			thief.showColor(canvas.getPixel(x,y));
		    }
	    }
    }
}
