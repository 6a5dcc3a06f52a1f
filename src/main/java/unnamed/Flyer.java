/*
 * Holds the flyer's position, speed, sprite frames and flags. reset picks a random x in the left
 * half of the screen, puts the flyer just above the top edge and clears flying and timer. recycle
 * repeats that placement.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/**
 * The flying object that crosses the screen. The sprite must be assigned before reset() is called.
 */
public final class Flyer {

    // position of the enemy
    public int x;
    public int y;

    // speed of the enemy
    public int speedX = 2;
    public int speedY = 2;

    // ticks waited before the next flight, reset on each placement
    public int timer;

    // sprite of the enemy
    public Sprite sprite;

    // frames of the sprite sheet
    public int columns = 4;
    public int rows = 1;

    // sequence of images for the sprite
    public int[] frameSequence = new int[]{
            0, 1, 2, 3
    };

    // flag cleared on every placement
    public boolean flying;

    public Flyer(GameCanvas game) {

    }

    // places the enemy at its starting position
    public final void reset() {
        // The range ends one sprite width short of mid-screen: 240 px wide with a 30 px sprite
        // gives an upper bound of 90.
        x = GameUtil.randomRange(0, (GameUtil.screenWidth / 2) - sprite.getWidth());
        // Starts above the top edge so it enters from off-screen.
        y = -sprite.getWidth();
        sprite.setFrameSequence(frameSequence);
        sprite.setVisible(true);
        flying = false;
        timer = 0;
    }

    // places the enemy again once it has left the screen
    public final void recycle() {
        reset();
    }
}
