package unnamed;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt here): the MIDlet that an interstitial hands
 * on to.
 */
public interface AdEventListener {

    public void constructorMainApp();

    public void startMainApp();

    public void resumeMainApp();
}
