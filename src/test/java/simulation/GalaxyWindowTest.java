/*
 * Runs one simulation with the graph shown in a real window, then checks the status bar against
 * the last printed row and how typed keys redraw the plot, pause the run and change timeDamp.
 */
package simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.SimulationProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/** Needs a display: skipped without one. */
public class GalaxyWindowTest {
	/**
	 * Built once by simulate and shared by every test, so the key tests see the window state left
	 * by the run.
	 */
	static Galaxy galaxy;
	static String lastLine;
	
	@BeforeClass
	public static void simulate() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		SimulationProperties.showGraph = true;
		SimulationProperties.printOutput = true;
		SimulationProperties.printEvery = 1;
		SimulationProperties.graphEvery = 1;
		SimulationProperties.scaleX = 10;
		SimulationProperties.scaleY = 10;
		SimulationProperties.simTime = 10;
		SimulationProperties.resetTime = 1;
		SimulationProperties.positionX = 1;
		SimulationProperties.velocityY = 2 * Math.PI;
		SimulationProperties.velocityZ = 0.5;
		SimulationProperties.positionXDifference = 1e-6;
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			galaxy = new Galaxy();
			galaxy.simulate();
		} finally {
			// Restored in finally, so a failing simulation doesn't leave stdout captured.
			System.setOut(stdout);
		}
		String[] lines = printed.toString().split("\\R");
		lastLine = lines[lines.length - 2];	// the last is "Successful."
	}
	
	@AfterClass
	public static void close() {
		// galaxy stays null when the display assumption skips the class or the constructor throws.
		if (galaxy != null)
			galaxy.frm.dispose();
	}
	
	private static void type(Component c, char key) {
		// Dispatching straight to the component needs no keyboard focus on it.
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
	}
	
	private static boolean shows(Component c, Color color) {
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Paints the component into an offscreen image so its pixels can be searched.
		c.paint(image.getGraphics());
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == color.getRGB())
					return true;
		return false;
	}
	
	@Test
	public void statusBarShowsTheLastPrintedLine() {
		assertTrue(lastLine, lastLine.startsWith("      9.00 , "));
		assertEquals(lastLine, galaxy.disp.getText());
	}
	
	@Test
	public void capitalRRedrawsThePlot() {
		assertFalse(shows(galaxy.graph, Color.red));
		type(galaxy.graph, 'r');
		assertFalse(shows(galaxy.graph, Color.red));
		type(galaxy.graph, 'R');
		// Only capital R redraws the plot: lower-case r leaves the graph without red.
		assertTrue(shows(galaxy.graph, Color.red));
	}
	
	@Test
	public void keysPauseAndChangeTheFrameDelay() {
		type(galaxy.anim, ' ');
		assertFalse(galaxy.running);
		type(galaxy.anim, ' ');
		assertTrue(galaxy.running);
		SimulationProperties.timeDamp = 0;
		// From 0, ',' raises timeDamp to 1, and the two '.' presses below end at 0, not -1.
		type(galaxy.anim, ',');
		assertEquals(1, SimulationProperties.timeDamp);
		type(galaxy.anim, '.');
		type(galaxy.anim, '.');
		assertEquals(0, SimulationProperties.timeDamp);
	}
}
