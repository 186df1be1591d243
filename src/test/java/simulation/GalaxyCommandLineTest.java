/*
 * Runs Galaxy's main method in a separate headless JVM, with settings files named on the command
 * line, and checks its exit code and printed output.
 */
package simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GalaxyCommandLineTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	
	/**
	 * Holds the merged stdout and stderr of the latest run, which also serves as the failure
	 * message.
	 */
	private String output;
	
	/** Runs Galaxy.main headless in a child JVM and returns its exit code. */
	private int run(String... files) throws Exception {
		List<String> command = new ArrayList<String>(List.of(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "simulation.Galaxy"));
		command.addAll(List.of(files));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Reading all output before waitFor keeps the child from blocking on a full pipe.
		output = new String(p.getInputStream().readAllBytes());
		return p.waitFor();
	}
	
	private String conf(String name, String text) throws IOException {
		File f = dir.newFile(name);
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}
	
	@Test
	public void eachSettingsFileRunsInTurn() throws Exception {
		// With simTime 3 and resetTime 1, each run prints rows at 1.00 and 2.00.
		String settings = "printOutput: true; printEvery: 1; simTime: 3; resetTime: 1; timeStep: 0.001;"
				+ " positionX: 1; velocityY: 2*pi; positionXDifference: 1e-6;";
		String first = conf("first.conf", "simName: First; " + settings);
		String second = conf("second.conf", "simName: Second; " + settings);
		assertEquals(output, 0, run(first, second));
		// The pattern needs the First run, then the Second with both of its rows, in that order.
		assertTrue(output, output.matches("(?s).*Running simulation \"First\" \\.+ \\R +1\\.00 , .*"
				+ "Running simulation \"Second\" \\.+ \\R +1\\.00 , .* +2\\.00 , .*"));
	}
	
	@Test
	public void missingOrMalformedFileExitsWithOne() throws Exception {
		assertEquals(1, run(new File(dir.getRoot(), "absent.conf").getPath()));
		assertTrue(output, output.contains("Config file not found"));
		// A definition without a colon or equals sign makes the file malformed.
		assertEquals(1, run(conf("bad.conf", "simName Bad;")));
		assertTrue(output, output.contains("Config file is malformed."));
	}
}
