/*
 * Runs the MIDlet under MicroEmulator's headless host and gives the tests their tools. These cover
 * launching and waiting for pages, polling conditions, painting a canvas into an image and reading
 * pixels, reflective field access and listening to the sound players. The state is static: launch
 * sets midlet, and host and player callbacks fill message and heard, so one MIDlet serves every
 * test in a class.
 */
package main;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.GameUtil;

/**
 * Starts MicroEmulator headless in this JVM with main.Midlet, as the host does, and reads what the
 * canvases show. Each test class runs in a JVM of its own, so each starts afresh.
 */
final class Phone {

    static Midlet midlet;

    /** The last message the host showed, such as a platform request. */
    static volatile String message = "";

    interface Condition {
        boolean holds();
    }

    /** Waits up to fifteen seconds for the condition, then fails with the message. */
    static void waitFor(String what, Condition condition) {
        // Polls every 10 ms and fails only once 15 s have passed with the condition still false; a
        // condition that holds at once returns without waiting.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            assertTrue(what, System.currentTimeMillis() < end);
            pause(10);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so that callers need no throws clause; the test then fails.
            throw new RuntimeException(e);
        }
    }

    /** Starts the host with the MIDlet; device holds the host's options for another phone. */
    static Midlet launch(String... device) {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                // Keeps only the text; tests clear message first, then wait for the expected
                // ending.
                message = text;
            }
        });
        java.util.List<String> args = new java.util.ArrayList<>(java.util.Arrays.asList(device));
        // The options go first and the MIDlet class last. The system class loader lets the MIDlet
        // share classes with the tests, which read its static fields such as Midlet.Present.
        args.add(0, "--appclassloader");
        args.add(1, "system");
        args.add("main.Midlet");
        Headless.main(args.toArray(new String[0]));
        waitFor("the MIDlet starts", () -> MIDletBridge.getCurrentMIDlet() instanceof Midlet);
        midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    /** Starts the host and waits for the splash picture. */
    static Midlet start(String... device) {
        launch(device);
        // splashDone must also hold, so the tests start only once the splash has finished.
        waitFor("the splash picture shows", () -> shown() == midlet.splashCanvas && midlet.splashCanvas.splashDone);
        return midlet;
    }

    static Displayable shown() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Waits for the page that Midlet.Present names and its canvas to show, and for the loading
     * canvas to drop its timer, so that the next page switch schedules a new one.
     */
    static void waitForPage(int page, Displayable canvas) {
        // All three must hold at once; the timer check waits out the loading canvas's stop.
        waitFor("page " + page + " shows", () -> Midlet.Present == page && shown() == canvas
                && get(midlet.loadingCanvas, "timer") == null);
    }

    /** From the splash to the menu, GAME focused. */
    static void menu() {
        midlet.splashCanvas.keyPressed(-5);
        waitForPage(Midlet.MENU_PAGE, midlet.menuCanvas);
    }

    /** From the menu with GAME focused, into play. */
    static void play() {
        midlet.menuCanvas.keyPressed(-5);
        waitForPage(Midlet.GAME_PAGE, midlet.gameCanvas);
        midlet.gameCanvas.keyPressed(-5);
        // Sends a full press and release of key -5 to the game canvas, which GameOverTest relies
        // on to begin play.
        midlet.gameCanvas.keyReleased(-5);
    }

    /** What the canvas paints, drawn into an image of the screen's size. */
    static Image paint(Canvas canvas) {
        // A new mutable image starts all white, so any pixel paint leaves alone reads 0xffffff.
        Image image = Image.createImage(GameUtil.screenWidth, GameUtil.screenHeight);
        Graphics g = image.getGraphics();
        // Only these three canvases are painted; any other gives back the blank image.
        if (canvas instanceof MenuCanvas) {
            ((MenuCanvas) canvas).paint(g);
        } else if (canvas instanceof GameCanvas) {
            ((GameCanvas) canvas).paint(g);
        } else if (canvas instanceof SplashCanvas) {
            ((SplashCanvas) canvas).paint(g);
        }
        return image;
    }

    /** The colour at (x, y) as 0xRRGGBB. */
    static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // getRGB gives 0xAARRGGBB, and the mask drops the alpha byte.
        return pixel[0] & 0xffffff;
    }

    /** A field the tests may not reach by name; target is the object, or its class for a static. */
    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object target, String name) {
        // A Class target means a static field, which is read with that same object as the ignored
        // instance.
        Class type = target instanceof Class ? (Class) target : target.getClass();
        try {
            // getDeclaredField sees only the fields declared on that exact class, not inherited
            // ones.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    /** The SoundPlayer's effect players, by field name, that played to their end since listen. */
    static final java.util.Vector heard = new java.util.Vector();

    static void listen(String player) {
        ((javax.microedition.media.Player) get(midlet.sound, player)).addPlayerListener(
                (source, event, data) -> {
                    // Only END_OF_MEDIA counts, so an effect counts as heard once it has played
                    // through.
                    if (javax.microedition.media.PlayerListener.END_OF_MEDIA.equals(event)) {
                        heard.addElement(player);
                    }
                });
    }

    /** Whether the SoundPlayer's music player is playing. */
    static boolean playing(String player) {
        return ((javax.microedition.media.Player) get(midlet.sound, player)).getState()
                == javax.microedition.media.Player.STARTED;
    }

    static int score() {
        // score is a static field, so the class object is the target.
        return ((Integer) get(GameCanvas.class, "score")).intValue();
    }
}
