/*
 * Holds the pickup's sprite, position, frame sequence, activity flag and wait counter. place puts
 * it back at a spot as inactive and visible and leaves timer for the caller to manage.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/**
 * The health pickup. It falls while active; once placed it waits, inactive, until GameLoopTask's
 * timer sets it falling again.
 */
public final class HealthPickup {

    public GameCanvas owner;
    public Sprite sprite;
    public int x;
    public int y;

    // frames of the sheet, which has one row
    public int columns = 4;
    public int rows = 1;
    public int[] frameSequence = {0, 1, 2, 3};

    // falling
    public boolean active;

    // ticks waited while inactive
    public int timer;

    public HealthPickup(GameCanvas game) {
        this.owner = game;
    }

    /**
     * sprite must be set first. Leaves the pickup inactive and visible again at (x, y).
     */
    public final void place(int x, int y) {
        this.x = x;
        this.y = y;
        active = false;
        // Made visible again because a catch hides the sprite, as GameTest's pickup check shows.
        sprite.setVisible(true);
    }
}
