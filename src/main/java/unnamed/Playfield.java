/*
 * Wraps one Player: it loads the field image and the player's sprite, exposes that sprite for
 * collision checks, and passes reset, update, paint, touch and drag on to it. The key movement
 * calls go to static Player methods, so they act on Player's static state rather than on the held
 * instance.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/**
 * The field along the bottom of the screen and the player on it. Key and touch calls are handed
 * on to the Player.
 */
public final class Playfield {

    // the player standing on the field
    private Player hero;

    // the player's sprite, collided with by goodies, the pickup and enemies
    public Sprite player;

    // five rows of one wave particle height each, screen wide
    public Image image;

    public Playfield(GameCanvas game) {
        hero = new Player(game);
    }

    // loads the field image and the player sprite
    public final void load() {
        try {
            image = GameUtil.scaleImage(Image.createImage("/images/game/field.png"),
                    GameUtil.screenWidth, 5 * GameCanvas.waveParticleImages[0].getHeight());
        } catch (IOException e) {
        }
        hero.loadSprite();
        // Copied after loadSprite so that collision checks use the sprite the Player draws; unload
        // clears both.
        player = hero.sprite;
    }

    public final void unload() {
        hero.releaseSprite();
        player = null;
        image = null;
    }

    public final void reset() {
        hero.reset();
    }

    public final void update() {
        hero.update();
    }

    // draws the field along the bottom, then the player on it
    public final void draw(Graphics g) {
        // Anchored at its bottom-left corner, so the strip's bottom edge meets the screen's bottom
        // whatever its height.
        g.drawImage(image, 0, GameUtil.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
        hero.paint(g);
    }

    public final void moveLeft() {
        Player.turnLeft();
    }

    public final void moveRight() {
        Player.turnRight();
    }

    public final void stopLeft() {
        Player.faceStill();
    }

    public final void stopRight() {
        Player.standStill();
    }

    public final void onPress(int x, int y) {
        hero.onTouch(x, y);
    }

    public final void onRelease(int x, int y) {
        hero.onRelease(x, y);
    }

    public final void onDrag(int x) {
        hero.setTouchX(x);
    }
}
