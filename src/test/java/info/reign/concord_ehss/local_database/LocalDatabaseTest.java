/*
 * Checks StudentDB's replace-by-id storage and its null for an unknown id. Also checks Global's
 * parsing and its three display formats for one time.
 */
package info.reign.concord_ehss.local_database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {
    @Test
    public void studentDBAnswersTheLastRecordOfAStudentOrNull() {
        StudentDB db = new StudentDB(RuntimeEnvironment.getApplication());
        db.addProduct(new StuEvent("74", "5", "3"));
        // Same stu_id again, so the primary-key conflict replaces the first row instead of adding
        // a second.
        db.addProduct(new StuEvent("74", "6", "4"));
        StuEvent student = db.getProductById("74");
        assertEquals("6", student.class_id);
        assertEquals("4", student.accademic_id);
        assertNull(db.getProductById("75"));
    }

    @Test
    public void globalReadsServerTimesAndShowsThemInThreeFormats() {
        long time = Global.longconversion("2026-12-17 21:05:00");
        assertEquals("17 Dec 2026, 09:05 PM", Global.FormattedDate(time));
        assertEquals("17-12-2026 09:05 PM", Global.FormattedDate1(time));
        assertEquals("17 Dec 2026", Global.FormattedDate2(time));
        // A date without its time part fails the "yyyy-MM-dd HH:mm:ss" pattern and yields 0.
        assertEquals(0, Global.longconversion("2026-12-17"));
    }
}
