package unnamed;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt here): told whether a banner came.
 */
public interface AdListener {

    public void vservAdReceived(Object banner);

    public void vservAdFailed(Object banner);
}
