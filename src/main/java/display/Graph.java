package display;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

public class Graph extends Canvas implements KeyListener, MouseMotionListener {
    private int nPoints = 0;
    private ArrayList<Double> x;
    private ArrayList<Double> y;

    /**
        Creates a new graph of the given dimensions, initially with no plot
        points. By default there are 16 points pre-allocated.
        @param w The width of the display area
        @param h The height of the display area
    */
    public Graph(int w, int h) {
        this(w, h, 16);
    }

    /**
        Creates a new graph of the given dimensions, initially with no plot
        points. There are <code>n</code> points pre-allocated.
        @param w The width of the display area
        @param h The height of the display area
        @param n The number of points to pre-allocate
    */
    public Graph(int w, int h, int n) {
        setPreferredSize(new Dimension(w, h));
        addKeyListener(this);
        addMouseMotionListener(this);
        x = new ArrayList<>(n);
        y = new ArrayList<>(n);
    }

    private boolean xIsLog = false;

    /**
        Selects whether the x-axis of the graph should be linear (false) or
        logarithmic (true). By default it is linear.
    */
    public void setXLogScale(boolean useLog) {
        xIsLog = useLog;
    }

    private boolean yIsLog = false;

    /**
        Selects whether the y-axis of the graph should be linear (false) or
        logarithmic (true). By default it is linear.
    */
    public void setYLogScale(boolean useLog) {
        yIsLog = useLog;
    }

    private Color axesColor = Color.black;

    /**
        Sets the color of the axes line, and all of the corresponding
        tick marks. This only sets the
        base color for the axes; the line width of the axes themselves may be
        changed with a call to {@code setAxesThickness}.
        Passing null to this method will cause no axes to be drawn (but
        will not prevent tic marks from being drawn).
        @param color The color of the axes, or null to draw no axes.
    */
    public void setAxesColor(Color color) {
        axesColor = color;
    }

    private float axesThick = 2f;
    /**
        Changes the default thickness of the axes.
        @param thickness The new base width of the axes lines, in pixels.
    */
    public void setAxesThickness(float thickness) {
        if (thickness <= 0.0f)
            throw new IllegalArgumentException("Axes thickness must be positive");
        axesThick = thickness;
    }

    private Color majorGrid = Color.gray;
    private Color minorGrid = null;

    /**
        Sets the color of the major/minor grid. Passing {@code null} for
        either argument indicates that no grid of that type should be drawn.
        @param major The color of the major grid lines, or {@code null} if
            no grid is to be drawn.
        @param minor The color of the minor grid lines, or {@code null} if
            no grid is to be drawn.
    */
    public void setGridColor(Color major, Color minor) {
        majorGrid = major;
        minorGrid = minor;
    }

    private int majorTick = 5;
    private int minorTick = 2; // 0 if no minor ticks desired

    /**
        Sets the sizes of the tic marks used in the graph.
        @param major The length of the major tic marks on the axes
        @param minor The length of the minor tic marks on the axes
            (or 0 if no minor tic marks are desired)
    */
    public void setTickLength(int major, int minor) {
        majorTick = major;
        minorTick = minor;
    }

    private double majorMarkX = 50; // separation between long tick marks (px)
    private double minorMarkX = 10; // separation between short tick marks (px)
    private double majorMarkY = 50;
    private double minorMarkY = 10;

    /**
        Sets the separation between tick marks on the x-axis.
        For linear scales, the marks are spaced by the distance requested.
        For a log scale, major marks are at base-10 intervals, and minor marks
        at each multiple of the current decade.
        @param majorx Length of major tick marks' separation
        @param minorx Length of minor tick marks' separation
    */
    public void setXMarkSeparation(double majorx, double minorx) {
        if (majorx <= 0 || minorx <= 0)
            throw new IllegalArgumentException("Minor mark distance must be positive");
        majorMarkX = majorx;
        minorMarkX = minorx;
    }

    /**
        Gets the current separation of the major tic marks on the
        x-axis.
    */
    public double getMajorMarkSeparationX() {
        return majorMarkX;
    }

    /**
        Gets the current separation of the minor tic marks on the
        x-axis.
    */
    public double getMinorMarkSeparationX() {
        return minorMarkX;
    }

    /**
        Sets the separation between tick marks on the y-axis.
        For linear scales, the marks are spaced by the distance requested.
        For a log scale, major marks are at base-10 intervals, and minor marks
        at each multiple of the current decade.
        @param majory Length of major tick marks' separation
        @param minory Length of minor tick marks' separation
    */
    public void setYMarkSeparation(double majory, double minory) {
        if (majory <= 0 || minory <= 0)
            throw new IllegalArgumentException("Minor mark distance must be positive");
        majorMarkY = majory;
        minorMarkY = minory;
    }

    /**
        Gets the current separation of the major tic marks on the
        y-axis.
    */
    public double getMajorMarkSeparationY() {
        return majorMarkY;
    }

    /**
        Gets the current separation of the minor tic marks on the
        y-axis.
    */
    public double getMinorMarkSeparationY() {
        return minorMarkY;
    }

    private double xScale = 1f; // size of 1.0 x units, in pixels
    private double yScale = 1f; // size of 1.0 y units, in pixels

    /**
        Sets the scale of the two graph axes, i.e. the number of display
        pixels for a change of one unit on that axis. If either axis is
        logarithmic then the pixels-per-decade of that axis is {@code 100.0*scale}.
        By default both are set to 1.0, that is, one pixel corresponds to
        one unit on each axis.
        @param x The number of pixels along the x-axis for a unit of x
        @param y The number of pixels along the y-axis for a unit of y
    */
    public void setScale(double x, double y) {
        if (x <= 0)
            throw new IllegalArgumentException("x scale factor must be positive");
        if (y <= 0)
            throw new IllegalArgumentException("y scale factor must be positive");
        xScale = x;
        yScale = y;
    }

    /**
        Gets the scale factor for the x axis.
        @return The current number of pixels per unit on the x axis (for
            linear axes) or the number of pixels per decade (for a
            logarithmic axis).
    */
    public double getXScale() { return xScale; }

    /**
        Gets the scale factor for the y axis.
        @return The current number of pixels per unit on the y axis (for
            linear axes) or the number of pixels per decade (for a
            logarithmic axis).
    */
    public double getYScale() { return yScale; };

    private int axesx = 10; // x-coord of y-axis
    private int axesy = 10; // y-coord of x-axis

    /**
        Sets the '0' position of both axes. The starting position for a
        linear axis will be at the zero coordinate, whereas in the case
        of a logarithmic axis, the zero represents a value of 1.0.
        By default, the origin is set to x = 10, y = 10 in window display
        units. That is, the graph is shifted up and to the right so as to
        give a small left and bottom margin for drawing the axes labels.
        @param x The x-coordinate of the y-axis
        @param y The y-coordinate of the x-axis, measured from the bottom
    */
    public void setAxesLocation(int x, int y) {
        axesx = x; axesy = y;
    }

    private boolean crosshairs = true;

    /**
        Sets whether crosshairs hairlines should be drawn on mouse hover.
        @param visible Whether to display the hairlines or not, based
            on the mouse position. Can be {@code false} to disable drawing
            hairlines, and {@code true} to re-enable them if they were
            previously turned off.
    */
    public void setCrosshairsVisible(boolean visible) {
        crosshairs = visible;
    }

    private int w, h; // canvas dimensions
    private Image bg;

    /**
        (Re)draws the graph's axes and tick marks, as well as any plot
        points added through {@code addPoint()}, into a background image.
        This method MUST be called in order for any changes made to the
        graph to be displayed.
    */
    public void paint() {
        // Width and height are captured here and reused by drawAxes, drawTicks and
        // paint(Graphics), so they all match the image size.
        w = getWidth(); h = getHeight();
        // createImage needs a displayable component, so this must run after the graph is shown in
        // a window.
        bg = createImage(w, h);
        Graphics g = bg.getGraphics();
        g.clearRect(0,0,w,h);
        drawAxes(g);
        drawTicks(g);
        // Order matters: axes and ticks first, then the plot drawn over them.
        drawGraph(g);
        g.dispose();
    }

    @Override
    public void paint(Graphics g) {
        // Refreshes w and h from the live size so the crosshair lines span the canvas after a
        // resize, even before paint() rebuilds the background.
        w = getWidth(); h = getHeight();
        // bg is only created by paint(); until that has run, no background image has been built
        // yet.
        g.drawImage(bg, 0, 0, this);
        g.setColor(Color.black);
        if (!crosshairs) return;
        // While dragging, a rectangle from the last hover point to the drag point is drawn instead
        // of the crosshairs and readout.
        if (selection) {
            g.drawRect(Math.min(mousex, selx), Math.min(mousey, sely), Math.abs(mousex-selx), Math.abs(mousey-sely));
            return;
        }
        g.drawLine(0, mousey, w, mousey);
        g.drawLine(mousex, 0, mousex, h);
        // Inverse of getX: pixel back to graph units, then for a log axis 100*scale pixels per
        // decade, so with scale 1 a mouse 200 px right of the axis reads 10^2 = 100.
        double mx = (mousex-axesx)/xScale;
        if (xIsLog) mx = Math.pow(10.0, mx/100.0);
        // Display y grows downward, so the distance above the x-axis is h-axesy-mousey before
        // dividing by the scale.
        double my = (h-axesy-mousey)/yScale;
        if (yIsLog) my = Math.pow(10.0, my/100.0);
        g.drawString(String.format("%.4f, %.4f", mx, my), mousex+3, mousey-2);
    }

    /**
        Draws the axes.
        @param g The graphics object to use
    */
    private void drawAxes(Graphics g) {
        if (axesColor == null) return;
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(axesColor);
        g2.setStroke(new BasicStroke(axesThick));
        g2.drawLine(0, h-axesy, w, h-axesy); // x-axis
        g2.drawLine(axesx, 0, axesx, h); // y-axis
    }

    /**
        Draws the tick marks on both axes.
        @param g The graphics object to use
    */
    private void drawTicks(Graphics g) {
        g.setColor(axesColor);
        // A non-positive major tick length disables all tick marks, minor ones included.
        if (majorTick <= 0) return;

        if (minorTick > 0) { // drawing minor ticks
            if (!xIsLog) {
                // Linear ticks start at the origin and step outward both ways until the canvas
                // edge, in graph units: (w-axesx)/xScale to the right, axesx/xScale to the left.
                for (double d = 0; d < (w-axesx)/xScale; d += minorMarkX) {
                    g.drawLine(getX(d), h-axesy-minorTick, getX(d), h-axesy+minorTick);
                }
                for (double d = 0; d > -axesx/xScale; d -= minorMarkX) {
                    g.drawLine(getX(d), h-axesy-minorTick, getX(d), h-axesy+minorTick);
                }
            }
            if (!yIsLog) {
                for (double d = 0; d < (h-axesy)/yScale; d += minorMarkY) {
                    g.drawLine(axesx-minorTick, getY(d), axesx+minorTick, getY(d));
                }
                for (double d=0; d>-axesy/yScale; d-=minorMarkY) {
                    g.drawLine(axesx-minorTick, getY(d), axesx+minorTick, getY(d));
                }
            }
        }

        // Draw major ticks
        if (!xIsLog) {
            for (double d = 0; d < (w-axesx)/xScale; d += majorMarkX) {
                g.drawLine(getX(d), h-axesy-majorTick, getX(d), h-axesy+majorTick);
            }
            for (double d = 0; d > -axesx/xScale; d -= majorMarkX) {
                 g.drawLine(getX(d), h-axesy-majorTick, getX(d), h-axesy+majorTick);
            }
        } else { // logarithmic scale
             // Minor marks in the log branch use minorTick whether or not it is positive, since
             // this branch is outside the minorTick check.
             for (double d = 1.0; d < Math.pow(10, w-axesx/xScale); d*=10) {
                 // Within each decade d, marks fall at d, 2d, ..., 9d, e.g. 10, 20, ..., 90,
                 // matching the minor marks described for log axes.
                 for (double d2 = d; d2 < 10*d; d2+=d) {
                     g.drawLine(getX(d2), h-axesy-minorTick, getX(d2), h-axesy+minorTick);
                 }
                 g.drawLine(getX(d), h-axesy-majorTick, getX(d), h-axesy+majorTick);
             }
        }
        if (!yIsLog) {
            for (double d = 0; d < (h-axesy)/yScale; d += majorMarkY) {
                g.drawLine(axesx-majorTick, getY(d), axesx+majorTick, getY(d));
            }
            for (double d=0; d>-axesy/yScale; d-=majorMarkY) {
                g.drawLine(axesx-majorTick, getY(d), axesx+majorTick, getY(d));
            }
        } else {
             // The y log ticks use the same decade stepping as x, with marks at each multiple of
             // d.
             for (double d = 1.0; d < Math.pow(10, (h-axesy)/yScale/100); d*=10) {
                 for (double d2 = d; d2 < 10*d; d2+=d) {
                     g.drawLine(axesx-minorTick, getY(d2), axesx+minorTick, getY(d2));
                 }
                 g.drawLine(axesx-majorTick, getY(d), axesx+majorTick, getY(d));
             }
        }
    }

    /**
        Adds a new plot point to the graph, to be displayed when
        {@code paint()} is called.
        @param x The x position of the point, IN GRAPH UNITS.
        @param y The y position of the point, IN GRAPH UNITS.
    */
    public void addPoint(double x, double y) {
        this.x.add(x);
        this.y.add(y);
        // nPoints counts points for drawing; it grows with each addPoint in step with the two
        // lists.
        nPoints++;
    }

    /**
        Modifies the position of an already-added point. The change is
        only displayed after {@code paint()} is called again.
        @param idx The index of the point to change, with 0 as the first
            point added, 1 as the second, and so on
        @param x The new x position of the point, IN GRAPH UNITS.
        @param y The new y position of the point, IN GRAPH UNITS.
    */
    public void setPoint(int idx, double x, double y) {
        // idx must already exist in both lists; ArrayList.set throws IndexOutOfBoundsException
        // otherwise, so this cannot append.
        this.x.set(idx, x);
        this.y.set(idx, y);
        if (idx > nPoints) nPoints = idx;
    }

    private int ptSize = 0; // radius of plot points to draw (px)

    /**
        Sets the radius of the plot points.
        @param size The radius of the plot points, in display pixels
    */
    public void setPointSize(int size) {
        ptSize = size;
    }

    private Color graphColor = Color.red; // color of the data plot

    /**
        Sets the color used for drawing a graph point.
        @param col The color to use for graph points.
    */
    public void setColor(Color col) {
        graphColor = col;
    }

    private Stroke graphStyle = new BasicStroke(2f);

    /**
        Sets the drawing style for the graph line
        @param s The {@code Stroke} to use for the path of the graph. To
            not draw lines between points, pass {@code null}.
    */
    public void setStyle(Stroke s) {
        graphStyle = s;
    }

    private int mousex, mousey, selx, sely;
    private boolean selection;

    /**
        Draws the set of points as a polyline and/or dots.
    */
    private void drawGraph(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(graphColor);
        // Points are converted to pixels all at once, so a change in scale or axis position takes
        // effect on the next paint().
        int[] xpxl = new int[x.size()];
        int[] ypxl = new int[y.size()];
        for (int i = 0; i < xpxl.length; i++) {
            xpxl[i] = getX(x.get(i));
            ypxl[i] = getY(y.get(i));
        }
        if (graphStyle != null) {
            g2.setStroke(graphStyle);
            // Only the first nPoints entries are joined; with zero or one point no visible line
            // results.
            g2.drawPolyline(xpxl, ypxl, nPoints);
        }
        if (ptSize > 0) {
            for (int p = 0; p < nPoints; p++) {
                // A circle of radius ptSize centred on the pixel, 1+2*ptSize wide, e.g. radius 2
                // gives a 5x5 oval.
                g.fillOval(xpxl[p]-ptSize, ypxl[p]-ptSize, 1+2*ptSize, 1+2*ptSize);
            }
        }
    }

    /**
        Gets the display X coordinate of a plot point with graph x coordinate
        equal to {@code x}.
        @param x The graph x coordinate of a point to plot
        @return The horizontal display coordinate of that value of x
    */
    protected int getX(double x) {
        // Log mapping puts 1.0 at the axis and each factor of 10 at 100*xScale pixels; x <= 0
        // gives log10 of NaN or -Infinity, so such points are meant only for linear axes.
        if (!xIsLog) return axesx+(int) (x*xScale);
        else return axesx+(int) (100.0*Math.log10(x)*xScale);
    }

    /**
        Gets the display Y coordinate of a plot point with graph y coordinate
        equal to {@code y}.
        @param y The graph y coordinate of a point to plot
        @return The vertical display coordinate of that value of y
    */
    protected int getY(double y) {
        // Uses getHeight() directly rather than h, so it reflects the current size even before
        // paint() updates h.
        if (!yIsLog) return getHeight()-axesy-(int) (y*yScale);
        else return getHeight()-axesy-(int) (100.0*Math.log10(y)*yScale);
    }

    // Implemented for the KeyListener interface
    public void keyPressed(KeyEvent ke) {
    }

    // Implemented for the KeyListener interface
    public void keyReleased(KeyEvent ke) {
    }

    // Typing 'R' redraws the graph
    public void keyTyped(KeyEvent ke) {
        // Only an uppercase 'R' triggers this: paint() rebuilds the background image and repaint()
        // shows it.
        if (ke.getKeyChar() == 'R') {
            paint();
            repaint();
        }
    }

    public void mouseMoved(MouseEvent me) {
        mousex = me.getX();
        mousey = me.getY();
        // Any plain mouse move ends a selection, so the rectangle disappears as soon as dragging
        // stops and the mouse moves.
        selection = false;
        repaint();
    }

    public void mouseDragged(MouseEvent me) {
        // Only the drag end is tracked here; the start corner is the last position from
        // mouseMoved.
        selx = me.getX();
        sely = me.getY();
        selection = true;
        repaint();
    }
}
