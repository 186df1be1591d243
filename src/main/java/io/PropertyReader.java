/*
 * Loads simulation settings from a text file into the static fields that PropertyReader inherits
 * from SimulationProperties. readFile gathers the file's non-comment lines into one string, splits
 * it into definitions at ';', and maps each upper-case key to its value text. It then copies each
 * key it knows into its field, parsing integers, booleans, colors, text or arithmetic expressions.
 * Expressions go through parseExpression, which uses getLeft and getRight to find each operator's
 * operands and writes every partial result back into the string as a bracketed number. Keys the
 * code does not name are ignored, and fields whose key is absent keep their current values.
 */
package io;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Keeps no state of its own: every value it reads goes into the inherited static fields, so a
 * later readFile call changes only the keys that file defines.
 */
public class PropertyReader extends SimulationProperties
{
  /**
   * Prints a progress message, and " Successful" only when every step finishes. Fields are set in
   * code order, so if a parse fails, the ones before it are already changed. Throws
   * FileNotFoundException when the file can't be opened, NoSuchFieldException for a definition
   * with neither ':' nor '=', and NumberFormatException where Integer.parseInt gets a non-integer.
   */
  public static void readFile(File f) throws NoSuchFieldException, IOException
  {
    System.out.print("Reading file \"" + f.getName() + "\" .....");
    HashMap <String,String> properties = new HashMap <String,String> ();
    // Read the file into one String, dropping empty and comment lines.
    Scanner scan = new Scanner(f);
    String file = "";
    while(scan.hasNextLine())
    {
      String line = scan.nextLine().trim();
      // A line is dropped whole only when it starts with '#' or ';' after trimming; a '#' later in
      // a line stays part of the text.
      if((!line.isEmpty())&&(!line.startsWith("#"))&&(!line.startsWith(";")))
      {
        // Joining lines with a space lets one definition span several lines and one line hold
        // several definitions; a last definition without a closing ';' is still read as the final
        // token.
        file += line+" ";
      }
    }
    scan.close();
    // Runs of white space become one space, so "Dark    galaxy" reads as "Dark galaxy".
    file = file.replaceAll("\\s+"," ");
    // Read the definitions again, split at ';'.
    scan = new Scanner(file);
    scan.useDelimiter(";");
    while(scan.hasNext())
    {
      String line = scan.next().trim();
      if(line.isEmpty())
      {
        continue;
      }
      int colon = line.indexOf(":");
      int equal = line.indexOf("=");
      // A ':' wins over '=' wherever each appears: in "a=b:c" the divider is the ':', so the key
      // is "A=B" and the value "c".
      int divide = colon;
      if(divide==-1)
      {
        divide = equal;
      }
      // The sum is -2 only when both indexOf calls return -1, that is, the definition has no
      // divider at all.
      if((colon+equal)==-2)
      {
        throw new NoSuchFieldException("Error parsing " +
            "definition \"" + line + "\".");
      }
      // Keys match without regard to case or spaces, so "Show every", "SHOWEVERY" and "showEvery"
      // all select the same field.
      String key = line.substring(0,divide).trim().toUpperCase().
          replace(" ","");
      String val = line.substring(divide+1).trim();
      // A key defined twice keeps the value of its last definition.
      properties.put(key,val);
    }
    if(properties.containsKey("SIMNAME"))
    {
      simName = properties.get("SIMNAME");
    }
    if(properties.containsKey("SHOWEVERY"))
    {
      // Integer settings are not evaluated as expressions, so a value such as 1e3 or 2.5 throws
      // NumberFormatException here.
      showEvery = Integer.parseInt(properties.get("SHOWEVERY"));
    }
    if(properties.containsKey("PATHSIZE"))
    {
      pathSize = Integer.parseInt(properties.get("PATHSIZE"));
    }
    if(properties.containsKey("SHOWANIMATION"))
    {
      // Booleans become true only for the word true in any case; any other value, such as yes or
      // 1, sets false.
      showAnimation = properties.get("SHOWANIMATION").equalsIgnoreCase("TRUE");
    }
    if(properties.containsKey("TIMEDAMP"))
    {
      timeDamp = Integer.parseInt(properties.get("TIMEDAMP"));
    }
    if(properties.containsKey("SHOWSTATUS"))
    {
      showStatus = properties.get("SHOWSTATUS").equalsIgnoreCase("TRUE");
    }
    if(properties.containsKey("UPDATEEVERY"))
    {
      updateEvery = Integer.parseInt(properties.get("UPDATEEVERY"));
    }
    if(properties.containsKey("DISPLAYX"))
    {
      displayX = Integer.parseInt(properties.get("DISPLAYX"));
    }
    if(properties.containsKey("DISPLAYY"))
    {
      displayY = Integer.parseInt(properties.get("DISPLAYY"));
    }
    if(properties.containsKey("DISPLAYWIDTH"))
    {
      displayWidth = Integer.parseInt(properties.get("DISPLAYWIDTH"));
    }
    if(properties.containsKey("DISPLAYHEIGHT"))
    {
      displayHeight = Integer.parseInt(properties.get("DISPLAYHEIGHT"));
    }
    if(properties.containsKey("SHOWGRAPH"))
    {
      showGraph = properties.get("SHOWGRAPH").equalsIgnoreCase("TRUE");
    }
    if(properties.containsKey("GRAPHEVERY"))
    {
      graphEvery = Integer.parseInt(properties.get("GRAPHEVERY"));
    }
    if(properties.containsKey("GRAPHX"))
    {
      graphX = Integer.parseInt(properties.get("GRAPHX"));
    }
    if(properties.containsKey("GRAPHY"))
    {
      graphY = Integer.parseInt(properties.get("GRAPHY"));
    }
    if(properties.containsKey("GRAPHWIDTH"))
    {
      graphWidth = Integer.parseInt(properties.get("GRAPHWIDTH"));
    }
    if(properties.containsKey("GRAPHHEIGHT"))
    {
      graphHeight = Integer.parseInt(properties.get("GRAPHHEIGHT"));
    }
    if(properties.containsKey("AXESX"))
    {
      axesX = Integer.parseInt(properties.get("AXESX"));
    }
    if(properties.containsKey("AXESY"))
    {
      axesY = Integer.parseInt(properties.get("AXESY"));
    }
    if(properties.containsKey("SCALEX"))
    {
      // Double settings accept expressions, e.g. SCALEX = 2*pi or 10^3.
      scaleX = parseExpression(properties.get("SCALEX"));
    }
    if(properties.containsKey("SCALEY"))
    {
      scaleY = parseExpression(properties.get("SCALEY"));
    }
    if(properties.containsKey("MAJORMARKX"))
    {
      majorMarkX = parseExpression(properties.get("MAJORMARKX"));
    }
    if(properties.containsKey("MAJORMARKY"))
    {
      majorMarkY = parseExpression(properties.get("MAJORMARKY"));
    }
    if(properties.containsKey("MINORMARKX"))
    {
      minorMarkX = parseExpression(properties.get("MINORMARKX"));
    }
    if(properties.containsKey("MINORMARKY"))
    {
      minorMarkY = parseExpression(properties.get("MINORMARKY"));
    }
    if(properties.containsKey("LOGSCALEX"))
    {
      logScaleX = properties.get("LOGSCALEX").equalsIgnoreCase("TRUE");
    }
    if(properties.containsKey("LOGSCALEY"))
    {
      logScaleY = properties.get("LOGSCALEY").equalsIgnoreCase("TRUE");
    }
    if(properties.containsKey("GRAPHBACKGROUND"))
    {
      // Color.decode takes an integer string such as #FF0000 or 0xFF0000 and throws
      // NumberFormatException otherwise.
      graphBackground = Color.decode(properties.get("GRAPHBACKGROUND"));
    }
    if(properties.containsKey("GRAPHCOLOR"))
    {
      graphColor = Color.decode(properties.get("GRAPHCOLOR"));
    }
    if(properties.containsKey("AXESCOLOR"))
    {
      axesColor = Color.decode(properties.get("AXESCOLOR"));
    }
    if(properties.containsKey("GRAPHTHICKNESS"))
    {
      graphThickness = (float)parseExpression(properties.
          get("GRAPHTHICKNESS"));
    }
    if(properties.containsKey("POINTSIZE"))
    {
      pointSize = Integer.parseInt(properties.get("POINTSIZE"));
    }
    if(properties.containsKey("PRINTOUTPUT"))
    {
      printOutput = properties.get("PRINTOUTPUT").equalsIgnoreCase("TRUE");
    }
    if(properties.containsKey("FILENAME"))
    {
      fileName = properties.get("FILENAME");
    }
    if(properties.containsKey("PRINTEVERY"))
    {
      printEvery = Integer.parseInt(properties.get("PRINTEVERY"));
    }
    if(properties.containsKey("SIMTIME"))
    {
      simTime = parseExpression(properties.get("SIMTIME"));
    }
    if(properties.containsKey("RESETTIME"))
    {
      resetTime = parseExpression(properties.get("RESETTIME"));
    }
    if(properties.containsKey("TIMESTEP"))
    {
      timeStep = parseExpression(properties.get("TIMESTEP"));
    }
    if(properties.containsKey("PLANESEPARATION"))
    {
      planeSeparation = parseExpression(properties.get("PLANESEPARATION"));
    }
    if(properties.containsKey("PLANEMASS"))
    {
      planeMass = parseExpression(properties.get("PLANEMASS"));
    }
    if(properties.containsKey("CORESIZE"))
      {
        coreSize = parseExpression(properties.get("CORESIZE"));
      }
    if(properties.containsKey("COREMASS"))
        {
          coreMass = parseExpression(properties.get("COREMASS"));
        }
    if(properties.containsKey("POSITIONX"))
    {
      positionX = parseExpression(properties.get("POSITIONX"));
    }
    if(properties.containsKey("POSITIONY"))
    {
      positionY = parseExpression(properties.get("POSITIONY"));
    }
    if(properties.containsKey("POSITIONZ"))
    {
      positionZ = parseExpression(properties.get("POSITIONZ"));
    }
    if(properties.containsKey("VELOCITYX"))
    {
      velocityX = parseExpression(properties.get("VELOCITYX"));
    }
    if(properties.containsKey("VELOCITYY"))
    {
      velocityY = parseExpression(properties.get("VELOCITYY"));
    }
    if(properties.containsKey("VELOCITYZ"))
    {
      velocityZ = parseExpression(properties.get("VELOCITYZ"));
    }
    if(properties.containsKey("POSITIONXDIFFERENCE"))
    {
      positionXDifference = parseExpression(properties.
          get("POSITIONXDIFFERENCE"));
    }
    if(properties.containsKey("POSITIONYDIFFERENCE"))
    {
      positionYDifference = parseExpression(properties.
          get("POSITIONYDIFFERENCE"));
    }
    if(properties.containsKey("POSITIONZDIFFERENCE"))
    {
      positionZDifference = parseExpression(properties.
          get("POSITIONZDIFFERENCE"));
    }
    if(properties.containsKey("VELOCITYXDIFFERENCE"))
    {
      velocityXDifference = parseExpression(properties.
          get("VELOCITYXDIFFERENCE"));
    }
    if(properties.containsKey("VELOCITYYDIFFERENCE"))
    {
      velocityYDifference = parseExpression(properties.
          get("VELOCITYYDIFFERENCE"));
    }
    if(properties.containsKey("VELOCITYZDIFFERENCE"))
    {
      velocityZDifference = parseExpression(properties.
          get("VELOCITYZDIFFERENCE"));
    }
    System.out.println(" Successful");
  }
  /**
   * Evaluates an arithmetic string in stages: the constants, then parenthesised groups by
   * recursive calls, then sqrt, cbrt, sin, cos and tan, then '^', then '*' and '/', then '+'. Each
   * stage replaces an operation and its operands with the result in brackets, e.g. "2+3*4" becomes
   * "2+[12.0]", then "[14.0]". Results never contain brackets, so brackets never nest.
   */
  private static double parseExpression(String s)
  {
    // Replace "pi" and "(e)" with actual values and remove whitespace.
    s = s.replace("pi",String.valueOf(Math.PI)).replace("(e)",String.valueOf(Math.E)).
        replaceAll("\\s+","");
    // Use StringBuffer for its manipulation methods.
    StringBuffer sb = new StringBuffer(s);
    // Use parentheses first.
    {
      // Each ')' closes the latest open '(', and the scan then goes back to the '(' enclosing it,
      // so nested groups resolve from the inside out.
      int lastOpenParenIndex = -1;
      for(int i = 0;i<sb.length();i++)
      {
        if(sb.charAt(i)=='(')
        {
          lastOpenParenIndex = i;
        }
        else if(sb.charAt(i)==')')
        {
          // For "2*(3+(1+1))", the first ')' turns "(1+1)" into "[2.0]", and the next ')'
          // evaluates "3+[2.0]" into "[5.0]".
          String replacement = "["+parseExpression(
              sb.substring(lastOpenParenIndex+1,i))+"]";
          // difference is how much the text shrank; subtracting it leaves i on the replacement's
          // ']', so the scan resumes just after it. Replacing "(1+1)" with "[2.0]" keeps the
          // length at 5, so i stays put.
          int difference = i-lastOpenParenIndex+1-replacement.length();
          sb.replace(lastOpenParenIndex,i+1,replacement);
          // Searching back from before the replaced group finds the enclosing '(' or gives -1 at
          // top level.
          lastOpenParenIndex = sb.lastIndexOf("(",lastOpenParenIndex-1);
          i-=difference;
        }
      }
    }
    while(sb.toString().contains("sqrt"))
    {
      // By now a function's argument is bracketed, as in "sqrt[4.0]"; start+5 skips "sqrt[" and
      // the whole call becomes "[2.0]".
      int start = sb.indexOf("sqrt");
      int end = sb.indexOf("]",start);
      sb.replace(start,end+1,"["+
          StrictMath.sqrt(Double.parseDouble(sb.
          substring(start+5,end)))+"]");
    }
    while(sb.toString().contains("cbrt"))
    {
      int start = sb.indexOf("cbrt");
      int end = sb.indexOf("]",start);
      sb.replace(start,end+1,"["+
          StrictMath.cbrt(Double.parseDouble(sb.
          substring(start+5,end)))+"]");
    }
    while(sb.toString().contains("sin"))
    {
      // Three-letter names skip four characters, "sin["; the argument is in radians, as StrictMath
      // expects.
      int start = sb.indexOf("sin");
      int end = sb.indexOf("]",start);
      sb.replace(start,end+1,"["+
          StrictMath.sin(Double.parseDouble(sb.substring(start+4,end)))+"]");
    }
    while(sb.toString().contains("cos"))
    {
      int start = sb.indexOf("cos");
      int end = sb.indexOf("]",start);
      sb.replace(start,end+1,"["+
          StrictMath.cos(Double.parseDouble(sb.substring(start+4,end)))+"]");
    }
    while(sb.toString().contains("tan"))
    {
      int start = sb.indexOf("tan");
      int end = sb.indexOf("]",start);
      sb.replace(start,end+1,"["+
          StrictMath.tan(Double.parseDouble(sb.substring(start+4,end)))+"]");
    }
    // Next use exponents.
    while(sb.toString().contains("^"))
    {
      // Taking the leftmost '^' each time makes chains left-associative: "2^3^2" becomes
      // "[8.0]^2", then "[64.0]".
      int idx = sb.indexOf("^");
      String left = getLeft(sb,idx);
      String right = getRight(sb,idx);
      int startIndex = idx-left.length();
      int endIndex = idx+right.length()+1;
      if(left.startsWith("["))
      {
        left = left.substring(1,left.length()-1);
      }
      if(right.endsWith("]"))
      {
        right = right.substring(1,right.length()-1);
      }
      sb.replace(startIndex,endIndex,"["+
          StrictMath.pow(Double.parseDouble(left),Double.
          parseDouble(right))+"]");
    }
    // Next use multiplication and division.
    while((sb.toString().contains("*"))||(sb.toString().contains("/")))
    {
      // Just get the first instance of either operator in the String.
      int idx = -1;
      for(int i = 0;i<sb.length();i++)
      {
        if((sb.charAt(i)=='*')||(sb.charAt(i)=='/'))
        {
          // Whichever of '*' or '/' comes first is applied first: "8/2*2" gives "[4.0]*2", then
          // 8.0.
          idx = i;
          break;
        }
      }
      String left = getLeft(sb,idx);
      String right = getRight(sb,idx);
      int startIndex = idx-left.length();
      int endIndex = idx+right.length()+1;
      if(left.startsWith("["))
      {
        left = left.substring(1,left.length()-1);
      }
      if(right.endsWith("]"))
      {
        right = right.substring(1,right.length()-1);
      }
      if(sb.charAt(idx)=='*')
      {
        sb.replace(startIndex,endIndex,"["+
            Double.parseDouble(left)*Double.parseDouble(right)+"]");
      }
      else
      {
        sb.replace(startIndex,endIndex,"["+
            Double.parseDouble(left)/Double.parseDouble(right)+"]");
      }
    }
    // Finally, use addition and subtraction.
    // Assumes the negative value of the number is already in the expression.
    while(sb.toString().contains("+"))
    {
      // getLeft and getRight read '-' only as part of a number, so a difference must be written as
      // a sum: "5+-3" gives "[2.0]", while "2-3+1" takes "2-3" as one operand and fails to parse.
      int idx = sb.indexOf("+");
      String left = getLeft(sb,idx);
      String right = getRight(sb,idx);
      int startIndex = idx-left.length();
      int endIndex = idx+right.length()+1;
      if(left.startsWith("["))
      {
        left = left.substring(1,left.length()-1);
      }
      if(right.endsWith("]"))
      {
        right = right.substring(1,right.length()-1);
      }
      sb.replace(startIndex,endIndex,
          "["+(Double.parseDouble(left)+Double.parseDouble(right))+"]");
    }
    String result = sb.toString();
    // Finally, remove brackets if they exist.
    if(result.startsWith("["))
    {
      // A plain number with no operator, such as "1e6", has no brackets and is parsed as it
      // stands.
      result = result.substring(1,result.length()-1);
    }
    return Double.parseDouble(result);
  }
  /**
   * Returns the operand text just before idx, brackets included when it is a bracketed result;
   * since brackets never nest, the nearest '[' to the left is its match, so "[2.0]*3" with idx 5
   * gives "[2.0]". A plain operand is the run of 0-9, '.', lower-case e and '-' ending at idx,
   * starting at 0 when nothing else precedes it.
   */
  private static String getLeft(StringBuffer sb, int idx)
  {
    String left;
    // If preceded by a bracketed value, find its opening bracket.
    if(sb.codePointBefore(idx)==']')
    {
      int openBrace = -1;
      for(int i = idx-1;openBrace==-1;i--)
      {
        if(sb.charAt(i)=='[')
        {
          openBrace = i;
        }
      }
      left = sb.substring(openBrace,idx);
    }
    // Otherwise take the plain number before the operator.
    else
    {
      int start = 0;
      for(int i = idx-1;i>=0;i--)
      {
        if(!(""+sb.charAt(i)).matches("[0-9e.-]"))
        {
          start = i+1;
          break;
        }
      }
      left = sb.substring(start,idx);
    }
    return left;
  }
  /**
   * Returns the operand starting just after idx.
   */
  private static String getRight(StringBuffer sb, int idx)
  {
    String right;
    // If followed by a bracketed value, take it up to its closing bracket.
    if(sb.codePointAt(idx+1)=='[')
    {
      // A bracketed operand runs up to the first ']' after idx, brackets included.
      int closeBrace = sb.indexOf("]",idx);
      right = sb.substring(idx+1,closeBrace+1);
    }
    // Otherwise take the plain number after the operator.
    else
    {
      // A plain operand is the run of 0-9, '.', lower-case e and '-' after idx, e.g. "-3" in
      // "2*-3", reaching the end of the text when nothing else follows.
      int end = sb.length()-1;
      for(int i = idx+1;i<sb.length();i++)
      {
        if(!(""+sb.charAt(i)).matches("[0-9e.-]"))
        {
          end = i-1;
          break;
        }
      }
      right = sb.substring(idx+1,end+1);
    }
    return right;
  }
}
