/*
 * Exercises the menu in one MIDlet run: focus movement and wrapping, the music and sound toggles,
 * the help page and quitting. The methods run in name order, and each starts from the focus and
 * page the one before left. job07 destroys the MIDlet, so it has to run last.
 */
package main;

import static main.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.GameUtil;
import unnamed.Settings;

/** Jobs 3 to 7, in the menu. The methods run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    static final int FOCUSED = 0xffffff, FOCUS_BAR = 0xffc800, INFO = 0xfaf0c8;
    static int w, h, font;

    @BeforeClass
    public static void toTheMenu() {
        start();
        menu();
        w = GameUtil.screenWidth;
        h = GameUtil.screenHeight;
        font = midlet.fontBoldL.getHeight();
    }

    /** Taps the label frame i: 0 GAME, 1 HELP, 2 QUIT. */
    static void tapLabel(int i) {
        // Label i's frame starts at h/2 - 3*font + 2*font*i, and this taps its middle at the right
        // edge. With h 320 and a 20 px font, GAME, HELP and QUIT are tapped at y 120, 160 and 200.
        midlet.menuCanvas.pointerReleased(w - 2, h / 2 - 3 * font + 2 * font * i + font);
    }

    static int label(int i) {
        // Samples one pixel below the frame's top, at the right edge.
        return rgb(paint(midlet.menuCanvas), w - 2, h / 2 - 3 * font + 2 * font * i + 1);
    }

    @Test
    public void job03UpAndDownWrapOverTheSevenSlotsAndATapActivates() {
        assertEquals(FOCUSED, label(0));
        midlet.menuCanvas.keyPressed(-1);
        // Up from GAME moves the focus bar into the top band, and up again wraps to the bottom
        // band.
        assertEquals(FOCUS_BAR, rgb(paint(midlet.menuCanvas), w / 2, Midlet.V_Advert_H - 2));
        midlet.menuCanvas.keyPressed(-1);
        assertEquals(FOCUS_BAR, rgb(paint(midlet.menuCanvas), w / 2, h - Midlet.V_Advert_H + 2));
        midlet.menuCanvas.keyPressed(-2);
        midlet.menuCanvas.keyPressed(-2);
        // Three downs from the bottom band wrap through the top band and GAME to HELP.
        midlet.menuCanvas.keyPressed(-2);
        assertEquals(FOCUSED, label(1));
        tapLabel(1);
        assertEquals(INFO, rgb(paint(midlet.menuCanvas), w / 2, h / 2));
        midlet.menuCanvas.keyPressed(-7);
    }

    @Test
    public void job04TheMusicSpriteFlipsAndTheMusicFollows() {
        // Each tap on the music sprite at (w/10, h/2 - w/10) flips musicOn and the sprite's
        // colour.
        midlet.menuCanvas.pointerReleased(w / 10, h / 2 - w / 10);
        assertFalse(Settings.musicOn);
        assertEquals(0xe65a5a, rgb(paint(midlet.menuCanvas), w / 10, h / 2 - w / 10));
        midlet.sound.play(1);
        assertFalse(playing("musicPlayer"));
        midlet.menuCanvas.pointerReleased(w / 10, h / 2 - w / 10);
        assertTrue(Settings.musicOn);
        assertEquals(0x5ae65a, rgb(paint(midlet.menuCanvas), w / 10, h / 2 - w / 10));
        midlet.sound.play(1);
        assertTrue(playing("musicPlayer"));
        // Stops the music so the later tests start silent.
        midlet.sound.stopMusic(1);
    }

    @Test
    public void job05TheSoundSpriteFlipsAndTheEffectsFollow() {
        listen("goodiePlayer");
        midlet.menuCanvas.keyPressed(-2);
        midlet.menuCanvas.keyPressed(-5);
        assertFalse(Settings.sfxOn);
        assertEquals(0xe6963c, rgb(paint(midlet.menuCanvas), w / 10, h / 2 + w / 10));
        midlet.sound.play(3);
        pause(300);
        // With effects off, no end of media has been heard 300 ms after play(3).
        assertTrue(heard.isEmpty());
        midlet.menuCanvas.keyPressed(-5);
        assertTrue(Settings.sfxOn);
        assertEquals(0x5ac8e6, rgb(paint(midlet.menuCanvas), w / 10, h / 2 + w / 10));
        midlet.sound.play(3);
        waitFor("the goodie sound plays", () -> heard.contains("goodiePlayer"));
    }

    @Test
    public void job06HelpScrollsUpAndReturnsAndOtherInputClicksTheBanner() {
        ScreenLayout info = (ScreenLayout) get(midlet.menuCanvas, "infoCanvas");
        tapLabel(1);
        assertTrue(shown() == midlet.menuCanvas);
        int before = info.scrollY;
        waitFor("the info page scrolls up", () -> info.scrollY < before);
        message = "";
        midlet.menuCanvas.keyPressed(-1);
        waitFor("the banner is clicked", () -> message.endsWith("/profile"));
        message = "";
        midlet.menuCanvas.pointerReleased(w / 2, h - 2);
        waitFor("the bottom band is clicked", () -> message.endsWith("/profile"));
        midlet.menuCanvas.keyPressed(-7);
        // Key -7 returns to the menu with GAME focused; a tap at the help page's bottom-right
        // corner does the same.
        assertEquals(FOCUSED, label(0));
        tapLabel(1);
        midlet.menuCanvas.pointerReleased(w - 2, h - 2);
        assertEquals(FOCUSED, label(0));
    }

    @Test
    public void job07QuitAsksNoReturnsYesEnds() {
        tapLabel(2);
        waitFor("the question shows", () -> shown() instanceof Alert);
        assertEquals("Leave Game?", ((Alert) shown()).getTitle());
        // Passes the menu's commands to commandAction directly, with the shown alert as the
        // source.
        midlet.menuCanvas.commandAction((Command) get(midlet.menuCanvas, "noCommand"), shown());
        waitFor("the menu is back", () -> shown() == midlet.menuCanvas);
        tapLabel(2);
        waitFor("the question shows", () -> shown() instanceof Alert);
        midlet.menuCanvas.commandAction((Command) get(midlet.menuCanvas, "yesCommand"), shown());
        // Once the MIDlet is destroyed, the bridge no longer reports it as current.
        waitFor("the MIDlet is destroyed", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
