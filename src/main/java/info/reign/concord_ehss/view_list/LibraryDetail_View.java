/*
 * A screen with no view of its own that titles the toolbar "Library".
 */
package info.reign.concord_ehss.view_list;

import info.reign.concord_ehss.dashboard.TitleOnlyFragment;

/**
 * The Library screen.
 */
public class LibraryDetail_View extends TitleOnlyFragment {
    public LibraryDetail_View() {
        super("Library");
    }
}
