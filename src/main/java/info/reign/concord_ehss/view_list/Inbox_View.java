/*
 * A screen without a view of its own, titling the toolbar "Inbox".
 */
package info.reign.concord_ehss.view_list;

import info.reign.concord_ehss.dashboard.TitleOnlyFragment;

/**
 * The Inbox screen.
 */
public class Inbox_View extends TitleOnlyFragment {
    public Inbox_View() {
        super("Inbox");
    }
}
