package simulation;

import graphics.Point3D;

import io.SimulationProperties;

/**
 * Base class for each particle modeled as a perfect sphere
 * moving through a potential
 */
class Particle implements Cloneable {
	double x, y, z;	//Position coordinates
	double vx, vy, vz;	//Velocity in x, y and z
	
	public Particle(double x, double y, double z,
			double vx, double vy, double vz) {
		this.x = x;
		this.y = y;
		this.z = z;
		
		this.vx = vx;
		this.vy = vy;
		this.vz = vz;
	}
	
	/**
	 * Finds a particle's distance from this one in 3D space
	 * @param p Other particle
	 * @return Euclidian distance between particles in 3D space
	 */
	public double distanceTo(Particle p) {
		double dpx = p.x-this.x;
		double dpy = p.y-this.y;
		double dpz = p.z-this.z;
		return StrictMath.sqrt(dpx*dpx+dpy*dpy+dpz*dpz);
	}
	
	/**
	 * Finds a particle's distance in phase space from this one
	 * @param p Other particle
	 * @return Euclidian phase space distance between particles
	 */
	public double phaseSpaceDistanceTo(Particle p) {
		double dpx = p.x-this.x;
		double dpy = p.y-this.y;
		double dpz = p.z-this.z;
		double dvx = p.vx-this.vx;
		double dvy = p.vy-this.vy;
		double dvz = p.vz-this.vz;
		return StrictMath.sqrt(dpx*dpx+dpy*dpy+dpz*dpz+dvx*dvx+dvy*dvy+dvz*dvz);
	}
	
	/**
	 * Clones this particle
	 * @return Cloned particle
	 */
	@Override
	public Particle clone() {
		return new Particle(x, y, z,
				vx, vy, vz);
	}
	
	/**
	 * Converts particle to string of its position and velocity
	 */
	@Override
	public String toString() {
		String pos = String.format(
				"Position: (%12.3E,%12.3E,%12.3E)", x, y, z);
		String vel = String.format(
				"Velocity: (%12.3E,%12.3E,%12.3E)", vx, vy, vz);
		return pos + " \n" + vel;
	}
	
	/**
	 * G in AU, years and solar masses, so masses and times from the properties must use those
	 * units.
	 */
	private final double G = SimulationProperties.G;	//G (AU^3*yr^-2*Mo^-1) is 4*PI^2
	private final double M = SimulationProperties.coreMass;	//Core mass (from Properties)
	private final double R = SimulationProperties.coreSize;	//Core size (from Properties)
	//Plane positions (from Properties)
	private final double planeDist = SimulationProperties.planeSeparation/2.0;
	//Plane surface density
	private final double planeMass = SimulationProperties.planeMass/2.0;
	
	// Coeficients
	private double k1, k2, k3, k4;
	
	/**
	 * <strong>Integration method</strong><br />
	 * Moves particle forward by the default time step
	 */
	public void move() {
		move(SimulationProperties.timeStep, true);
	}
	
	/**
	 * <strong>Private integration method</strong><br />
	 * Moves particle forward, splitting the step where a
	 * plane is crossed.
	 * 
	 * If the <code>checkPlanes</code> argument is set to true,
	 * this method will call itself again if crossing a plane,
	 * since the plane acceleration changes sign there. The
	 * movement then happens in two steps; one up to the plane
	 * and one after the plane crossing. With
	 * <code>checkPlanes</code> false no plane check is done.
	 * 
	 * @param tstep Time to move
	 * @param checkPlanes Whether or not to look for planes
	 */
	private void move(double tstep, boolean checkPlanes) {
		// Each R-K increment spans the whole step
		final double t = tstep;
		
		// ax, ay, az are dv/dt while vx, vy, vz are dr/dt
		double ax, ay, az;
		double vx, vy, vz;
		// x, y, z are location for numerical integration
		double x, y, z;
		
		// r is radius of particle
		double r;
		
		// kx, ky, kz are increments of position in R-K; kvx, kvy, kvz are those of velocity
		double k1x, k1y, k1z;
		double k2x, k2y, k2z;
		double k3x, k3y, k3z;
		double k4x, k4y, k4z;
		double k1vx, k1vy, k1vz;
		double k2vx, k2vy, k2vz;
		double k3vx, k3vy, k3vz;
		double k4vx, k4vy, k4vz;
		
		// Determine the current acceleration
		r = StrictMath.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
		x = this.x;
		y = this.y;
		z = this.z;
		vx = this.vx;
		vy = this.vy;
		vz = this.vz;
		// Inside the core the pull grows linearly with distance, as for a uniform sphere.
		if (r<R) {
			ax = -G*M/(R*R*R) * x;
			ay = -G*M/(R*R*R) * y;
			// Each plane adds a constant pull toward itself, and the sign flips across it. Between
			// the planes the two terms cancel.
			az = -G*M/(R*R*R) * z + ((z>planeDist)?-1:1)*2*G*planeMass + ((z>-planeDist)?-1:1)*2*G*planeMass;
		} else {
			ax = -G*M/(r*r*r) * x;
			ay = -G*M/(r*r*r) * y;
			az = -G*M/(r*r*r) * z + ((z>planeDist)?-1:1)*2*G*planeMass + ((z>-planeDist)?-1:1)*2*G*planeMass;
		}
		k1x = vx*t;
		k1y = vy*t;
		k1z = vz*t;
		k1vx = ax*t;
		k1vy = ay*t;
		k1vz = az*t;
		// The acceleration at the start, which holds up to a plane where the step is split.
		final double startAz = az;
		
		// Determine k2
		x = this.x + 0.5*k1x;
		y = this.y + 0.5*k1y;
		z = this.z + 0.5*k1z;
		vx = this.vx + 0.5*k1vx;
		vy = this.vy + 0.5*k1vy;
		vz = this.vz + 0.5*k1vz;
		r = StrictMath.sqrt(x * x + y * y + z * z);
		if (r<R) {
			ax = -G*M/(R*R*R) * x;
			ay = -G*M/(R*R*R) * y;
			az = -G*M/(R*R*R) * z + ((z>planeDist)?-1:1)*2*G*planeMass + ((z>-planeDist)?-1:1)*2*G*planeMass;
		} else {
			ax = -G*M/(r*r*r) * x;
			ay = -G*M/(r*r*r) * y;
			az = -G*M/(r*r*r) * z + ((z>planeDist)?-1:1)*2*G*planeMass + ((z>-planeDist)?-1:1)*2*G*planeMass;
		}
		k2x = vx*t;
		k2y = vy*t;
		k2z = vz*t;
		k2vx = ax*t;
		k2vy = ay*t;
		k2vz = az*t;
		
		// Determine k3
		x = this.x + 0.5*k2x;
		y = this.y + 0.5*k2y;
		z = this.z + 0.5*k2z;
		vx = this.vx + 0.5*k2vx;
		vy = this.vy + 0.5*k2vy;
		vz = this.vz + 0.5*k2vz;
		r = StrictMath.sqrt(x * x + y * y + z * z);
		if (r<R) {
			ax = -G*M/(R*R*R) * x;
			ay = -G*M/(R*R*R) * y;
			az = -G*M/(R*R*R) * z + ((z>planeDist)?-1:1)*2*G*planeMass + ((z>-planeDist)?-1:1)*2*G*planeMass;
		} else {
			ax = -G*M/(r*r*r) * x;
			ay = -G*M/(r*r*r) * y;
			az = -G*M/(r*r*r) * z + ((z>planeDist)?-1:1)*2*G*planeMass + ((z>-planeDist)?-1:1)*2*G*planeMass;
		}
		k3x = vx*t;
		k3y = vy*t;
		k3z = vz*t;
		k3vx = ax*t;
		k3vy = ay*t;
		k3vz = az*t;
		
		// Determine k4
		x = this.x + k3x;
		y = this.y + k3y;
		z = this.z + k3z;
		vx = this.vx + k3vx;
		vy = this.vy + k3vy;
		vz = this.vz + k3vz;
		r = StrictMath.sqrt(x * x + y * y + z * z);
		if (r<R) {
			ax = -G*M/(R*R*R) * x;
			ay = -G*M/(R*R*R) * y;
			az = -G*M/(R*R*R) * z + ((z>planeDist)?-1:1)*2*G*planeMass + ((z>-planeDist)?-1:1)*2*G*planeMass;
		} else {
			ax = -G*M/(r*r*r) * x;
			ay = -G*M/(r*r*r) * y;
			az = -G*M/(r*r*r) * z + ((z>planeDist)?-1:1)*2*G*planeMass + ((z>-planeDist)?-1:1)*2*G*planeMass;
		}
		k4x = vx*t;
		k4y = vy*t;
		k4z = vz*t;
		k4vx = ax*t;
		k4vy = ay*t;
		k4vz = az*t;
		
		// Find estimate for final location
		x = this.x + (1.0/6.0)*(k1x+2*k2x+2*k3x+k4x);
		y = this.y + (1.0/6.0)*(k1y+2*k2y+2*k3y+k4y);
		z = this.z + (1.0/6.0)*(k1z+2*k2z+2*k3z+k4z);
		vx = this.vx + (1.0/6.0)*(k1vx+2*k2vx+2*k3vx+k4vx);
		vy = this.vy + (1.0/6.0)*(k1vy+2*k2vy+2*k3vy+k4vy);	
		vz = this.vz + (1.0/6.0)*(k1vz+2*k2vz+2*k3vz+k4vz);	
		
		
		// The plane term is discontinuous at z = ±planeDist, so a step that crosses a plane is
		// split there.
		if (checkPlanes) {	// Check zero planes
			az = startAz;
			
			boolean crossed=false;
			double vf = 0;
			// Check both planes in both directions
			if (this.z>planeDist && planeDist>z) {
				crossed=true;
				vf = -StrictMath.sqrt(this.vz*this.vz + 2*az*(planeDist-this.z));
			}
			if (this.z<planeDist && planeDist<z) {
				crossed=true;
				vf = StrictMath.sqrt(this.vz*this.vz + 2*az*(planeDist-this.z));
			}
			if (this.z>-planeDist && -planeDist>z) {
				crossed=true;
				vf = -StrictMath.sqrt(this.vz*this.vz + 2*az*(-planeDist-this.z));
			}
			if (this.z<-planeDist && -planeDist<z) {
				crossed=true;
				vf = StrictMath.sqrt(this.vz*this.vz + 2*az*(-planeDist-this.z));
			}
			
			if (crossed)
			try {	// Watch for incorrect answer
				// A negative root gives NaN. It is thrown as StackOverflowError so the same catch
				// covers both this case and deep recursion, and either way the unsplit result is
				// kept.
				if (vf!=vf)
					throw new StackOverflowError("Nonreal Answer");
				// The time to reach the plane comes from the velocity change and the acceleration.
				double tpart = (vf - this.vz)/az;
				// Move first to plane...
				move(tpart, false);
				// 	and be sure we're at plane. The force on a plane is that of the side between the
				// planes at +planeDist and of the outer side at -planeDist, so a particle moving up
				// is put just above the plane, on the side it moves to.
				if (this.z>0)
					this.z = (vf>0) ? Math.nextUp(planeDist) : planeDist;
				if (this.z<0)
					this.z = (vf>0) ? Math.nextUp(-planeDist) : -planeDist;
				// Move for rest of time
				move(tstep - tpart, true);
				return;
			} catch (StackOverflowError soe) {
				// Fall back to the unsplit step
			}
		}
		// This commits the unsplit step. It is reached only when no crossing happened or the split
		// was abandoned.
		this.vx = vx;
		this.vy = vy;
		this.vz = vz;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Point3D getLocation() {
		return new Point3D(x, y, z);
	}
	
}
