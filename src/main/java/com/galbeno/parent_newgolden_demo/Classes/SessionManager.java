/*
 * Wraps the private "ParentSession" SharedPreferences with one setter and one getter per key.
 * Setters go through put, which saves with apply: the new value is visible to every later read at
 * once, while the disk write happens in the background. Getters return an empty string for keys
 * never written, for example getStandardid before any login. LoginActivity fills in the parent and
 * child ids, and the teacher notice date carries the chosen calendar day to
 * Livemeeting_DetailFragment.
 */
package com.galbeno.parent_newgolden_demo.Classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in parent's session, kept in SharedPreferences.
 */
public class SessionManager {

    SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences("ParentSession", Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new editor, so setting several keys in a row applies several separate
     * writes.
     */
    private void put(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public void setparentid(String value) { put("parentid", value); }
    public String getparentid() { return pref.getString("parentid", ""); }

    public void setselectedchildid(String value) { put("selectedchildid", value); }
    public String getselectedchildid() { return pref.getString("selectedchildid", ""); }

    public void setStandardid(String value) { put("standardid", value); }
    public String getStandardid() { return pref.getString("standardid", ""); }

    public void setSectionId(String value) { put("sectionid", value); }
    public String getSectionId() { return pref.getString("sectionid", ""); }

    public void setSchoolName(String value) { put("schoolname", value); }
    public String getSchoolName() { return pref.getString("schoolname", ""); }

    public void setfullname(String value) { put("fullname", value); }
    public String getfullname() { return pref.getString("fullname", ""); }

    public void setexamenadis(String value) { put("examenadis", value); }

    public String getfirebaseidfornoti() { return pref.getString("firebaseid", ""); }

    public void setTeacherNoticeId(String value) { put("teachernoticeid", value); }

    public void setTeacherNoticeDate(String value) { put("teachernoticedate", value); }
    public String getTeacherNoticeDate() { return pref.getString("teachernoticedate", ""); }
}
