/*
 * Holds one goodie's position, state and animation data for the game loop, which moves it and
 * flips it between falling and landed. sprite must be set before place is called.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

public final class FallingItem {

    public int y;
    public int x;
    public int frameCount = 7;
    public int frameRows = 1;
    public int[] bounceFrames = {0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1};
    public int[] fallFrames = {0, 1, 2, 3, 4, 5, 6};
    public int[] reverseFrames = {6, 5, 4, 3, 2, 1, 0};
    public int state;
    public int stateFalling = 1;
    public int stateLanded = 2;
    public int row;
    public GameCanvas owner;
    public boolean splashing;
    public Sprite sprite;
    public Sprite splashSprite;

    public FallingItem(GameCanvas game) {
        this.owner = game;
    }

    public final void place(int x, int y, int row) {
        this.row = row;
        // Each row raises the start by one sprite height: row 2 with a 40-pixel sprite turns y
        // -100 into -180.
        this.y = y - row * sprite.getHeight();
        this.x = x;
        sprite.setFrameSequence(fallFrames);
        state = stateFalling;
    }
}
