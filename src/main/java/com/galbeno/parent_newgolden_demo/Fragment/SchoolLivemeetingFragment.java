/*
 * Fetches the live-lecture notices for the parent's standard and section with a Volley POST and
 * caches each one as a row in the local SQLite teacher-notice table. The notices are shown two
 * ways: as highlighted dates on a Caldroid month calendar and as a list, and two tab-like text
 * views switch which one is visible. onCreateView runs initializeView (database, progress HUD,
 * list), then InitCalendar (attaches the calendar), then setFragment (clears the table and
 * fetches). Picking a calendar date stores it in SessionManager and opens
 * Livemeeting_DetailFragment. Tapping a list row opens LivemeetingExpandFragment with that
 * notice's fields in a bundle.
 */
package com.galbeno.parent_newgolden_demo.Fragment;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galbeno.parent_newgolden_demo.Classes.MyApplication;
import com.galbeno.parent_newgolden_demo.Classes.SQLiteDB;
import com.galbeno.parent_newgolden_demo.Classes.SessionManager;
import com.galbeno.parent_newgolden_demo.Classes.Staticvars;
import com.galbeno.parent_newgolden_demo.Classes.Utils;
import com.galbeno.parent_newgolden_demo.Classes.WebServices;
import com.galbeno.parent_newgolden_demo.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolLivemeetingFragment extends Fragment {

    /**
     * Rebuilt from each successful response; the adapter is given this same list reference.
     */
    ArrayList<TeacherNotice> noticeList;
   LinearLayout noticeCalendar;
   TextView txtCalendar_TeacherNotice, txtList_TeacherNotice;

   public SchoolLivemeetingFragment() {
    }
    KProgressHUD hud;
    JSONArray jsonArray;

    SQLiteDB db = null;
    /**
     * One yyyy-MM-dd string per received notice; setCustomResourceForDates reads it to colour
     * calendar cells, and repeated dates just recolour the same day.
     */
    ArrayList<String> datesList;
    /**
     * Set true once onCreateView has started its own load; onResume fetches only while it is
     * false.
     */
    boolean flag = false;
    ListView ListView_TeacherNotice;
      /**
       * Assigned in initializeView and again in InitCalendar; the instance from InitCalendar is
       * the one attached and later coloured.
       */
      CaldroidFragment caldroidFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_livemeeting,container,false);
        // Must run first, because setFragment needs db and hud, which it creates.
        initializeView(view);
        InitCalendar(savedInstanceState);
          setFragment();
        flag=true;
        // The screen opens in calendar mode, with the list hidden and the calendar tab
        // highlighted.
        ListView_TeacherNotice.setVisibility(View.GONE);
        txtCalendar_TeacherNotice.setBackgroundColor(getResources().getColor(R.color.blue));
        // Calendar tab: highlights itself, greys the list tab and swaps which container is
        // visible.
        txtCalendar_TeacherNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtCalendar_TeacherNotice.setBackgroundColor(getResources().getColor(R.color.blue));
                txtList_TeacherNotice.setBackgroundColor(getResources().getColor(R.color.gray1));
                ListView_TeacherNotice.setVisibility(View.GONE);
                noticeCalendar.setVisibility(View.VISIBLE);

                }
        });



        // List tab: the mirror of the calendar tab, showing ListView_TeacherNotice instead of the
        // calendar.
        txtList_TeacherNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtList_TeacherNotice.setBackgroundColor(getResources().getColor(R.color.blue));
                txtCalendar_TeacherNotice.setBackgroundColor(getResources().getColor(R.color.gray1));
                noticeCalendar.setVisibility(View.GONE);
                ListView_TeacherNotice.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }
    /**
     * Clears the cached notices before fetching, so with no connection the table stays empty and
     * only a toast appears.
     */
    private void setFragment()
    {
        db.deleteFromTeacherNotice();
        Utils utils = new Utils(getActivity());
        if (utils.checkInternetConenction()) {
            getNoticeDetails();

        } else {

            Toast.makeText(getActivity(), "Please check internet connection...", Toast.LENGTH_SHORT).show();
        }
    }
    private void initializeView(View view) {
        // The cast needs the host to be an AppCompatActivity with a support action bar, or this
        // throws.
        AppCompatActivity actionBaractivity = (AppCompatActivity) getActivity();
        actionBaractivity.getSupportActionBar().setTitle("Live Lecture");
        Staticvars.title="Live Lecture";
        datesList = new ArrayList<>();
        db = new SQLiteDB(getActivity());
        caldroidFragment = new CaldroidFragment();

        // Not cancellable, so only the response, error and JSON-failure paths in getNoticeDetails
        // close it.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        ListView_TeacherNotice=view.findViewById(R.id.ListView_TeacherNotice);
        noticeCalendar=view.findViewById(R.id.noticeCalendar);
        txtCalendar_TeacherNotice=view.findViewById(R.id.txtCalendar_TeacherNotice);
        txtList_TeacherNotice=view.findViewById(R.id.txtList_TeacherNotice);

        noticeList = new ArrayList<>();

    }


    @Override
    public void onResume() {
        super.onResume();

        // Because onCreateView already set flag to true, the resume that follows it does not start
        // a second fetch.
        if(flag==false){
            setFragment();
        }



    }
    /**
     * Posts standard_id and section_id. On success==1 it clears the table, rebuilds noticeList,
     * writes one DB row per notice and adds its date, then binds a new adapter and colours the
     * calendar.
     */
    private void getNoticeDetails() {

        hud.show();

        StringRequest request = new StringRequest(Request.Method.POST, WebServices.getLiveMeeting, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing so the spinner closes whatever the body contains.
                if(hud.isShowing())
                {
                    hud.dismiss();
                }
                try {

                    JSONObject object = new JSONObject(response);
                    int success = object.getInt("success");
                    if (success == 1) {
                        // Cleared again so the table holds only this response's rows even if the
                        // table changed after setFragment.
                        db.deleteFromTeacherNotice();
                        jsonArray = object.getJSONArray("noticeinfo");
                        // An empty array leaves the previous list, adapter and calendar colours
                        // untouched.
                        if(jsonArray.length()>0)
                        {
                            noticeList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TeacherNotice notice = new TeacherNotice();
                                String NoticeDate=jsonArray.getJSONObject(i).getString("notice_date");
                                String NoticeTitle=jsonArray.getJSONObject(i).getString("notice_title");
                                String NoticeDetails=jsonArray.getJSONObject(i).getString("notice_description");
                                String TeacherId=jsonArray.getJSONObject(i).getString("teacher_id");
                                String TeacherName=jsonArray.getJSONObject(i).getString("teacher_full_name");
                                String TeacherNoticeId = jsonArray.getJSONObject(i).getString("teacher_notice_id");
                                // Overwritten on every pass, so after the loop the session holds
                                // the last notice's id.
                                if (getActivity()!=null)
                                {
                                    Log.v("yyyyyyyy","activity is null teacherfragment");
                                    new SessionManager(getActivity()).setTeacherNoticeId(TeacherNoticeId);
                                }
                                // The image fields are fixed strings, not response values; for the
                                // DB's third image the id is used instead, e.g. notice id 42
                                // stores "42-2".
                                String teacherNoticeImgUrl="1";
                                String teacherNoticeImgUrlOne="2";
                                String teacherNoticeImgUrlTwo="3";
                                notice.setNoticeDate(NoticeDate);
                                notice.setNoticeTitle(NoticeTitle);
                                notice.setNoticeDetails(NoticeDetails);
                                notice.setTeacherName(TeacherName);
                                notice.setTeacherNoticeImgUrl("1");
                                notice.setTeacherNoticeImgUrlOne("2");
                                notice.setTeacherNoticeImgUrlTwo("3");
                                notice.setNoticeId(TeacherNoticeId);
                                noticeList.add(notice);
                                String TeacherNoticeImgUrlTwo = TeacherNoticeId + "-" + 2 ;

                                ContentValues values = new ContentValues();
                                values.put("notice_date",NoticeDate);
                                values.put("notice_title", NoticeTitle);
                                values.put("notice_description",NoticeDetails);
                                values.put("teacher_id",TeacherId);
                                values.put("teacher_name",TeacherName);
                                values.put("notice_img",teacherNoticeImgUrl);
                                values.put("notice_imgOne",teacherNoticeImgUrlOne);
                                values.put("notice_imgTwo",TeacherNoticeImgUrlTwo);
                                db.insertIntoTeacherNotice(values);
                                datesList.add(NoticeDate);
                            }
                            // The adapter is created only after the loop, so a JSONException
                            // partway through leaves earlier notices in the DB and list but not
                            // displayed.
                            TeacherNoticeAdapter adapter = new TeacherNoticeAdapter(getActivity(),noticeList);
                            ListView_TeacherNotice.setAdapter(adapter);
                            // Runs after datesList has been filled, so each new date gets
                            // coloured.
                            setCustomResourceForDates();

                        }

                    } else {
                        if(hud.isShowing())
                        {
                            hud.dismiss();
                        }
                        // The response can arrive after the fragment has detached, when
                        // getActivity() returns null.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Lecture Not Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    if(hud.isShowing())
                    {
                        hud.dismiss();
                    }
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network failures and timeouts only close the spinner; nothing is shown to the user.
            @Override
            public void onErrorResponse(VolleyError error) {
                if(hud.isShowing())
                {
                    hud.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("standard_id", new SessionManager(getActivity()).getStandardid());
                params.put("section_id", new SessionManager(getActivity()).getSectionId());
                Log.v("xxxx","aaaa");
                return params;
            }
        };
        // 30-second timeout with zero retries, so the POST is sent once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }

    /**
     * Builds the Caldroid month view for the current month and hooks date taps to the detail
     * screen.
     */
    private void InitCalendar(Bundle savedInstanceState) {
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        caldroidFragment = new CaldroidFragment();



        // Restores any saved calendar state before the arguments are set.
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based while Caldroid expects 1-12, so March (2) is passed as 3.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
        caldroidFragment.setArguments(args);


        // The calendar is placed into R.id.noticeCalendar, which lives inside this fragment's
        // just-inflated view, so this fragment's child manager holds it.
        FragmentTransaction t = getChildFragmentManager()
                .beginTransaction();
        t.replace(R.id.noticeCalendar, caldroidFragment);
        t.commit();


        // Only date taps do real work; the other callbacks have no visible effect.
        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                // Uses the same yyyy-MM-dd pattern as the notice_date strings stored in datesList.
                String dateSelected = formatter.format(date);
                SessionManager session = new SessionManager(getActivity());
                session.setTeacherNoticeDate(dateSelected);
                // Uses the host's manager, not the child one, so the detail fragment replaces this
                // whole screen in content_frame; the back stack entry lets Back return here.
                android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .addToBackStack("")
                        .replace(R.id.content_frame,new Livemeeting_DetailFragment())
                        .commit();
            }


            @Override
            public void onChangeMonth(int month, int year) {
                String text = "month: " + month + " year: " + year;
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {
                caldroidFragment.getLeftArrowButton();
            }

        };

        caldroidFragment.setCaldroidListener(listener);
    }

    @SuppressWarnings("deprecation")
    private void setCustomResourceForDates() throws android.net.ParseException {

        for(int i=0;i<datesList.size();i++)
        {

            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date date = null;
            try {
                // A string not in yyyy-MM-dd form is logged and leaves date null for this pass.
                date = dateFormat.parse(datesList.get(i));
                String text = dateFormat.format(date);
                System.out.println(text);

            } catch (java.text.ParseException e) {
                e.printStackTrace(); }


            if (caldroidFragment != null) {
                // Exceptions from the Caldroid calls are caught and logged, so one bad entry does
                // not stop the remaining dates.
                try{
                    ColorDrawable blue = new ColorDrawable(

                            getResources().getColor(R.color.caldroid_sky_blue));

                    caldroidFragment.setBackgroundDrawableForDate(blue, date);

                    // Caldroid takes a colour resource id here, not a resolved colour value.
                    caldroidFragment.setTextColorForDate(R.color.white, date);
                    caldroidFragment.refreshView();

                }catch (Exception e)
                {
                    Log.v("xxxx","" +e.toString());
                }

            }
        }
        // One final refresh so the calendar redraws even when datesList is empty.
        caldroidFragment.refreshView();
    }
    /**
     * Renders each TeacherNotice as a row and turns a row tap into navigation to the expanded
     * view.
     */
    private class TeacherNoticeAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
       ArrayList<TeacherNotice> noticeList;
        public TeacherNoticeAdapter(Context context1, ArrayList<TeacherNotice> noticeListarray){
            this.context = context1;
            this.noticeList = noticeListarray;
        }

        @Override
        public int getCount() {
            return noticeList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, and convertView is not reused, so the Holder
            // lives only for this call.
            View row = View.inflate(context,R.layout.teacher_notice_row_layout,null);
            Holder holder = new Holder();

            holder.txtNoticeTitle = row.findViewById(R.id.txtNoticeTitle);
            holder.txtTeacherName_notice = row.findViewById(R.id.txtTeacherName_notice);
            holder.txtNoticeDetails = row.findViewById(R.id.txtNoticeDetails);
            holder.txtNoticeDate = row.findViewById(R.id.txtNoticeDate);



            holder.txtNoticeTitle.setText(noticeList.get(position).getNoticeTitle());
            holder.txtTeacherName_notice.setText("Teacher Name : " + noticeList.get(position).getTeacherName());
            holder.txtNoticeDetails.setText("Notice : " + noticeList.get(position).getNoticeDetails());
            holder.txtNoticeDate.setText(" " + noticeList.get(position).getNoticeDate());

            // The bundle repeats the display text with its "Teacher Name : " and "Notice : "
            // prefixes, so the next screen receives the formatted strings.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LivemeetingExpandFragment fragment= new LivemeetingExpandFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString("txtNoticeTitle",noticeList.get(position).getNoticeTitle());
                    bundle.putString("txtTeacherName_notice","Teacher Name : " + noticeList.get(position).getTeacherName());
                    bundle.putString("txtNoticeDetails", "Notice : " + noticeList.get(position).getNoticeDetails());
                    bundle.putString("txtNoticeDate"," " + noticeList.get(position).getNoticeDate());
                    bundle.putString("teacherNoticeImgUrl",noticeList.get(position).getTeacherNoticeImgUrl());
                    bundle.putString("teacherNoticeImgUrlOne",noticeList.get(position).getTeacherNoticeImgUrlOne());
                    bundle.putString("teacherNoticeImgUrlTwo",noticeList.get(position).getTeacherNoticeImgUrlTwo());
                    bundle.putString("teacher_notice_id",noticeList.get(position).getNoticeId());
                    fragment.setArguments(bundle);

                    android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
                    // Replaces the host's content_frame and adds a back stack entry, the same way
                    // as the calendar tap.
                    fragmentManager.beginTransaction().addToBackStack("").replace(R.id.content_frame, fragment).commit();
                }
            });

            return row;
        }
    }

    /**
     * Groups the four text views of one row while getView fills them.
     */
    private class Holder {
        TextView txtNoticeTitle;
        TextView txtTeacherName_notice;
        TextView txtNoticeDetails;
        TextView txtNoticeDate;
    }
  /**
   * Plain data holder for one notice as shown in the list and passed to the expand screen.
   */
  private class TeacherNotice{

        String NoticeTitle;
        String NoticeId;
        String NoticeDetails;
        String NoticeDate;
        String TeacherName;
        String teacherNoticeImgUrl;
        String teacherNoticeImgUrlOne;
        String teacherNoticeImgUrlTwo;

      public String getTeacherNoticeImgUrlOne() {
          return teacherNoticeImgUrlOne;
      }

      public void setTeacherNoticeImgUrlOne(String teacherNoticeImgUrlOne) {
          this.teacherNoticeImgUrlOne = teacherNoticeImgUrlOne;
      }

      public String getTeacherNoticeImgUrlTwo() {
          return teacherNoticeImgUrlTwo;
      }

      public void setTeacherNoticeImgUrlTwo(String teacherNoticeImgUrlTwo) {
          this.teacherNoticeImgUrlTwo = teacherNoticeImgUrlTwo;
      }

      public String getNoticeTitle() {
          return NoticeTitle;
      }

      public void setNoticeTitle(String noticeTitle) {
          NoticeTitle = noticeTitle;
      }

      public String getNoticeId() {
          return NoticeId;
      }

      public void setNoticeId(String noticeId) {
          NoticeId = noticeId;
      }

      public String getNoticeDetails() {
            return NoticeDetails;
        }

        public void setNoticeDetails(String noticeDetails) {
            NoticeDetails = noticeDetails;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String teacherName) {
            TeacherName = teacherName;
        }

        public String getNoticeDate() {
            return NoticeDate;
        }

        public void setNoticeDate(String noticeDate) {
            NoticeDate = noticeDate;
        }

        public String getTeacherNoticeImgUrl() {
            return teacherNoticeImgUrl;
        }

        public void setTeacherNoticeImgUrl(String teacherNoticeImgUrl) {
            this.teacherNoticeImgUrl = teacherNoticeImgUrl;
        }
    }
}
