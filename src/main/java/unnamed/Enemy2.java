package unnamed;

import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/**
 * Enemy state holder. The sprite must be assigned before spawn() is called.
 */
public final class Enemy2 {

    // position of the enemy
    public int x;
    public int y;

    // speed of the enemy
    public int speedX = 2;
    public int speedY = 2;

    // frame counter, reset on spawn
    public int frameCounter;

    // sprite of the enemy
    public Sprite sprite;

    // sequence of images for the sprite
    public int[] frames = new int[]{
            0, 1, 2, 3
    };

    // flag cleared on every spawn
    public boolean visible;

    public Enemy2(GameCanvas game) {

    }

    // places the enemy at its starting position
    public final void spawn() {
        x = Screen.randomRange(0, (Screen.screenHeight / 2) - sprite.getHeight());
        // Starts above the top edge so it enters from off-screen.
        y = -sprite.getWidth();
        sprite.setFrameSequence(frames);
        sprite.setVisible(true);
        visible = false;
        frameCounter = 0;
    }
}
