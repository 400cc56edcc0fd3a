/*
 * Fetches the school's notices for the session's standard and section each time its view is
 * created, and lists the title, description and date of each. The reply fills the notices list in
 * place, and that same list backs the adapter, so a tapped position indexes the notice shown in
 * that row. A tap passes the notice's texts and three image URLs in a Bundle to
 * SchoolNoticeExpandFragment, which is pushed on the back stack so Back returns here. Callbacks
 * can arrive after the fragment has left its activity, so each one returns early when getActivity
 * is null.
 */
package com.galbeno.parent_newgolden_demo.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbeno.parent_newgolden_demo.Classes.MyApplication;
import com.galbeno.parent_newgolden_demo.Classes.SessionManager;
import com.galbeno.parent_newgolden_demo.Classes.Staticvars;
import com.galbeno.parent_newgolden_demo.Classes.WebServices;
import com.galbeno.parent_newgolden_demo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the school's notices for the session's standard and section; a row opens
 * SchoolNoticeExpandFragment.
 */
public class SchoolNoticeFragment extends Fragment {

    /**
     * Created anew in each onCreateView and given an adapter once a successful reply arrives.
     */
    ListView listView;
    /**
     * Final and shared by the adapter and the click listener; it is cleared before each refill so
     * that a reload does not append a second copy.
     */
    final List<Map<String, String>> notices = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("School Notice");
        // Set to the same title the action bar shows, for code that reads Staticvars.
        Staticvars.title = "School Notice";

        // The list is the whole view; no layout is inflated and the container is not used.
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the adapter because it was built over this same list; until a
                // successful reply arrives, there are no rows to tap.
                Map<String, String> notice = notices.get(position);
                Bundle bundle = new Bundle();
                // The receiving fragment gets these values only under these exact keys.
                bundle.putString("txtNoticeTitle", notice.get("notice_title"));
                bundle.putString("txtNoticeDetails", notice.get("notice_description"));
                bundle.putString("txtNoticeDate", notice.get("notice_date"));
                bundle.putString("schoolNoticeImgUrl", notice.get("notice_img"));
                bundle.putString("schoolNoticeImgUrlOne", notice.get("notice_imgOne"));
                bundle.putString("schoolNoticeImgUrlTwo", notice.get("notice_imgTwo"));
                SchoolNoticeExpandFragment fragment = new SchoolNoticeExpandFragment();
                fragment.setArguments(bundle);
                // addToBackStack keeps this list beneath the expanded notice so Back restores it;
                // replace targets content_frame, the same container HomeActivity uses.
                getFragmentManager().beginTransaction().addToBackStack("").replace(R.id.content_frame, fragment).commit();
            }
        });
        getSchoolNoticeDetails();
        return listView;
    }

    private void getSchoolNoticeDetails() {

        StringRequest request = new StringRequest(Request.Method.POST, WebServices.getSchoolNoticeDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after the user has switched screens, when getActivity is
                // null and neither the Toast nor the adapter would have a context.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing "success" key throws into the catch, which only logs, so the list
                    // stays as it was and no toast appears.
                    if (object.getInt("success") == 1) {
                        JSONArray jsonArray = object.getJSONArray("noticeinfo");
                        notices.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject notice = jsonArray.getJSONObject(i);
                            Map<String, String> row = new HashMap<>();
                            // getString throws when any of these six keys is absent, so a single
                            // incomplete notice sends the whole reply to the catch.
                            for (String key : new String[]{"notice_title", "notice_description", "notice_date", "notice_img", "notice_imgOne", "notice_imgTwo"}) {
                                row.put(key, notice.getString(key));
                            }
                            notices.add(row);
                        }
                        // Only three of the six fields are bound, and the image URLs stay in the
                        // map for the click handler. The row layout's teacher name view gets no
                        // value here.
                        listView.setAdapter(new SimpleAdapter(getActivity(), notices, R.layout.teacher_notice_row_layout,
                                new String[]{"notice_title", "notice_description", "notice_date"},
                                new int[]{R.id.txtNoticeTitle, R.id.txtNoticeDetails, R.id.txtNoticeDate}));
                    } else {
                        // Reached for any success value other than 1.
                        Toast.makeText(getActivity(), "Notice Not Available", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // Shows the Volley error's toString, so the text starts with the error's class
                // name; for example, a refused connection begins with
                // com.android.volley.NoConnectionError.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Read when Volley builds the body, so the ids are whatever the session holds at
                // send time; ids never set are sent as empty strings.
                params.put("standard_id", new SessionManager(getActivity()).getStandardid());
                params.put("section_id", new SessionManager(getActivity()).getSectionId());
                return params;
            }
        };
        // A 30 second timeout, no retries and no cache mean each view creation makes exactly one
        // fresh request.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }
}
