/*
 * Opens the app's SQLite file and defines one student profile table, with every column taken from
 * STUDENT_PROFILE_COLUMNS and typed TEXT. onCreate makes the table when the file is first created.
 * Rows are deleted by user id and inserted with one value per column, in array order.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/** The app's local SQLite database. */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "chirec.db";
    /**
     * onUpgrade is empty, so raising this number leaves existing tables unchanged.
     */
    public static final int DATABASE_VERSION = 1;

    /** The student profile rows that ProfileTabsActivity stores, one column per value it fetches. */
    public static final String TABLE_STUDENT_PROFILE = "student_profile";
    /**
     * Both the table definition and insertStudentProfile read this array, so its order is the
     * order callers must pass values in; a column added here exists only in newly created
     * databases.
     */
    public static final String[] STUDENT_PROFILE_COLUMNS = {"fullname", "locationname", "organizationname",
            "branchname", "branchaddress", "section", "classname", "academicyear", "studentenrollmentcode",
            "dateofbirth", "gender", "transportinfo", "fathername", "mothername", "fatherphone", "fatheremailid",
            "motherphone", "motheremailid", "admissionnumber", "studentclassgroup", "parentaddress", "profilepath",
            "userid", "studentEnrollmentid", "academicyearid", "classunitsid", "branchsectionid", "userName",
            "password", "organisationid", "locationid", "branchid", "busdrivernumber", "busdrivername",
            "busincharge", "admissionaddmissionnumber", "aadhaar", "bloodgroup", "usertypeid", "studentguid",
            "branchguid"};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Joins the names with " TEXT, " and closes with " TEXT"; for example, {"a","b"} gives
        // "CREATE TABLE student_profile (a TEXT, b TEXT)".
        db.execSQL("CREATE TABLE " + TABLE_STUDENT_PROFILE + " (" + TextUtils.join(" TEXT, ", STUDENT_PROFILE_COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Removes the stored profile rows of the user. */
    public void deleteStudentProfile(String userId) {
        // The id is passed as a bound argument rather than in the SQL text; every row with that
        // userid is removed.
        getWritableDatabase().delete(TABLE_STUDENT_PROFILE, "userid = ?", new String[]{userId});
    }

    /** Stores one profile row: the values in the order of STUDENT_PROFILE_COLUMNS. */
    public void insertStudentProfile(String... values) {
        ContentValues row = new ContentValues();
        // Loops over the columns, not the values: fewer values than columns throws
        // ArrayIndexOutOfBoundsException, and extra values are ignored.
        for (int i = 0; i < STUDENT_PROFILE_COLUMNS.length; i++) {
            row.put(STUDENT_PROFILE_COLUMNS[i], values[i]);
        }
        getWritableDatabase().insert(TABLE_STUDENT_PROFILE, null, row);
    }
}
