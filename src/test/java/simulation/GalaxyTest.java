/*
 * Runs Galaxy.simulate in-process on a particle with no masses around it, then reads the printed L
 * values to check how a position or velocity offset evolves, where output goes, and that
 * printEvery 0 is refused.
 */
package simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.SimulationProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GalaxyTest {
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	
	@BeforeClass
	public static void headless() {
		// Set before any Galaxy is built, so AWT runs headless.
		System.setProperty("java.awt.headless", "true");
	}
	
	/** Free space, a particle moving along x, 9 resets of one time unit each. */
	@Before
	public void freeSpace() {
		SimulationProperties.coreMass = 0;
		SimulationProperties.planeMass = 0;
		SimulationProperties.positionX = 1;
		SimulationProperties.velocityX = 1;
		SimulationProperties.simTime = 10;
		SimulationProperties.resetTime = 1;
		SimulationProperties.timeStep = 0.125;
		SimulationProperties.printOutput = true;
		SimulationProperties.printEvery = 1;
		SimulationProperties.fileName = null;
		SimulationProperties.positionYDifference = 0;
		SimulationProperties.velocityYDifference = 0;
		// SimulationProperties fields are static, so each test sets them all again; printed output
		// stays captured until restore.
		System.setOut(new PrintStream(printed, true));
	}
	
	@After
	public void restore() {
		System.setOut(stdout);
	}
	
	/** Runs a simulation and returns every printed L. */
	private double[] run() {
		new Galaxy().simulate();
		// L is the second field of each row split on " , ".
		return printed.toString().lines().filter(l -> l.contains(" , "))
				.mapToDouble(l -> Double.parseDouble(l.split(" , ")[1])).toArray();
	}
	
	@Test
	public void positionOffsetInFreeSpaceKeepsItsDistance() {
		SimulationProperties.positionYDifference = 1e-3;
		double[] l = run();
		// simTime 10 with resetTime 1 gives 9 rows, and an offset carried along unchanged in free
		// space gives L = 0 in each.
		assertEquals(9, l.length);
		for (double v : l)
			assertEquals(0, v, 1e-12);
	}
	
	@Test
	public void velocityOffsetInFreeSpaceGrows() {
		SimulationProperties.velocityYDifference = 1e-3;
		for (double v : run())
			assertTrue(v > 0.01);
	}
	
	@Test
	public void fileNameTakesOneLineEachPrintEveryResets() throws Exception {
		File f = File.createTempFile("galaxy", ".out");
		f.deleteOnExit();
		SimulationProperties.fileName = f.getPath();
		SimulationProperties.printEvery = 3;
		SimulationProperties.positionYDifference = 1e-3;
		// With fileName set, no row reaches stdout; printEvery 3 keeps every third of the 9
		// resets, so the file holds 3 lines ending at 9.00.
		assertEquals(0, run().length);
		List<String> lines = Files.readAllLines(f.toPath());
		assertEquals(3, lines.size());
		assertTrue(lines.get(2), lines.get(2).startsWith("      9.00 , "));
	}
	
	@Test
	public void printEveryZeroIsRefused() {
		SimulationProperties.printEvery = 0;
		assertThrows(IllegalStateException.class, Galaxy::new);
	}
}
