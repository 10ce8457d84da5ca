/*
 * A screen with no view of its own that titles the toolbar "Notice Board".
 */
package info.reign.concord_ehss.view_list;

import info.reign.concord_ehss.dashboard.TitleOnlyFragment;

/**
 * The Notice Board screen.
 */
public class NoticeBoardView extends TitleOnlyFragment {
    public NoticeBoardView() {
        super("Notice Board");
    }
}
