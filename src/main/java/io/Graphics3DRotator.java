package io;

import graphics.Graphics3D;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * The <code>Graphics3DRotator</code> class rotates and tilts a
 * <code>Graphics3D</code> object when the user drags the mouse over it.
 * It might be used like this:<br><br>
 * <div STYLE="background: #EEEEEE; border: 1px solid black; margin: 0.05in">
 * Graphics3DRotator r = new Graphics3DRotator(domain);<br>
 * domain.addMouseMotionListener(r);
 * </div>
 */
public class Graphics3DRotator extends MouseMotionAdapter
{
  /**
   * The <code>Graphics3D</code> object.
   */
  private Graphics3D g;
  /** The power of the mouse. */
  private double power = 1.0;
  /** The last mouse x coordinate. */
  private int x;
  /** The last mouse y coordinate. */
  private int y;
  /**
   * Constructor.
   * @param g3d a Graphics3D
   */
  public Graphics3DRotator(Graphics3D g3d)
  {
    g = g3d;
  }
  /**
   * Sets x and y.
   * @param me the MouseEvent
   */
  public void mouseMoved(MouseEvent me)
  {
    x = me.getX();
    y = me.getY();
  }
  /**
   * Overrides MouseMotionAdapter method.
   * @param me the MouseEvent
   */
  public void mouseDragged(MouseEvent me)
  {
    // The inner assignment runs after -x is read, so dx is the new x minus the old one and x is
    // left holding the new position for the next drag event.
    int dx = -x + (x = me.getX());
    int dy = -y + (y = me.getY());
    Rectangle bounds = g.getBounds();
    // The drag is scaled by the component size, so dragging across the full width turns by power
    // units; a zero width gives an infinite or NaN turn.
    g.rotate((double)dx / bounds.width * power);
    g.tilt((double)dy / bounds.height * power);
  }
  /**
   * Sets the mouse power.
   * @param d the power
   */
  public void setMousePower(double d)
  {
    power = d;
  }
  /**
   * Gets the mouse power.
   * @return the power
   */
  public double getMousePower()
  {
    return power;
  }
}
