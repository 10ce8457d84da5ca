package info.reign.concord_ehss.local_database;

/**
 * The stored student: its id, class id and academic year id.
 */
public class StuEvent {
    public String stu_id, class_id, accademic_id;

    public StuEvent(String stu_id, String class_id, String accademic_id) {
        this.stu_id = stu_id;
        this.class_id = class_id;
        this.accademic_id = accademic_id;
    }
}
