/*
 * Walks the app's start in one shared launch: the loading canvas, the splash logo then splash
 * picture, the menu after a key press, and the menu's answer to swapped dimensions. The tests run
 * in name order because each one continues from the page the one before left: job02 presses a key
 * on the splash that job01 waited for, and job19 turns the menu that job02 reached.
 */
package main;

import static main.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.GameUtil;

/** Jobs 1, 2 and 19: start, splash to menu, rotation. The methods run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    /**
     * Plain RGB colours, without alpha, expected at sample points of the painted canvases.
     */
    static final int LOGO = 0xdc781e, SPLASH = 0x288c5a, BANNER = 0x1e5ac8, ORIENTATION = 0x787878;

    @Test
    public void job01StartShowsWaitThenLogoThenSplashPicture() {
        Midlet m = launch();
        waitFor("Please Wait.. shows", () -> shown() == m.loadingCanvas);
        waitFor("the splash canvas shows", () -> shown() == m.splashCanvas);
        int w = GameUtil.screenWidth, h = GameUtil.screenHeight;
        assertFalse(m.splashCanvas.splashDone);
        assertEquals(LOGO, rgb(paint(m.splashCanvas), w / 2, h / 2));
        long shownAt = System.currentTimeMillis();
        waitFor("the splash picture shows", () -> m.splashCanvas.splashDone);
        // The splash picture must come more than 1.5 seconds after the splash canvas was first
        // seen showing the logo.
        assertTrue(System.currentTimeMillis() - shownAt > 1500);
        assertEquals(SPLASH, rgb(paint(m.splashCanvas), w / 2, h / 2));
    }

    @Test
    public void job02SelectLeadsThroughPleaseWaitToTheMenu() {
        // A key press on the splash, which must lead through the loading canvas to the menu page.
        midlet.splashCanvas.keyPressed(-5);
        waitFor("Please Wait.. shows", () -> shown() == midlet.loadingCanvas);
        waitForPage(Midlet.MENU_PAGE, midlet.menuCanvas);
        Image menu = paint(midlet.menuCanvas);
        int w = GameUtil.screenWidth, h = GameUtil.screenHeight;
        int font = midlet.fontBoldL.getHeight();
        // GAME in the focused frame, HELP and QUIT in the plain one
        assertEquals(0xffffff, rgb(menu, w - 2, h / 2 - 3 * font + 1));
        assertEquals(0xaaaaaa, rgb(menu, w - 2, h / 2 - font + 1));
        assertEquals(0xaaaaaa, rgb(menu, w - 2, h / 2 + font + 1));
        // music and sound sprites, both on
        assertEquals(0x009600, rgb(menu, w / 10, h / 2 - w / 10));
        assertEquals(0x0078a0, rgb(menu, w / 10, h / 2 + w / 10));
        // The banner colour must show at both the top and the bottom edge.
        assertEquals(BANNER, rgb(menu, w / 2, 2));
        assertEquals(BANNER, rgb(menu, w / 2, h - 2));
    }

    @Test
    public void job19TurningBothSidesShowsTheOrientationPictureUntilTurnedBack() {
        int w = GameUtil.screenWidth, h = GameUtil.screenHeight;
        // Width and height are passed swapped, as when the phone is turned sideways.
        midlet.menuCanvas.sizeChanged(h, w);
        assertEquals(ORIENTATION, rgb(paint(midlet.menuCanvas), w / 2, h / 2));
        midlet.menuCanvas.sizeChanged(w, h);
        // Restoring the first size must take the orientation picture away again.
        assertTrue(ORIENTATION != rgb(paint(midlet.menuCanvas), w / 2, h / 2));
    }
}
