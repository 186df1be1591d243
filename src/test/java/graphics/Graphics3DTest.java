/*
 * Draws with Graphics3D onto a 200 by 100 image and checks where points project, which pixels get
 * coloured and which arguments are refused.
 */
package graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

public class Graphics3DTest {
	private final BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
	
	/** 100 pixels a unit on a 200 by 100 image. */
	private Graphics3D graphics() {
		Graphics3D g = new Graphics3D(image.createGraphics(), new Rectangle(200, 100));
		g.setScale(100, 1);
		return g;
	}
	
	/**
	 * Scans every pixel for an exact RGB match.
	 */
	private boolean shows(Color c) {
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == c.getRGB())
					return true;
		return false;
	}
	
	@Test
	public void projectsUnderRotationAndTilt() {
		Graphics3D g = graphics();
		// The expected points put the origin at the image centre (100, 50): x = 1 moves 100 pixels
		// right, and y = 0.5 moves 50 up to row 0.
		assertEquals(new Point(200, 0), g.getPoint(1, 0.5, 0));
		g.setRotation(Math.PI / 2);
		assertEquals(new Point(100, -50), g.getPoint(1, 0, 0));
		g.setTilt(0);
		assertEquals(new Point(100, 25), g.getPoint(1, 0, 0.25));
	}
	
	@Test
	public void movedCentreShiftsTheViewAndDrawsTheGreyAxes() {
		Graphics3D g = graphics();
		g.setGraphics(image.createGraphics(), new Rectangle(200, 100));
		// At the default centre no grey axis is visible; after setCenter, a fresh setGraphics
		// leaves grey at (150, 50).
		assertFalse(shows(Color.gray));
		g.setCenter(1, 1, 0);
		assertEquals(new Point(200, 50), g.getPoint(2, 1, 0));
		g.setGraphics(image.createGraphics(), new Rectangle(200, 100));
		assertEquals(Color.gray.getRGB(), image.getRGB(150, 50));
	}
	
	@Test
	public void drawPathMarksItsPixels() {
		Graphics3D g = graphics();
		g.setColor(Color.red);
		g.drawPath(List.of(new Point3D(0, 0.25, 0), new Point3D(0.5, 0.25, 0)));
		// The path runs from pixel (100, 25) to (150, 25), so its midpoint (125, 25) must be red.
		assertEquals(Color.red.getRGB(), image.getRGB(125, 25));
	}
	
	@Test
	public void badSphereRadiusAndScaleNotationAreRefused() {
		Graphics3D g = graphics();
		assertThrows(IllegalArgumentException.class, () -> g.drawSphere(new Point3D(0, 0, 0), 0));
		assertThrows(IllegalArgumentException.class, () -> g.setScaleNotation(5));
	}
}
