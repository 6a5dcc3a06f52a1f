/*
 * Cuts a sheet into frames numbered row by row, draws the current frame, and tests overlap with
 * another sprite or image. Unlike the MIDP Sprite it has no transform, reference pixel or
 * collision rectangle, so frames always draw untransformed from their top-left, and collisions use
 * the whole frame.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the host's Sprite, with the members this game calls. MicroEmulator 2.0.4's own
 * Sprite finds a frame for pixel-level collisions by the sheet's row count where it needs the
 * column count, so any frame past the first of a sheet that is not a square grid (goodies 7x1,
 * enemies 3x1, player 6x3) reads outside the image and throws. This class comes first on the
 * classpath and cuts frames the same way for drawing and for collisions. Like the host's, it
 * refuses a sheet that does not cut into whole frames.
 */
public class Sprite extends Layer {

    private Image image;
    private int columns;
    private int frameCount;
    private int[] sequence;
    private int frame;

    public Sprite(Image image) {
        this(image, image.getWidth(), image.getHeight());
    }

    // the sheet is cut into whole frames of frameWidth x frameHeight, numbered row by row
    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        // In this stub a frame width or height of zero throws ArithmeticException, whereas MIDP's
        // Sprite throws IllegalArgumentException.
        if (image.getWidth() % frameWidth != 0 || image.getHeight() % frameHeight != 0) {
            throw new IllegalArgumentException();
        }
        this.image = image;
        columns = image.getWidth() / frameWidth;
        frameCount = columns * (image.getHeight() / frameHeight);
        setFrameSequence(null);
    }

    // null restores the default sequence of every frame in order
    public void setFrameSequence(int[] sequence) {
        if (sequence == null) {
            sequence = new int[frameCount];
            for (int i = 0; i < frameCount; i++) {
                sequence[i] = i;
            }
        }
        // In this stub an empty sequence, or an entry outside the frames, is taken without the
        // exceptions MIDP throws.
        this.sequence = sequence;
        frame = 0;
    }

    public final int getFrame() {
        return frame;
    }

    public int getFrameSequenceLength() {
        return sequence.length;
    }

    public void setFrame(int index) {
        if (index < 0 || index >= sequence.length) {
            throw new IndexOutOfBoundsException();
        }
        frame = index;
    }

    public void nextFrame() {
        frame = (frame + 1) % sequence.length;
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    public final boolean collidesWith(Sprite other, boolean pixelLevel) {
        if (!other.isVisible()) {
            return false;
        }
        return collides(other.image, other.frameX(), other.frameY(), other.getX(), other.getY(),
                other.getWidth(), other.getHeight(), pixelLevel);
    }

    public final boolean collidesWith(Image other, int x, int y, boolean pixelLevel) {
        return collides(other, 0, 0, x, y, other.getWidth(), other.getHeight(), pixelLevel);
    }

    private int frameX() {
        return sequence[frame] % columns * getWidth();
    }

    private int frameY() {
        return sequence[frame] / columns * getHeight();
    }

    /**
     * Whether this frame meets the region (srcX, srcY, w, h) of other drawn at (x, y); at pixel
     * level only where both have a pixel that is not fully transparent.
     */
    private boolean collides(Image other, int srcX, int srcY, int x, int y, int w, int h,
            boolean pixelLevel) {
        if (!isVisible()) {
            return false;
        }
        int left = Math.max(getX(), x);
        int top = Math.max(getY(), y);
        int right = Math.min(getX() + getWidth(), x + w);
        int bottom = Math.min(getY() + getHeight(), y + h);
        if (left >= right || top >= bottom) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int width = right - left;
        int height = bottom - top;
        int[] mine = new int[width * height];
        int[] theirs = new int[width * height];
        image.getRGB(mine, 0, width, frameX() + left - getX(), frameY() + top - getY(), width, height);
        other.getRGB(theirs, 0, width, srcX + left - x, srcY + top - y, width, height);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }
}
