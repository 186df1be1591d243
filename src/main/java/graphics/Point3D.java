package graphics;

/**
 * A point in 3D space, as drawn by Graphics3D.
 */
public class Point3D {
	public double x, y, z;
	
	public Point3D(double x, double y, double z){
		this.x = x;
		this.y = y;
		this.z = z;
	}
	/**
	 * Two points are equal when their coordinates are.
	 */
	@Override
	public boolean equals(Object o){
		if(!(o instanceof Point3D))
			return false;
		Point3D p = (Point3D)o;
		return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0 && Double.compare(z, p.z) == 0;
	}
	@Override
	public int hashCode(){
		// Consistent with equals: Double.compare and Double.hashCode both count NaN as equal to
		// itself and keep 0.0 and -0.0 apart.
		return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
	}
}
