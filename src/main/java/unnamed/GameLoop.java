/*
 * A timer task that repaints whichever of the three canvases matches Midlet.Present. Present is
 * checked afresh on every run, so a page switch redirects the refresh without touching the task.
 */
package unnamed;

import java.util.TimerTask;

import main.GameCanvas;
import main.MenuCanvas;
import main.Midlet;
import main.SplashCanvas;

/**
 * Repaints the page that Midlet.Present names on every tick; other values repaint nothing.
 */
public final class GameLoop extends TimerTask {

    /**
     * Set once in the constructor; the canvases are refreshed but never replaced.
     */
    private SplashCanvas splash;
    private MenuCanvas menu;
    private GameCanvas game;

    public GameLoop(Midlet midlet, SplashCanvas splash, MenuCanvas menu, GameCanvas game) {
        this.splash = splash;
        this.menu = menu;
        this.game = game;
    }

    public final void run() {
        if (Midlet.Present == Midlet.PREMENU_PAGE) {
            splash.refresh();
        } else if (Midlet.Present == Midlet.MENU_PAGE) {
            menu.refresh();
        } else if (Midlet.Present == Midlet.GAME_PAGE) {
            game.refresh();
        }
    }
}
