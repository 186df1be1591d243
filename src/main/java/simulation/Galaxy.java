package simulation;

import display.Graph;
import display.Statusbar;

import graphics.Graphics3D;
import graphics.Point3D;

import io.Graphics3DRotator;
import io.PropertyReader;
import io.SimulationProperties;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Main class for dark galaxy simulation
 */
public class Galaxy extends SimulationProperties implements KeyListener {
	
	JFrame frm;	//JFrame for simulation

	Statusbar disp;	//Statusbar
	Canvas anim;	//Canvas for graphical animation
	Graphics3D g;	//Actual Graphics buffer
	Graph graph;	//Plotter for data
	
	PrintStream out;	//Output stream
	
	Particle pr;	//Reference particle
	Particle pp;	//Perterbed particle
	
	int moves;	//Number of moves to simulate
	int reset;	//Moves between resets
	
	/**
	 * Each argument is run as its own config file; a failure in one is printed and the rest still
	 * run. The default file is used only when no argument completed a run.
	 */
	public static void main(String[] args) {
		boolean commandLine = false;
		for (String s : args) {
			try {
				Galaxy.main(s);
				commandLine = true;
				System.out.println();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		if (!commandLine)
			Galaxy.main("galaxy.conf");
	}
	
	/**
	 * Any unreadable or malformed config ends the whole process, not just this run, so later
	 * arguments are skipped.
	 */
	private static void main(String file) {
		File configFile = new File(file);
		if (!configFile.canRead()) { //Test for config file
			System.err.println("Config file not found: " + configFile.getAbsolutePath());
			System.exit(1);
		}
		// Load properties from configFile
		try {
			PropertyReader.readFile(configFile);
		} catch (IOException ioe) {
			System.err.println("Config file cannot be read: " + configFile.getAbsolutePath());
			System.exit(1);
		} catch (NoSuchFieldException nsfe) {
			System.err.println("Config file is malformed. ");
			System.exit(1);
		}
		
		// Create new Simulation from SimulationProperties
		Galaxy simulation = new Galaxy();

		// Run the simulation
		simulation.simulate();
	}
	
	// Whether the simulation is running or paused
	volatile boolean running = true;
	// Path for trajectory of reference particle for animation
	List<Point3D> path;
	
	/**
	 * Constructs a new simulation for Dark Galaxy calculations
	 */
	public Galaxy() {	// Construct based on properties
		// These counts are used as modulo divisors in simulate(), so zero would throw
		// ArithmeticException there.
		if (printEvery <= 0)
			throw new IllegalStateException("printEvery must be positive");
		if (updateEvery <= 0)
			throw new IllegalStateException("updateEvery must be positive");
		if (graphEvery <= 0)
			throw new IllegalStateException("graphEvery must be positive");
		if (showEvery <= 0)
			throw new IllegalStateException("showEvery must be positive");
		
		pr = new Particle(positionX, positionY, positionZ,
				velocityX, velocityY, velocityZ);
		// The perturbed particle starts as an offset copy of the reference; its initial
		// phase-space distance becomes Ao.
		pp = pr.clone();
		pp.x += positionXDifference;
		pp.y += positionYDifference;
		pp.z += positionZDifference;
		pp.vx += velocityXDifference;
		pp.vy += velocityYDifference;
		pp.vz += velocityZDifference;
		
		// Truncating division: simTime 10 with timeStep 0.3 gives 33 moves. A resetTime below
		// timeStep would give reset 0, a modulo divisor too, so it is refused.
		moves = (int)(simTime/timeStep);
		reset = (int)(resetTime/timeStep);
		if (reset <= 0)
			throw new IllegalStateException("resetTime must be at least timeStep");
		
		// In a headless environment frm stays null, so every display block below is skipped and
		// only text output remains.
		if (!GraphicsEnvironment.isHeadless()) {
			frm = new JFrame(simName);	// Start a JFrame display
			frm.setVisible(true);
			frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frm.setLayout(new BorderLayout(5, 5));	// Set BorderLayout
		} else {
			System.err.println("No suitable output device found..." +
					" Skipping displays.");
		}
		
		if (showAnimation && frm!=null) {	// Animation graphics
			anim = new Canvas();
			anim.setPreferredSize(new Dimension(graphWidth,graphHeight));
			anim.setBackground(Color.black);	// Default black
			frm.add(anim, BorderLayout.WEST);	// Add Canvas
			frm.pack();		// Pack
			// The buffer strategy must be created after pack(), once the canvas is displayable.
			anim.createBufferStrategy(3);

			g = new Graphics3D((Graphics2D)anim.getBufferStrategy().getDrawGraphics(),
					anim.getBounds());
			
			Graphics3DRotator rotator = new Graphics3DRotator(g);
			rotator.setMousePower(2.0);
			anim.addMouseMotionListener(rotator);
			
			anim.addKeyListener(this);	// Add KeyListener for simulation controls
			
			g.setTilt(Math.PI/4);	// Set initial view angles and scale
			g.setRotation(Math.PI/4);
			g.setScale(100, 1);
			
			path = new ArrayList<Point3D>(pathSize);
		} 
		
		if (showGraph && frm!=null) {		// Graph graphics
			graph = new Graph(graphWidth,graphHeight); // Start Graph with initial width and height
			graph.setXLogScale(logScaleX);		//Logarithmic scale settings
			graph.setYLogScale(logScaleY);
			graph.setAxesLocation(axesX, axesY);
			graph.setScale(scaleX, scaleY);		//Set scaling for x and y
			graph.setXMarkSeparation(majorMarkX, minorMarkX);
			graph.setYMarkSeparation(majorMarkY, minorMarkY);
			graph.setBackground(graphBackground);	// Background color
			graph.setColor(graphColor);	// Drawing color
			graph.setAxesColor(axesColor);	// Axis color
			graph.setStyle(new BasicStroke(graphThickness));
			graph.setPointSize(pointSize);
			frm.add(graph, BorderLayout.CENTER);	// Add Panel
			frm.pack();	//Pack
			graph.paint();	// Paint points onto Graph
		}
		
		if (showStatus && frm!=null) {	// Text box
			disp = new Statusbar(Color.black, Color.white, 
					displayWidth, displayHeight);
			frm.add(disp, BorderLayout.SOUTH);
			frm.pack();
			disp.createBufferStrategy(3);
			disp.setText("Initialized...");
		}
		
		// Output falls back to System.out whenever the file cannot be used, so out is never null
		// when printOutput is set.
		if (printOutput) {
			out = System.out;
			if (fileName == null)
				return;
			File f=new File(fileName);
			if (f.isDirectory())
				return;
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException ioe) {
					return;
				}
			}
			try {
				out = new PrintStream(f);
			} catch (FileNotFoundException fnfe) {
				return;
			}
		}
	}
	
	int resets = 0;	//Number of resets
	double Ao;	//Starting phase-space distance
	double sumOfLnAOverAo = 0;	//Running sum of ln(A/Ao) over all resets
	
	/**
	 * Simulates Dark Galaxy
	 */
	public void simulate() {
		System.out.print("Running simulation \"" + simName + "\" ..... ");
		if (out == System.out)
			System.out.println();
		// Main loop
		for(int move = 0; move < moves; move++) {
			// Move 0 only records Ao and does not integrate, so moves-1 steps are taken in all.
			if (move == 0) {
				Ao = pr.phaseSpaceDistanceTo(pp);
			} else {
				while (!running) {
					try {Thread.sleep(100);} catch (InterruptedException ie) {}
				}
				
				pr.move();
				pp.move();
				
				// Every reset moves, the growth of the separation is logged and pp is rescaled to
				// distance Ao.
				if (move%reset == 0) {
					// Reset perterbation to fixed distance
					resets++;
					// Correct distance to Ao
					double d = pr.phaseSpaceDistanceTo(pp);
					
					// A zero distance would make reset() divide by zero, so pp is rebuilt from the
					// configured offsets instead.
					if (d == 0) {
						pp = pr.clone();
						pp.x += positionXDifference;
						pp.y += positionYDifference;
						pp.z += positionZDifference;
						pp.vx += velocityXDifference;
						pp.vy += velocityYDifference;
						pp.vz += velocityZDifference;
					}
					
					if (d!=d)
						throw new Error("Phase space distance between perterbued and reference trajectories" +
								" is undefined.");
					
					sumOfLnAOverAo += StrictMath.log(pr.phaseSpaceDistanceTo(pp)/Ao);
					// L averages ln(A/Ao) over elapsed reset time. For example, 4 resets with
					// resetTime 0.5 and a log sum of 2 give L = 1.
					double L = sumOfLnAOverAo/(resets*resetTime);
					
					String output = String.format("%10.2f , %.3e", move*timeStep, L);
					
					if (resets%printEvery == 0 && printOutput)
						out.println(output);
					if (resets%updateEvery == 0 && disp!=null)
						disp.setText(output);
					if (resets%graphEvery == 0 && graph!=null)
						graph.addPoint(move * timeStep, L);
					
					reset();
				}
				
				// Without an animation g is null, so path is never touched.
				if (move%showEvery == 0 && g!=null) {
					// The previous frame is shown before the next one is drawn, so the display
					// trails by one frame.
					anim.getBufferStrategy().show();
					Graphics2D frame = (Graphics2D) anim.getBufferStrategy().getDrawGraphics();
					Rectangle bounds = anim.getBounds();
					frame.clearRect(0, 0, bounds.width, bounds.height);
					g.setGraphics(frame, bounds);
					g.setColor(Color.red);	// Restore graphical parameters

					path.add(pr.getLocation());
					// The oldest point is dropped, which keeps the trail below pathSize points.
					if (path.size()>=pathSize)
						path.remove(0);
					g.drawPath(path);
					frame.dispose();
					
					try{Thread.sleep(timeDamp);} catch(InterruptedException ie){}
				}
			}
		}
		
		if (out != null)
			out.flush();
		// A file of its own is closed at the end of the run; System.out stays open.
		if (out != null && out != System.out)
			out.close();
		System.out.println("Successful.");
	}
	
	/**
	 * Rescales the perterbed particle back to phase-space distance Ao
	 */
	private void reset() {
		// The offset is scaled along its own direction so that its length equals Ao. If Aj is 3
		// and Ao is 1, each component difference is divided by 3.
		double Aj = pr.phaseSpaceDistanceTo(pp); //Generate Aj by measuring again
		// Correct distance to Ao
		pp.x = pr.x + (Ao/Aj)*(pp.x-pr.x);
		pp.y = pr.y + (Ao/Aj)*(pp.y-pr.y);
		pp.z = pr.z + (Ao/Aj)*(pp.z-pr.z);
		pp.vx = pr.vx + (Ao/Aj)*(pp.vx-pr.vx);
		pp.vy = pr.vy + (Ao/Aj)*(pp.vy-pr.vy);
		pp.vz = pr.vz + (Ao/Aj)*(pp.vz-pr.vz);
	}
	
	/**
	 * Sets the simulation playing or paused
	 * @param playing Whether the simulation should be playing or paused
	 */
	private void setPlaying(boolean playing) {
		if (playing != running)
			System.out.println("Simulation " + (playing?"playing":"paused") + ".");
		running = playing;
	}

	/**
	 * Implemented; not used
	 */
	@Override
	public void keyPressed(KeyEvent ke) {}

	/**
	 * Implemented; not used
	 */
	@Override
	public void keyReleased(KeyEvent ke) {}
	
	/**
	 * Controls for the simulation
	 */
	@Override
	public void keyTyped(KeyEvent ke) {
		switch(ke.getKeyChar()) {
			case ',':	//slow down animation
				timeDamp++;
				break;
			case '.':	//speed up animation
				// timeDamp is a sleep in milliseconds and is clamped so it never goes negative.
				if (--timeDamp<0)
					timeDamp = 0;
				break;
			case ' ':	//Toggle pause/play
				setPlaying(!running);
				break;
		}
	}
}
