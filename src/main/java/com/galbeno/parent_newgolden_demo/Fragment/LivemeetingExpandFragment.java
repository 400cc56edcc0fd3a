/*
 * Shows one meeting notice whose title, teacher name, details, date and three image file names
 * come in the fragment's arguments, and tells the server that the selected child viewed it.
 * Creating the view binds the widgets and builds the spinners, then fills the text and makes web
 * addresses in the details clickable. It then posts the view record with ids and the name held in
 * the session. Each of the three image views opens ViewImageActivity with the notice image base
 * URL joined to its own argument.
 */
package com.galbeno.parent_newgolden_demo.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galbeno.parent_newgolden_demo.Activity.ViewImageActivity;
import com.galbeno.parent_newgolden_demo.Classes.MyApplication;
import com.galbeno.parent_newgolden_demo.Classes.SessionManager;
import com.galbeno.parent_newgolden_demo.Classes.WebServices;
import com.galbeno.parent_newgolden_demo.R;

import java.util.HashMap;
import java.util.Map;

public class LivemeetingExpandFragment extends Fragment {

    ImageView imgTeacherNotice,imgTeacherNoticeOne,imgTeacherNoticeTwo;

    TextView txtNoticeTitle,txtNoticeDetails,txtNoticeDate,txtTeacherName_notice;
    /**
     * Kept as a field because the click listeners read the image names from it at tap time, after
     * onCreateView has returned.
     */
    Bundle args;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_livemeeting_expand, container, false);
        // initializeView must run before studentnoticeview, because it creates hud, which that
        // method shows at once.
        initializeView(v);

        // The fragment must be created with arguments, and the three image keys must be present,
        // because equals is called on their values further down.
        args = getArguments();
        String teacherNoticeImgUrlOne = args.getString("teacherNoticeImgUrlOne");
        String teacherNoticeImgUrlTwo = args.getString("teacherNoticeImgUrlTwo");
        String teacherNoticeImgUrl = args.getString("teacherNoticeImgUrl");

        txtNoticeTitle.setText(args.getString("txtNoticeTitle"));
        txtTeacherName_notice.setText(args.getString("txtTeacherName_notice"));
        txtNoticeDetails.setText(args.getString("txtNoticeDetails"));
        // addLinks scans the text already in the view, so it has to follow setText; only web URLs
        // become links.
        Linkify.addLinks(txtNoticeDetails, Linkify.WEB_URLS);
        txtNoticeDate.setText(args.getString("txtNoticeDate"));
        studentnoticeview(args.getString("teacher_notice_id"));
        imgTeacherNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra carries the full address, the notice image base URL plus the stored
                // file name; the other two listeners do the same with their own keys.
                Intent intent = new Intent(getActivity(), ViewImageActivity.class);
                intent.putExtra("imgur", WebServices.teacherNoticeImageUrl + args.getString("teacherNoticeImgUrl"));
                startActivity(intent);
            }
        });

        imgTeacherNoticeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ViewImageActivity.class);
                intent.putExtra("imgur", WebServices.teacherNoticeImageUrl + args.getString("teacherNoticeImgUrlOne"));
                startActivity(intent);
            }
        });

        imgTeacherNoticeTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ViewImageActivity.class);
                intent.putExtra("imgur", WebServices.teacherNoticeImageUrl + args.getString("teacherNoticeImgUrlTwo"));
                startActivity(intent);
            }
        });

        if (!teacherNoticeImgUrl.equals("")) {
            imgTeacherNotice.setVisibility(View.GONE);
        }

        if (!teacherNoticeImgUrlOne.equals("")) {
            imgTeacherNoticeOne.setVisibility(View.GONE);
        }

        if (!teacherNoticeImgUrlTwo.equals("")) {
            imgTeacherNoticeTwo.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Posts notice_id with the session's selected child id, parent id and full name so the server
     * can record the view. The answer body is ignored: success only hides the spinner, and failure
     * also shows the error text while the fragment is attached.
     */
    private void studentnoticeview(String teacher_notice_id) {

        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.student_meeting_view, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (hud.isShowing()){
                    hud.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (hud.isShowing()){
                    hud.dismiss();
                }

                // An error that arrives after the fragment is detached has no context for a toast,
                // so it is dropped.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("notice_id", teacher_notice_id);
                // student_name is the full name HomeFragment saved in the session; all three
                // session values are read when Volley builds the body.
                params.put("student_id", new SessionManager(getActivity()).getselectedchildid());
                params.put("parent_id", new SessionManager(getActivity()).getparentid());
                params.put("student_name", new SessionManager(getActivity()).getfullname());

                return params;
            }
        };
        // A single 30 second attempt with no retries and no caching.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * hud is the blocking spinner for the view request.
     */
    KProgressHUD hud,hudFirstImage,hudSecondImage,hudThirdImage;
    /**
     * Binds the notice widgets and builds the spinners; it must run before anything that shows
     * hud.
     */
    private void initializeView(View v) {

        txtNoticeTitle = v.findViewById(R.id.txtNoticeTitle1);
        txtTeacherName_notice = v.findViewById(R.id.txtTeacherName_notice1);
        txtNoticeDetails = v.findViewById(R.id.txtNoticeDetails1);
        txtNoticeDate = v.findViewById(R.id.txtNoticeDate1);
        imgTeacherNotice = v.findViewById(R.id.imgTeacherNotice);
        imgTeacherNoticeOne = v.findViewById(R.id.imgTeacherNoticeOne);
        imgTeacherNoticeTwo = v.findViewById(R.id.imgTeacherNoticeTwo);

        hudFirstImage = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setDetailsLabel("First Image Loading....")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        hudSecondImage = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setDetailsLabel("Second Image Loading....")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        hudThirdImage = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setDetailsLabel("Third Image Loading....")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        // The user cannot cancel this spinner, so only the response or error callback of
        // studentnoticeview removes it.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
    }
}
