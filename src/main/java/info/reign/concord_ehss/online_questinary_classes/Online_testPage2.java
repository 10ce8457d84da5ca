package info.reign.concord_ehss.online_questinary_classes;

import android.os.Bundle;

/**
 * The exam page, titled with the exam's name. The exam itself is not part of this source.
 */
public class Online_testPage2 extends Online_PreView_Page {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra("OEXAM_NAME"));
    }
}
