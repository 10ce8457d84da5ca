/*
 * A screen with no view of its own that titles the toolbar "YouTube".
 */
package info.reign.concord_ehss.Youtube;

import info.reign.concord_ehss.dashboard.TitleOnlyFragment;

/**
 * The YouTube screen.
 */
public class YoutubeListLayout extends TitleOnlyFragment {
    public YoutubeListLayout() {
        super("YouTube");
    }
}
