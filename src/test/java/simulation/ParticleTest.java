package simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.SimulationProperties;

import org.junit.Test;

public class ParticleTest {
	private static double radius(Particle p) {
		return Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z);
	}
	
	@Test
	public void orbitOutsideTheCoreKeepsItsRadius() {
		Particle p = new Particle(1, 0, 0, 0, 2 * Math.PI, 0);
		for (int i = 0; i < 10000; i++) {
			p.move();
			assertEquals(1, radius(p), 1e-9);
		}
	}
	
	@Test
	public void stepAcrossAPlaneIsSplitThereAndStaysBounded() {
		double plane = SimulationProperties.planeSeparation / 2;
		Particle p = new Particle(1, 0, plane - 1e-4, 0, 2 * Math.PI, 1);
		p.move();
		assertTrue("z = " + p.z, p.z > plane && p.z < plane + SimulationProperties.timeStep);
		for (int i = 0; i < 40000; i++) {
			p.move();
			assertTrue(p.toString(), radius(p) < 1.5 && Math.abs(p.vz) < 10);
		}
	}
}
