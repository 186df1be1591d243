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
		// Speed 2π at radius 1 keeps a circular orbit with one turn per time unit.
		Particle p = new Particle(1, 0, 0, 0, 2 * Math.PI, 0);
		for (int i = 0; i < 10000; i++) {
			p.move();
			assertEquals(1, radius(p), 1e-9);
		}
	}
	
	@Test
	public void stepAcrossAPlaneIsSplitThereAndStaysBounded() {
		double plane = SimulationProperties.planeSeparation / 2;
		// Starts 1e-4 below the plane moving up at speed 1, so the first step crosses it.
		Particle p = new Particle(1, 0, plane - 1e-4, 0, 2 * Math.PI, 1);
		p.move();
		// After crossing, z is above the plane by less than the step's travel.
		assertTrue("z = " + p.z, p.z > plane && p.z < plane + SimulationProperties.timeStep);
		for (int i = 0; i < 40000; i++) {
			p.move();
			assertTrue(p.toString(), radius(p) < 1.5 && Math.abs(p.vz) < 10);
		}
	}
	
	/** An orbit with a period of 0.5 that swings in to r = 0.26 and out to r = 1. */
	@Test
	public void eccentricOrbitIsBackAtItsStartAfterOnePeriod() {
		// Period squared goes as a cubed with a period of 1 at a = 1, so a = 0.5^(2/3) ≈ 0.63
		// gives a period of 0.5.
		double a = Math.pow(0.5, 2.0 / 3);
		// Vis-viva at r = 1: v = 2π·sqrt(2 - 1/a) ≈ 4.04, so the orbit swings in to 2a - 1 ≈ 0.26.
		Particle p = new Particle(1, 0, 0, 0, 2 * Math.PI * Math.sqrt(2 - 1 / a), 0);
		// 500 steps span the 0.5 period.
		for (int i = 0; i < 500; i++)
			p.move();
		assertEquals(1, p.x, 1e-6);
		assertEquals(0, p.y, 1e-6);
	}
	
	/** Kinetic and potential energy of a particle outside the core. */
	private static double energy(Particle p) {
		double g = SimulationProperties.G, plane = SimulationProperties.planeSeparation / 2;
		// Each plane pulls with a constant force, so its potential grows linearly with the
		// distance to it.
		return (p.vx * p.vx + p.vy * p.vy + p.vz * p.vz) / 2 - g * SimulationProperties.coreMass / radius(p)
				+ g * SimulationProperties.planeMass * (Math.abs(p.z - plane) + Math.abs(p.z + plane));
	}
	
	/** The orbit of galaxy.conf, which crosses both planes 60 times in 10 time units. */
	@Test
	public void orbitThroughThePlanesKeepsItsEnergy() {
		Particle p = new Particle(1, 0, 0, 0, 2 * Math.PI, 0.5);
		double start = energy(p);
		for (int i = 0; i < 10000; i++)
			p.move();
		assertEquals(start, energy(p), 1e-5);
	}
}
