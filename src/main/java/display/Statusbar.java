package display;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A status bar showing left-aligned, centered and right-aligned text.
 * It draws through its {@code BufferStrategy}, which must have been
 * created before any text is set.
 */
public final class Statusbar extends Canvas {
    private String left;
    private String center;
    private String right;

    private int fontsize = 24;

    /**
        Sets the preferred size of the status bar, and the background
        and foreground colors.
        @param bgcolor The background color of the component
        @param fgcolor The foreground color of the component
        @param width The width of the status bar
        @param height The height of the status bar
    */
    public Statusbar(Color bgcolor, Color fgcolor, int width, int height) {
        setPreferredSize(new Dimension(width, height));
        setBackground(bgcolor);
        setForeground(fgcolor);
        // Texts start empty rather than null, since paint and getText call equals on each of them.
        left = right = center = "";
    }

    /**
        Sets the text displayed on the left side of the Statusbar.
        @param text The text to set.
    */
    public void setLeftText(String text) {
        left = text;
        redraw();
    }

    /**
        Gets the text displayed on the left side of the Statusbar.
        @return The text previously set by {@code setLeftText()}, or
            {@code setText()}.
    */
    public String getLeftText() {
        return left;
    }

    /**
        Sets the text displayed on the right side of the Statusbar.
        @param text The text to set.
    */
    public void setRightText(String text) {
        right = text;
        redraw();
    }

    /**
        Gets the text displayed on the right side of the Statusbar.
        @return The text previously set by {@code setRightText()}, or
            {@code setText}.
    */
    public String getRightText() {
        return right;
    }

    /**
        Sets the text displayed in the center of the Statusbar.
        @param text The text to set.
    */
    public void setCenterText(String text) {
        center = text;
        redraw();
    }

    /**
        Gets the text displayed in the center of the Statusbar.
        @return The text previously set by {@code setCenterText()}, or
            {@code setText()}.
    */
    public String getCenterText() {
        return center;
    }

    /**
        Sets the text displayed on the left side of the Statusbar and
        clears the center and right texts.
        @param text The text to set.
    */
    public void setText(String text) {
        center = right = "";
        left = text;
        redraw();
    }


    /**
        Gets all of the text displayed on a Statusbar.
        @return The text previously set by {@code setText()}, or
            by any combination of {@code setLeftText()},
            {@code setCenterText()}, and {@code setRightText()}.
    */
    public String getText() {
        // Empty parts add no tab, so only "a" and "c" set gives "a\tc".
        return left + (center.equals("") ? "" : "\t") + center +
            (right.equals("") ? "" : "\t") + right;
    }

    /**
        Sets the stored font size value and repaints the bar. The
        drawn text is sized from the height of the bar.
        @param size The font size, in points
    */
    public void setFontSize(int size) {
        // The stored size is not used by paint, which sizes text from the bar height.
        fontsize = size;
        redraw();
    }

    /**
        Gets the stored font size.
        @return The font size previously set by setFontSize.
    */
    public int getFontSize() {
        return fontsize;
    }

    /**
        Paints the bar into its buffer strategy and shows it.
    */
    private void redraw() {
        // Drawing goes straight to the buffer strategy, so createBufferStrategy must have been
        // called on this canvas first or getBufferStrategy returns null here.
        Graphics g = this.getBufferStrategy().getDrawGraphics();
        paint(g);
        g.dispose();
        this.getBufferStrategy().show();
    }

    /**
        Paints the panel with the specified text.
    */
    @Override
    public void paint(Graphics g) {
        g.clearRect(0,0,getWidth(),getHeight());

        // Draw top and bottom lines
        g.drawLine(0, 0, getWidth()-1,0);
        g.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1);

        // Draw text
        float ptsize = getHeight()*2/3;
        g.setFont(g.getFont().deriveFont(ptsize));
        FontMetrics f = g.getFontMetrics();
        // Baseline placed so the ascent is vertically centred: with height 30 and ascent 18 the
        // baseline is at 18+6 = 24.
        int height = f.getAscent() + (getHeight()-f.getAscent())/2;
        int width;

        // Left label
        if (!left.equals(""))
            g.drawString(left, 10, height);
        // Center label
        if (!center.equals("")) {
            width = f.charsWidth(center.toCharArray(), 0, center.length());
            g.drawString(center, getWidth()/2-width/2, height);
        }
        // Right label
        if (!right.equals("")) {
            width = f.charsWidth(right.toCharArray(), 0, right.length());
            // Right text ends 10 px from the right edge, mirroring the 10 px left margin.
            g.drawString(right, getWidth()-width-10, height);
        }
    }
}
