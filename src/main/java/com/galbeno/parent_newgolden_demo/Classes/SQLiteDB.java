/*
 * Opens parent.db at version 1 through SQLiteOpenHelper: onCreate makes the child and
 * teacher_notice tables the first time the database is opened, and each method opens a readable or
 * writable handle on demand. Child rows are keyed by childid and written with replace.
 * teacher_notice has no key, so inserting the same lecture twice gives two rows unless
 * deleteFromTeacherNotice has emptied the table in between.
 */
package com.galbeno.parent_newgolden_demo.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local cache: the parent's children, and the live lectures of the selected child's class.
 */
public class SQLiteDB extends SQLiteOpenHelper {

    public SQLiteDB(Context context) {
        super(context, "parent.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE child (childid TEXT PRIMARY KEY, childfirstname TEXT, childmiddlename TEXT,"
                + " childlastname TEXT, childgender TEXT, childemailaddress TEXT, childdob TEXT, childstandard TEXT,"
                + " childsection TEXT, childrollno TEXT, childimage TEXT, childstandard_id TEXT, childsection_id TEXT)");
        db.execSQL("CREATE TABLE teacher_notice (notice_date TEXT, notice_title TEXT, notice_description TEXT,"
                + " teacher_id TEXT, teacher_name TEXT, notice_img TEXT, notice_imgOne TEXT, notice_imgTwo TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns an open cursor with zero or one row, because childid is the primary key; the caller
     * moves the cursor and must close it.
     */
    public Cursor getSelectedChild(String childid) {
        return getReadableDatabase().query("child", null, "childid = ?", new String[]{childid}, null, null, null);
    }

    public void insertIntoChild(ContentValues values) {
        // Replace deletes any row with the same childid and inserts the new one, so a column
        // missing from values becomes null instead of keeping its old value.
        getWritableDatabase().insertWithOnConflict("child", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteFromTeacherNotice() {
        // A null where clause removes every row.
        getWritableDatabase().delete("teacher_notice", null, null);
    }

    public void insertIntoTeacherNotice(ContentValues values) {
        getWritableDatabase().insert("teacher_notice", null, values);
    }

    /**
     * Matches the text exactly, so the date passed in must use the same format as the stored
     * notice_date; the caller closes the cursor.
     */
    public Cursor getTeacherNoticeByDate(String noticeDate) {
        return getReadableDatabase().query("teacher_notice", null, "notice_date = ?", new String[]{noticeDate}, null, null, null);
    }
}
