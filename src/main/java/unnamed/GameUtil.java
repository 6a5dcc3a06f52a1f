/*
 * Shared static helpers: the screen size that other classes read, a random integer in a range, a
 * bilinear image scaler, and a resize check that clears frameReady.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

import main.SplashCanvas;

public final class GameUtil {
	public static int screenWidth;
	public static int screenHeight;
	public static int tickCounter = 0;
	public static boolean frameReady = true;
	// one generator for all calls, so calls within the same millisecond still differ
	private static Random r = new Random();

	public static void checkResize(int oldW, int oldH, int w, int h) {
		// A change counts only after more than one second of frames, measured by frameInterval,
		// and only when width and height both differ. This method never advances tickCounter.
		int frames = 1000 / SplashCanvas.frameInterval;
		if (tickCounter > frames) {
			if (oldW != w && oldH != h) {
				frameReady = false;
			} else {
				frameReady = true;
			}
		}
	}

	public static int randomRange(int low, int high) {
		// Java's remainder keeps the dividend's sign, so the flip gives 0 to high-low-1 and the
		// result runs from low to high-1. randomRange(1, 3) gives 1 or 2. Equal bounds divide by
		// zero and throw ArithmeticException.
		int t = (r.nextInt() % (high - low));
		if (t < 0) {
			t = -t;
		}
		return t + low;
	}

	// bilinear scaling with 4-bit fixed point sample positions, weighted by alpha
	public static Image scaleImage(Image src, int destW, int destH) {
		int argbSrcLen = src.getHeight() * src.getWidth();
		int[] argbSrc = new int[argbSrcLen];
		src.getRGB(argbSrc, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		int argbDestLen = destW * destH;
		int[] argbDest = new int[argbDestLen];
		int srcW = src.getWidth();
		final int[] xx = new int[destW];
		final int lastX = srcW - 1 << 4;
		for (int i = 0; i < destW; i++) {
			// Maps the centre of destination pixel i back to the source in sixteenths, less half a
			// pixel. With srcW 4 and destW 8, i 3 gives 20, which is pixel 1 plus 4/16, and i 0
			// gives -4, clamped to 0.
			xx[i] = (((i << 1) + 1) * srcW << 3) / destW - 8;
			if (xx[i] < 0) {
				xx[i] = 0;
			} else if (xx[i] > lastX) {
				xx[i] = lastX;
			}
		}
		int srcH = src.getHeight();
		final int[] yy = new int[destH];
		final int lastY = srcH - 1 << 4;
		for (int i = 0; i < destH; i++) {
			yy[i] = (((i << 1) + 1) * srcH << 3) / destH - 8;
			if (yy[i] < 0) {
				yy[i] = 0;
			} else if (yy[i] > lastY) {
				yy[i] = lastY;
			}
		}
		int[] xIn = new int[2];
		int[] yIn = new int[2];
		int[] xRatios = new int[2];
		int[] yRatios = new int[2];
		for (int oy = 0; oy < destH; oy++) {
			yIn[0] = yy[oy] >>> 4;
			yRatios[1] = yy[oy] & 0xF;
			yRatios[0] = 16 - yRatios[1];
			// With a zero fraction the second sample repeats the first and gets zero weight, so
			// the code never reads past the last row or column.
			yIn[1] = (yRatios[1] == 0) ? yIn[0] : yIn[0] + 1;
			for (int ox = 0; ox < destW; ox++) {
				xIn[0] = xx[ox] >>> 4;
				xRatios[1] = xx[ox] & 0xF;
				xRatios[0] = 16 - xRatios[1];
				xIn[1] = (xRatios[1] == 0) ? xIn[0] : xIn[0] + 1;
				int divisor = 0;
				int alphaSum = 0;
				int alpha = 0;
				int red = 0;
				int green = 0;
				int blue = 0;
				for (int y = 0; y < 2; y++) {
					for (int x = 0; x < 2; x++) {
						if ((yRatios[y] != 0) && (xRatios[x] != 0)) {
							// bilinear weight of this sample
							int ratio = xRatios[x] * yRatios[y];
							divisor += ratio;
							// get the argb value
							int argb = argbSrc[xIn[x] + yIn[y] * src.getWidth()];
							int srcAlpha = argb >>> 24;
							// Transparent samples add to divisor but not to alphaSum. Alpha is
							// therefore averaged over all samples, while colour is averaged only
							// over visible pixels, which keeps edges from darkening.
							if (srcAlpha != 0) {
								// ratio *= alpha
								int weight = srcAlpha * ratio;
								alphaSum += weight;
								int r1 = (argb >>> 16) & 0xFF;
								int g1 = (argb >>> 8) & 0xFF;
								int b1 = argb & 0xFF;
								red += weight * r1;
								green += weight * g1;
								blue += weight * b1;
							}
						}
					}
				}
				if (alphaSum > 0) {
					alpha = alphaSum / divisor;
					red /= alphaSum;
					green /= alphaSum;
					blue /= alphaSum;
				}
				argbDest[ox + oy * destW] = ((alpha << 24) | (red << 16) | (green << 8) | blue);
			}
		}
		return Image.createRGBImage(argbDest, destW, destH, true);
	}

}
