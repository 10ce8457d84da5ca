/*
 * A screen without a view of its own, titling the toolbar "Enquiry".
 */
package info.reign.concord_ehss.view_list;

import info.reign.concord_ehss.dashboard.TitleOnlyFragment;

/**
 * The Enquiry screen.
 */
public class Enquiry_View extends TitleOnlyFragment {
    public Enquiry_View() {
        super("Enquiry");
    }
}
