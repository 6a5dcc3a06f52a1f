/*
 * An enemy that scrolls down the screen, sometimes darts sideways, and costs the player a hit on
 * contact. loadEnemy must run before reset, update or render, since they all use the sprite it
 * builds, and reset(0) then sets the start position. Each tick the game loop calls update to move
 * it and checkHit to test it against the player. render draws its shadow, then the sprite centred
 * on x, and a red full-screen flash for a short time after a hit.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

public final class Enemy {

    private GameCanvas game;
    private Sprite sprite;
    /**
     * Ticks spent in the current sideways dash; a dash ends when this reaches 15.
     */
    private int moveTicks;
    private boolean attacking;
    private Shadow shadow;
    private int x;
    private boolean active;
    private int y;
    /**
     * Ticks since the last hit; the red flash shows while this is below cooldownMax.
     */
    private int cooldown;
    private int cooldownMax;
    private int columns = 3;
    private int rows = 1;
    /**
     * Each Enemy's own direction state: 0 idle, 1 left, 2 right, matching the frame indices.
     */
    private int aiState;
    private static int stateLeft = 1;
    private static int stateIdle = 0;
    private static int stateRight = 2;
    private int idleFrame = 0;
    private int leftFrame = 1;
    private int rightFrame = 2;
    private int enemyType;
    private int spacing = 3;

    public Enemy(GameCanvas game) {
        this.game = game;
        shadow = new Shadow();
    }

    public final void loadEnemy(int i) {
        try {
            enemyType = i;
            Image img = Image.createImage("/images/game/enemy" + i + ".png");
            // Each frame becomes a square a quarter of minDimension wide. With minDimension 240,
            // the three-frame sheet is scaled to 180 by 60.
            img = GameUtil.scaleImage(img, (int) (GameCanvas.minDimension * 0.25) * columns, (int) (GameCanvas.minDimension * 0.25) * rows);
            sprite = new Sprite(img, img.getWidth() / columns, img.getHeight() / rows);
            sprite.setFrame(0);
        } catch (IOException e) {
        }
    }

    public final void release() {
        sprite = null;
    }

    public final void reset(int i) {
        // x is the sprite's centre, kept at least half a sprite width inside the overlay border on
        // each side.
        x = GameUtil.randomRange(game.overlay.frames[0].getWidth() + sprite.getWidth() / 2, GameUtil.screenWidth - (game.overlay.frames[0].getWidth() + sprite.getWidth() / 2));
        if (i == 0) {
            // Only reset(0) sets y, stacking the types above the screen three sprite heights apart
            // per enemyType. reset(1) keeps y for the caller to adjust.
            y = -sprite.getHeight() - (GameCanvas.initialLives / 2) * GameCanvas.waveParticleImages[0].getHeight() - enemyType * 3 * sprite.getHeight();
        }
        aiState = stateIdle;
        moveTicks = 0;
        cooldownMax = 1000 / GameCanvas.tickPeriod;
        // Starting above cooldownMax means there is no flash until a hit sets cooldown to 0.
        cooldown = cooldownMax + 1;
        attacking = false;
        active = true;
        sprite.setVisible(true);
        sprite.setFrame(idleFrame);
    }

    public final void render(Graphics g) {
        if (sprite.isVisible()) {
            int shadow_y = y + sprite.getHeight();
            shadow.draw(g, x, shadow_y);
            sprite.setPosition(x - sprite.getWidth() / 2, y);
            sprite.paint(g);
        }
        if (cooldown < cooldownMax) {
            g.drawImage(GameCanvas.redScreenImage, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public final void update(int path) {
        shadow.update();
        if (aiState == stateLeft) {
            if (sprite.getFrame() != leftFrame) {
                sprite.setFrame(leftFrame);
            }
        } else if (aiState == stateRight) {
            if (sprite.getFrame() != rightFrame) {
                sprite.setFrame(rightFrame);
            }
        } else if (sprite.getFrame() != idleFrame) {
            sprite.setFrame(idleFrame);
        }
        y += GameCanvas.rowHeight / 2;
        if (y > GameUtil.screenHeight) {
            reset(1);
            // Moves a respawned enemy up from just below the screen by one sprite height, nine
            // more (spacing 3 times 3), and half of initialLives in wave-image heights.
            y += -sprite.getHeight() - (GameCanvas.initialLives / 2) * GameCanvas.waveParticleImages[0].getHeight() - spacing * 3 * sprite.getHeight();
        }
        if (attacking) {
            // A dash lasts 15 moving ticks, and the tick that ends it skips the attack roll.
            if (15 <= moveTicks) {
                moveTicks = 0;
                aiState = stateIdle;
                attacking = false;
                return;
            }
            if (moveTicks == 0) {
                if (x <= game.overlay.frames[0].getWidth() + sprite.getWidth()) {
                    aiState = stateRight;
                } else if (x >= GameUtil.screenWidth - (game.overlay.frames[0].getWidth() + sprite.getWidth())) {
                    aiState = stateLeft;
                } else {
                    // randomRange(1, 3) yields 1 or 2, so a dash away from the walls always goes
                    // left or right and is never idle.
                    aiState = GameUtil.randomRange(1, 3);
                }
            }
            // At a wall the enemy keeps its frame but stops moving.
            if (aiState == stateLeft && x >= game.overlay.frames[0].getWidth() + GameCanvas.rowHeight) {
                x -= GameCanvas.rowHeight / 3;
            } else if (aiState == stateRight && x <= GameUtil.screenWidth - game.overlay.frames[0].getWidth() - GameCanvas.rowHeight) {
                x += GameCanvas.rowHeight / 3;
            }
            moveTicks++;
        } else {
            // i runs from 0 to 49. Enemy 0 starts a dash on 5, and also on 8 while near the top,
            // which is a 1-in-50 or 2-in-50 chance per tick. Beyond index 8 neither target is
            // reachable.
            int i = GameUtil.randomRange(0, 50);
            if (i == 5 + (path * 5) || (i == 8 + (path * 8) && y < sprite.getHeight())) {
                attacking = true;
            }
        }
    }

    public final void checkHit(Sprite player) {
        // active clears on a hit and only reset sets it again, so each pass down the screen can
        // hurt the player at most once.
        if (sprite.collidesWith(player, true) && active && GameCanvas.phase == GameCanvas.phaseRunning) {
            game.midlet.sound.play(5);
            game.onHitTaken(-1);
            active = false;
            // Pushes the enemy half a width left when there is room past the border and
            // Player.state is not STATE_RIGHT. Otherwise it pushes right, unless the state is
            // STATE_LEFT.
            if (x - sprite.getWidth() > game.overlay.frames[0].getWidth() && Player.state != Player.STATE_RIGHT) {
                x -= sprite.getWidth() / 2;
            } else if (Player.state != Player.STATE_LEFT) {
                x += sprite.getWidth() / 2;
            }
            cooldown = 0;
        }
        // The hit tick already counts cooldown to 1, so with a 50 ms period the flash lasts until
        // cooldown reaches 10.
        cooldownMax = 500 / GameCanvas.tickPeriod;
        if (cooldownMax > cooldown) {
            cooldown++;
        }
    }
}
