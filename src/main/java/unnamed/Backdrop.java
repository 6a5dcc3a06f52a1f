/*
 * Keeps one static scroll offset that all instances share, advanced by half a row height and
 * wrapped at the screen height.
 */
package unnamed;

import main.GameCanvas;

/**
 * The scroll position of the game's background. It is static because Overlay draws the
 * background without holding a Backdrop.
 */
public final class Backdrop {

    // how far the background has moved down, from 0 to just under the screen height
    public static int position;

    public final void reset() {
        position = 0;
    }

    // moves the background on by half a row and wraps it at the screen height
    public final void scroll() {
        position += GameCanvas.rowHeight / 2;
        if (position >= GameUtil.screenHeight) {
            // Subtracting instead of zeroing keeps the overshoot: on a 320 px screen, 310 + 20
            // gives 10.
            position -= GameUtil.screenHeight;
        }
    }
}
