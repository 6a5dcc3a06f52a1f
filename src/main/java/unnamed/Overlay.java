/*
 * Loads, animates and draws the scenery layers, all scaled to the current screen size. load must
 * run after GameUtil's screen size and GameCanvas.minDimension are set. drawForeground reads
 * GameCanvas.waveParticleImages, so those must be loaded too. update steps the wall animation,
 * reset returns it to the first frame, and unload drops the images until the next load.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * The layers drawn around the player: the scrolling background under everything, the side walls
 * over the player and the rows of wave particles in front.
 */
public final class Overlay {

    private Image background;

    // animation frames of the side walls, each as high as the screen
    public Image[] frames = new Image[2];
    private int frame;

    // loads the background and the wall frames
    public final void load() {
        try {
            background = GameUtil.scaleImage(Image.createImage("/images/game/backdrop.png"),
                    GameUtil.screenWidth, GameUtil.screenHeight);
            for (int i = 0; i < frames.length; i++) {
                // Each wall is a twentieth of the shorter screen side wide: 240 gives 12 px. A
                // failed image load is swallowed by the catch and leaves the rest unloaded.
                frames[i] = GameUtil.scaleImage(Image.createImage("/images/game/wall" + i + ".png"),
                        GameCanvas.minDimension / 20, GameUtil.screenHeight);
            }
        } catch (IOException e) {
        }
    }

    public final void unload() {
        background = null;
        for (int i = 0; i < frames.length; i++) {
            frames[i] = null;
        }
    }

    public final void reset() {
        frame = 0;
    }

    // steps the walls to their next frame
    public final void update() {
        // Taken modulo the array length, so with two frames it alternates 0, 1, 0, 1.
        frame = (frame + 1) % frames.length;
    }

    // two copies one screen apart, so the scroll wraps without a gap
    public final void drawBackground(Graphics g) {
        g.drawImage(background, 0, Backdrop.position, 0);
        // With position 100 on a 320 px screen, the copies land at y 100 and -220 and together
        // cover the whole height.
        g.drawImage(background, 0, Backdrop.position - GameUtil.screenHeight, 0);
    }

    // the walls on both sides
    public final void drawMiddle(Graphics g) {
        g.drawImage(frames[frame], 0, 0, 0);
        g.drawImage(frames[frame], GameUtil.screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
    }

    // row i of the field in the particle of size i, repeated across the screen
    public final void drawForeground(Graphics g) {
        int rowH = GameCanvas.waveParticleImages[0].getHeight();
        for (int i = 0; i < GameCanvas.waveParticleImages.length; i++) {
            Image particle = GameCanvas.waveParticleImages[i];
            // Rows stack up from the bottom edge, and each uses the first image's height. With
            // five rows of 10 px on a 320 px screen, row 0 sits at 270 and row 4 at 310.
            int rowY = GameUtil.screenHeight - (GameCanvas.waveParticleImages.length - i) * rowH;
            for (int x = 0; x < GameUtil.screenWidth; x += particle.getWidth()) {
                g.drawImage(particle, x, rowY, 0);
            }
        }
    }
}
