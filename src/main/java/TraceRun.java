/**
 * Runs a DataTracer on its own thread. The return code is set before the tracer reports the end
 * of the run to the progress panel.
 */
public class TraceRun implements Runnable
{
    private DataTracer tracer;
    private boolean shift;
    private volatile int ret=3;

    /**
     * shift is the slow mode that shows the detail of each step.
     */
    public TraceRun(DataTracer tracer, boolean shift)
    {
	this.tracer=tracer;
	this.shift=shift;
	Thread t=new Thread(this,"trace");
	t.setDaemon(true);
	t.start();
    }

    /**
     * 0 end reached, 1 too many doubles, 2 no matching point found, 3 anything else.
     */
    public int getReturn()
    {
	return ret;
    }

    public void run()
    {
	try
	    {
		tracer.getPixels();
		ret=tracer.trace(shift);
	    }
	catch (RuntimeException e)
	    {
		e.printStackTrace();
	    }
	finally
	    {
		tracer.done();
	    }
    }
}
