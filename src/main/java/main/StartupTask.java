/*
 * A TimerTask bound to a LoadingCanvas: constructing it forces an immediate repaint of that
 * canvas, and each run counts elapsed ticks before calling the Midlet method that shows the
 * requested page.
 */
package main;

import java.util.TimerTask;

final class StartupTask extends TimerTask {	
	
	
	private LoadingCanvas screen;
	
	
	StartupTask(LoadingCanvas canvas) {
		super();
		canvas.repaint();
		canvas.serviceRepaints();
		this.screen = canvas;		
	}	
	
	/**
	 * Waits 500 ms of ticks before switching, e.g. timerPeriod 50 gives 10 ticks. Pages other
	 * than PREMENU_PAGE, MENU_PAGE and GAME_PAGE do nothing.
	 */
	public final void run() {
		
		// Integer division, so a period above 500 ms gives no wait.
		int delayTicks = 500 / this.screen.timerPeriod;
		if (this.screen.elapsed < delayTicks ) {					
			this.screen.elapsed++;
			return;			
		}	
		
		if (screen.page == Midlet.PREMENU_PAGE) {
			
			screen.midlet.Display_Canvas_PreMenu();
			return;
		}
			else if (screen.page == Midlet.MENU_PAGE) {
			// Leaving for the menu frees the splash and game images first; leaving for the game
			// frees the menu's images.
			screen.midlet.splashCanvas.releaseAssets();
			screen.midlet.gameCanvas.unloadImages();
			screen.midlet.Display_Canvas_Menu();
			return;
			}
			else if (screen.page == Midlet.GAME_PAGE) {
				screen.midlet.menuCanvas.releaseAssets();
				screen.midlet.Display_Canvas_Game();
				return;
		}
						
		
		
	}

}
