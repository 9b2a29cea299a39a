/**
 * A mutable pair of double coordinates that starts at the origin when none are given.
 */
class Dpoint {
	public double x,y;
	
	public Dpoint() {
		this.x=0.0;
		this.y=0.0;
	}
	public Dpoint(double x, double y) {
		this.x=x;
		this.y=y;
	}
}
