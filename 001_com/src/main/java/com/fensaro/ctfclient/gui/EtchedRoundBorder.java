package com.fensaro.ctfclient.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;

/**
 * Borda com cantos arredondados e efeito de relevo.
 */
public class EtchedRoundBorder extends AbstractBorder {
    private static final long serialVersionUID = 1L;
    
    private int angleX;

    private int angleY;

    /**
     * EtchedRoundBorder constructor comment.
     */
    public EtchedRoundBorder() {
        // Defaults to 20-pixel corner arcs; the boolean argument is ignored.
        this(true, 20, 20);
    }

    /**
     * EtchedRoundBorder constructor comment.
     *
     * @param e
     *            boolean (nao utilizado)
     * @param angleX
     *            int
     * @param angleY
     *            int
     */
    public EtchedRoundBorder(boolean e, int angleX, int angleY) {
        super();
        this.angleX = angleX;
        this.angleY = angleY;
    }

    /**
     * paintBorder method comment.
     *
     * @param c
     *            java.awt.Component
     * @param g
     *            java.awt.Graphics
     * @param x
     *            int
     * @param y
     *            int
     * @param width
     *            int
     * @param height
     *            int
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    	int w = width;
        int h = height;

        // Painting below uses coordinates relative to the border origin; the translate at the end
        // must undo this or later painting is shifted.
        g.translate(x, y);

        // Four filled round rectangles, each inset further and darker (grey 130, 97, 52, 38), give
        // the etched look; the arcs shrink by one per layer so the corners stay nested.
        g.setColor(new Color(130,130,130));
        g.fillRoundRect(1, 1, w - 2, h - 2, angleX, angleY);

        g.setColor(new Color(97,97,97));
        g.fillRoundRect(2, 2, w - 4, h - 4, angleX - 1, angleY - 1);

        g.setColor(new Color(52,52,52));
        g.fillRoundRect(3, 3, w - 6, h - 6, angleX - 2, angleY - 2);

        g.setColor(new Color(38,38,38));
        g.fillRoundRect(5, 5, w - 10, h - 10, angleX - 3, angleY - 3);

        // Always true here, so this branch always runs. c must be a JComponent or the cast throws;
        // the component is set non-opaque and its inner area is filled with its background.
        if (isBorderOpaque()) {
            JComponent component = (JComponent) c;
            component.setOpaque(false);
            g.setColor(c.getBackground());
            g.fillRoundRect(6, 6, w - 12, h - 12, angleX - 4, angleY - 4);
        }

        g.translate(-x, -y);
    }

    /**
     * getBorderInsets method comment.
     *
     * @param c
     *            java.awt.Component
     * @return java.awt.Insets
     */
    public Insets getBorderInsets(Component c) {
    	return new Insets(10, 10, 10, 10);
    }

    /**
     * getBorderInsets method comment.
     *
     * @param c
     *            java.awt.Component
     * @param insets
     *            java.awt.Insets
     * @return java.awt.Insets
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        // Overwrites the caller's Insets with 10 on every side, the same as the single-argument
        // form.
        insets.bottom = 10;
        insets.right = 10;
        insets.top = 10;
        insets.left = 10;

        return insets;
    }

    /**
     * isBorderOpaque method comment.
     *
     * @return boolean
     */
    public boolean isBorderOpaque() {
        return true;
    }
}
