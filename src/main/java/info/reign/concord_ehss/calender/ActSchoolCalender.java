/*
 * A screen with no view of its own that titles the toolbar "Calendar".
 */
package info.reign.concord_ehss.calender;

import info.reign.concord_ehss.dashboard.TitleOnlyFragment;

/**
 * The Calendar screen.
 */
public class ActSchoolCalender extends TitleOnlyFragment {
    public ActSchoolCalender() {
        super("Calendar");
    }
}
