package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/**
 * Holds the player's sprite, position and shadow; the movement state is static, so the static
 * methods below change it without an instance.
 */
public final class Player {

    private GameCanvas game;
    public Sprite sprite;

    private int touchX;

    private int x;
    private int y;

    private int frameCols = 6;
    private int frameRows = 3;

    /**
     * 0 is left, 1 still, 2 right.
     */
    public static int state;

    // possible states of the player
    public static int STATE_LEFT = 0;
    private static int STATE_STILL = 1;
    public static int STATE_RIGHT = 2;

    // sequence of sprites to animate for each state
    private int[] stillFrames = new int[]{0};
    private int[] leftFrames = new int[]{1, 1};
    private int[] rightFrames = new int[]{2, 2, 2};

    private int[] leftWalkFrames = new int[]{3, 4, 3, 4};
    private int[] leftRunFrames = new int[]{5, 6, 5, 6, 5, 6};

    private int[] rightRunFrames = new int[]{7, 8, 7, 8, 7, 8, 7, 8};
    private int[] rightWalkFrames = new int[]{9, 10, 9, 10, 9, 10, 9, 10, 9, 10};

    private int[] leftEdgeFrames = new int[]{11, 12, 11, 12, 11, 12, 11, 12, 11, 12, 11, 12};
    private int[] rightEdgeFrames = new int[]{13, 14, 13, 14, 13, 14, 13, 14, 13, 14, 13, 14, 13, 14};

    /**
     * Played only while the game is inactive, as the player drops.
     */
    private int[] fallFrames = new int[]{15, 16, 17, 15, 16, 17, 15, 16, 17, 15, 16, 17, 15, 16, 17, 15, 16, 17, 15, 16, 17, 15, 16, 17};

    private int speed;


    private Shadow shadow;


    public Player(GameCanvas game) {
        this.game = game;
        shadow = new Shadow();
    }

    // loads the player sprite
    public final void loadSprite()  {

        // Prepare the player sprite //
        try {
            // Each frame cell is a square a quarter of minDimension wide, e.g. 240 gives 60px
            // cells and a 360x180 sheet. Frame indices must stay below 18 (6 x 3).
            Image img = GameUtil.scaleImage(
                    Image.createImage("/images/game/player.png"),
                    (int)(GameCanvas.minDimension * 0.25) * frameCols,
                    (int)(GameCanvas.minDimension * 0.25) * frameRows);
            // If the image fails to load, sprite stays null, so loadSprite must succeed before
            // reset, paint or update.
            sprite = new Sprite(img,
                    img.getWidth() / frameCols, img.getHeight() / frameRows);
            sprite.setFrameSequence(stillFrames);
        } catch (IOException e) {

        }
    }

    // releases the player sprite
    public final void releaseSprite() {
        sprite = null;
    }

    // resets the players state
    public final void reset() {

        // prepare the player //
        // x is the centre of the player, as paint draws it.
        x = GameUtil.screenWidth / 2;
        // Integer division: initialLives 10 lifts the player 5 wave-particle heights above the
        // bottom.
        y = GameUtil.screenHeight - sprite.getHeight() - (GameCanvas.initialLives / 2 * GameCanvas.waveParticleImages[0].getHeight());
        state = STATE_STILL;
        speed = GameCanvas.rowHeight;
        sprite.setFrameSequence(stillFrames);
    }

    // paints the player to the screen
    public final void paint(Graphics g) {

        // draw the shadow beneath the player //
        int shadowX = x;
        // Drawn first so the sprite paints over it at the player's feet.
        int shadowY = y + sprite.getHeight();
        shadow.draw(g, shadowX, shadowY);

        // paint the player above the shadow //
        sprite.setPosition(x - (sprite.getWidth() / 2), y);
        sprite.paint(g);
    }

    public static void turnRight() {
        state = STATE_RIGHT;
    }

    public static void turnLeft() {
        state = STATE_LEFT;
    }

    public static void faceStill() {
        state = STATE_STILL;
    }

    public static void standStill() {
        state = STATE_STILL;
    }

    // sets the player state according to touches
    public final void onTouch(int left, int top) {

        // moves the player to the left if tapped in the left half, otherwise to the right //
        touchX = left;
        // A tap exactly on the middle column counts as right.
        if (touchX < (GameUtil.screenWidth / 2)) {
            state = STATE_LEFT;
        } else {
            state = STATE_RIGHT;
        }
    }

    // sets the player to still state
    public final void onRelease(int left, int top) {
        state = STATE_STILL;
        // Switched at once so the still pose shows without waiting for update().
        sprite.setFrameSequence(stillFrames);
    }

    public final void setTouchX(int touchX) {
        this.touchX = touchX;
    }

    // update's player according to current state
    public final void update() {

        // animate the shadow //
        shadow.update();

        // animate the player //
        sprite.nextFrame();

        // While inactive, the player plays the fall frames and drops.
        if (GameCanvas.gameActive) {

            // update the player sprite depending on state //
            if (state == STATE_LEFT) {
                // With maxHealth 6: health 3..6 uses the normal frames, 2 the run frames, 1 the
                // edge frames. At 0 or below the current sequence is kept.
                if (game.currentHealth >= (game.maxHealth / 2)) {
                    // Sequences are told apart by length only, so every sequence needs a distinct
                    // length. Setting one restarts its animation, so it is set only on a change.
                    if (sprite.getFrameSequenceLength() != leftFrames.length) {
                        sprite.setFrameSequence(leftFrames);
                    }
                } else if (game.currentHealth < (game.maxHealth / 2) && game.currentHealth > 1) {
                    if (sprite.getFrameSequenceLength() != leftRunFrames.length) {
                        sprite.setFrameSequence(leftRunFrames);
                    }
                } else if (game.currentHealth == 1) {
                    if (sprite.getFrameSequenceLength() != leftEdgeFrames.length) {
                        sprite.setFrameSequence(leftEdgeFrames);
                    }
                }
            } else if (state == Player.STATE_RIGHT) {
                if (game.currentHealth >= (game.maxHealth / 2)) {
                    if (sprite.getFrameSequenceLength() != rightFrames.length) {
                        sprite.setFrameSequence(rightFrames);
                    }
                } else if (game.currentHealth < (game.maxHealth / 2) && game.currentHealth > 1) {
                    if (sprite.getFrameSequenceLength() != rightRunFrames.length) {
                        sprite.setFrameSequence(rightRunFrames);
                    }
                } else if (game.currentHealth == 1) {
                    if (sprite.getFrameSequenceLength() != rightEdgeFrames.length) {
                        sprite.setFrameSequence(rightEdgeFrames);
                    }
                }
            } else {
                if (game.currentHealth >= (game.maxHealth / 2)) {
                    if (sprite.getFrameSequenceLength() != stillFrames.length) {
                        sprite.setFrameSequence(stillFrames);
                    }
                } else if (game.currentHealth < (game.maxHealth / 2) && game.currentHealth > 1) {
                    if (sprite.getFrameSequenceLength() != leftWalkFrames.length) {
                        sprite.setFrameSequence(leftWalkFrames);
                    }
                } else if (game.currentHealth == 1) {
                    if (sprite.getFrameSequenceLength() != rightWalkFrames.length) {
                        sprite.setFrameSequence(rightWalkFrames);
                    }
                }
            }

            // move the player unless it touches the overlay at the screen edge //
            if (state == STATE_LEFT && !sprite.collidesWith(game.overlay.frames[0], 0, 0, true)) {
                x -= GameCanvas.rowHeight;
            }
            if (state == Player.STATE_RIGHT && !sprite.collidesWith(game.overlay.frames[0], (GameUtil.screenWidth - game.overlay.frames[0].getWidth()), 0, true)) {
                x += GameCanvas.rowHeight;
            }
        } else {
            if (sprite.getFrameSequenceLength() != fallFrames.length) {
                sprite.setFrameSequence(fallFrames);
            }

            // Each tick drops rowHeight plus speed, e.g. rowHeight 10 gives 20px.
            y += GameCanvas.rowHeight + speed;
        }
    }
}
