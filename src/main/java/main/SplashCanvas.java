/*
 * Startup screen on a yellow-green background. loadAssets scales the logo to a square half the
 * screen width and the splash image to the full screen, then starts a TickTask timer. startTimer
 * and stopTimer keep at most one timer, and stopTimer clears the field so a later start schedules
 * a new one.
 */
package main;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameUtil;

/**
 * Shows the logo until splashDone, then the splash image. Once splashDone is set, select or any
 * tap moves to the menu through changePage.
 */
public final class SplashCanvas extends Canvas {
	
	private Midlet midlet;	
	/**
	 * Period in milliseconds of the splash timer.
	 */
	public static int frameInterval=50;
	private Timer timer;
	/**
	 * Public, and only read in this class.
	 */
	public boolean splashDone=false;
	
	private Image splashImage,logoImage;	
	
	protected final void sizeChanged (int width, int height) {
	GameUtil.checkResize(GameUtil.screenWidth, GameUtil.screenHeight, width, height);
}
		
	public SplashCanvas(Midlet midlet){
		this.midlet = midlet;		
		setFullScreenMode (true);		
		// Writes the shared screen size that MenuCanvas and Midlet.initLayout also use.
		GameUtil.screenWidth=getWidth();
		GameUtil.screenHeight=getHeight();
		
		}
	
	// ------------------------------------------------------------------------------------------
	// load methods
	// ------------------------------------------------------------------------------------------
	
	public final void loadAssets()
	 {
		try {
			logoImage =GameUtil.scaleImage(Image.createImage("/images/essentials/logo.png")
					, (int)(GameUtil.screenWidth*0.5f),(int)(GameUtil.screenWidth*0.5f));
			splashImage =GameUtil.scaleImage(Image.createImage("/images/essentials/splash.png")
					, GameUtil.screenWidth,GameUtil.screenHeight);
			startTimer();
		} catch (IOException e) { }		
	 }	
	public final void releaseAssets() {
		logoImage = null;		
		splashImage = null;
	}
	
	
	public final void startTimer() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TickTask(this), 50, frameInterval);			
		}
	}	
	
	public final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}	
	
	protected final void paint(Graphics g) {
		
		// clear the canvas
		g.setColor(211, 230, 73);
		g.fillRect(0, 0, getWidth(), getHeight());		
		
		// The logo is drawn until splashDone is true, then the full-screen splash.
		if(!splashDone)
		g.drawImage(logoImage , GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		else
		g.drawImage(splashImage, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

	}	
	
	protected final void keyPressed(int keyCode) {
		if(GameUtil.frameReady){
		// Only code -5 acts, and only when both frameReady and splashDone are true.
		switch (keyCode) {
		case -5:
			if(splashDone)
				midlet.changePage(Midlet.MENU_PAGE);
						
			break;
		case -3:
			break;
		case -4:
			break;
		case -9:
			break;
		case -6:
		case -7:
			break;
		case -1:
			break;
		case -2:
			break;
		default:
			break;
		}
		}
	
	}
	protected final void pointerPressed(int x, int y) {
			
	}
	
	/**
	 * Taps check only splashDone, not frameReady.
	 */
	protected final void pointerReleased(int x, int y) {
		if(splashDone)
		midlet.changePage(Midlet.MENU_PAGE);
	}
	
	protected final void hideNotify() {
		super.hideNotify();		
	}
	
	public final void refresh() {
		repaint();
		serviceRepaints();
	}	

}
