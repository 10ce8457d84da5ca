/*
 * A screen with no view of its own that titles the toolbar "Attendance".
 */
package info.reign.concord_ehss.report;

import info.reign.concord_ehss.dashboard.TitleOnlyFragment;

/**
 * The Attendance screen.
 */
public class Attendance_Report extends TitleOnlyFragment {
    public Attendance_Report() {
        super("Attendance");
    }
}
