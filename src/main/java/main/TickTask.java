package main;

import java.util.TimerTask;

import unnamed.GameUtil;

/**
 * Timer task for the splash screen: counts ticks until the splash is done
 * and repaints the owner on every tick while the game is running.
 */
final class TickTask extends TimerTask {

    /**
     * Counts only ticks taken while the game is running; once it reaches maxTicks, every later
     * tick marks the splash done.
     */
    private int tickCount = 0;
    private int maxTicks = 2;
    private SplashCanvas owner;

    TickTask(SplashCanvas owner) {
        this.owner = owner;
        // This gives about two seconds of ticks; for example, a 100 ms frame interval gives 20
        // ticks.
        maxTicks = 2000 / SplashCanvas.frameInterval;
    }

    public final void run() {
        if (LoadingCanvas.gameState == LoadingCanvas.stateRunning) {
            if (tickCount < maxTicks) {
                tickCount++;
            } else {
                owner.splashDone = true;
            }
            GameUtil.tickCounter++;
            owner.refresh();
        }
    }
}
