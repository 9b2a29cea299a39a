/**
 * Dense matrix of doubles whose size is fixed at construction. Rows and columns are copied in and
 * out as arrays, and subMatrix drops one row and one column. mul multiplies by a column vector,
 * and determinant computes directly only for square sizes 1 to 3.
 */
public class Matrix
{
	private double v[][];
	int rows,cols;
	public Matrix(int rows, int cols)
	{
		this.rows = rows;
		this.cols = cols;
		v = new double[rows][cols];
	}
	public void set(int i,int j, double value)
	{
		v[i][j] = value;
	}
	public double get(int i,int j)
	{
		return v[i][j];
	}
	public double[] getRow(int i)
	{
		double r[] = new double[cols];
		for(int j=0;j<cols;j++) r[j] = v[i][j];
		return r;
	}
	public double[] getCol(int j)
	{
		double r[] = new double[rows];
		for(int i=0;i<rows;i++) r[i] = v[i][j];
		return r;
	}
	public Matrix setRow(int i,double r[])
	{
		for(int j=0;j<cols;j++) v[i][j] = r[j];
		return this;
	}
	public Matrix setCol(int j,double r[])
	{
		for(int i=0;i<rows;i++) v[i][j] = r[i];
		return this;
	}
	public Matrix subMatrix(int i,int j)
	{
		// The result is one row and one column smaller. Row i and column j are skipped, while p
		// and q index the smaller matrix.
		Matrix m = new Matrix(rows-1, cols-1);
		int x,y,p,q;
		for(p=x=0;x<rows;x++) {
			if (x == i) continue;
			for(q=y=0;y<cols;y++) {
				if (y == j) continue;
				m.set(p,q,v[x][y]);
				q++;
			}
			p++;
		}
		return m;
	}
	public double determinant()
	{
		double d;
		// Non-square matrices and sizes above 3 give 0.
		if (rows != cols) return 0;
		if (rows == 1) return v[0][0];
		if (rows == 2) return v[0][0]*v[1][1] - v[1][0]*v[0][1];
		if (rows == 3) {
			d = 0;
			// Cofactor expansion down the first column.
			d+=v[0][0]*(v[1][1]*v[2][2]-v[1][2]*v[2][1]);
			d-=v[1][0]*(v[0][1]*v[2][2]-v[2][1]*v[0][2]);
			d+=v[2][0]*(v[0][1]*v[1][2]-v[1][1]*v[0][2]);
			return d;
		}
		return 0;
	}
	public double[] mul(double t[])
	{
		double r[] = new double[rows];
		for(int i=0;i<rows;i++) {
			r[i] = 0;
			for(int j=0;j<cols;j++) {
				// t needs at least cols entries; the result has rows entries.
				r[i] += v[i][j]*t[j];
			}
		}
		return r;
	}
	public Matrix copy()
	{
		Matrix r = new Matrix(rows, cols);
		for(int i=0;i<rows;i++)
			for(int j=0;j<cols;j++)
				r.set(i,j,v[i][j]);
		return r;
	}
	public String toString()
	{
		String s="";
		for(int i=0;i<rows;i++) {
			for(int j=0;j<cols;j++)
				s += v[i][j]+" ";
			s += "\n";
		}
		return s;
	}
}
