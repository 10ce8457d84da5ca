package info.reign.concord_ehss.local_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The students recorded on this device at login, each with its class and academic year.
 */
public class StudentDB extends SQLiteOpenHelper {
    private static final String TABLE = "students";

    public StudentDB(Context context) {
        super(context, "student.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (stu_id TEXT PRIMARY KEY, class_id TEXT, accademic_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records the student, replacing an earlier record of the same id. */
    public void addProduct(StuEvent student) {
        ContentValues values = new ContentValues();
        values.put("stu_id", student.stu_id);
        values.put("class_id", student.class_id);
        values.put("accademic_id", student.accademic_id);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The stored student of that id, or null when none is stored. */
    public StuEvent getProductById(String studentId) {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor c = db.query(TABLE, new String[]{"stu_id", "class_id", "accademic_id"},
                "stu_id = ?", new String[]{studentId}, null, null, null)) {
            return c.moveToFirst() ? new StuEvent(c.getString(0), c.getString(1), c.getString(2)) : null;
        }
    }
}
