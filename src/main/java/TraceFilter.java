import java.awt.image.RGBImageFilter;

/**
 * Shows which pixels the tracer takes for the trace colour: those become black, all others
 * white.
 */
public class TraceFilter extends RGBImageFilter {
	private int rgb;
	private int threshold;

	public TraceFilter(int rgb, int threshold) {
		this.rgb=rgb;
		this.threshold=threshold;
		canFilterIndexColorModel=true;
	}

	public int filterRGB(int x, int y, int argb) {
		return matches(rgb,argb,threshold)?0xff000000:0xffffffff;
	}

	/**
	 * The colour test of the tracer: no channel of argb differs from rgb by more than threshold.
	 * Alpha is ignored.
	 */
	public static boolean matches(int rgb, int argb, int threshold) {
		return Math.abs(((rgb>>16)&0xff)-((argb>>16)&0xff))<=threshold &&
			Math.abs(((rgb>>8)&0xff)-((argb>>8)&0xff))<=threshold &&
			Math.abs((rgb&0xff)-(argb&0xff))<=threshold;
	}
}
