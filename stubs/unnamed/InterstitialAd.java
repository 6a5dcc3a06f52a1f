package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's full screen ad (an ad service, not rebuilt here). It shows no ad and
 * hands on at once by its "showAt": start builds and starts the app, mid resumes it, end destroys
 * the MIDlet.
 */
public final class InterstitialAd {

    public InterstitialAd(MIDlet midlet, Hashtable parameters) {
        String showAt = (String) parameters.get("showAt");
        if ("start".equals(showAt)) {
            ((AdEventListener) midlet).constructorMainApp();
            ((AdEventListener) midlet).startMainApp();
        } else if ("mid".equals(showAt)) {
            ((AdEventListener) midlet).resumeMainApp();
        } else if ("end".equals(showAt)) {
            midlet.notifyDestroyed();
        }
    }
}
