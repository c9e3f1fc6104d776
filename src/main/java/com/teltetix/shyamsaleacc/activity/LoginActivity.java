/*
 * Login screen that animates its fields into view and checks that both inputs are filled. It posts
 * the credentials through RegiatrationNetworkCaller. On a "success" reply it stores the returned
 * user details in SessionManager and opens DashboardNewActivity. If a session already exists,
 * onCreate skips the form and goes straight to the dashboard. Server replies come back through
 * Success or Error tagged with GetloginConstant. ExtractLoginData parses the reply's "data"
 * object.
 */
package com.teltetix.shyamsaleacc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements ResponseCarrier, View.OnClickListener{

    TextView txt_login;
    EditText edt_username,edt_pass;
    Button btn_login;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    TelephonyManager telephonyManager;
    /**
     * Starting alpha for the entrance animation; 0 keeps the views invisible until they fade in.
     */
    float startAlpha = 0f;
    String imei_no="0";

    String[] perms = {"android.permission.READ_PRIVILEGED_PHONE_STATE"};
    /**
     * Request code passed to requestPermissions to tag its result.
     */
    int permsRequestCode = 200;


    /**
     * Tag sent with the login request and checked in Success before parsing.
     */
    private final int GetloginConstant=1005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        // Needs the views bound by init, so it must follow it.
        setTransition();

        initVariable();

        // Asked on every launch, before the logged-in check below.
        requestPermissions(perms, permsRequestCode);


        if (sessionManager.isLoggedIn())
        {
            Intent intent=new Intent(LoginActivity.this, DashboardNewActivity.class);
            startActivity(intent);
            // Finishing login means back from the dashboard leaves the app instead of returning
            // here.
            finish();
        }

    }

    private void init()
    {
        txt_login=findViewById(R.id.txt_login);
        edt_username=findViewById(R.id.edt_username);
        edt_pass=findViewById(R.id.edt_pass);
        btn_login=findViewById(R.id.btn_login);

        btn_login.setOnClickListener(this);
    }
    private void setTransition()
    {
        // Each view starts 300 px lower and transparent, then slides up and fades in over 1000 ms.
        // Start delays step by 200 ms (400, 600, 800, 1000), so the title, username, password and
        // button appear one after another.
        txt_login.setTranslationY(300f);
        edt_username.setTranslationY(300f);
        edt_pass.setTranslationY(300f);
        btn_login.setTranslationY(300f);

        txt_login.setAlpha(startAlpha);
        edt_username.setAlpha(startAlpha);
        edt_pass.setAlpha(startAlpha);
        btn_login.setAlpha(startAlpha);

        txt_login.animate().translationY(0f).alpha(1f).setDuration(1000).setStartDelay(400).start();
        edt_username.animate().translationY(0f).alpha(1f).setDuration(1000).setStartDelay(600).start();
        edt_pass.animate().translationY(0f).alpha(1f).setDuration(1000).setStartDelay(800).start();
        btn_login.animate().translationY(0f).alpha(1f).setDuration(1000).setStartDelay(1000).start();
    }

    private void initVariable()
    {
        sessionManager=new SessionManager(this);
        networkCaller=new RegiatrationNetworkCaller(this,this);
        RetroFetcher= APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void onClick(View v) {
        // Only the login button is handled; it is the only view given this listener.
        switch (v.getId())
        {
            case R.id.btn_login:
                validateData();
                break;
        }
    }

    private void validateData()
    {
        // Username is checked first, so when both fields are empty only the username shows an
        // error. loginUser runs only when both have text.
        if (TextUtils.isEmpty(edt_username.getText().toString()))
        {
            edt_username.setFocusable(true);
            edt_username.setError("Enter Username");
        }
        else if (TextUtils.isEmpty(edt_pass.getText().toString()))
        {
            edt_pass.setFocusable(true);
            edt_pass.setError("Enter Password");
        }
        else{
            loginUser();
        }
    }

    private void loginUser()
    {
        JsonObject request = new JsonObject();
        // Only username and password come from the form; the other two fields are sent as fixed
        // values.
        request.addProperty("username", edt_username.getText().toString());
        request.addProperty("password",edt_pass.getText().toString());
        request.addProperty("fcm_token","");
        request.addProperty("location","2");

        // The reply arrives asynchronously in Success or Error.
        networkCaller.getLogin(RetroFetcher, GetloginConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == GetloginConstant)
            ExtractLoginData(response);
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // Only the message is shown; the form stays filled so the user can retry.
        Toast.makeText(LoginActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void ExtractLoginData(Response<ResponseBody> response)
    {
        try {
            JSONObject responceObj = new JSONObject(response.body().string());
            // Any other status, including a missing one, is reported as a username and password
            // mismatch.
            if (responceObj.optString("status").equalsIgnoreCase("success")) {
                JSONObject InnerObject=new JSONObject(responceObj.optString("data"));
               // getString throws JSONException when a key is missing, so an incomplete data
               // object goes to the catch and nothing is saved to the session.
               String userid=InnerObject.getString("userid");
               String gid=InnerObject.getString("gid");
               String utype=InnerObject.getString("utype");
               String name=InnerObject.getString("name");
               String email=InnerObject.getString("email");
                String status=InnerObject.getString("status");
                String group_id=InnerObject.getString("group_id");

                Toast.makeText(getApplicationContext(), responceObj.optString("message"), Toast.LENGTH_LONG).show();
                // The typed username and password are stored along with the seven server fields;
                // the argument order must match createLoginSession's parameters.
                sessionManager.createLoginSession(edt_username.getText().toString(),edt_pass.getText().toString(),userid,gid,utype,name,email,status,group_id);
                Intent i=new Intent(this, DashboardNewActivity.class);
                startActivity(i);
                // Finishing removes login from the back stack once the session exists.
                finish();
            }
            else {
                Toast.makeText(this, "Username Password Not Match", Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException | IOException e) {
            e.printStackTrace();
            Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
