/*
 * Checks how Graph maps values to pixels on log axes, and that it refuses zero or negative scales
 * and mark separations.
 */
package display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class GraphTest {
    @Test
    public void logAxesPutOneOnTheAxisAndTenADecadeAway() {
        Graph graph = new Graph(400, 400);
        graph.setSize(400, 400);
        graph.setXLogScale(true);
        graph.setYLogScale(true);
        graph.setAxesLocation(50, 130);
        graph.setScale(2, 0.5);
        // The expected pixels put one decade at 100 times the scale: x = 10 lands 2 × 100 = 200
        // right of the axis at 50, and y = 10 lands 0.5 × 100 = 50 above 270, which is the
        // 400-pixel height minus 130.
        assertEquals(50, graph.getX(1));
        assertEquals(250, graph.getX(10));
        assertEquals(270, graph.getY(1));
        assertEquals(220, graph.getY(10));
    }

    @Test
    public void nonPositiveScaleOrMarkSeparationIsRefused() {
        Graph graph = new Graph(400, 400);
        assertThrows(IllegalArgumentException.class, () -> graph.setScale(0, 1));
        assertThrows(IllegalArgumentException.class, () -> graph.setScale(1, -1));
        assertThrows(IllegalArgumentException.class, () -> graph.setXMarkSeparation(0, 10));
        assertThrows(IllegalArgumentException.class, () -> graph.setYMarkSeparation(50, -1));
    }
}
