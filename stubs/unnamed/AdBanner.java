package unnamed;

/**
 * Stand-in for the ad SDK's banner (an ad service, not rebuilt here). No ad network is reached,
 * so load() always reports a failed request and the banner is never clickable.
 */
public final class AdBanner {

    private AdListener listener;

    public boolean clickable = false;

    public AdBanner(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.vservAdFailed(this);
    }

    // no ad came, so there is no type and no content
    public String getType() {
        return "";
    }

    public Object getContent() {
        return null;
    }

    // nothing to open for a banner that never loads
    public void handleClick() {
    }
}
