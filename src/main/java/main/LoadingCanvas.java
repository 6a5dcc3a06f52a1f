/*
 * Shows a holding screen while another page loads and gates the tick tasks through the static
 * gameState, which every instance shares. start records the page, sets stateStarting, makes this
 * canvas current, schedules a StartupTask if no timer exists and sets Midlet.Present to the
 * loading page. stop sets stateRunning, cancels and drops the timer, and sets Present to the page
 * it is given. The constructor records the screen size in GameUtil and sets the advert band
 * height.
 */
package main;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.GameUtil;

/**
 * Holding screen while the next page loads. Its static gameState gates GameLoopTask and
 * MenuTickTask, which act only in stateRunning.
 */
public final class LoadingCanvas extends Canvas {

    /**
     * Non-null only between start and stop, while it holds the one StartupTask schedule.
     */
    private Timer timer = null;
    public Midlet midlet;
    // state
    public static int gameState = 0;
    public static int stateRunning = 1;
    private static int stateStarting = 2;
    /**
     * Used as both the first delay and the repeat period, in milliseconds.
     */
    public int timerPeriod = 100;
    public int elapsed = 0;
    public int page;
    protected final void sizeChanged(int newWidth, int newHeight) {
        // Passes GameUtil's stored size as the old size, beside the new one.
        GameUtil.checkResize(GameUtil.screenWidth, GameUtil.screenHeight, newWidth, newHeight);
    }

    public LoadingCanvas(Midlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        // Read after full-screen mode is set, so the size covers the whole display.
        GameUtil.screenWidth = this.getWidth();
        GameUtil.screenHeight = this.getHeight();
        // The advert band is 35 px on screens under 240 px tall and 50 px otherwise. Other classes
        // offset layout by it.
        if (GameUtil.screenHeight < 240) {
            Midlet.V_Advert_H = 35;
        } else {
            Midlet.V_Advert_H = 50;
        }
    }

    public final void start(int page) {
        this.page = page;
        gameState = stateStarting;
        elapsed = 0;
        Display.getDisplay(midlet).setCurrent(this);
       // Only one timer exists at a time, so repeated start calls do not stack tasks.
       if (timer == null) {
		timer = new Timer();
		timer.schedule(new StartupTask (this), timerPeriod, timerPeriod);
            }
        Midlet.Present = Midlet.LOADING_PAGE;
    }

    public final void stop(int state) {
        // Setting stateRunning here releases the tick tasks. Clearing timer lets the next start
        // schedule a fresh one.
        this.gameState = stateRunning;
        this.elapsed = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }        
        Midlet.Present = state;
    }

    protected final void paint(Graphics g) {
        // clear screen
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        // While frameReady is true the wait text is shown. After a rotation it is false and the
        // orientation image is drawn instead.
        if (GameUtil.frameReady) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.setFont(midlet.fontBoldS);
            String s = "Please Wait..";
            // Centres the text: on a 240 px screen with an 80 px text width, x is 120 - 40 = 80.
            g.drawString(s, GameUtil.screenWidth / 2 - midlet.fontBoldS.stringWidth(s) / 2, GameUtil.screenHeight / 2 - midlet.fontBoldS.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(midlet.orientation, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }
}
