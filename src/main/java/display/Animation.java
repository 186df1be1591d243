package display;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferStrategy;

import javax.swing.JFrame;

/**
 * Creates a basic animation window backed by a triple-buffered
 * drawing surface.
 *
 **/
public final class Animation extends Canvas {
    private JFrame frm;
    private BufferStrategy bs;

    /**
        Creates a new animation.
        @param title The title of the window
        @param x The initial x-coordinate of the window
        @param y The initial y-coordinate of the window
        @param w The initial width of the window
        @param h The initial height of the window
    **/
    public Animation(String title, int x, int y, int w, int h) {
        frm = new JFrame(title);
        frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frm.setSize(w, h);
        frm.setLocation(x, y);
        setBackground(Color.black);
        setForeground(Color.white);
        setPreferredSize(new Dimension(w, h));
        frm.add(this);
        frm.pack();
        // The buffer strategy can only be created once the canvas is displayable, which frm.pack()
        // above ensures; moving this before pack() would fail.
        createBufferStrategy(3);
        bs = getBufferStrategy();
        frm.setVisible(true);
    }

    /** Shows the frame drawn so far, and returns a cleared
        <code>Graphics</code> object for drawing the next frame.
    **/
    public Graphics nextFrame() {
        // Showing first and then clearing means the caller draws frame n+1 while frame n is on
        // screen.
        bs.show();
        Graphics g = bs.getDrawGraphics();
        g.clearRect(0, 0, frm.getWidth(), frm.getHeight());
        return g;
    }

    /**
     * Returns the canvas itself, so callers can attach listeners to the drawing surface.
     */
    public Canvas getDisplay() {
        return this;
    }
}
