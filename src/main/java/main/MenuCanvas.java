/*
 * Main menu canvas. It keeps one selected slot in a seven-entry boolean array covering the top ad
 * band, three labelled frames, the music and sound sprites and the bottom ad band, and paints them
 * over a scaled background. Keys move or activate that slot, and taps pick a slot by hit-testing
 * the same geometry that paint uses, then activate it. Activating help switches a shared state to
 * an info view that scrolls an image and returns to the menu on key -7 or the back button.
 * loadAssets must run before painting, since it fills the static images and ends by calling
 * startMenu, which selects Play and starts the repaint timer.
 */
package main;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GameUtil;
import unnamed.Settings;

public final class MenuCanvas extends Canvas implements CommandListener {
	
	public Midlet midlet;
	
	/**
	 * Built fresh each time Quit is activated; commandAction compares the incoming command by
	 * identity with these two fields.
	 */
	private Alert exitAlert;
	private Command yesCommand;
	private Command noCommand;
	// state
	private static int currentState;
	/**
	 * currentState holds one of these two values and is static, so all instances share it; paint,
	 * keyPressed and pointerReleased branch on it, and only startMenu and the help action change
	 * it.
	 */
	private static int STATE_MENU = 1;
	private static int STATE_INFO = 2;
	
	// menu items
	private int adTopIndex = 0;
	/**
	 * Indices into selection: 0 is the top ad band, 1 to 3 are the labels (label i is slot i+1), 4
	 * is the music sprite, 5 is the sound sprite and 6 is the bottom ad band; moveSelection walks
	 * 0 to 6 and wraps.
	 */
	private int playIndex = 1;
	private int helpIndex = 2;	
	private int exitIndex = 3;
	private int profileUpIndex =4; 
	private int profileDownIndex =5; 
	private int adBottomIndex =6 ; 
	/**
	 * Period in milliseconds passed to Timer.schedule in startTimer.
	 */
	private int repaintDelay = 50;
	
	/**
	 * Arguments for moveSelection; any other value leaves the selection unchanged.
	 */
	private int moveUpDirection = 1;
	private int moveDownDirection = 2;
	
	/**
	 * Normally exactly one entry is true, and paint, activateSelection and the tap handler all
	 * read it by the indices above.
	 */
	private boolean[] selection;	
	/**
	 * Static, so these images outlive the instance; releaseAssets nulls them and loadAssets
	 * refills them.
	 */
	private static Image backgroundImage;
	private static Image frameImage;
	private static Image frameFocusImage;
	private static Sprite profileSprite;
	//menu labels
		private String[] menuLabels = {		
		"GAME", "HELP", "QUIT"
	};
	

	
	/**
	 * Holds the help image and its scroll offset; paint reads image and scrollY, and the input
	 * handlers return to the menu through its canvas field.
	 */
	private final ScreenLayout infoCanvas;
	
	
	private Timer timer;
	
	// ------------------------------------------------------------------------------------------
	// class constructor
	// ------------------------------------------------------------------------------------------
	
	public MenuCanvas(Midlet midlet) {
		// Starts with slot 1 (Play) selected; startMenu selects it again on every return to the
		// menu.
		selection = new boolean[] {false, true, false, false,false,false,false};
		// store a reference to the midlet
		this.midlet = midlet;
		
		// set the canvas full screen
		setFullScreenMode(true);	
						
		// create the info screen layout

		infoCanvas = new ScreenLayout(this);		
		// The screen size goes into shared GameUtil fields that every canvas and the Midlet read
		// for layout.
		GameUtil.screenWidth=getWidth();
		GameUtil.screenHeight=getHeight();
		// Provisional band height: 35 below 240 pixels tall, else 50. Midlet.initLayout later
		// resets it to a tenth of the height, and ShowAd resets it to the drawn banner's height.
		if(GameUtil.screenHeight < 240)
			Midlet.V_Advert_H = 35;
		else
			Midlet.V_Advert_H = 50;	
	}
	
	// ------------------------------------------------------------------------------------------
	// init methods
	// ------------------------------------------------------------------------------------------
	
	protected final void sizeChanged (int width, int height) {
	// Passes the stored size and the new size to GameUtil.checkResize; this method does not update
	// the stored size itself.
	GameUtil.checkResize(GameUtil.screenWidth, GameUtil.screenHeight, width, height);
}	
/**
 * Moves the single selected slot one step, wrapping between 0 and 6. Moving up scans from 0, and
 * the true slot hands its flag to i-1, which the scan has already passed, so the flag is not moved
 * twice. Moving down scans from 6 for the same reason and hands the flag to i+1; e.g. down from
 * slot 3 sets slot 4, then slots 2, 1 and 0 are cleared.
 */
private void moveSelection(int which) {
	if(which == moveUpDirection) {
		for(int i = 0; i <= adBottomIndex; i++) {
			if(selection[i]) {
				if( i != 0) {
					selection[i] = false;
					selection[i-1] = true;
				}
				else {
					selection[i] = false;
					selection[adBottomIndex] = true;
					// Wrapping from 0 puts the flag on slot 6, which the upward scan has not
					// reached yet; jumping i past the end stops the loop before slot 6 would be
					// moved up again.
					i = adBottomIndex + 1;
				}
			}
			else
				selection[i] = false;
		}
	}	
	if(which == moveDownDirection) {	
		for(int i = adBottomIndex; i >= 0; i--) {
			if(selection[i]) {
			if( i != adBottomIndex) {
					selection[i] = false;
					selection[i+1] = true;					
				}
				else {
					selection[i] = false;
					selection[0] = true;
					// The downward wrap works the same way: slot 0 is still ahead of the scan, so
					// i = -1 ends the loop.
					i = -1;
				}
			}
			else
				selection[i] = false;
		}
	}	
}
	/**
	 * Sets only which to true and clears every other entry; an index outside 0 to 6 clears them
	 * all.
	 */
	private void selectIndex(int which) {
		for (int i = 0; i < selection.length; i++){
			if(i == which)
				selection[i] = true;
			else
				selection[i] = false;
		}
	}
	
	// ------------------------------------------------------------------------------------------
	// load methods
	// ------------------------------------------------------------------------------------------
	
	public final void loadAssets() {
		// An IOException from any image below skips the rest of this block, including startMenu,
		// so neither the selection reset nor the timer start happens.
		try {
			
			// background image
			backgroundImage =GameUtil.scaleImage(Image.createImage("/images/essentials/background.png")
					, GameUtil.screenWidth,GameUtil.screenHeight);
		

			// Both frames are as wide as the first label's length plus one, times the large bold
			// font height, and two font heights tall; e.g. "GAME" with a 20-pixel font gives
			// 100x40.
			frameImage =GameUtil.scaleImage(Image.createImage("/images/essentials/frame.png")
					,(menuLabels[0].length()+1)*midlet.fontBoldL.getHeight()
					,2*midlet.fontBoldL.getHeight());
			frameFocusImage =GameUtil.scaleImage(Image.createImage("/images/essentials/frame1.png")
					,(menuLabels[0].length()+1)*midlet.fontBoldL.getHeight()
					,2*midlet.fontBoldL.getHeight());
			Image sprite_ad =GameUtil.scaleImage(Image.createImage("/images/essentials/inHouseAd.png")
					, GameUtil.screenWidth,Midlet.V_Advert_H);
			Sprite ad_sprite = new Sprite(sprite_ad);		
			
			// The sheet is 80% of the screen width rounded down to a multiple of four, by 40% rounded
			// down to even, e.g. width 173 gives 136x68. It is cut 4x2 into frames 0 to 7.
			int m = (int)(GameUtil.screenWidth*(0.8));
			int m1 = (int)(GameUtil.screenWidth*(0.4));		
			if(m%4!=0)
				m=m-(m%4);
			if(m1%2!=0)
				m1=m1-(m1%2);
			Image profileImage =GameUtil.scaleImage(Image.createImage("/images/dashboard/profile.png")
					, m,m1);	
			profileSprite=new Sprite(profileImage, profileImage.getWidth()/4, profileImage.getHeight()/2);
			try {
				// The info image has its own catch, so a failure there leaves infoCanvas.image as
				// it was and the menu still starts.
				infoCanvas.image = GameUtil.scaleImage(Image.createImage("/images/dashboard/info.png")
						, GameUtil.screenWidth,GameUtil.screenHeight);
			} catch (Exception e) { }
			// show the menu
			startMenu();
			
		} catch (IOException e) { }
			
		
	}
	/**
	 * StartupTask calls this when leaving for the game page; Display_Canvas_Menu reloads the
	 * images before the menu is shown again.
	 */
	public final void releaseAssets() {
			profileSprite=null;
			infoCanvas.image = null;
			backgroundImage = null;
			frameImage = null;
			frameFocusImage = null;		
	}
	public final void startMenu() {
		
		selectIndex(1);
		
		currentState = STATE_MENU;
	
		this.infoCanvas.updateLayout();
		// start the timer
		startTimer();
	}
		
	/**
	 * Only one timer at a time. MenuTickTask runs every repaintDelay ms after a 50 ms start.
	 */
	public final void startTimer() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new MenuTickTask(this), 50, repaintDelay);			
		}
	}	
	
	/**
	 * Cancelling the timer and clearing the field lets a later startTimer schedule a fresh task.
	 */
	public final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}	
	
	// ------------------------------------------------------------------------------------------
	// paint methods
	// ------------------------------------------------------------------------------------------
	
	
	protected final void paint(Graphics g) {
		
		// clear the canvas
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());		
		if(GameUtil.frameReady){
		// background image
			g.drawImage(backgroundImage , GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
				if(GameUtil.frameReady){
			if (currentState == STATE_MENU) {
				// The three frames are stacked two font heights apart, starting three font heights
				// above the centre, so together they span six font heights centred vertically;
				// e.g. height 320 with a 20-pixel font places them at y 100, 140 and 180.
				int y = GameUtil.screenHeight / 2 - 3 * midlet.fontBoldL.getHeight() ;
				// With HCENTER anchoring, x at the screen width minus half the frame width puts
				// the frame's right edge on the screen's right edge; pointerReleased tests the
				// matching left edge.
				int x = GameUtil.screenWidth - frameImage.getWidth()/2;
				for (int i = 0; i < exitIndex; i ++) {
					g.setColor(0, 0, 0);
				g.setFont(midlet.fontBoldL);					
				// The selected slot is drawn with frameImage and every other label with
				// frameFocusImage.
				if(selection[i + 1]){
							g.drawImage(frameImage, x,y, Graphics.TOP | Graphics.HCENTER);
							g.drawString(menuLabels[i] ,x,y + midlet.fontBoldL.getHeight()/2, Graphics.TOP | Graphics.HCENTER); 					
				}
				else {
							g.drawImage(frameFocusImage, x,y, Graphics.TOP | Graphics.HCENTER);
							g.drawString(menuLabels[i] ,x,y + midlet.fontBoldL.getHeight()/2, Graphics.TOP | Graphics.HCENTER); 					
				}
						y += 2 * midlet.fontBoldL.getHeight();
				}
					// Sheet frames 0 to 3 are the music control and 4 to 7 the sound control.
					// Focus adds 2 and the off state adds 1, e.g. music focused and off shows
					// frame 3.
					if(selection[profileUpIndex]){
						if(Settings.musicOn)
							profileSprite.setFrame(2);
						else
							profileSprite.setFrame(3);
					}
					else if(!selection[profileUpIndex]){
						if(Settings.musicOn)
							profileSprite.setFrame(0);
						else
							profileSprite.setFrame(1);
					}
				// The one sprite is painted twice at the left edge: first ending at mid-height,
				// then starting there.
				profileSprite.setPosition(0, GameUtil.screenHeight / 2 -profileSprite.getHeight());
				profileSprite.paint(g);
				if(selection[profileDownIndex]){
					if(Settings.sfxOn)
						profileSprite.setFrame(6);
					else
						profileSprite.setFrame(7);
				}
				else if(!selection[profileDownIndex]){
					if(Settings.sfxOn)
						profileSprite.setFrame(4);
					else
						profileSprite.setFrame(5);
				}
				profileSprite.setPosition(0, GameUtil.screenHeight/2);
				profileSprite.paint(g);
			}
			if (currentState == STATE_INFO) {
			// scroll the info image upwards, wrapping around
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
			// The second copy, drawn one image-height lower, fills the gap as the first copy moves
			// up. scrollY falls one pixel per paint and resets to 0 once the first copy is fully
			// off, so the loop has no seam.
			g.drawImage(infoCanvas.image, 0, infoCanvas.scrollY, 0);
			g.drawImage(infoCanvas.image, 0, infoCanvas.image.getHeight() + infoCanvas.scrollY, 0);
			if (infoCanvas.scrollY > -infoCanvas.image.getHeight())
				infoCanvas.scrollY--;
			else
				infoCanvas.scrollY = 0;
		}
			//ad
			midlet.ShowAd(g,0);
			// ShowAd updates V_Advert_H after each band, so the focus strips below use the height
			// of the banner drawn last.
			midlet.ShowAd(g, 2);
			// When an ad band is the selected slot, a focus strip is drawn just below the top band
			// or just above the bottom band.
			if(selection[adTopIndex]){
				g.drawImage(midlet.adOnFocus , GameUtil.screenWidth / 2, Midlet.V_Advert_H, Graphics.BOTTOM | Graphics.HCENTER);				
			}
			if(selection[adBottomIndex]){
				g.drawImage(midlet.adOnFocus, GameUtil.screenWidth / 2, GameUtil.screenHeight- Midlet.V_Advert_H, Graphics.TOP | Graphics.HCENTER);
			}
			if (currentState == STATE_INFO) {
			g.drawImage(midlet.image_back_button,GameUtil.screenWidth, GameUtil.screenHeight, Graphics.RIGHT|Graphics.BOTTOM);
			}
		}
				else {
					// Until frameReady is true, only the orientation image on black is shown.
					g.setColor(0,0,0);
					g.fillRect(0, 0, getWidth(), getHeight());
					g.drawImage(midlet.orientation, GameUtil.screenWidth / 2, GameUtil.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
		
	}

	// ------------------------------------------------------------------------------------------
	// key/pointer event methods
	// ------------------------------------------------------------------------------------------
	
	protected final void keyPressed(int keyCode) {
		// Keys are ignored until GameUtil.frameReady is true.
		if(GameUtil.frameReady){
		if (currentState == STATE_MENU) {
			
			// Only codes -2, -1 and -5 act in the menu: they move the selection down, move it up,
			// or activate it. Every other case, including -9, which falls through to default, does
			// nothing.
			switch (keyCode) {
				case -8:
					break;
				case -2:
					moveSelection(moveDownDirection);
					break;
				case -1:
					moveSelection(moveUpDirection);
					break;
				case -5:
					activateSelection();
					break;
				case -6:
				
					break;
				case -7:
					
					break;
				case -3:
					break;
				case -4:
					break;
				case -9:
			
				default:
					break;
			}
			
		}
		else if (currentState == STATE_INFO) {		
			// In the info view, code -7 returns to the menu and any other key opens the ad.
			switch (keyCode) {	
				case -7:
					infoCanvas.canvas.startMenu();					
					break;
				default:
					infoCanvas.canvas.midlet.ClickAd();
					break;			
			}			
		}
		}
	}
	
	/**
	 * Acts on the first selected slot in index order; the two sprite toggles return at once,
	 * leaving the state and selection as they were.
	 */
	private void activateSelection() {
		if(selection[adTopIndex]){
			midlet.ClickAd();			
		}
		else if(selection[playIndex]){
			midlet.changePage(Midlet.GAME_PAGE);
		}
		else if(selection[helpIndex]){
			// showMidBillboard records this canvas as the page to restore when Present is
			// MENU_PAGE.
			this.infoCanvas.updateLayout();
			currentState = STATE_INFO;	
			midlet.showMidBillboard();
		}
		else if(selection[exitIndex]){
			// setCurrent with this canvas as the next screen brings the menu back once the alert
			// is dismissed; commandAction handles Yes and No.
			exitAlert= new Alert( "Leave Game?", "Are you sure you want to exit?", null,
					AlertType.WARNING);
			yesCommand= new Command( "Yes", Command.EXIT, 1);
			exitAlert.addCommand( yesCommand);
			noCommand= new Command( "No", Command.SCREEN, 2);
			exitAlert.addCommand( noCommand);
			Display.getDisplay(midlet).setCurrent(exitAlert, this);
			exitAlert.setCommandListener( this );
		}
		else if(selection[profileUpIndex]){
			Settings.toggleMusic();
			return;
		}
		else if(selection[profileDownIndex]){
			Settings.toggleSfx();
			return;
		}
		else if (selection[adBottomIndex]){
			midlet.ClickAd();	
		}
		
	}

	/**
	 * Presses are ignored, and all touch handling happens on release.
	 */
	protected final void pointerPressed(int x, int y) {
		
	}
	
	protected final void pointerReleased(int x, int y) {
		if(GameUtil.frameReady){
			if (currentState == STATE_MENU) {
				// A tap in either ad band opens the ad, but handling continues, so the same tap is
				// also tested against the sprites and frames.
				if(y < Midlet.V_Advert_H)
    				midlet.ClickAd();
    			else if (y>GameUtil.screenHeight-Midlet.V_Advert_H)
    				midlet.ClickAd();
		
				int itemY = GameUtil.screenHeight / 2 - 3 * midlet.fontBoldL.getHeight() ;
				// Left edge of the frames, matching the right-edge alignment used in paint.
				int itemX = GameUtil.screenWidth - frameImage.getWidth();
				//music sprite clicked
				if(x<profileSprite.getWidth() &&
						y>(GameUtil.screenHeight/2 - profileSprite.getHeight()) &&
						y<=(GameUtil.screenHeight/2))
						{
							selectIndex(profileUpIndex);
							activateSelection();
						}
				//sound sprite clicked
				else if(x<profileSprite.getWidth() &&
						y<=(GameUtil.screenHeight/2 + profileSprite.getHeight()) &&
						y>(GameUtil.screenHeight/2))
						{
							selectIndex(profileDownIndex);
							activateSelection();
						}
				else {
				// Each frame row is two font heights tall and is tested with strict bounds, so a
				// tap exactly on a frame's edge selects nothing.
				for (int i=0;i < exitIndex;i ++){
					if(x > itemX && x < itemX + frameImage.getWidth()){
						if(y > itemY && y < itemY + 2 * midlet.fontBoldL.getHeight()){
							selectIndex(i + 1);
							activateSelection();//menu labels
						}
					}
					itemY += 2 * midlet.fontBoldL.getHeight();
				}
				}
			}
			else if (currentState == STATE_INFO){
			// The back-button test must come before the general bottom-band test, which would
			// otherwise catch the tap and open the ad instead of returning to the menu.
			if(y < Midlet.V_Advert_H)
				infoCanvas.canvas.midlet.ClickAd();
			else if(x > GameUtil.screenWidth- infoCanvas.canvas.midlet.image_back_button.getWidth() && y >= GameUtil.screenHeight- Midlet.V_Advert_H)
				infoCanvas.canvas.startMenu();	
			else if(y >= GameUtil.screenHeight- Midlet.V_Advert_H)
				infoCanvas.canvas.midlet.ClickAd();
		}
		}
		
	}
	
	// ------------------------------------------------------------------------------------------
	// state methods
	// ------------------------------------------------------------------------------------------
	protected final void hideNotify() {
		super.hideNotify();
	}
	
	
	// ------------------------------------------------------------------------------------------
	// helper methods
	// ------------------------------------------------------------------------------------------
	public final void refresh() {
		// serviceRepaints blocks until the queued paint has run, so refresh returns only after the
		// frame is drawn.
		repaint();
		serviceRepaints();
	}
	/**
	 * No returns to this canvas, and Yes calls midlet.exitApp, which requests the end
	 * interstitial; other commands do nothing.
	 */
	public final void commandAction( Command command, Displayable displayable )
	{
		exitAlert.setCommandListener( this );
		
		if(command == noCommand)
		{
			Display.getDisplay( this.midlet ).setCurrent( this );
			return;
		}
		
		if(command == yesCommand){
			midlet.exitApp();			
			return;
		}
	}	
	
}
