/*
 * Holds the shared fonts, images and ad state and switches between the splash, menu and game
 * canvases. constructorMainApp builds the canvases, whose constructors store the screen size in
 * GameUtil before initLayout derives the band height and sets frameReady. startMainApp then loads
 * the shared images, routes to the page named by Present, and starts the GameLoop timer and ad
 * loading. The ad callbacks keep serverAd and serverAdText current, ShowAd draws serverAd or the
 * in-house logo in a band, and the three interstitial requests differ only in showAt and
 * proceedTime.
 */
package main;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdBanner;
import unnamed.AdEventListener;
import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.GameLoop;
import unnamed.GameUtil;
import unnamed.InterstitialAd;
import unnamed.SoundPlayer;

/**
 * Hosts every page canvas and the ad banner. Page switches are routed through loadingCanvas:
 * changePage starts it, and each Display_Canvas_* method stops it once its canvas is current.
 */
public class Midlet extends MIDlet implements AdEventListener,AdListener {
public static final int First_AD=1;
public static final int Second_AD=2;
/**
 * startMainApp resets this to First_AD.
 */
public static int AD_STATE = First_AD;
private Timer pageTimer;
public static int GAME_SPEED=50;
/**
 * Height of the top and bottom ad bands in pixels. MenuCanvas, initLayout and ShowAd all reassign
 * it, so later reads get the latest value.
 */
public static int V_Advert_H = 35;
public static int V_ADVERT_SPACE = 5;
/**
 * Canvas recorded by showMidBillboard, which resumeMainApp makes current again.
 */
public Displayable vservDisplayableMidWrapper;
public AdBanner vservAdBanner;
public static boolean logic = true;

public static final int PREMENU_PAGE = 1;
public static final int MENU_PAGE = 2;
public static final int GAME_PAGE = 3;
public static final int LOADING_PAGE = 4;
/**
 * Id of the current page, set by each Display_Canvas_* method and read by startMainApp and
 * showMidBillboard.
 */
public static int Present = PREMENU_PAGE;

public GameLoop frameRate;
public SplashCanvas splashCanvas;
public MenuCanvas menuCanvas;

public GameCanvas gameCanvas;
public LoadingCanvas loadingCanvas;
public SoundPlayer sound;
public Image image_logo;
public Image serverAd;
public Image image_back_button;
public Image orientation;
public Image adOnFocus;
public String serverAdText;
/**
 * MenuCanvas sizes and spaces its frames from this font's height.
 */
public Font fontBoldL=Font.getFont(Font.FACE_PROPORTIONAL,
		Font.STYLE_BOLD,
		Font.SIZE_LARGE);
public Font fontBoldM=Font.getFont(Font.FACE_PROPORTIONAL,
		Font.STYLE_BOLD,
		Font.SIZE_MEDIUM);
public Font fontBoldS=Font.getFont(Font.FACE_PROPORTIONAL,
		Font.STYLE_BOLD,
		Font.SIZE_SMALL);
public Font font=Font.getFont(Font.FACE_MONOSPACE,
		Font.STYLE_BOLD,
		Font.SIZE_MEDIUM);


/**
 * appId goes to AdLoader, and zoneId goes to every InterstitialAd request.
 */
private String appId = "YOUR_APP_ID";
private String zoneId = "YOUR_ZONE_ID";
/**
 * The band height is a tenth of the screen height, truncated, e.g. 320 gives 32; setting
 * frameReady is what lets the canvases paint content and accept keys.
 */
private static void initLayout() {
		V_Advert_H = (int) (GameUtil.screenHeight * 0.10D);
		V_ADVERT_SPACE = 5;
		GameUtil.frameReady = true;
}

public void startApp() {
	
	// Parameter values are passed as strings; this request uses showAt "start".
	Hashtable parameterKey = new Hashtable();
	parameterKey.put("zoneId", zoneId);
	parameterKey.put("showAt", "start");
	parameterKey.put("viewMandatory", "false");
	parameterKey.put("proceedTime", "30");
	new InterstitialAd(this, parameterKey);
}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
}
public void Display_Canvas_PreMenu() {
	// Assets load before the canvas is made current, so its first paint has images; the loading
	// canvas is stopped last.
	splashCanvas.loadAssets();
	Midlet.Present=PREMENU_PAGE;
	Display.getDisplay(this).setCurrent(splashCanvas);
	loadingCanvas.stop(Present);
}
public void Display_Canvas_Menu() {
	menuCanvas.loadAssets();
	Midlet.Present=MENU_PAGE;
	Display.getDisplay(this).setCurrent(menuCanvas);
	loadingCanvas.stop(Present);
	
}

public void Display_Canvas_Game() {
	gameCanvas.loadImages();
	Midlet.Present=GAME_PAGE;
	Display.getDisplay(this).setCurrent(gameCanvas);
	loadingCanvas.stop(Present);

}

/**
 * Starts loadingCanvas toward the given page. StartupTask later acts on PREMENU_PAGE, MENU_PAGE and
 * GAME_PAGE only.
 */
public void changePage(int page){
	loadingCanvas.start(page);
}
/**
 * Shows the menu again without reloading assets or restarting its timer.
 */
public void ResumeMenu() {
	Display.getDisplay(this).setCurrent(menuCanvas);
}
public void ResumeGame() {
	Display.getDisplay(this).setCurrent(gameCanvas);

}

public void vservAdReceived(Object vservAdBanner) {
	AdBanner banner = (AdBanner) vservAdBanner;
	// Only "image" and "text" banners are kept; other types change nothing.
	if (banner.getType().equals("image")) {
		serverAd = (Image) banner.getContent();
	
	} else if (banner.getType().equals("text")) {
		serverAdText = (String) banner.getContent();
	}
}
public void VadRequest(){
	vservAdBanner = new AdBanner(this);
	vservAdBanner.load();
}

public void vservAdFailed(Object vservAdBanner) {
	// With serverAd null, ShowAd falls back to image_logo; serverAdText is left as it was.
	serverAd=null;
	
}
/**
 * band 0 draws in the top band, 1 at screen centre and 2 in the bottom band. Any other value
 * draws nothing but still changes V_Advert_H. After drawing, V_Advert_H takes the drawn image's
 * height, so later band positions and touch zones follow the banner actually shown.
 */
public void ShowAd(Graphics g,int band)
{if (serverAd!=null)
   {
	// Band 0 anchors the image's bottom edge at V_Advert_H and band 2 its top edge at the height
	// minus V_Advert_H, so each image sits inside its band.
	if(band==0)
		g.drawImage(serverAd,   GameUtil.screenWidth / 2,V_Advert_H,Graphics.BOTTOM | Graphics.HCENTER);
	else if(band==1)
		g.drawImage(serverAd,   GameUtil.screenWidth / 2,GameUtil.screenHeight/2,Graphics.VCENTER | Graphics.HCENTER);
	else if(band==2)
		g.drawImage(serverAd,   GameUtil.screenWidth / 2,GameUtil.screenHeight-V_Advert_H,Graphics.TOP | Graphics.HCENTER);
	V_Advert_H = serverAd.getHeight();
  }
else{
	if(band==0)
		g.drawImage(image_logo,   GameUtil.screenWidth / 2,V_Advert_H,Graphics.BOTTOM | Graphics.HCENTER);
	else if(band==1)
		g.drawImage(image_logo,   GameUtil.screenWidth / 2,GameUtil.screenHeight/2,Graphics.VCENTER | Graphics.HCENTER);
	else if(band==2)
		g.drawImage(image_logo,   GameUtil.screenWidth / 2,GameUtil.screenHeight-V_Advert_H,Graphics.TOP | Graphics.HCENTER);
	V_Advert_H =image_logo.getHeight();
}
}
public void ClickAd()
{
	// A clickable banner handles the click itself; otherwise the platform is asked to open a fixed
	// publisher page, and a ConnectionNotFoundException is ignored.
	if(vservAdBanner.clickable)
	{
		vservAdBanner.handleClick();
		return;
	}
		try {
			platformRequest("https://publisher.example/profile");
		} catch (ConnectionNotFoundException e) {
		}
}
public void constructorMainApp() {
	// Order matters: the splash and menu constructors store the screen size before initLayout
	// reads it, and initLayout replaces the band height that MenuCanvas set.
	loadingCanvas = new LoadingCanvas(this);
	splashCanvas = new SplashCanvas(this);
	menuCanvas = new MenuCanvas(this);
	initLayout();
	gameCanvas=new GameCanvas(this);
	sound = new SoundPlayer(this); 
}
public void startMainApp() {
		Midlet.AD_STATE = First_AD;
		initLayout();
		try {	
				// These sizes follow the band height set just above: the logo is full width by one
				// band, the back button is a band-sized square, and the focus strip is
				// V_ADVERT_SPACE pixels tall.
				image_logo =GameUtil.scaleImage(Image.createImage("/images/essentials/inHouseAd.png")
						, GameUtil.screenWidth,Midlet.V_Advert_H);
				image_back_button =GameUtil.scaleImage(Image.createImage("/images/essentials/back.png")
						,Midlet.V_Advert_H ,Midlet.V_Advert_H);
				adOnFocus = GameUtil.scaleImage(Image.createImage("/images/essentials/adSelected.png")
						,GameUtil.screenWidth,Midlet.V_ADVERT_SPACE);		
				
				// The orientation image is a square with the length of the screen's shorter side.
				if(GameUtil.screenWidth < GameUtil.screenHeight) {
					orientation=GameUtil.scaleImage(Image.createImage("/images/essentials/orientation.png")
							, GameUtil.screenWidth,GameUtil.screenWidth);
				}
				else 
					orientation = GameUtil.scaleImage(Image.createImage("/images/essentials/orientation.png")
							,GameUtil.screenHeight,GameUtil.screenHeight);
			}
		
		catch(IOException ioe) {}


		// Re-enters the page named by Present through the loading canvas; on first start that page
		// is PREMENU_PAGE.
		if(Midlet.Present==Midlet.PREMENU_PAGE)
				changePage(Midlet.PREMENU_PAGE);
		else if(Midlet.Present==Midlet.MENU_PAGE)
					changePage(Midlet.MENU_PAGE);
		else if(Midlet.Present==Midlet.GAME_PAGE)
					changePage(Midlet.GAME_PAGE);
		// Only one GameLoop timer is created; it first runs after 10 ms and then every GAME_SPEED
		// ms.
		if (pageTimer==null)
				       {
				        pageTimer = new Timer();
                        pageTimer.schedule(new GameLoop(this,splashCanvas,menuCanvas,gameCanvas), 10, GAME_SPEED);
				        }
		Hashtable parameterKey = new Hashtable();
		parameterKey.put("appId", appId);
		new AdLoader(this, parameterKey);
		
		vservAdBanner = new AdBanner(this);
		vservAdBanner.load();
	}
public void showMidBillboard() {
		// Records the current canvas so resumeMainApp can bring it back; when Present is
		// LOADING_PAGE, the previous value stays.
		if(Present == Midlet.MENU_PAGE)
			vservDisplayableMidWrapper = menuCanvas;
		else
		if(Present == Midlet.GAME_PAGE)
			vservDisplayableMidWrapper = gameCanvas;
		else
		if(Present == Midlet.PREMENU_PAGE)
			vservDisplayableMidWrapper = splashCanvas;
		Hashtable parameterKey = new Hashtable();
		parameterKey.put("zoneId", zoneId);
		parameterKey.put("showAt", "mid");
		parameterKey.put("viewMandatory", "false");
		parameterKey.put("proceedTime", "15");
		new InterstitialAd(this, parameterKey);
}	
/**
 * Requests the end interstitial and does not call destroyApp itself.
 */
public void exitApp() {
	
	Hashtable parameterKey = new Hashtable();
	parameterKey.put("zoneId", zoneId);
	parameterKey.put("showAt", "end");
	parameterKey.put("viewMandatory", "false");
	parameterKey.put("proceedTime", "30");
	new InterstitialAd(this, parameterKey);
	}
	public void resumeMainApp() {
			Display.getDisplay(this).setCurrent(vservDisplayableMidWrapper);
}
}
