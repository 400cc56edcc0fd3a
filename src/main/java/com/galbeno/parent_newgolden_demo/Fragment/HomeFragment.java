/*
 * Shows the selected child's profile on the home screen using two sources: a header read from the
 * local SQLite child table, and parent, address and transport details fetched from the server.
 * Creating the view binds the widgets, shows the school name from the session and starts the POST
 * request for child details. Each resume reloads the header from SQLite and clears the back stack.
 * The server answer can send the user to LoginActivity when the session's section no longer
 * matches, or close the app through a dialog when the account is disabled, and it saves the exam
 * flag in the session. SessionManager supplies the selected child id used both for the database
 * query and for the request.
 */
package com.galbeno.parent_newgolden_demo.Fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galbeno.parent_newgolden_demo.Activity.HomeActivity;
import com.galbeno.parent_newgolden_demo.Activity.LoginActivity;
import com.galbeno.parent_newgolden_demo.Classes.MyApplication;
import com.galbeno.parent_newgolden_demo.Classes.SQLiteDB;
import com.galbeno.parent_newgolden_demo.Classes.SessionManager;
import com.galbeno.parent_newgolden_demo.Classes.Staticvars;
import com.galbeno.parent_newgolden_demo.Classes.Utils;
import com.galbeno.parent_newgolden_demo.Classes.WebServices;
import com.galbeno.parent_newgolden_demo.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Widget fields are assigned in initialiseview, and the fields declared at the end of the class
 * are shared by onCreateView, onResume and the request callbacks.
 */
public class HomeFragment extends Fragment {


    /**
     * These header widgets are filled by setChilldData from the locally stored child row.
     */
    CircleImageView imgChildProfile;
    TextView txtChildName;
    TextView txtClassName;
    TextView txtSection;
    TextView txtDOB;
    TextView txtRollNo;

    /**
     * Filled from the session in initialiseview, not from the database or the server.
     */
    TextView txtSchoolName;

    /**
     * These contact, parent and transport widgets are filled only by the getChildDetails response
     * and keep their layout text until it arrives.
     */
    TextView txtAddress;
    TextView txtEmail;

    TextView txtFatherName;
    TextView txtMobile;

    TextView txtBusName;
    TextView txtStopName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        // The spinner is built before initialiseview because that method starts getChildDetails,
        // whose first step is hud.show(). The user cannot cancel it, so only the response, error
        // and parse-failure paths dismiss it.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setDetailsLabel("Login in progress")
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);

        initialiseview(v);

        // db is assigned after the request is queued but before onCreateView returns.
        // setChilldData dereferences it, so it must be set before onResume and before the
        // child-details response reaches that method.
        db = new SQLiteDB(getActivity());
        Log.v("yyyyyyyy","home fragment ");

        return v;
    }

    /**
     * Fills the header from the stored row of the child whose id the session holds as selected. If
     * the lookup throws, or the query finds no row, it opens LoginActivity instead. When the
     * fragment is detached, getActivity() is null and nothing happens. Every row found overwrites
     * the same widgets, so with several rows the last one is shown.
     */
    private void setChilldData() {

        if (getActivity() != null){


            Cursor cursor = null;

            // If this throws, cursor stays null, so the block below is skipped and only the login
            // screen is started.
            try {
                String childid = new SessionManager(getActivity()).getselectedchildid();
                cursor = db.getSelectedChild(childid);
            }catch (Exception e){

                Intent i = new Intent(getActivity(), LoginActivity.class);
                startActivity(i);
            }
            if (cursor != null) {
                // On a fresh cursor, moveToNext moves to the first row, so the do/while reads that
                // row before testing for more.
                if (cursor.moveToNext()){
                    do {

                        String childprofile = cursor.getString(cursor.getColumnIndex("childimage"));
                        // The stored value is a file name joined onto the base child image URL;
                        // the placeholder drawable is shown while Glide loads it.
                        Glide.with(getActivity()).load(WebServices.ChildImageUrl+ childprofile)
                                .apply(new RequestOptions().placeholder(getResources().getDrawable(R.drawable.dummy_profile_image))).into(imgChildProfile);

                        String fname = cursor.getString(cursor.getColumnIndex("childfirstname"));
                        String mname = cursor.getString(cursor.getColumnIndex("childmiddlename"));
                        String lname = cursor.getString(cursor.getColumnIndex("childlastname"));
                        // Parts are joined with single spaces: first name "A", an empty middle
                        // name and last name "B" give "A  B" with two spaces, and a null column
                        // becomes the text "null" through string concatenation.
                        String childName = fname + ' ' + mname + ' ' + lname;
                        txtChildName.setText(childName);
                        // The joined name is saved in the session, and LivemeetingExpandFragment
                        // sends it back as student_name in its meeting-view request.
                        new SessionManager(getActivity()).setfullname(childName);

                        String standard = cursor.getString(cursor.getColumnIndex("childstandard"));
                        txtClassName.setText(standard);
                        String section = cursor.getString(cursor.getColumnIndex("childsection"));
                        txtSection.setText(section);
                        String dob = cursor.getString(cursor.getColumnIndex("childdob"));
                        txtDOB.setText(dob);
                        String rollno = cursor.getString(cursor.getColumnIndex("childrollno"));
                        txtRollNo.setText(rollno);
                    }while (cursor.moveToNext());
                } else {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                }
                // The cursor is closed on both the found and not-found paths, since the login
                // redirect does not return early.
                cursor.close();
            }

        }

    }

    private void updateFirebaseToke() {

        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.UpdateFireabseTokenNew, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hud.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("success");
                    if (result ==1) {

                        loginSuccess(jsonObject);
                    } else {

                        hud.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },


                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();

                params.put("parentmobileno", ""+mobile);
                params.put("parentpassword", "123");
                params.put("device_id", "123");
                params.put("firebasetoken",new SessionManager(getActivity()).getfirebaseidfornoti());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    private void loginSuccess(JSONObject jsonObject) {

        ctx = getActivity();

        sqLiteDB = new SQLiteDB(ctx);
        sqLiteDatabaseWrite = sqLiteDB.getWritableDatabase();
        sqLiteDatabaseRead = sqLiteDB.getReadableDatabase();

        try {

            JSONArray schoolarray = jsonObject.getJSONArray("schoolinfo");
            if (schoolarray.length() > 0) {

                String schoolName = schoolarray.getJSONObject(0).getString("school_name");
                String emailId = schoolarray.getJSONObject(0).getString("email_id");
                String contactNo = schoolarray.getJSONObject(0).getString("contact_no");
                String principalName = schoolarray.getJSONObject(0).getString("principal_name");
                String website = schoolarray.getJSONObject(0).getString("website");
                String schooladdress = schoolarray.getJSONObject(0).getString("school_address");
            }

            JSONArray childArray = jsonObject.getJSONArray("childinfo");
            if (childArray.length() > 0) {

                for (int i = 0; i < childArray.length(); i++) {

                    String parentid = childArray.getJSONObject(i).getString("parentid");
                    String parentname = childArray.getJSONObject(i).getString("parentname");
                    String parentmobileno = childArray.getJSONObject(i).getString("parentmobileno");
                    String strAltMobNo = childArray.getJSONObject(i).getString("parentalternatemobile");
                    String parentpassword = childArray.getJSONObject(i).getString("parentpassword");
                    String childid = childArray.getJSONObject(i).getString("childid");
                    String childfirstname = childArray.getJSONObject(i).getString("childfirstname");
                    String childmiddlename = childArray.getJSONObject(i).getString("childmiddlename");
                    String childlastname = childArray.getJSONObject(i).getString("childlastname");
                    String childgender = childArray.getJSONObject(i).getString("childgender");
                    String childemailaddress = childArray.getJSONObject(i).getString("childemailaddress");
                    String childdob = childArray.getJSONObject(i).getString("childdob");
                    String childstandard = childArray.getJSONObject(i).getString("childstandard");
                    String childsection = childArray.getJSONObject(i).getString("childsection");
                    String childrollno = childArray.getJSONObject(i).getString("childrollno");
                    String childimage = childArray.getJSONObject(i).getString("childimage");
                    String childstandardid = childArray.getJSONObject(i).getString("childstandardid");
                    String childsectionid = childArray.getJSONObject(i).getString("childsectionid");

                    ContentValues InsertChild = new ContentValues();
                    InsertChild.put("childid",childid);
                    InsertChild.put("childfirstname",childfirstname);
                    InsertChild.put("childmiddlename",childmiddlename);
                    InsertChild.put("childlastname",childlastname);
                    InsertChild.put("childgender",childgender);
                    InsertChild.put("childemailaddress",childemailaddress);
                    InsertChild.put("childdob",childdob);
                    InsertChild.put("childstandard",childstandard);
                    InsertChild.put("childsection",childsection);
                    InsertChild.put("childrollno",childrollno);
                    InsertChild.put("childimage",childimage);
                    InsertChild.put("childstandard_id",childstandardid);
                    InsertChild.put("childsection_id",childsectionid);
                    sqLiteDB.insertIntoChild(InsertChild);
                }

                Log.v("yyyyyyyy   ","loginSuccess HomeActivity");
                Utils util = new Utils(getActivity());
                util.Goto(getActivity(), HomeActivity.class, R.anim.pull_in_right, R.anim.push_out_left);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up any change to the selected child in the session or
        // the database when the user returns.
        setChilldData();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // popBackStack only queues a pop, so getBackStackEntryCount stays the same during the loop
        // and one pop is queued per entry: with 3 entries the loop queues 3 pops, and the stack is
        // empty once they run.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    /**
     * Posts the selected child's id and fills the contact and transport widgets from the
     * childDetails array in the answer. A success value of 1 is the normal path; any other value
     * shows a dialog whose OK button closes the app. A section id that differs from the session's
     * sends the user to LoginActivity and stops processing, and an ena_dis of "0" shows the same
     * closing dialog. Parse and network failures only dismiss the spinner, with no message.
     */
    private void getChildDetails() {

        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.getChildDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // getInt throws JSONException when success is missing, which lands in the
                    // catch that only hides the spinner.
                    int result = jsonObject.getInt("success");
                    if (result == 1) {

                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                        // A screen left before the answer has no activity to update.
                        if (getActivity() == null) {
                            return;
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("childDetails");

                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {

                                String email = jsonArray.getJSONObject(i).getString("email_address");
                                // mobile, exam_ena_dis, standard_id and section_id are kept in
                                // fields rather than locals. With several array elements each pass
                                // overwrites them, so the last element's values remain.
                                mobile = jsonArray.getJSONObject(i).getString("mobile");
                                String address = jsonArray.getJSONObject(i).getString("address");
                                String parentName = jsonArray.getJSONObject(i).getString("parent_name");
                                String busName = jsonArray.getJSONObject(i).getString("bus_name");
                                String stopName = jsonArray.getJSONObject(i).getString("stop_name");
                                String ena_dis = jsonArray.getJSONObject(i).getString("ena_dis");
                                exam_ena_dis = jsonArray.getJSONObject(i).getString("exam_ena_dis");

                                standard_id = jsonArray.getJSONObject(i).getString("standard_id");
                                section_id = jsonArray.getJSONObject(i).getString("section_id");

                                // equals is called on this session value, so the session must
                                // already hold a section id when this response arrives.
                                String selectedsectionnid = new SessionManager(getActivity()).getSectionId();

                                // A changed section invalidates the stored session, so log in again
                                if (! selectedsectionnid.equals(section_id)){

                                    Intent ii = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(ii);
                                    // Returning here skips setChilldData and setexamenadis, so the
                                    // exam flag in the session is left as it was.
                                    return;
                                }

                                txtEmail.setText(email);
                                txtMobile.setText(mobile);
                                txtAddress.setText(address);
                                txtFatherName.setText(parentName);

                                // org.json's getString returns the text "null" for a JSON null, so
                                // that text, not a Java null, marks a missing address, bus or
                                // stop, which is shown as "-". This check overwrites the address
                                // set a few lines above.
                                if (address.equals("null")) {
                                    txtAddress.setText("-");
                                } else {
                                    txtAddress.setText(address);
                                }

                                if (busName.equals("null")) {
                                    txtBusName.setText("-");
                                } else {
                                    txtBusName.setText(busName);
                                }

                                if (stopName.equals("null")) {
                                    txtStopName.setText("-");
                                } else {
                                    txtStopName.setText(stopName);
                                }

                                // Only the exact string "0" triggers the dialog; any other value,
                                // including "null", leaves the screen in place. The dialog cannot
                                // be dismissed by back press or outside touch, so OK is the only
                                // way out; it finishes the activity and its affinity group, then
                                // ends the process.
                                if (ena_dis.equals("0")) {

                                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                                    alert.setCancelable(false);
                                    alert.setTitle("School Admin");
                                    alert.setMessage("Contact With School Administrator!");
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            dialogInterface.dismiss();
                                            getActivity().finish();
                                            getActivity().finishAffinity();
                                            System.exit(0);

                                        }
                                    });

                                    AlertDialog dialog = alert.create();
                                    dialog.show();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                }

                            }

                            // The header is reloaded from SQLite after the server fields are
                            // shown; this runs only when the array had at least one element.
                            setChilldData();
                        }

                        // With an empty childDetails array, exam_ena_dis keeps its earlier field
                        // value, which is null on this fragment instance's first load.
                        new SessionManager(getActivity()).setexamenadis(exam_ena_dis);

                    } else {

                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                        // A detached fragment has no activity to build a dialog on, so it returns
                        // once the spinner is hidden.
                        if (getActivity() == null) {
                            return;
                        }

                        // Any success value other than 1 gets the same non-cancellable dialog that
                        // closes the app.
                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                        alert.setCancelable(false);
                        alert.setTitle("School Admin");
                        alert.setMessage("Contact With School Administrator!");
                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.dismiss();
                                getActivity().finish();
                                getActivity().finishAffinity();
                                System.exit(0);
                            }
                        });

                        AlertDialog dialog = alert.create();
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    if (hud.isShowing()) {
                        hud.dismiss();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors and timeouts only hide the spinner; the widgets keep their
                // previous text and nothing is retried.
                if (hud.isShowing()) {
                    hud.dismiss();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                // Volley calls getParams when it builds the request body, so the child id is read
                // from the session at send time, not when the request was queued.
                String student_id = new SessionManager(getActivity()).getselectedchildid();

                params.put("student_id", student_id);

                return params;
            }
        };
        // One attempt with a 30 second timeout and no retries; with caching off, every call
        // reaches the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);

    }


    /**
     * Sets the toolbar title and the shared static title to "Home", binds the widgets and starts
     * the child-details request. It uses the cast to AppCompatActivity and the getSupportActionBar
     * result directly, so the host must be an AppCompatActivity with a support action bar.
     */
    private void initialiseview(View v) {

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Home");
        Staticvars.title = "Home";

        imgChildProfile = v.findViewById(R.id.imgChildProfile);
        txtChildName = v.findViewById(R.id.txtChildName);
        txtClassName = v.findViewById(R.id.txt_class);
        txtSection = v.findViewById(R.id.txt_Section);
        txtDOB = v.findViewById(R.id.txt_dob);
        txtRollNo = v.findViewById(R.id.txt_rollNo);

        txtSchoolName = v.findViewById(R.id.txtSchoolName);
        txtAddress = v.findViewById(R.id.txtAddress);
        txtEmail = v.findViewById(R.id.txtEmail);
        txtFatherName = v.findViewById(R.id.txtFatherName);
        txtMobile = v.findViewById(R.id.txtMobile);
        txtStopName = v.findViewById(R.id.txtStopName);
        txtBusName = v.findViewById(R.id.txtBusName);


        txtSchoolName.setText(new SessionManager(getActivity()).getSchoolName());

        // The request starts last, so every widget its answer writes to is already bound when the
        // answer arrives.
        getChildDetails();

    }

    SQLiteDatabase sqLiteDatabaseWrite,sqLiteDatabaseRead;
    /**
     * Created in onCreateView and shown or dismissed by the request methods; db is the helper that
     * setChilldData queries.
     */
    KProgressHUD hud;
    SQLiteStatement sqLiteStatement;
    SQLiteDB db = null,sqLiteDB;
    Context ctx;
    /**
     * mobile, exam_ena_dis, standard_id and section_id are written by the child-details response.
     */
    String mobile,exam_ena_dis,standard_id,section_id,device_id;
}
