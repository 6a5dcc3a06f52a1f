/*
 * A timer task that, on each tick once loading has finished, bumps GameUtil's tick counter and
 * asks its MenuCanvas to refresh.
 */
package main;

import java.util.TimerTask;

import unnamed.GameUtil;

final class MenuTickTask
  extends TimerTask {
	private MenuCanvas owner;

	MenuTickTask(MenuCanvas canvas) {
        this.owner = canvas;
    }

    /**
     * Counts ticks only while LoadingCanvas is running; GameUtil.checkResize reads this count.
     */
    public final void run() {
        if (LoadingCanvas.gameState == LoadingCanvas.stateRunning) {
            GameUtil.tickCounter++;
            owner.refresh();
        }
    }
}
