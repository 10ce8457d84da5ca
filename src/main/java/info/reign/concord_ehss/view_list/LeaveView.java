/*
 * A screen without a view of its own, titling the toolbar "Leave".
 */
package info.reign.concord_ehss.view_list;

import info.reign.concord_ehss.dashboard.TitleOnlyFragment;

/**
 * The Leave screen.
 */
public class LeaveView extends TitleOnlyFragment {
    public LeaveView() {
        super("Leave");
    }
}
