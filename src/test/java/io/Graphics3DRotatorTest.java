/*
 * Drives a Graphics3DRotator with synthetic mouse events and checks how far a drag turns and tilts
 * the view.
 */
package io;

import static org.junit.Assert.assertEquals;

import graphics.Graphics3D;

import java.awt.Canvas;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class Graphics3DRotatorTest
{
  @Test
  public void dragAcrossTheWholeViewTurnsAndTiltsByThePower()
  {
    Graphics3D g = new Graphics3D(new BufferedImage(200, 100,
        BufferedImage.TYPE_INT_RGB).createGraphics(), new Rectangle(200, 100));
    Graphics3DRotator rotator = new Graphics3DRotator(g);
    rotator.setMousePower(2);
    Canvas c = new Canvas();
    // The move sets the starting position that the next drag is measured from.
    rotator.mouseMoved(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false));
    rotator.mouseDragged(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, 200, 0, 0, false));
    // A drag over the full 200-pixel width adds the mouse power, 2, to the rotation, and the tilt
    // keeps its starting π/2; the later full-height drag adds 2 to the tilt only.
    assertEquals(2, g.getRotation(), 1e-12);
    assertEquals(Math.PI / 2, g.getTilt(), 1e-12);
    rotator.mouseDragged(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, 200, 100, 0, false));
    assertEquals(2, g.getRotation(), 1e-12);
    assertEquals(Math.PI / 2 + 2, g.getTilt(), 1e-12);
  }
}
