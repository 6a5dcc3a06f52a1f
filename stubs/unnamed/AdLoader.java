package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's set-up call (an ad service, not rebuilt here): there is no ad network
 * to register with, so it keeps nothing.
 */
public final class AdLoader {

    public AdLoader(MIDlet midlet, Hashtable parameters) {
    }
}
