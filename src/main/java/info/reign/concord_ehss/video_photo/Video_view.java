/*
 * A screen without a view of its own, titling the toolbar "Video".
 */
package info.reign.concord_ehss.video_photo;

import info.reign.concord_ehss.dashboard.TitleOnlyFragment;

/**
 * The Video screen.
 */
public class Video_view extends TitleOnlyFragment {
    public Video_view() {
        super("Video");
    }
}
