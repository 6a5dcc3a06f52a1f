/*
 * Drives one game to game over and back. It sets a score of 120 and one health and parks an active
 * enemy on the player. It then checks the ranking, the stored copy, the player's fall, the board
 * and a restart.
 */
package main;

import static main.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.Enemy;
import unnamed.GameUtil;
import unnamed.Prefs;

/** Job 14: game over, the top six in RMS, and a new game. */
public class GameOverTest {

    @Test
    public void job14AtHealthZeroTheScoreIsRankedShownAndKept() {
        start();
        menu();
        play();
        GameCanvas game = midlet.gameCanvas;
        set(GameCanvas.class, "score", Integer.valueOf(120));
        // score is static, so it is set through the class object. One health means the next hit
        // ends the game.
        game.currentHealth = 1;
        // The enemy's x sits at the player's horizontal middle and its y at the player's top, so
        // they overlap at once.
        Enemy enemy = game.enemies[0];
        set(enemy, "active", Boolean.TRUE);
        set(enemy, "x", Integer.valueOf(game.playfield.player.getX() + game.playfield.player.getWidth() / 2));
        set(enemy, "y", Integer.valueOf(game.playfield.player.getY()));
        waitFor("the game is over", () -> !GameCanvas.gameActive);
        int score = score();
        assertTrue(score >= 120);
        assertEquals(score, GameCanvas.highScores[0]);
        assertEquals("" + score, Prefs.read("highScore0"));
        int y = game.playfield.player.getY();
        waitFor("the player falls", () -> game.playfield.player.getY() > y);
        waitFor("the dashboard shows", () -> GameCanvas.gameState != GameCanvas.statePlaying);
        Image board = paint(game);
        assertEquals(0xffffff, rgb(board, 1, 1));
        assertEquals(0x000000, rgb(board, Midlet.V_Advert_H / 4 + 1, GameUtil.screenHeight / 2));
        // Zeroed so that the last check shows the restart puts the ranked score back.
        GameCanvas.highScores[0] = 0;
        game.keyReleased(-5);
        assertEquals(GameCanvas.statePlaying, GameCanvas.gameState);
        assertTrue(GameCanvas.gameActive);
        assertEquals(score, GameCanvas.highScores[0]);
        assertEquals(0, score());
    }
}
