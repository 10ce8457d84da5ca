/*
 * A screen with no view of its own that titles the toolbar "Study Material".
 */
package info.reign.concord_ehss.view_list;

import info.reign.concord_ehss.dashboard.TitleOnlyFragment;

/**
 * The Study Material screen.
 */
public class StudyMaterialDownload extends TitleOnlyFragment {
    public StudyMaterialDownload() {
        super("Study Material");
    }
}
