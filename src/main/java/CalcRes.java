/**
 * One cell of the calc view: a square grid res centred on the image pixel (x,y) and the best
 * match (bestx,besty) found in it.
 */
public class CalcRes {
	public int x,y;
	public double[][] res;
	public double bestx,besty;
}
