/*
 * Writes property text to a temporary file, reads it through PropertyReader and checks the values
 * that land in the static fields of SimulationProperties.
 */
package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyReaderTest
{
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private void read(String text) throws Exception
  {
    File f = dir.newFile();
    Files.writeString(f.toPath(), text);
    PropertyReader.readFile(f);
  }

  @Test
  public void readsEveryFormOfDefinition() throws Exception
  {
    // Lines starting with # or ; are skipped, names ignore case and spaces, runs of spaces in text
    // collapse to one, and a definition may span lines up to its semicolon.
    read("# a comment: not read;\n"
        + "; another = not read;\n"
        + "Sim Name: Dark    galaxy;\n"
        + "showstatus = false; SHOW graph: TRUE;\n"
        + "time step: 0.5*(1+3)\n"
        + "  /4;\n"
        + "positionX: ((1+2)*3)/10;\n"
        + "positionY = sqrt(sqrt(16)) + cbrt(27) + -1;\n"
        + "positionZ: 2^3 + sin(0) + cos(0) + tan(0);\n"
        + "velocityX: pi/(e);\n"
        + "graphColor: #00FF00;\n"
        + "showAnimation: false; timeDamp: 7;\n");
    assertEquals("Dark galaxy", SimulationProperties.simName);
    assertFalse(SimulationProperties.showStatus);
    assertTrue(SimulationProperties.showGraph);
    assertEquals(0.5, SimulationProperties.timeStep, 1e-12);
    assertEquals(0.9, SimulationProperties.positionX, 1e-12);
    // sqrt(sqrt(16)) = 2 and cbrt(27) = 3, so 2 + 3 - 1 = 4; likewise positionZ is 8 + 0 + 1 + 0 =
    // 9.
    assertEquals(4, SimulationProperties.positionY, 1e-12);
    assertEquals(9, SimulationProperties.positionZ, 1e-12);
    assertEquals(Math.PI / Math.E, SimulationProperties.velocityX, 1e-12);
    assertEquals(Color.green, SimulationProperties.graphColor);
    assertFalse(SimulationProperties.showAnimation);
    assertEquals(7, SimulationProperties.timeDamp);
  }

  @Test
  public void definitionWithoutColonOrEqualsIsRefused()
  {
    // A definition with neither separator surfaces as NoSuchFieldException.
    assertThrows(NoSuchFieldException.class, () -> read("simName Dark;"));
  }
}
