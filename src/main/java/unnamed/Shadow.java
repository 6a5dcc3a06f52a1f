/*
 * Draws a flat grey ellipse that pulses through eight steps; update must be called for it to
 * animate.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A dark ellipse under a sprite's feet that slowly grows and shrinks.
 */
public final class Shadow {

    // animation step, 0 to steps - 1
    private int step;
    private int steps = 8;

    // moves the animation on one step
    public final void update() {
        step = (step + 1) % steps;
    }

    // x is the sprite's centre and y its feet
    public final void draw(Graphics g, int x, int y) {
        // grows for the first half of the steps and shrinks for the second
        int grow = step < steps / 2 ? step : steps - step;
        // Steps 0 to 7 give growth 0, 1, 2, 3, 4, 3, 2, 1. With a 240 px shorter side, the width
        // runs from 40 to 44 and the height from 10 to 11.
        int width = GameCanvas.minDimension / 6 + grow;
        int height = width / 4;
        g.setColor(40, 40, 40);
        g.fillArc(x - width / 2, y - height / 2, width, height, 0, 360);
    }
}
