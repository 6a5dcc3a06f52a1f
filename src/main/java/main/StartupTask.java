package main;

import java.util.TimerTask;

final class StartupTask extends TimerTask {	
	
	
	private GameCanvas2 screen;
	
	
	StartupTask(GameCanvas2 canvas) {
		super();
		canvas.repaint();
		canvas.serviceRepaints();
		this.screen = canvas;		
	}	
	
	/**
	 * Waits 500 ms of ticks before switching, e.g. timerPeriod 50 gives 10 ticks. Levels other
	 * than 1, 2 and 3 do nothing.
	 */
	public final void run() {
		
		int delayTicks = 500 / this.screen.timerPeriod;
		if (this.screen.elapsed < delayTicks ) {					
			this.screen.elapsed++;
			return;			
		}	
		
		if (screen.level == 1) {
			
			screen.midlet.Display_Canvas_PreMenu();
			return;
		}
			else if (screen.level == 2) {
			// The outgoing page's images are released before the next page loads its own.
			screen.midlet.cpm.releaseAssets();
			screen.midlet.obj_game.unloadImages();
			screen.midlet.Display_Canvas_Menu();
			return;
			}
			else if (screen.level == 3) {
				screen.midlet.cm.releaseAssets();
				screen.midlet.Display_Canvas_Game();
				return;
		}
						
		
		
	}

}
