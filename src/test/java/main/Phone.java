package main;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MicroEmulator headless in this JVM with main.Midlet, as the host does, and presses keys and
 * taps on the shown canvas. Each test class runs in a JVM of its own, so each starts afresh.
 */
final class Phone {

    static Midlet midlet;

    interface Condition {
        boolean holds();
    }

    /** Waits up to ten seconds for the condition, then fails with the message. */
    static void waitFor(String message, Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue(message, System.currentTimeMillis() < end);
            pause(20);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the host and waits for the splash picture. */
    static Midlet start() {
        Headless.main(new String[] {"--appclassloader", "system", "main.Midlet"});
        waitFor("the MIDlet starts", new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof Midlet;
            }
        });
        midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        waitFor("the splash picture shows", new Condition() {
            public boolean holds() {
                return shown() == midlet.cpm && midlet.cpm.splashDone;
            }
        });
        return midlet;
    }

    static Displayable shown() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits for the page that Midlet.Present names and its canvas to show. */
    static void waitForPage(final int page, final Displayable canvas) {
        waitFor("page " + page + " shows", new Condition() {
            public boolean holds() {
                return Midlet.Present == page && shown() == canvas;
            }
        });
    }

    static void menu() {
        midlet.cpm.keyPressed(-5);
        waitForPage(Midlet.MENU_PAGE, midlet.cm);
    }

    /** From the menu with GAME focused, to the game's start screen. */
    static void game() {
        midlet.cm.keyPressed(-5);
        waitForPage(Midlet.GAME_PAGE, midlet.obj_game);
    }

    /** From the start screen, into play. */
    static void play() {
        midlet.obj_game.keyPressed(-5);
        midlet.obj_game.keyReleased(-5);
        assertTrue(GameCanvas.phase == GameCanvas.phaseRunning);
    }
}
