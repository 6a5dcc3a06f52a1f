package main;

import java.util.TimerTask;

import unnamed.GameUtil;

final class TickTask2
  extends TimerTask {
	private MenuCanvas owner;

	TickTask2(MenuCanvas canvas) {
        this.owner = canvas;
    }

    /**
     * Counts ticks only while GameCanvas2 is running; GameUtil.checkResize reads this count.
     */
    public final void run() {
        if (GameCanvas2.gameState == GameCanvas2.stateRunning) {
            GameUtil.tickCounter++;
            owner.refresh();
        }
    }
}
