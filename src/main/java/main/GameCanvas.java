/*
 * Runs a full-screen falling-items game on a MIDP canvas. The constructor builds the playfield,
 * backdrop, score board, flyer, health pickup, overlay, goodies and enemies. loadImages then
 * scales every image from minDimension, attaches the sprites and ends by calling resetGame, which
 * resets the state, reads the six high scores through Prefs and starts a java.util.Timer that runs
 * GameLoopTask every tickPeriod milliseconds. paint and the key and pointer handlers branch on the
 * shared static gameState, phase and isRunning, plus a three-slot focus array of top ad, game and
 * bottom ad. onTick raises the score and speeds up the timer, and onHitTaken lowers health and
 * records a high score once health reaches zero.
 */
package main;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Backdrop;
import unnamed.Enemy;
import unnamed.FallingItem;
import unnamed.Flyer;
import unnamed.GameUtil;
import unnamed.HealthPickup;
import unnamed.Overlay;
import unnamed.Playfield;
import unnamed.Prefs;
import unnamed.ScoreBoard;

public final class GameCanvas
        extends Canvas
{
    /**
     * Null means stopped; startTimer and stopTimer use this as their only running flag.
     */
    private Timer timer = null;
    public Midlet midlet;
    public static int statePlaying = 1;
    private static int stateScores = 2;
    /**
     * Set to statePlaying by resetGame and to stateScores by showBillboard; paint shows the
     * orientation image for any other value.
     */
    public static int gameState;
    private static int phaseStart = 1;
    public static int phaseRunning = 2;
    /**
     * The game starts on the help screen; the first key or pointer release moves it to
     * phaseRunning.
     */
    public static int phase = phaseStart;

    private int savedIndex = 0;
    /**
     * Indexes into buttonFocus: 0 is the top ad, 1 is the game itself and 2 is the bottom ad.
     */
    private int middleButtonIndex = 1;
    private int lastButtonIndex = 2;
    /**
     * upKeyIndex and downKeyIndex are the direction codes moveFocus expects; 1 moves toward slot 0
     * and 2 toward lastButtonIndex.
     */
    private int upKeyIndex = 1;
    private int downKeyIndex = 2;
    /**
     * Exactly one slot is true; it starts and is reset on the middle (game) slot.
     */
    private boolean[] buttonFocus = {false, true, false};
    private static Image helpImage;
    public static Image redScreenImage;
    public static Image[] waveParticleImages = new Image[5];
    private static int score = 0;
    /**
     * Kept in descending order by onHitTaken and stored under the keys "highScore0" to
     * "highScore5".
     */
    public static int[] highScores = new int[6];
    public static int rowHeight;
    /**
     * Milliseconds between GameLoopTask runs; it starts at 60 and onTick lowers it by 2 down to a
     * floor of 10.
     */
    public static int tickPeriod = 60;
    /**
     * The smaller screen side; sprite cells are sized as fractions of it, so they stay square on
     * either orientation.
     */
    public static int minDimension;
    private Sprite pauseSprite;
    public Playfield playfield;
    public int enemyCount = 4;
    /**
     * Sized once from enemyCount; changing enemyCount later does not resize this array.
     */
    public Enemy[] enemies = new Enemy[enemyCount];
    private ScoreBoard scoreBoard;
    public Backdrop backdrop;
    public Flyer flyer;
    public static int goodieCount = 3;
    public static int initialLives = 10;
    public FallingItem[] goodies = new FallingItem[goodieCount];
    /**
     * Drawn beside the goodie icon at the top of the play area and zeroed by resetGame.
     */
    public static int goodieScore;
    public HealthPickup healthPickup;
    public Overlay overlay;
    /**
     * False while paused; moves, presses and drags reach the playfield only while it is true.
     */
    public static boolean isRunning = true;
    /**
     * Cleared when health runs out, which makes paint show GAME OVER.
     */
    public static boolean gameActive;
    public int currentHealth;
    public int maxHealth;

    protected final void sizeChanged(int width, int height) {
        // Passes the stored old size and the new size, so GameUtil.screenWidth and screenHeight
        // must still hold the previous values here.
        GameUtil.checkResize(GameUtil.screenWidth, GameUtil.screenHeight, width, height);
    }

    // moves the focus between the top ad, the game and the bottom ad, wrapping around
    private void moveFocus(int direction)
    {
        // Case 1 moves focus to the previous slot and wraps from 0 to the last; case 2 moves to
        // the next slot and wraps from the last to 0. Any other direction changes nothing.
        // Example: with {F,T,F}, direction 1 clears slot 1 and sets slot 0, giving {T,F,F}.
        switch(direction)
        {
            case 1:
                for(int i = 0; i <= lastButtonIndex; i++)
                {
                    if (buttonFocus[i])
                    {
                        buttonFocus[i] = false;
                        if (i != 0)
                        {
                            buttonFocus[(i-1)] = true;
                        } else
                        {
                            // Jumping past the end stops the loop, so the slot just set is not
                            // cleared again by the else branch.
                            i = lastButtonIndex+1;
                            buttonFocus[lastButtonIndex] = true;
                        }
                    } else
                    {
                        buttonFocus[i] = false;
                    }
                }
                break;
            case 2:
                for(int i = lastButtonIndex; i >= 0; i--)
                {
                    if(buttonFocus[i])
                    {
                        buttonFocus[i] = false;
                        if (i != lastButtonIndex)
                        {
                            buttonFocus[(i+1)] = true;
                        } else
                        {
                            // Setting i to -1 ends the downward loop before it reaches slot 0,
                            // which would otherwise clear the flag just set.
                            i = -1;
                            buttonFocus[0] = true;
                        }
                    } else
                    {
                        buttonFocus[i] = false;
                    }
                }
                break;
        }
    }

    public GameCanvas(Midlet midlet)
    {
        this.midlet = midlet;
        // Full-screen mode is set before getWidth and getHeight are read below, so the stored size
        // covers the whole display.
        setFullScreenMode(true);
        this.playfield = new Playfield(this);
        this.backdrop = new Backdrop();
        this.scoreBoard = new ScoreBoard(this);
        this.flyer = new Flyer(this);
        this.healthPickup = new HealthPickup(this);
        this.overlay = new Overlay();
        for (int i = 0; i < goodieCount; i++) {
            this.goodies[i] = new FallingItem(this);
        }
        for (int c = 0; c < this.enemyCount; c++) {
            this.enemies[c] = new Enemy(this);
        }
        GameUtil.screenWidth = getWidth();
        GameUtil.screenHeight = getHeight();
        // Example: a 240x320 screen gives minDimension 240, and a tenth of that gives 24-pixel
        // sprite cells.
        if (GameUtil.screenHeight < GameUtil.screenWidth) {
            minDimension = GameUtil.screenHeight;
        } else {
            minDimension = GameUtil.screenWidth;
        }
    }

    public final void loadImages()
    {
        try
        {
            redScreenImage = GameUtil.scaleImage(Image.createImage("/images/game/redscreen.png"), GameUtil.screenWidth, GameUtil.screenHeight);
            // Scaled to twice the ad height wide and split into two half-width frames; paint shows
            // frame 0 while running and frame 1 while paused.
            Image localImage = GameUtil.scaleImage(Image.createImage("/images/game/pause.png"), Midlet.V_Advert_H << 1, Midlet.V_Advert_H);
            this.pauseSprite = new Sprite(localImage, localImage.getWidth() / 2, localImage.getHeight());
            helpImage = GameUtil.scaleImage(Image.createImage("/images/game/help.png"), GameUtil.screenWidth, GameUtil.screenHeight);
            localImage = GameUtil.scaleImage(Image.createImage("/images/game/wave_partical.png"),(int)(minDimension * 0.1),(int)(minDimension * 0.1)/2);
            // Each particle shrinks the base width by 5% per step still to go, and its height is
            // half the new width. Example: a base width of 24 gives i=0 a width of
            // 24-(int)(5*1.2)=18 and a height of 9, and i=4 a width of 23 and a height of 11, so
            // the images grow with the index.
            for (int i = 0; i < waveParticleImages.length; i++) {
                waveParticleImages[i] = GameUtil.scaleImage(localImage,
                        localImage.getWidth() - (int) (((waveParticleImages.length - i) * (localImage.getWidth() * 0.05))),
                        (localImage.getWidth() -
                                (int) (((waveParticleImages.length - i) * (localImage.getWidth() * 0.05))))
                                / 2);
            }
            // The playfield must be loaded before resetGame, which reads playfield.image for
            // rowHeight.
            this.playfield.load();
            this.overlay.load();
            // The sheet is scaled to frameCount by frameRows cells of a tenth of minDimension, so
            // the sprite frames divide it evenly.
            this.goodiesImage = GameUtil.scaleImage(Image.createImage("/images/game/goodies.png"),
                    (int)(minDimension * 0.1) * this.goodies[0].frameCount,
                    (int)(minDimension * 0.1) * goodies[0].frameRows);

            this.healthImage = GameUtil.scaleImage(Image.createImage("/images/game/health.png"),
                    (int)(minDimension * 0.1) * this.healthPickup.columns,
                    (int)(minDimension * 0.1) * this.healthPickup.rows);

            // The sparkle cells are a fifth of minDimension, twice the goodie size, and the sheet
            // uses the goodie frame grid so it shares the goodies' bounce sequence.
            localImage = GameUtil.scaleImage(Image.createImage("/images/game/sparkle.png"),
                    (int)(minDimension * 0.2) * this.goodies[0].frameCount,
                    (int)(minDimension * 0.2) * this.goodies[0].frameRows);
            this.sparkleSprite = new Sprite(localImage, localImage.getWidth() / goodies[0].frameCount, localImage.getHeight() /goodies[0].frameRows);
            this.sparkleSprite.setFrameSequence(this.goodies[0].bounceFrames);
            for (int i = 0; i < goodieCount; i++) {
                FallingItem falling = goodies[i];
                // Every goodie shares goodiesImage but gets its own Sprite, so their frames and
                // positions stay separate.
                falling.sprite = new Sprite(this.goodiesImage,
                        this.goodiesImage.getWidth() / falling.frameCount,
                        this.goodiesImage.getHeight() / falling.frameRows);
                falling.sprite.setFrameSequence(falling.fallFrames);
                // The splash sprite is taken from the owner's sparkleSprite, which must already be
                // set, as it is on the line above.
                falling.splashSprite = falling.owner.sparkleSprite;
            }
            for (int i = 0; i < enemyCount; i++) {
                enemies[i].loadEnemy(i);
            }
            Image flyerImage = null;
            try {
                flyerImage = GameUtil.scaleImage(Image.createImage("/images/game/flyingObject.png"),
                        (int)(minDimension * 0.3) * this.flyer.columns,
                        (int)(minDimension * 0.3) * this.flyer.rows);
            } catch (IOException ioException) {
                // the sprite creation below then fails and ends the loading
            }
            this.flyer.sprite = new Sprite(flyerImage,
                    flyerImage.getWidth() / this.flyer.columns,
                    flyerImage.getHeight() / this.flyer.rows);
            this.flyer.sprite.setFrameSequence(this.flyer.frameSequence);
            healthPickup.sprite = new Sprite(this.healthImage,
                    this.healthImage.getWidth() / this.healthPickup.columns,
                    this.healthImage.getHeight() / this.healthPickup.rows);
            healthPickup.sprite.setFrameSequence(healthPickup.frameSequence);
            // Reached only when every image loaded, so the timer never starts after a failed load.
            resetGame();
            return;
        }
        catch (Exception e)
        {
            // Any failure ends loading without a reset and without a timer; nothing reports the
            // failure.
            return;
        }
    }

    public final void unloadImages()
    {
        // Dropping these references lets the images be collected; loadImages must run again before
        // paint or resetGame use the sprites.
        this.goodiesImage = null;
        this.healthImage = null;
        redScreenImage = null;
        this.overlay.unload();
        helpImage = null;
        this.pauseSprite = null;
        this.playfield.unload();
        for (int i = 0; i < waveParticleImages.length; i++) {
            waveParticleImages[i] = null;
        }
        for (int i = 0; i < this.goodieCount; i++) {
            this.goodies[i].sprite = null;
            goodies[i].splashSprite = null;
            this.goodies[i].owner.sparkleSprite = null;
        }
        for (int i = 0; i < this.enemyCount; i++) {
            this.enemies[i].release();
        }
        this.sparkleSprite = null;
        this.flyer.sprite = null;
        this.healthPickup.sprite = null;
        this.healthImage = null;
    }

    public final void resetGame()
    {
        // The focus is put back on the game slot so a new round starts unpaused by ad focus.
        int i = this.middleButtonIndex;
        for(int j = 0; j < buttonFocus.length; j++)
        {
            if(j == i) buttonFocus[j] = true; 
            else buttonFocus[j] = false;
        }
        // The new period only applies when a Timer is created, and startTimer creates one only if
        // none is running.
        tickPeriod = 60;
        goodieScore = 0;
        GameUtil.screenHeight = getHeight();
        GameUtil.screenWidth = getWidth();
        gameState = statePlaying;
        isRunning = true;
        // Music starts here only after the help screen; on first entry it starts when the phase
        // switches.
        if (phase == phaseRunning) {
            this.midlet.sound.play(1);
        }
        this.backdrop.reset();
        this.playfield.reset();
        this.overlay.reset();
        this.flyer.reset();
        // random start position for the falling goodies
        int j = GameUtil.randomRange(this.goodies[0].sprite.getWidth(), GameUtil.screenWidth - this.goodies[0].sprite.getWidth() * 2);
        int k = -GameUtil.screenHeight - GameUtil.randomRange(this.goodies[0].sprite.getHeight(), GameUtil.screenHeight);
        for (i = 0; i < this.goodieCount; i++) {
            // All goodies get the same start point and differ only by the index passed to place.
            this.goodies[i].place(j, k, i);
        }
        for (i = 0; i < this.enemyCount; i++) {
            this.enemies[i].reset(0);
        }
        // A fresh random point is drawn so the health pickup does not start with the goodies.
        j = GameUtil.randomRange(this.goodies[0].sprite.getWidth(), GameUtil.screenWidth - this.goodies[0].sprite.getWidth() * 2);
        k = -GameUtil.screenHeight - GameUtil.randomRange(this.goodies[0].sprite.getHeight(), GameUtil.screenHeight);
        // random start position for the health pickup
        this.healthPickup.place(j, k);
        score = 0;
        gameActive = true;
        // The playfield image is split into five rows.
        rowHeight = this.playfield.image.getHeight() / 5;
        // load high scores
        for (i = 0; i < 6; i++) {
            String highScore = Prefs.read("highScore"+i).trim();
            // An empty stored value counts as 0; any other value must parse as an int.
            if(highScore != null && !"".equals(highScore))
            {
                highScores[i] = Integer.parseInt(highScore);
            } else
            {
                highScores[i] = 0;
            }
        }
        startTimer();
        this.maxHealth = 8;
        this.currentHealth = 8;
        this.frameCounter = 0;
    }

    public final void startTimer()
    {
        if (this.timer == null)
        {
            this.timer = new Timer();
            // The current tickPeriod is used as both the first delay and the repeat period, so a
            // new period needs a new Timer.
            this.timer.schedule(new GameLoopTask(this), tickPeriod, tickPeriod);
        }
    }

    public final void stopTimer()
    {
        if (this.timer != null)
        {
            // The cancelled Timer cannot be reused, so it is dropped and startTimer builds a new
            // one.
            this.timer.cancel();
            this.timer = null;
        }
    }

    protected final void paint(Graphics paramGraphics) {
        // The whole screen is cleared to black on every frame, and nothing more is drawn until
        // GameUtil.frameReady is set.
        paramGraphics.setColor(0, 0, 0);
        paramGraphics.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
        if (GameUtil.frameReady)
        {
            // draw game playing field
            if ((gameState == statePlaying) || (gameState == stateScores)) {
                if (phase == phaseStart) {
                    // Returning here skips the ads and score on the start screen.
                    paramGraphics.drawImage(helpImage, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                } else {
                    // Layers are drawn back to front: background, enemies, goodies, health pickup,
                    // playfield, overlay layers, and the flyer last on top.
                    this.overlay.drawBackground(paramGraphics);
                    for (int i = 0; i < this.enemyCount; i++) {
                        this.enemies[i].render(paramGraphics);
                    }
                    for (int i = 0; i < goodieCount; i++) {
                        FallingItem falling = goodies[i];
                        // Each goodie sprite is first painted at the left edge below the top ad as
                        // an icon, with the sparkle centred on it. Example: a 24-pixel goodie and
                        // a 48-pixel sparkle put the sparkle at x = 12-24 = -12.
                        falling.sprite.setPosition(0, Midlet.V_Advert_H+Midlet.V_ADVERT_SPACE);
                        falling.sprite.paint(paramGraphics);
                        falling.splashSprite.setPosition((falling.sprite.getWidth() / 2) -
                                (falling.splashSprite.getWidth() / 2),
                                Midlet.V_Advert_H+Midlet.V_ADVERT_SPACE +
                                (falling.sprite.getHeight() / 2) -
                                        (falling.splashSprite.getHeight() / 2));
                        falling.splashSprite.paint(paramGraphics);
                        // MIDP setColor ignores the high byte, so this is black and the later
                        // 0xffffffff is white.
                        paramGraphics.setColor(0xff000000);
                        paramGraphics.setFont(falling.owner.midlet.fontBoldS);
                        String scoreText = "" + goodieScore;
                        paramGraphics.fillRoundRect(falling.sprite.getWidth(), Midlet.V_Advert_H+Midlet.V_ADVERT_SPACE + ((falling.sprite.getHeight()
                                / 2) - (falling.owner.midlet.fontBoldS.getHeight() / 2)),
                                falling.owner.midlet.fontBoldS.stringWidth(scoreText),
                                falling.owner.midlet.fontBoldS.getHeight(),5,5);

                        paramGraphics.setColor(0xffffffff);
                        paramGraphics.drawString(scoreText, falling.sprite.getWidth(),
                               Midlet.V_Advert_H+Midlet.V_ADVERT_SPACE + ((falling.sprite.getHeight()
                                / 2) - (falling.owner.midlet.fontBoldS.getHeight() / 2)), 0);
                        // The sprite is moved back to its live position and painted again, so the
                        // icon drawing does not disturb its place in play.
                        falling.sprite.setPosition(falling.x, falling.y);
                        falling.sprite.paint(paramGraphics);
                    }
                    this.healthPickup.sprite.setPosition(this.healthPickup.x, this.healthPickup.y);
                    this.healthPickup.sprite.paint(paramGraphics);
                    this.playfield.draw(paramGraphics);
                    this.overlay.drawMiddle(paramGraphics);
                    this.overlay.drawForeground(paramGraphics);
                    this.flyer.sprite.setPosition(this.flyer.x, this.flyer.y);
                    this.flyer.sprite.paint(paramGraphics);
                }
                // Ads, focus marker, back button, pause button and score appear only while
                // playing, not on the score board.
                if (gameState == statePlaying) {
                    midlet.ShowAd(paramGraphics,0);
                    midlet.ShowAd(paramGraphics,2);

                    // The focus marker sits at the lower edge of the top ad or the upper edge of
                    // the bottom ad; no marker is drawn for the game slot.
                    if(buttonFocus[0])
                        paramGraphics.drawImage(midlet.adOnFocus, GameUtil.screenWidth/2, Midlet.V_Advert_H,
                                Graphics.HCENTER | Graphics.TOP);
                    else
                    if(buttonFocus[lastButtonIndex])
                        paramGraphics.drawImage(midlet.adOnFocus, GameUtil.screenWidth/2,GameUtil.screenHeight - Midlet.V_Advert_H,
                                Graphics.HCENTER | Graphics.BOTTOM);
                    paramGraphics.drawImage(midlet.image_back_button, GameUtil.screenWidth,GameUtil.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);

                    if (!isRunning) {
                        paramGraphics.setFont(this.midlet.fontBoldL);
                        paramGraphics.setColor(0, 0, 0);
                        paramGraphics.drawString("GAME", getWidth() / 2, getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
                        paramGraphics.drawString("PAUSED", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    }
                    // draw pause button
                        if (!isRunning) {
                            this.pauseSprite.setFrame(1);
                            this.pauseSprite.setPosition(0,
                                    GameUtil.screenHeight - this.pauseSprite.getHeight());
                            this.pauseSprite.paint(paramGraphics);
                        }
                        else {
                            this.pauseSprite.setFrame(0);
                            this.pauseSprite.setPosition(0,
                                    GameUtil.screenHeight - this.pauseSprite.getHeight());
                            this.pauseSprite.paint(paramGraphics);
                        }

                    drawScore(paramGraphics);
                }
                // Returning here keeps GAME OVER from being drawn over the score board.
                if (gameState == stateScores) {
                    scoreBoard.drawBoard(paramGraphics);
                    return;
                }
                if (!gameActive) {
                    paramGraphics.setFont(this.midlet.fontBoldL);
                    paramGraphics.setColor(0, 0, 0);
                    paramGraphics.drawString("GAME", getWidth() / 2, getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
                    paramGraphics.drawString("OVER", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);

                }
            } else {
                // Any other gameState shows only the orientation image centred on black.
                paramGraphics.setColor(0, 0, 0);
                paramGraphics.fillRect(0, 0, getWidth(), getHeight());
                paramGraphics.drawImage(this.midlet.orientation, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    private void drawScore(Graphics paramGraphics)
    {
        paramGraphics.setColor(0, 0, 0);
        // score
        paramGraphics.setFont(this.midlet.fontBoldS);
        String scoreText = "" + score;
        // The score box is right-aligned, with its width taken from the text width.
        paramGraphics.fillRoundRect(GameUtil.screenWidth - this.midlet.fontBoldS.stringWidth(scoreText),
                Midlet.V_Advert_H+Midlet.V_ADVERT_SPACE,
                this.midlet.fontBoldS.stringWidth(scoreText),
                this.midlet.fontBoldS.getHeight(),5,5);
        paramGraphics.setColor(0xffffffff);
        paramGraphics.drawString(scoreText,GameUtil.screenWidth - this.midlet.fontBoldS.stringWidth(scoreText), Midlet.V_Advert_H+Midlet.V_ADVERT_SPACE, 0);
        // health bar
        paramGraphics.drawRect(GameUtil.screenWidth/2-GameUtil.screenWidth/4,Midlet.V_Advert_H+Midlet.V_ADVERT_SPACE,
                GameUtil.screenWidth/2,
                this.midlet.fontBoldS.getHeight());
        // The outer bar starts a quarter of the screen from the left and is half the screen wide.
        // The red fill is inset by a quarter of the font height and shortened by padding. Example:
        // a width of 240 and a font height of 16 give an inner width of 112 and 112/8 = 14 per
        // point, so health 6 gives padding 28 and a fill 84 wide. The loop runs only with health
        // above zero, and maxHealth must be non-zero.
        int padding;
        for(int i = 0; i < currentHealth ; i++)
        {
            padding = (GameUtil.screenWidth/2 - this.midlet.fontBoldS.getHeight()/2);
            padding = (padding / maxHealth) * (maxHealth - currentHealth);
            paramGraphics.setColor(0xffff0000);
            paramGraphics.fillRect(GameUtil.screenWidth/2-GameUtil.screenWidth/4+this.midlet.fontBoldS.getHeight()/4,
                    (Midlet.V_Advert_H+Midlet.V_ADVERT_SPACE)+this.midlet.fontBoldS.getHeight()/4,
                    ((GameUtil.screenWidth/2 - this.midlet.fontBoldS.getHeight()/2)- padding),
                    (this.midlet.fontBoldS.getHeight() - (this.midlet.fontBoldS.getHeight()/2)));
        }
    }


    /**
     * Keys are handled only while playing past the start screen.
     */
    protected final void keyPressed(int keyCode) {
        if (GameUtil.frameReady) {
            if ((gameState == statePlaying) && (phase == phaseRunning)) {
                switch (keyCode) {
                    // Pauses the game, stops the music and asks the midlet for its billboard.
                    case -6:
                        isRunning = false;
                        this.midlet.sound.stopMusic(1);
                        this.midlet.showMidBillboard();
                        break;
                    case -1:
                        // The game pauses while either ad slot has focus and resumes with music
                        // when focus returns to the middle slot.
                        moveFocus(upKeyIndex);
                        if(buttonFocus[0] || buttonFocus[lastButtonIndex])
                        {
                            isRunning = false;
                            this.midlet.sound.stopMusic(1);
                        } else {
                            isRunning = true;
                            this.midlet.sound.play(1);
                        }
                        break;
                    case KEY_NUM5:
                    case -5:
                        activateSelection();
                        break;
                    case -2:
                        moveFocus(downKeyIndex);
                        if(buttonFocus[0] || buttonFocus[lastButtonIndex])
                        {
                            isRunning = false;
                            this.midlet.sound.stopMusic(1);
                        } else {
                            isRunning = true;
                            this.midlet.sound.play(1);
                        }
                        break;
                    case -4:
                        if (isRunning) {
                            this.playfield.moveRight();
                        }
                        break;
                    case -3:
                        if (isRunning) {
                            this.playfield.moveLeft();
                        }
                        break;
                    // Leaves for the menu without touching isRunning.
                    case -7:
                        this.midlet.sound.stopMusic(1);
                        this.midlet.changePage(Midlet.MENU_PAGE);
                        break;
                }
            }
        }
    }

    protected final void keyReleased(int keyCode)
    {
        if (GameUtil.frameReady) {
            if (gameState == statePlaying) {
                // A release on the start screen is what dismisses help, since keyPressed ignores
                // that phase.
                if (phase == phaseRunning && isRunning) {
                    switch(keyCode)
                    {
                        case -3:
                            if (isRunning) this.playfield.stopLeft();
                            break;
                        case -4:
                            if (isRunning) this.playfield.stopRight();
                            break;
                    }
                }
                else if (phase == phaseStart) {
                    phase = phaseRunning;
                    this.midlet.sound.play(1);
                }
            } else if (gameState == stateScores) {
                // On the score board any key release continues, while a pointer release calls
                // onExit instead.
                scoreBoard.onContinue();
            }
        }
    }

    /**
     * Selecting either ad slot opens the ad; selecting the game slot has no effect whether running
     * or paused.
     */
    private void activateSelection() {
        if(buttonFocus[0])
        {
            this.midlet.ClickAd();
        }
        else if(buttonFocus[middleButtonIndex])
        {
            if(isRunning)
            {
                return;
            }
        }
        else if(buttonFocus[lastButtonIndex])
        {
            this.midlet.ClickAd();
        }
    }

    public final void onHitTaken(int healthChange)
    {
        // healthChange is not used; each call removes exactly one point, and health above
        // maxHealth is left unchanged.
        if(this.currentHealth < this.maxHealth)
            this.currentHealth--;
        else if(this.currentHealth == this.maxHealth)
            this.currentHealth--;
        if (this.currentHealth <= 0) {
            // check for high scores
            int insertedScoreIndex = 0;
            // Scans from the lowest slot up for the first score at least as high as this one and
            // inserts just below it; an equal score goes below the existing one. A score above all
            // of them gives index 0, and one at or below the last gives 6, so nothing is written.
            for (int i = 5; i >= 0; i--) {
                if (score <= highScores[i]) {
                    insertedScoreIndex = i + 1;
                    i = -1;
                }
            }
            String keyString, valString;
            // Shifts the lower entries down one slot, writes this score into the insertion slot
            // and persists each change. Example: {50,40,30,20,10,0} with a score of 25 gives index
            // 3, and the table becomes {50,40,30,25,20,10}.
            for (int j = 5; j >= insertedScoreIndex; j--) {
                if (j != 5) {
                    keyString = "highScore"+(j + 1);
                    valString = "" + highScores[j];
                    highScores[(j + 1)] = highScores[j];
                    Prefs.write(keyString,valString);
                }
                keyString = "highScore"+j;
                valString = ""+score;
                highScores[j] = score;
                Prefs.write(keyString,valString);
            }

            gameActive = false;
            midlet.sound.play(4);
        }
    }

    protected final void pointerPressed(int paramInt1, int paramInt2) {
        if (GameUtil.frameReady) {
            if ((gameState == statePlaying) && (phase == phaseRunning)) {
                // Presses in the top ad band or the bottom band, which includes the back-button
                // corner, never reach the playfield.
                if(paramInt2 < Midlet.V_Advert_H ||
                        ((paramInt1 > (GameUtil.screenWidth - this.midlet.image_back_button.getWidth()))
                                && (paramInt2 > (GameUtil.screenHeight - Midlet.V_Advert_H)))||
                        paramInt2 > (GameUtil.screenHeight - Midlet.V_Advert_H))
                    return;
                if(isRunning)
                {
                    this.playfield.onPress(paramInt1, paramInt2);
                }
            }
        }
    }

    protected final void pointerReleased(int paramInt1, int paramInt2) {
        if (GameUtil.frameReady) {
            if (gameState == statePlaying) {
                if (phase == phaseRunning) {
                    // The checks run in order: top ad, then the back button at bottom right, then
                    // the pause button at bottom left, and only then the rest of the bottom band
                    // as an ad click.
                    if(paramInt2 < Midlet.V_Advert_H)
                    {
                        midlet.ClickAd();
                        this.midlet.sound.stopMusic(1);
                        return;
                    }
                    if ((paramInt1 > (GameUtil.screenWidth - midlet.image_back_button.getWidth()))
                            && (paramInt2 > (GameUtil.screenHeight - Midlet.V_Advert_H)))
                    {
                        this.midlet.changePage(Midlet.MENU_PAGE);
                        this.midlet.sound.stopMusic(1);
                        return;
                    }
                    if (paramInt1 < pauseSprite.getWidth()
                            && (paramInt2 > (GameUtil.screenHeight - Midlet.V_Advert_H))) {
                        // Pause toggles only while the game slot has focus; otherwise the tap on
                        // the pause button is swallowed.
                        if(buttonFocus[middleButtonIndex])
                        {
                            if (isRunning)
                            {
                                isRunning = false;
                                this.midlet.sound.stopMusic(1);
                                this.midlet.showMidBillboard();
                            }
                            else {
                                isRunning = true;
                                this.midlet.sound.play(1);
                            }
                        }

                        return;
                    }
                    if(paramInt2 > (GameUtil.screenHeight - Midlet.V_Advert_H))
                    {
                        this.midlet.ClickAd();
                        this.midlet.sound.stopMusic(1);
                        return;
                    }
                    if(isRunning)
                        this.playfield.onRelease(paramInt1, paramInt2);
                } else if (phase == phaseStart) {
                    // Any release on the help screen starts play, wherever it lands.
                    phase = phaseRunning;
                    this.midlet.sound.play(1);
                }
            } else if (gameState == stateScores) {
                scoreBoard.onExit();
            }
        }
    }

    protected final void pointerDragged(int paramInt1, int paramInt2) {
        // Unlike the other handlers, drags are not filtered by frameReady, state or screen band;
        // only the x coordinate is passed.
        if (isRunning) {
            this.playfield.onDrag(paramInt1);
        }
    }

    protected final void hideNotify() {
        super.hideNotify();
        // Hiding the canvas pauses it, and showNotify does not resume, so the player must unpause.
        isRunning = false;
        midlet.sound.stopMusic(1);
    }

    protected final void showNotify() {
        super.showNotify();
    }

    public final void onTick(int points) {
        // The points argument is not used; every call adds 10, so the period drops every 50 calls.
        score += 10;
        if(score % 500 == 0)
        {
            // Example: after 25 drops, at a score of 12500, the period goes from 60 to 10 ms and
            // stays there.
            if (tickPeriod > 10) {
                tickPeriod -= 2;
            }
            // Restarting the timer is what applies the shorter period; Timer.cancel lets a task
            // already running finish.
            stopTimer();
            startTimer();
        }
    }

    public final void showBillboard()
    {
        // From now on paint draws the score board, and releases go to the score board instead of
        // the game.
        gameState = stateScores;
        this.midlet.showMidBillboard();
    }

    public static Image goodiesImage;
    public static Image healthImage;
    public Sprite sparkleSprite;
    /**
     * Zeroed by resetGame.
     */
    public int frameCounter;
    
    public final void refresh()
    {
        repaint();
        // serviceRepaints blocks until the pending paint has run, so the caller waits for each
        // frame to be drawn.
        serviceRepaints();
    }
}
