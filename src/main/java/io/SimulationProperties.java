/*
 * Holds the simulation's settings as public static fields with defaults, shared by all code that
 * reads them. PropertyReader inherits them and overwrites those a property file defines. Because
 * the fields are static and mutable, each value seen depends on whether and when readFile ran.
 */
package io;

import java.awt.Color;

public class SimulationProperties
{
  // Graphics properties.
  public static final double G = 4*Math.PI*Math.PI;
  public static String simName = "Simulation";
  public static boolean showStatus = true;
  public static int updateEvery = 1;
  public static int displayX = 100;
  public static int displayY = 100;
  public static int displayWidth = 400;
  public static int displayHeight = 50;
  // Graph properties.
  public static boolean showGraph = false;
  public static int graphEvery = 100;
  public static int graphX = 100;
  public static int graphY = 200;
  public static int graphWidth = 400;
  public static int graphHeight = 400;
  public static int axesX = 50;
  public static int axesY = 130;
  /**
   * These doubles and the other double fields below can be written in the file as expressions such
   * as 2*pi, since readFile evaluates them with parseExpression.
   */
  public static double scaleX = 1;
  public static double scaleY = 1000;
  public static double majorMarkY = 50;
  public static double minorMarkY = 10;
  public static double majorMarkX = 50;
  public static double minorMarkX = 10;
  public static boolean logScaleX = false;
  public static boolean logScaleY = false;
  /**
   * readFile sets colors with Color.decode, so a file gives them as numbers such as #FFFFFF.
   */
  public static Color graphBackground = Color.white;
  public static Color graphColor = Color.red;
  public static Color axesColor = Color.black;
  public static float graphThickness = 2;
  public static int pointSize = 0;
  // Mechanical properties.
  public static boolean showAnimation = true;
  public static int showEvery = 200;
  public static int pathSize = 25;
  public static int timeDamp = 0;
  // Output properties.
  public static boolean printOutput = false;
  /**
   * Stays null unless the file defines FILENAME.
   */
  public static String fileName = null;
  public static int printEvery = 25;
  // Temporal properties.
  public static double simTime = 1e6;
  public static double resetTime = 10;
  public static double timeStep = 0.001;
  // Planet properties.
  public static double planeSeparation = 0.12;
  public static double planeMass = 0.1;
  public static double coreMass = 1.0;
  public static double coreSize = 0.1;
  public static double positionX = 0.0;
  public static double positionY = 0.0;
  public static double positionZ = 0.0;
  public static double velocityX = 0.0;
  public static double velocityY = 0.0;
  public static double velocityZ = 0.0;
  public static double positionXDifference = 0.0;
  public static double positionYDifference = 0.0;
  public static double positionZDifference = 0.0;
  public static double velocityXDifference = 0.0;
  public static double velocityYDifference = 0.0;
  public static double velocityZDifference = 0.0;
  // Others if needed.
  double initper = 0.001;
}
