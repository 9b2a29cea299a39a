/**
 * A pair of doubles: a position in the image or the graph values of one.
 */
public class Tuple {
	public double x,y;

	public Tuple() {
		this.x=0.0;
		this.y=0.0;
	}

	public Tuple(double x, double y) {
		this.x=x;
		this.y=y;
	}
}
