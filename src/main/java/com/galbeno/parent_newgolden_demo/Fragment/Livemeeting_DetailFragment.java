/*
 * Reads the chosen day from SessionManager.getTeacherNoticeDate, queries the cached teacher_notice
 * rows with exactly that notice_date, and shows them in a ListView built in code. Each cursor row
 * becomes a map whose keys the SimpleAdapter binds to the row layout's text views, with the
 * "Teacher Name : " and "Notice : " prefixes and a leading space before the date. The cache is
 * only read here, so the list shows what was stored when lectures were last loaded. A day with no
 * rows gives an empty list.
 */
package com.galbeno.parent_newgolden_demo.Fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galbeno.parent_newgolden_demo.Classes.SQLiteDB;
import com.galbeno.parent_newgolden_demo.Classes.SessionManager;
import com.galbeno.parent_newgolden_demo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the cached lectures of the day chosen on SchoolLivemeetingFragment's calendar, with the
 * same texts as its list tab.
 */
public class Livemeeting_DetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns an empty string when no day was stored, and that matches no cached row.
        String noticeDate = new SessionManager(getActivity()).getTeacherNoticeDate();
        Cursor cursor = new SQLiteDB(getActivity()).getTeacherNoticeByDate(noticeDate);
        List<Map<String, String>> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            Map<String, String> row = new HashMap<>();
            row.put("title", cursor.getString(cursor.getColumnIndex("notice_title")));
            row.put("teacher", "Teacher Name : " + cursor.getString(cursor.getColumnIndex("teacher_name")));
            row.put("details", "Notice : " + cursor.getString(cursor.getColumnIndex("notice_description")));
            row.put("date", " " + noticeDate);
            rows.add(row);
        }
        // Closed once every row has been copied into a map; the adapter never holds the cursor.
        cursor.close();

        ListView listView = new ListView(getActivity());
        listView.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.teacher_notice_row_layout,
                new String[]{"title", "teacher", "details", "date"},
                new int[]{R.id.txtNoticeTitle, R.id.txtTeacherName_notice, R.id.txtNoticeDetails, R.id.txtNoticeDate}));
        return listView;
    }
}
