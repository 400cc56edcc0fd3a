/*
 * Shows a single school notice whose title, details, date and three image names arrive in the
 * fragment arguments. URLs in the details are turned into tappable links. Each of the three image
 * views starts invisible and is shown only when its name in the bundle is non-empty. Tapping an
 * image opens ViewImageActivity with the server image base URL plus that name under the "imgur"
 * extra. The arguments must contain all three image keys, since each value is compared with
 * equals.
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

import com.kaopiz.kprogresshud.KProgressHUD;
import com.galbeno.parent_newgolden_demo.Activity.ViewImageActivity;
import com.galbeno.parent_newgolden_demo.Classes.WebServices;
import com.galbeno.parent_newgolden_demo.R;

public class SchoolNoticeExpandFragment extends Fragment {

    ImageView imgTeacherNotice,imgTeacherNoticeOne,imgTeacherNoticeTwo;
    TextView txtNoticeTitle, txtNoticeDetails, txtNoticeDate, txtTeacherName_notice;
    KProgressHUD hudFirstImage, hudSecondImage, hudThirdImage;

    public SchoolNoticeExpandFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_school_notice_expand,container,false);

        initializeView(view);

        // Assumes arguments were set by the caller; a null bundle fails at the first getString.
        final Bundle bundle = getArguments();

        final String schoolNoticeImgUrlOne=bundle.getString("schoolNoticeImgUrlOne");
        final String schoolNoticeImgUrlTwo=bundle.getString("schoolNoticeImgUrlTwo");
        final String schoolNoticeImgUrl=bundle.getString("schoolNoticeImgUrl");

        txtNoticeTitle.setText(bundle.getString("txtNoticeTitle"));
        txtNoticeDetails.setText(bundle.getString("txtNoticeDetails"));
        // Runs after setText so the plain web addresses in the text become clickable spans.
        Linkify.addLinks(txtNoticeDetails, Linkify.WEB_URLS);
        txtNoticeDate.setText(bundle.getString("txtNoticeDate"));
        // The full image URL is the base URL with the name appended, e.g. a name "a.jpg" gives
        // schoolNoticeImageUrl + "a.jpg".
        imgTeacherNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getActivity(),ViewImageActivity.class);
                intent.putExtra("imgur", WebServices.schoolNoticeImageUrl+bundle.getString("schoolNoticeImgUrl"));
                startActivity(intent);

            }
        });
        imgTeacherNoticeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =new Intent(getActivity(),ViewImageActivity.class);
                intent.putExtra("imgur", WebServices.schoolNoticeImageUrl+bundle.getString("schoolNoticeImgUrlOne"));
                startActivity(intent);
            }
        });
        imgTeacherNoticeTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getActivity(),ViewImageActivity.class);
                intent.putExtra("imgur", WebServices.schoolNoticeImageUrl+bundle.getString("schoolNoticeImgUrlTwo"));
                startActivity(intent);
            }
        });

        // An empty name keeps the view invisible, so a notice with two images shows only the first
        // two slots.
        if(!bundle.getString("schoolNoticeImgUrl").equals(""))
        {
            imgTeacherNotice.setVisibility(View.VISIBLE);
        }
        if(!bundle.getString("schoolNoticeImgUrlOne").equals(""))
        {
            imgTeacherNoticeOne.setVisibility(View.VISIBLE);
        }
        if(!bundle.getString("schoolNoticeImgUrlTwo").equals(""))
        {
            imgTeacherNoticeTwo.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the views by their "1"-suffixed ids and prepares one cancellable progress HUD per
     * image slot.
     */
    private void initializeView(View view) {
        txtNoticeTitle=view.findViewById(R.id.txtNoticeTitle1);
        txtNoticeDetails=view.findViewById(R.id.txtNoticeDetails1);
        txtNoticeDate=view.findViewById(R.id.txtNoticeDate1);
        imgTeacherNotice=view.findViewById(R.id.imgTeacherNotice);
        imgTeacherNoticeOne=view.findViewById(R.id.imgTeacherNoticeOne);
        imgTeacherNoticeTwo=view.findViewById(R.id.imgTeacherNoticeTwo);

        // INVISIBLE rather than GONE keeps each image's space in the layout while it is hidden.
        imgTeacherNotice.setVisibility(View.INVISIBLE);
        imgTeacherNoticeOne.setVisibility(View.INVISIBLE);
        imgTeacherNoticeTwo.setVisibility(View.INVISIBLE);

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

    }

}
