/*
 * A screen without a view of its own, titling the toolbar "Photo".
 */
package info.reign.concord_ehss.view_list;

import info.reign.concord_ehss.dashboard.TitleOnlyFragment;

/**
 * The Photo screen.
 */
public class PhotoView extends TitleOnlyFragment {
    public PhotoView() {
        super("Photo");
    }
}
