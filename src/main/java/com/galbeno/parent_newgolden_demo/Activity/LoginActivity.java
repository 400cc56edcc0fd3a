/*
 * Posts the entered mobile number and password to the login service through the shared Volley
 * queue, showing a non-cancellable progress HUD until either callback dismisses it. A reply with
 * success 1 goes to loginSuccess, which writes every child to SQLiteDB, stores the first child's
 * ids and the school name in SessionManager, and only then opens HomeActivity, whose screens read
 * those values. Any other reply, and any JSON that fails to parse (including inside loginSuccess),
 * ends in the same "Invalid mobile number or password" toast. A network failure gives "Could not
 * connect".
 */
package com.galbeno.parent_newgolden_demo.Activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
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
import com.galbeno.parent_newgolden_demo.Classes.Utils;
import com.galbeno.parent_newgolden_demo.Classes.WebServices;
import com.galbeno.parent_newgolden_demo.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: logs the parent in with mobile number and password, caches the children and
 * saves the session, then opens HomeActivity.
 */
public class LoginActivity extends AppCompatActivity {

    /** Columns of the child table that take the JSON value of the same name. */
    static final String[] CHILD_KEYS = {"childid", "childfirstname", "childmiddlename", "childlastname",
            "childgender", "childemailaddress", "childdob", "childstandard", "childsection", "childrollno", "childimage"};

    /**
     * Read in getParams when Volley builds the request body, not when the button is tapped.
     */
    EditText edtMobile, edtPassword;
    /**
     * Built once in onCreate and reused for every attempt; because setCancellable(false) is set,
     * only the response or error callback hides it.
     */
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtMobile = findViewById(R.id.edtMobile);
        edtPassword = findViewById(R.id.edtPassword);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait..")
                .setDetailsLabel("Login in progress")
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {

        hud.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServices.ParentLogin, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so it hides on every outcome: success, rejection or unparsable
                // JSON.
                hud.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "success" key makes getInt throw, which lands in the catch and
                    // then in the invalid-login toast.
                    if (jsonObject.getInt("success") == 1) {
                        loginSuccess(jsonObject);
                        // The return skips the toast; every other path through the try falls
                        // through to it.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(LoginActivity.this, "Invalid mobile number or password", Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(LoginActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The mobile number is trimmed of surrounding spaces, while the password is sent
                // exactly as typed.
                params.put("parentmobileno", edtMobile.getText().toString().trim());
                params.put("parentpassword", edtPassword.getText().toString());
                return params;
            }
        };
        // A 30 second timeout with zero retries means one attempt only, so a slow server ends in
        // the error toast rather than in a repeated login post.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every login goes to the server and never returns a stored earlier
        // reply.
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Stores every child of "childinfo" and keeps the first one as the selected child.
     */
    private void loginSuccess(JSONObject jsonObject) throws JSONException {

        SQLiteDB db = new SQLiteDB(this);
        JSONArray childArray = jsonObject.getJSONArray("childinfo");
        for (int i = 0; i < childArray.length(); i++) {
            JSONObject child = childArray.getJSONObject(i);
            ContentValues values = new ContentValues();
            // Copies each CHILD_KEYS value under the same column name; getString throws if a key
            // is absent, which turns the login into the invalid-login toast.
            for (String key : CHILD_KEYS) {
                values.put(key, child.getString(key));
            }
            // The two ids arrive as childstandardid and childsectionid and are renamed to the
            // table's childstandard_id and childsection_id columns.
            values.put("childstandard_id", child.getString("childstandardid"));
            values.put("childsection_id", child.getString("childsectionid"));
            // Written with conflict replace on childid, so logging in again overwrites a child's
            // row instead of failing on the primary key.
            db.insertIntoChild(values);
        }

        // An empty "childinfo" array makes this throw JSONException, which onResponse turns into
        // the invalid-login toast, and no session value is saved.
        JSONObject first = childArray.getJSONObject(0);
        // These values identify the selected child and class that other screens send to the
        // server; for example, SchoolNoticeFragment posts getStandardid and getSectionId.
        SessionManager session = new SessionManager(this);
        session.setparentid(first.getString("parentid"));
        session.setselectedchildid(first.getString("childid"));
        session.setStandardid(first.getString("childstandardid"));
        session.setSectionId(first.getString("childsectionid"));
        session.setSchoolName(jsonObject.getJSONArray("schoolinfo").getJSONObject(0).getString("school_name"));

        // Runs last, so HomeActivity starts only after the child rows and session values are
        // written.
        new Utils(this).Goto(this, HomeActivity.class, R.anim.pull_in_right, R.anim.push_out_left);
    }
}
