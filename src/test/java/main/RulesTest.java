/*
 * Checks game rules against one loaded game that has gone back to the menu: how a game-over score
 * ranks in the top six and is stored, reading a key that was never written, the music and effects
 * flags, a switch to the loading page, tick speed-up with score, randomRange's bounds and
 * colour-weighted image scaling. The setup runs once for the class, so every test shares one
 * midlet, one GameCanvas and their static fields. The flag test puts its flags back itself.
 * tickPeriod and the high-score table keep whatever the last test left.
 */
package main;

import static main.Phone.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GameUtil;
import unnamed.Prefs;
import unnamed.Settings;

/** The rules the jobs rest on, with the game loaded but the menu showing. */
public class RulesTest {

    /**
     * The single game canvas. Tests call its handlers directly even while the menu page is in
     * front.
     */
    static GameCanvas game;

    @BeforeClass
    public static void loadTheGame() {
        start();
        menu();
        play();
        game = midlet.gameCanvas;
        // This key press on the game canvas must bring the menu page back before any test runs.
        game.keyPressed(-7);
        waitForPage(Midlet.MENU_PAGE, midlet.menuCanvas);
    }

    /** The top six after a game over with the given score, from the given table. */
    static int[] rank(int score, int[] table) {
        // The table goes into both the static array and Prefs, so the two agree before the game
        // over and the check after it compares like with like.
        for (int i = 0; i < 6; i++) {
            GameCanvas.highScores[i] = table[i];
            Prefs.write("highScore" + i, "" + table[i]);
        }
        set(GameCanvas.class, "score", Integer.valueOf(score));
        // With one point of health left, the hit taken next is the game over that ranks the score.
        game.currentHealth = 1;
        game.onHitTaken(-1);
        // After ranking, each slot must also have been written back to Prefs under the same key.
        for (int i = 0; i < 6; i++) {
            assertEquals("" + GameCanvas.highScores[i], Prefs.read("highScore" + i));
        }
        // This is the static array itself, not a copy, so the next rank call overwrites it;
        // callers compare the result at once.
        return GameCanvas.highScores;
    }

    @Test
    public void aScoreTakesItsPlaceInTheTopSixAndTiesRankBelow() {
        // rank copies this table into highScores each time, so every line below starts from the
        // same six values.
        int[] table = {50, 40, 30, 20, 10, 5};
        // 60 beats 50 and goes first; everything shifts down one place and 5 drops off.
        assertArrayEquals(new int[] {60, 50, 40, 30, 20, 10}, rank(60, table));
        assertArrayEquals(new int[] {50, 40, 35, 30, 20, 10}, rank(35, table));
        // A score equal to the 30 already there goes below it, which gives 30 twice.
        assertArrayEquals(new int[] {50, 40, 30, 30, 20, 10}, rank(30, table));
        // 3 is below the lowest score, 5, so the table comes back unchanged.
        assertArrayEquals(table, rank(3, table));
    }

    @Test
    public void aKeyNeverWrittenReadsEmpty() {
        assertEquals("", Prefs.read("neverWritten"));
    }

    @Test
    public void eachFlagSilencesOnlyWhatItNames() {
        listen("hitPlayer");
        listen("scratchPlayer");
        Settings.musicOn = false;
        // With music off, neither call may start the music player, yet the hit sound must still be
        // heard.
        midlet.sound.play(1);
        midlet.sound.play(4);
        assertFalse(playing("musicPlayer"));
        waitFor("the hit sound plays", () -> heard.contains("hitPlayer"));
        Settings.musicOn = true;
        Settings.sfxOn = false;
        midlet.sound.play(5);
        midlet.sound.play(1);
        assertTrue(playing("musicPlayer"));
        // A short wait, so that the scratch sound's absence means it was silenced, not merely
        // late.
        pause(300);
        assertFalse(heard.contains("scratchPlayer"));
        // Stops the music and turns effects back on, so later tests start with both flags on and
        // no music playing.
        midlet.sound.stopMusic(1);
        Settings.sfxOn = true;
    }

    @Test
    public void aStartupLevelOtherThanAPageLeadsNowhere() {
        midlet.changePage(Midlet.LOADING_PAGE);
        waitFor("Please Wait.. shows", () -> shown() == midlet.loadingCanvas);
        // After a full second the loading canvas must still be in front: no further page follows
        // it.
        pause(1000);
        assertTrue(shown() == midlet.loadingCanvas);
        // Returns to the menu page, which the other tests expect.
        midlet.changePage(Midlet.MENU_PAGE);
        waitForPage(Midlet.MENU_PAGE, midlet.menuCanvas);
    }

    @Test
    public void theGameSpeedsUpEvery500Points() {
        set(GameCanvas.class, "score", Integer.valueOf(0));
        GameCanvas.tickPeriod = 60;
        // From score 0, 49 ticks of 10 reach 490 and leave the period at 60. The 50th tick reaches
        // 500 and drops it by 2 to 58.
        for (int i = 0; i < 49; i++) {
            game.onTick(10);
        }
        assertEquals(60, GameCanvas.tickPeriod);
        game.onTick(10);
        assertEquals(58, GameCanvas.tickPeriod);
        // At a period of 10 the next 500 mark, 990 to 1000, leaves it at 10, so the period goes no
        // lower.
        GameCanvas.tickPeriod = 10;
        set(GameCanvas.class, "score", Integer.valueOf(990));
        game.onTick(10);
        assertEquals(10, GameCanvas.tickPeriod);
    }

    @Test
    public void randomRangeStaysFromLowToBelowHigh() {
        // Indexed by the value drawn, so slot 0 stays unused. 200 draws must give both 1 and 2 and
        // never 3.
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 200; i++) {
            int r = GameUtil.randomRange(1, 3);
            assertTrue(r == 1 || r == 2);
            seen[r] = true;
        }
        assertTrue(seen[1] && seen[2]);
    }

    @Test
    public void scaleImageAveragesColourByAlphaAndAlphaByCoverage() {
        // An opaque red pixel next to a fully transparent green one, scaled from 2 to 4 wide.
        Image source = Image.createRGBImage(new int[] {0xffff0000, 0x0000ff00}, 2, 1, true);
        int[] out = new int[4];
        GameUtil.scaleImage(source, 4, 1).getRGB(out, 0, 4, 0, 0, 4, 1);
        assertEquals(0xffff0000, out[0]);
        // 0xbf and 0x3f are three quarters and one quarter of 0xff. The colour stays pure red
        // because the transparent green pixel has zero alpha and so adds no colour.
        assertEquals(0xbfff0000, out[1]);
        assertEquals(0x3fff0000, out[2]);
        // With no coverage at all, the colour is zero too, not only the alpha.
        assertEquals(0, out[3]);
    }
}
