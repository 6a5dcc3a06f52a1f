/*
 * Plays one shared game through steering, catches, damage, the pickup, the flyer, pausing, banner
 * focus, the return to the menu and the banners. The methods run in name order against the same
 * canvas, and each relies on where the one before left it, starting with job08 entering play.
 * fullHealth restores health before each method so that earlier hits cannot end the game.
 */
package main;

import static main.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Enemy;
import unnamed.FallingItem;
import unnamed.Flyer;
import unnamed.GameUtil;
import unnamed.HealthPickup;
import unnamed.Player;

/** Jobs 8 to 13 and 15 to 18, in play. The methods run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    /**
     * Colours sampled from painted frames, compared exactly after rgb masks off the alpha byte.
     */
    static final int HELP = 0x3c3c6e, BANNER = 0x1e5ac8, FOCUS_BAR = 0xffc800;
    static GameCanvas game;
    static int w, h;

    @BeforeClass
    public static void toTheMenu() {
        start();
        menu();
        game = midlet.gameCanvas;
        w = GameUtil.screenWidth;
        h = GameUtil.screenHeight;
    }

    /** Keeps the player alive whatever the enemies did in the test before. */
    @Before
    public void fullHealth() {
        game.currentHealth = game.maxHealth;
    }

    static Sprite player() {
        return game.playfield.player;
    }

    /** Waits a few ticks and tells whether x stayed where it was. */
    static boolean stays(Condition moved) {
        pause(300);
        return !moved.holds();
    }

    @Test
    public void job08GameShowsTheStartScreenAndAReleaseStartsPlayWithMusic() {
        midlet.menuCanvas.keyPressed(-5);
        // The loading canvas shows between the menu and the game page.
        waitFor("Please Wait.. shows", () -> shown() == midlet.loadingCanvas);
        waitForPage(Midlet.GAME_PAGE, game);
        // Before play starts, the centre shows the help colour.
        assertEquals(HELP, rgb(paint(game), w / 2, h / 2));
        game.keyReleased(-1);
        assertEquals(GameCanvas.phaseRunning, GameCanvas.phase);
        assertTrue(playing("musicPlayer"));
        int y = game.goodies[0].y;
        waitFor("play runs", () -> game.goodies[0].y != y);
    }

    @Test
    public void job09KeysAndTouchesSteerAndTheWallsStop() {
        Image wall = game.overlay.frames[0];
        game.keyPressed(-3);
        // Pixel-level collision with the wall frame at x 0, where drawMiddle paints the left wall.
        waitFor("the player reaches the left wall", () -> player().collidesWith(wall, 0, 0, true));
        int left = player().getX();
        assertTrue(stays(() -> player().getX() != left));
        game.keyReleased(-3);
        assertEquals(1, Player.state);
        game.pointerPressed(w * 3 / 4, h / 2);
        waitFor("the player reaches the right wall",
                () -> player().collidesWith(wall, w - wall.getWidth(), 0, true));
        int right = player().getX();
        assertTrue(stays(() -> player().getX() != right));
        game.pointerReleased(w * 3 / 4, h / 2);
        assertTrue(stays(() -> player().getX() != right));
        game.keyPressed(-3);
        waitFor("the left key steers left", () -> player().getX() < right);
        game.keyReleased(-3);
    }

    @Test
    public void job10AGoodieThatMeetsThePlayerCountsAndDriftsToTheIcon() {
        FallingItem goodie = game.goodies[0];
        int count = GameCanvas.goodieScore, score = score();
        goodie.x = player().getX();
        goodie.y = player().getY();
        waitFor("the goodie is caught", () -> goodie.state == goodie.stateLanded);
        assertTrue(GameCanvas.goodieScore > count);
        assertTrue(score() >= score + 10);
        waitFor("the goodie reaches the icon and falls again", () -> goodie.state == goodie.stateFalling);
        for (int i = 1; i < GameCanvas.goodieCount; i++) {
            // Parks the other goodies far above the screen so that no other catch changes the
            // count.
            game.goodies[i].y = -100000;
        }
        // caught low on the player, it still overlaps after the lift but counts once
        count = GameCanvas.goodieScore;
        goodie.x = player().getX();
        // Lines the goodie's bottom up with the player's bottom: a player at y 200 that is 40 px
        // tall, with a 10 px goodie, gives y 230.
        goodie.y = player().getY() + player().getHeight() - goodie.sprite.getHeight();
        waitFor("the goodie is caught", () -> goodie.state == goodie.stateLanded);
        pause(300);
        // Exactly one more, even though the goodie may overlap for several ticks.
        assertEquals(count + 1, GameCanvas.goodieScore);
    }

    @Test
    public void job11AnEnemyThatMeetsThePlayerCostsHealthWithARedFlash() {
        // The enemy's fields are set by reflection. Its x at the player's middle and y at the
        // player's top overlap at once.
        Enemy enemy = game.enemies[0];
        set(enemy, "active", Boolean.TRUE);
        set(enemy, "x", Integer.valueOf(player().getX() + player().getWidth() / 2));
        set(enemy, "y", Integer.valueOf(player().getY()));
        waitFor("the enemy hits", () -> game.currentHealth == game.maxHealth - 1);
        int flash = rgb(paint(game), w / 2, h / 2);
        // The masked colour's top byte is red, so red must beat both green and blue.
        assertTrue((flash >> 16) > (flash & 0xff) && (flash >> 16) > (flash >> 8 & 0xff));
        // one enemy's sidestep leaves the others' direction alone
        Enemy other = game.enemies[1];
        // Pauses play, as job15 checks, so the direct update below runs between no timer ticks.
        game.keyPressed(-6);
        pause(100);
        set(enemy, "attacking", Boolean.TRUE);
        set(enemy, "moveTicks", Integer.valueOf(0));
        set(other, "aiState", Integer.valueOf(0));
        enemy.update(0);
        assertTrue(((Integer) get(enemy, "aiState")).intValue() != 0);
        assertEquals(Integer.valueOf(0), get(other, "aiState"));
        // A tap at the bottom-left corner resumes play.
        game.pointerReleased(2, h - 2);
    }

    @Test
    public void job12ThePickupGivesBackOneHealthUpToTheMost() {
        HealthPickup pickup = game.healthPickup;
        // Runs twice: from full health the pickup caps at the maximum, and from one below it
        // restores one point.
        for (int health = game.maxHealth; health >= game.maxHealth - 1; health--) {
            waitFor("the pickup waits", () -> !pickup.active);
            // The tick count for 20000 ms, for example 400 ticks at a 50 ms period; the waits
            // around it show this starts the fall.
            pickup.timer = 20000 / GameCanvas.tickPeriod;
            waitFor("the pickup falls", () -> pickup.active);
            game.currentHealth = health;
            int score = score();
            pickup.x = player().getX();
            pickup.y = player().getY();
            waitFor("the pickup is caught", () -> !pickup.sprite.isVisible());
            assertEquals(Math.min(health + 1, game.maxHealth), game.currentHealth);
            assertTrue(score() >= score + 10);
        }
    }

    @Test
    public void job13TheFlyerCrossesDiagonally() {
        Flyer flyer = game.flyer;
        // The tick count for 17000 ms, after which the waits show the flyer takes off.
        flyer.timer = 17000 / GameCanvas.tickPeriod;
        waitFor("the flyer takes off", () -> flyer.flying);
        int x = flyer.x, y = flyer.y;
        waitFor("the flyer moves", () -> flyer.y > y);
        // Equal x and y gains show a diagonal path at equal speeds.
        assertEquals(flyer.y - y, flyer.x - x);
        // it sets off from the left half of the screen
        game.keyPressed(-6);
        pause(100);
        for (int i = 0; i < 200; i++) {
            flyer.reset();
            // Two hundred fresh placements sample the random x, which must stay inside the left
            // half less one sprite width.
            assertTrue(flyer.x >= 0 && flyer.x < w / 2 - flyer.sprite.getWidth());
        }
        game.pointerReleased(2, h - 2);
    }

    @Test
    public void job15TheLeftSoftKeyAndThePauseButtonPauseAndTheButtonResumes() {
        game.keyPressed(-6);
        assertFalse(GameCanvas.isRunning);
        assertTrue(shown() == game);
        int y = game.goodies[0].y;
        assertTrue(stays(() -> game.goodies[0].y != y));
        // Each tap at (2, h - 2) toggles the pause: this one resumes, the next pauses, and the
        // third resumes.
        game.pointerReleased(2, h - 2);
        assertTrue(GameCanvas.isRunning);
        game.pointerReleased(2, h - 2);
        assertFalse(GameCanvas.isRunning);
        int paused = game.goodies[0].y;
        assertTrue(stays(() -> game.goodies[0].y != paused));
        game.pointerReleased(2, h - 2);
        waitFor("play runs again", () -> game.goodies[0].y != y);
    }

    @Test
    public void job16UpAndDownMoveTheFocusToTheBannersWhichClick() {
        game.keyPressed(-1);
        assertFalse(GameCanvas.isRunning);
        // The focus bar colour just below the top band shows that the top banner is focused.
        assertEquals(FOCUS_BAR, rgb(paint(game), w / 2, Midlet.V_Advert_H + 1));
        message = "";
        game.keyPressed(-5);
        // Clicking a banner makes the host show a message with the expected ending.
        waitFor("the banner is clicked", () -> message.endsWith("/profile"));
        // From the top banner, key -2 steps to play, then the bottom banner, then the top banner,
        // then play again; the bar is sampled just outside each band.
        game.keyPressed(-2);
        assertTrue(GameCanvas.isRunning);
        game.keyPressed(-2);
        assertFalse(GameCanvas.isRunning);
        assertEquals(FOCUS_BAR, rgb(paint(game), w / 2, h - Midlet.V_Advert_H - 2));
        game.keyPressed(-2);
        assertEquals(FOCUS_BAR, rgb(paint(game), w / 2, Midlet.V_Advert_H + 1));
        game.keyPressed(-2);
        assertTrue(GameCanvas.isRunning);
        message = "";
        game.pointerReleased(w / 2, 2);
        waitFor("the top band is clicked", () -> message.endsWith("/profile"));
    }

    @Test
    public void job17TheRightSoftKeyReturnsToTheMenuAndGameStartsAfresh() {
        // Key -7 leaves for the menu. Starting again must clear the score, the goodie count and
        // the health and leave play running.
        game.keyPressed(-7);
        waitForPage(Midlet.MENU_PAGE, midlet.menuCanvas);
        midlet.menuCanvas.keyPressed(-5);
        waitForPage(Midlet.GAME_PAGE, game);
        assertEquals(0, score());
        assertEquals(0, GameCanvas.goodieScore);
        assertEquals(game.maxHealth, game.currentHealth);
        assertTrue(GameCanvas.isRunning);
    }

    @Test
    public void job18TheInHouseBannerShowsInBothBands() {
        Image screen = paint(game);
        // Two pixels in from the top and bottom edges fall inside the two bands.
        assertEquals(BANNER, rgb(screen, w / 2, 2));
        assertEquals(BANNER, rgb(screen, w / 2, h - 2));
    }
}
