package graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.util.List;

/**
 * Set graphics object and current GUI bounds for scale and axes.<br>
 * set the length scale of your drawings using setScale(int pixels, double value): the given number of pixels represents the given value.
 * also you can define a center for your drawings and children will not be centered at 0,0,0 <p><p>
 * Drawings can follow a 3d Space: <pre>+y = UP<br>+x = RIGHT<br>+z is toward you (exit of the screen)</pre> 2D Drawings can follow a 2D Plane: <br>
 * <p><pre>+y = UP<br>+x = RIGHT</pre>
 * <p>This class helps you to draw in a 3d or 2d space, albeit without all the fancy stuff that OpenGL could give you.
 */
public class Graphics3D {
	private Graphics2D g;
	private int w,h;
	
	/**
	 * Constructs a Graphics3D object for drawing 2d/3d Graphics on a 2d space.
	 * @param g2d A Graphics2D. can be from Component, ex (Graphics2D) Frame.getGraphics()
	 * @param window Contains the current viewport chart settings. Use getBounds() method from the same component. if not a Component, use new Rectangle(viewportWidth, viewportHeight)
	 */
	public Graphics3D(Graphics2D g2d, Rectangle window){
		setGraphics(g2d, window);
	}
	/**
	 * Returns the graphics2D containing all the graphical informations.
	 */
	public final Graphics2D getGraphics(){
		return g;
	}
	/**
	 * Returns a Rectangle containing all the bounds information of the viewport.
	 */
	public final Rectangle getBounds(){
		return new Rectangle(w, h);
	}
	/**
	 * set the graphics2D. you can also set the graphics2D in the constructor.
	 * draws the axes and the scale right away if they are visible.
	 * @param g2d A Graphics2D. can be from Component, ex (Graphics2D) Frame.getGraphics()
	 * @param bounds Contains the current viewport bounds settings. Use getBounds() method from the same component. if not a Component, use new Rectangle(viewportWidth, viewportHeight)
	 */
	public final void setGraphics(Graphics2D g2d, Rectangle bounds){
		g = g2d; //reference from the respective component
		w = bounds.width;
		h = bounds.height;
		// Axes and scale are drawn as soon as a graphics is set, so settings that affect them must
		// be changed before calling this.
		if(showAxes)
			drawAxes();
		if(showScale)
			drawScale();
	}
	/**
	 * Rotation of your children Drawings across the Z-axis. it takes a radian measure. 0 means that the X-axis points to the right side of screen.
	 * stored with the opposite sign of the public rotation value.
	 */
	private double rotation = 0;
	/**
	 * tilt of your 3d space. it takes a radian measure. PI/2 shows the Y-axis vertically, 0 shows the Z-axis vertically
	 */
	private double tilt = Math.PI/2;
	/**
	 * Returns the negated stored field so callers see the rotation with the sign they passed to
	 * setRotation.
	 */
	public final double getRotation(){
		return -rotation;
	}
	public final void setRotation(double rot){
		rotation = -rot;
	}
	public final void rotate(double rotInc){
		rotation -= rotInc;
	}
	public final double getTilt(){
		return tilt;
	}
	public final void setTilt(double t){
		tilt = t;
	}
	public final void tilt(double inc){
		tilt += inc;
	}
	private boolean showScale = false;
	private double scale100px = 100;
	private String scaleUnits = "";
	private int scaleSize = 100;
	private Color scaleColor = Color.white;
	private BasicStroke scaleThickness = new BasicStroke(2F);
	private int scaleNotation = DECIMAL_NOTATION;
	/**
	 * These are public and non-final, so reassigning them would change which values
	 * setScaleNotation accepts.
	 */
	public static int SCIENTIFIC_NOTATION = 0x17;
	public static int DECIMAL_NOTATION = 0x11;
	private int scaleDecimals = 2;
	public final void setScaleVisible(boolean is){
		showScale = is;
	}
	public final boolean isScaleVisible(){
		return showScale;
	}
	/**
	 * Sets the scale of your drawings. For example, setScale(100 , 0.5, "meters") means that a line with a pixel lenght of 100px is equal to 0.5 meters. all points and sizes of your 3ds will follow this pattern, even if your window changes dimensions.
	 * @param pixels reference of this scale
	 * @param distance value represented by the reference
	 * @param units user's desired unitary system
	 */
	public final void setScale(int pixels, double distance, String units){
		// scale100px stores how many units 100 pixels represent. Example: setScale(50, 2) gives
		// 100*2/50 = 4 units per 100px. A pixels value of 0 yields Infinity or NaN rather than an
		// exception, and a zero distance makes every later projection divide by zero.
		scale100px = (100 * distance) / pixels;
		scaleUnits = units;
	}
	public final void setScale(int pixels, double distance){
		scale100px = (100 * distance) / pixels;
	}
	public final void setScale(double distance, String units){
		// Without a pixel count, distance is taken as units per single pixel, so 0.5 stores 50
		// units per 100px.
		scale100px = (100 * distance);
		scaleUnits = units;
	}
	public final void setScale(double distance){
		scale100px = (100 * distance);
	}
	public final double getScale(){
		return scale100px / 100;
	}
	public final double getScale(int pixels){
		return scale100px * pixels / 100;
	}
	public final String getScaleUnits(){
		return scaleUnits;
	}
	public final String getScaleString(){
		// trim() drops the trailing space when no units are set.
		return ((scale100px/100) + " " + scaleUnits).trim();
	}
	public final String getScaleString(int pixels, boolean withEquality){
		return ((withEquality?(pixels + "px = "):"") + (scale100px * pixels / 100) + " " + scaleUnits).trim();
	}
	public final String getScaleString(int pixels){
		return getScaleString(pixels, true);
	}
	public final void setScaleThickness(int thickness){
		// Zero or negative thickness is rejected; setAxesThickness has no such check.
		if(thickness > 0)
			scaleThickness = new BasicStroke(thickness);
		else throw new IllegalArgumentException("Line thickness must be at least 1px");
	}
	public final int getScaleThickness(){
		return (int)scaleThickness.getLineWidth();
	}
	public final void setScaleWidth(int width){
		if(width > 0)
			scaleSize = width;
		else throw new IllegalArgumentException("Width must be at least 1px");
	}
	public final int getScaleWidth(){
		return scaleSize;
	}
	public final void setScaleNotation(int notation){
		if(notation == Graphics3D.DECIMAL_NOTATION || notation == Graphics3D.SCIENTIFIC_NOTATION)
			scaleNotation = notation;
		else throw new IllegalArgumentException("Scale Notation must be DECIMAL or SCIENTIFIC.");
	}
	public final int getScaleNotation(){
		return scaleNotation;
	}
	public final void setScaleDecimalPlaces(int decimals){
		scaleDecimals = decimals;
	}
	public final int getScaleDecimalPlaces(){
		return scaleDecimals;
	}
	public final Color getScaleColor(){
		return scaleColor;
	}
	public final void setScaleColor(Color c){
		scaleColor = c;
	}
	final void drawScale(){
		FontMetrics fm = g.getFontMetrics();
		String format = "";
		if(scaleNotation == Graphics3D.DECIMAL_NOTATION)
			format = "%."+scaleDecimals+"f";
		if(scaleNotation == Graphics3D.SCIENTIFIC_NOTATION)
			format = "%."+scaleDecimals+"e";
		// Value shown is what scaleSize pixels represent. Example: scaleSize 100, scale100px 4,
		// two decimals gives "4.00 units".
		String text = String.format(format, (scaleSize * scale100px / 100))+" "+scaleUnits;
		int width = fm.charsWidth(text.toCharArray(), 0, text.length());
		int height = fm.getHeight();
		int descent = fm.getDescent();
		g.setColor(scaleColor);
		g.setStroke(scaleThickness);
		// Centers the bar and label in a box as wide as the wider of the two, 5px from the right
		// edge, so long text does not run off screen.
		int center = w - 5 - Math.max(scaleSize, width) / 2;
		// The bar sits one text height above the label's baseline area, both 5px up from the
		// bottom.
		g.drawLine(center - (scaleSize/2), h - 5 - height, center + (scaleSize/2), h - 5 - height);
		g.drawString(text, center - (width/2), h - 5 - descent);
	}
	private boolean showAxes = true;
	private boolean showAxesLabels = true;
	private boolean showAltAxes = true;
	private Color axesColor = Color.white;
	private Color altAxesColor = Color.gray;
	private BasicStroke axesThickness = new BasicStroke(2F);
	private String xlabel = "x", ylabel = "y", zlabel = "z";
	public final void setAxesVisible(boolean is){
		showAxes = is;
	}
	public final boolean areAxesVisible(){
		return showAxes;
	}
	public final void setAxesColor(Color c){
		axesColor = c;
	}
	public final Color getAxesColor(){
		return axesColor;
	}
	public final void setAxesThickness(int thick){
		axesThickness = new BasicStroke(thick);
	}
	public final int getAxesThickness(){
		return (int)axesThickness.getLineWidth();
	}
	public final void setXAxisLabel(String label){
		xlabel = label;
	}
	public final void setYAxisLabel(String label){
		ylabel = label;
	}
	public final void setZAxisLabel(String label){
		zlabel = label;
	}
	public final void setAltAxesVisible(boolean is){
		showAltAxes = is;
	}
	public final boolean areAltAxesVisible(){
		return showAltAxes;
	}
	public final void setAxesLabelsVisible(boolean is){
		showAxesLabels = is;
	}
	public final boolean areAxesLabelsVisible(){
		return showAxesLabels;
	}
	public final void setAltAxesColor(Color c){
		altAxesColor = c;
	}
	public final Color getAltAxesColor(){
		return altAxesColor;
	}
	final void drawAxes(){
		g.setStroke(axesThickness);
		// Half the viewport extent in world units: xy from width is reused for both x and y, z
		// from height. Example: w=800, scale100px=100 gives xy=4.
		double xy = w * scale100px / 100.0 / 2.0;
		double z = h * scale100px / 100.0 / 2.0;
		// Range spans the visible extent around the center but is widened so it always includes 0,
		// keeping the origin axes attached to the origin.
		double xmin = -xy + center.x; if(xmin > 0) xmin = 0; double xmax = xy + center.x; if(xmax < 0) xmax = 0;
		double ymin = -xy + center.y; if(ymin > 0) ymin = 0; double ymax = xy + center.y; if(ymax < 0) ymax = 0;
		double zmin = -z + center.z; if(zmin > 0) zmin = 0; double zmax = z + center.z; if(zmax < 0) zmax = 0;
		if(showAltAxes){
			// Secondary axes through the center are only drawn when the center is moved, since
			// otherwise they would overlap the main axes.
			if(!center.equals(new Point3D(0, 0, 0))){
				if(altAxesColor != null){
					setColor(altAxesColor);
				}
				drawLine(xmin, center.y, center.z, xmax, center.y, center.z);
				drawLine(center.x, ymin, center.z, center.x, ymax, center.z);
				drawLine(center.x, center.y, zmin, center.x, center.y, zmax);
			}
		}
		// A null color leaves the graphics color as whatever was last set, which may be the
		// alternate axes color.
		if(axesColor != null)
			setColor(axesColor);
		drawLine(xmin, 0, 0, xmax, 0, 0); 
		drawLine(0, ymin, 0, 0, ymax, 0); 
		drawLine(0, 0, zmin, 0, 0, zmax); 
		if(showAxesLabels){
			drawString(xlabel, xmax, 0, 0);
			drawString(ylabel, 0, ymax, 0);
			drawString(zlabel, 0, 0, zmax);
		}
	}
	public final void setFont(Font font){
		g.setFont(font);
	}
	public final void setColor(Color c){
		g.setColor(c);
	}
	public final void setPaint(Paint c){
		g.setPaint(c);
	}
	public final void setThickness(int thickness){
		g.setStroke(new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	}
	/**
	 * draws a String with its baseline starting at the projected point.
	 */
	public final void drawString(String text, double x, double y, double z){
		Point p = getPoint(x, y, z);
		g.drawString(text, p.x, p.y);
	}
	/**
	 * draws a line.
	 */
	public final void drawLine(double x1, double y1, double z1, double x2, double y2, double z2){
		Point a = getPoint(x1, y1, z1);
		Point b = getPoint(x2, y2, z2);
		g.drawLine(a.x, a.y, b.x, b.y);
	}
	public final void drawLine(Point3D p1, Point3D p2){
		drawLine(p1.x, p1.y, p1.z, p2.x, p2.y, p2.z);
	}
	/**
	 * draws a point as a zero-sized rectangle. if the point is not visible enough, increase the line thickness.
	 */
	public final void drawPoint(double x, double y, double z){
		Point p = getPoint(x, y, z);
		// A zero-width rectangle makes the stroke alone produce the mark, so its visible size
		// follows the current stroke thickness.
		g.drawRect(p.x, p.y, 0, 0);
	}
	public final void drawPoint(Point3D p){
		drawPoint(p.x, p.y, p.z);
	}
	/**
	 * draws a sphere as a filled circle. radius can't be smaller than or equal to 0
	 */
	public final void drawSphere(Point3D p, double radius){
		if(radius > 0){
			Point scr = getPoint(p);
			// Converts world radius to pixels by inverting scale100px; a radius smaller than one
			// pixel truncates to 0 and draws nothing.
			int r = (int)(radius/scale100px * 100);
			g.fillOval(scr.x - r, scr.y - r, r * 2, r * 2);
		}else throw new IllegalArgumentException("Radius must be a positive number");
	}
	/**
	 * fills a sphere using RadialGradientPaint. radius can't be smaller than or equal to 0
	 */
	public final void fillSphere(Point3D p, double radius){
		if(radius > 0){
			Point scr = getPoint(p);
			// Gradient runs from the current color at the center to the same color fully
			// transparent at radius r, giving a soft edge.
			float r = (float)(radius/scale100px * 100);
			Color c = g.getColor();
			Color cAlpha = new Color(c.getRed(), c.getGreen(), c.getBlue(), 0);
			RadialGradientPaint rgp = new RadialGradientPaint(scr, r, new float[] {0,1}, new Color[]{c, cAlpha});
			g.setPaint(rgp);
			int k = (int)r;
			g.fillOval(scr.x - k, scr.y - k, k * 2, k * 2);
			// Setting the color again replaces the gradient paint, so later drawing uses the plain
			// color again instead of the sphere's gradient.
			g.setColor(c);
		}else throw new IllegalArgumentException("Radius must be a positive number");
	}
	/**
	 * draws a set of points. like a path line.
	 */
	public final void drawPath(List<Point3D> list){
		int size = list.size();
		int[] xPoints = new int[size];
		int[] yPoints = new int[size];
		for (int i = 0; i < size; i++) {
			Point p = getPoint(list.get(i));
			xPoints[i] = p.x;
			yPoints[i] = p.y;
		}
		// Every point is projected to integer pixels before drawing, so values lose fractional
		// precision; an empty list draws nothing.
		g.drawPolyline(xPoints, yPoints, size);
	}
	/**
	 * draws a set of points. like a polygon.
	 */
	public final void drawPolygon(List<Point3D> list){
		int size = list.size();
		int[] xPoints = new int[size];
		int[] yPoints = new int[size];
		for (int i = 0; i < size; i++) {
			Point p = getPoint(list.get(i));
			xPoints[i] = p.x;
			yPoints[i] = p.y;
		}
		g.drawPolygon(xPoints, yPoints, size);
	}
	/**
	 * fills a set of points. like a polygon.
	 */
	public final void fillPolygon(List<Point3D> list){
		int size = list.size();
		int[] xPoints = new int[size];
		int[] yPoints = new int[size];
		for (int i = 0; i < size; i++) {
			Point p = getPoint(list.get(i));
			xPoints[i] = p.x;
			yPoints[i] = p.y;
		}
		Polygon poly = new Polygon(xPoints, yPoints, size);
		g.fill(poly);
	}
	private Point3D center = new Point3D(0, 0, 0);
	public final void setCenter(Point3D p){
		center = p;
	}
	public final void setCenter(double cx, double cy, double cz){
		setCenter(new Point3D(cx, cy, cz));
	}
	public final Point3D getCenter(){
		return center;
	}
	public final Point getPoint(Point3D p){
		return getPoint(p.x, p.y, p.z);
	}
	public final Point getPoint(double x, double y, double z){
		return new Point(getH(x, y, z), getV(x, y, z));
	}
	private int getH(double x, double y, double z){
		x -= center.x;
		y -= center.y;
		z -= center.z;
		// Projects onto the screen's horizontal axis after subtracting the center; z never
		// contributes here, so horizontal position is independent of tilt. Example: with rotation
		// 0, x=1, scale100px=100, w=800 the result is 1/100*100 + 400 = 401.
		double X2D = y * Math.sin(rotation) + x * Math.cos(rotation);
		 //x and y change depending on rotation, and on the h axis, we count both the x and y components.
		return (int)(X2D / scale100px * 100) + w/2;
	}
	private int getV(double x, double y, double z){
		x -= center.x;
		y -= center.y;
		z -= center.z;
		// Rotated y component; with the stored sign of rotation, a positive public rotation turns
		// the x-axis counter-clockwise on screen, because the stored value is negated.
		double Y2D = y * Math.cos(rotation) - x * Math.sin(rotation);
			// Blends depth and rotated y by tilt: at tilt PI/2 only Y2D shows (y vertical), at
			// tilt 0 only z shows.
			double V2D = z * Math.cos(tilt) + Y2D * Math.sin(tilt);
		 //x and y change depending on rotation, and on the v axis, we count both the x and y components, weighted against z by the tilt.
		 //the screen y values are reversed because they start at the upper left corner, so a positive value is drawn upwards.
		return h/2 - (int)(V2D / scale100px * 100);
	}
}
