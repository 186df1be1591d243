/*
 * Shows a Statusbar and an Animation in real windows: one test checks how the bar joins its three
 * texts, the other samples the screen with a Robot to see a drawn frame appear and then be
 * cleared.
 */
package display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;

import javax.swing.JFrame;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/** Needs a display: skipped without one. */
public class WindowTest {
    @BeforeClass
    public static void display() {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    }

    @Test
    public void statusbarJoinsItsTextsWithTabs() {
        JFrame frame = new JFrame();
        Statusbar bar = new Statusbar(Color.black, Color.white, 300, 30);
        frame.add(bar);
        frame.pack();
        frame.setVisible(true);
        // createBufferStrategy needs a displayable component, so it comes after pack and
        // setVisible.
        bar.createBufferStrategy(2);
        bar.setLeftText("a");
        bar.setCenterText("b");
        bar.setRightText("c");
        assertEquals("a\tb\tc", bar.getText());
        bar.setText("d");
        assertEquals("d", bar.getText());
        // After setText, a right text is joined to it with a single tab, giving d\te.
        bar.setRightText("e");
        assertEquals("d\te", bar.getText());
        frame.dispose();
    }

    @Test
    public void nextFrameShowsTheDrawingAndClearsForTheNextFrame() throws Exception {
        Animation animation = new Animation("test", 0, 0, 100, 80);
        Robot robot = new Robot();
        // Waits for the new window's events to settle before its screen position is read.
        robot.waitForIdle();
        Point p = animation.getLocationOnScreen();
        Graphics g = animation.nextFrame();
        g.setColor(Color.white);
        g.fillRect(0, 0, 100, 80);
        // The drawing reaches the screen after one or more frames, as the buffering allows.
        boolean shown = false;
        Color last = null;
        for (int frame = 0; frame < 3; frame++) {
            animation.nextFrame();
            Toolkit.getDefaultToolkit().sync();
            robot.delay(200);
            last = robot.getPixelColor(p.x + 50, p.y + 40);
            shown |= last.equals(Color.white);
        }
        assertTrue(shown);
        // The last sample, taken after further empty frames, must be black, so nextFrame has
        // cleared the white drawing by then.
        assertEquals(Color.black, last);
    }
}
