package main;

import javax.microedition.lcdui.Image;

import unnamed.GameUtil;

/**
 * ScreenLayout — owned by MenuCanvas.
 *
 * Recalculated from the current screen dimensions by calling updateLayout().
 */
public final class ScreenLayout {

    MenuCanvas canvas;
    Image image;

    // vertical center of the screen
    int centerY = 0;

    // vertical scroll position of the info image
    int scrollY = 0;

    public ScreenLayout(MenuCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Must be called again after the screen size changes, because centerY is only updated here.
     */
    public final void updateLayout() {
        centerY = GameUtil.screenHeight / 2;
    }
}
