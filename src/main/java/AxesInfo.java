/**
 * A named pair of axes. For each axis: the name of the graph value, the function from graph
 * values to linear paper coordinates, its inverse (from the paper coordinates x and y back to the
 * value), and the low and high value of the preview. The order of the strings is the order of
 * AxesDefinition.setExpr.
 */
public class AxesInfo {
	public String name;
	public boolean predefined;
	public String description;
	public String xName,xFunc,xInv,xMin,xMax;
	public String yName,yFunc,yInv,yMin,yMax;

	public AxesInfo(String name, boolean predefined, String description,
			String xName, String xFunc, String xInv, String xMin, String xMax,
			String yName, String yFunc, String yInv, String yMin, String yMax) {
		this.name=name;
		this.predefined=predefined;
		this.description=description;
		this.xName=xName;
		this.xFunc=xFunc;
		this.xInv=xInv;
		this.xMin=xMin;
		this.xMax=xMax;
		this.yName=yName;
		this.yFunc=yFunc;
		this.yInv=yInv;
		this.yMin=yMin;
		this.yMax=yMax;
	}
}
