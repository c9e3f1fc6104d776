/*
 * Shows the product warranty menu: a header whose circular image becomes a back arrow, six
 * warranty buttons routed through one click handler, and a session manager and network caller
 * prepared for requests. Of the buttons, only the new-warranty one opens another screen,
 * WarrantyNewActivity.
 */
package com.teltetix.shyamsaleacc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Registers itself as ResponseCarrier, so the network caller built in initVariable reports replies
 * to Success and Error, and as the click listener for every warranty button.
 */
public class ProductWarrantyActivity extends AppCompatActivity implements ResponseCarrier, View.OnClickListener {
    CircleImageView img_profile;
    AppCompatButton btn_warnew, btn_warinwstk, btn_warsend, btn_warpr, btn_warcl, btn_wartrck;
    AppCompatImageView img_msg;
    TextView activity_name;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_warranty);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        img_msg = findViewById(R.id.img_msg);
        img_profile = findViewById(R.id.img_profile);
        activity_name = findViewById(R.id.activity_name);
        // The profile image is reused as a back control: its picture is replaced by a back arrow
        // and a click calls onBackPressed.
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Product Warranty");
        initWidgets();
        initVariable();
    }

    /**
     * Each button is found and given this activity as its listener, so all clicks arrive in
     * onClick and are told apart by view id.
     */
    private void initWidgets() {
        btn_warnew = findViewById(R.id.btn_warnew);
        btn_warnew.setOnClickListener(this);
        btn_warinwstk = findViewById(R.id.btn_warinwstk);
        btn_warinwstk.setOnClickListener(this);
        btn_warsend = findViewById(R.id.btn_warsend);
        btn_warsend.setOnClickListener(this);
        btn_warpr = findViewById(R.id.btn_warpr);
        btn_warpr.setOnClickListener(this);
        btn_warcl = findViewById(R.id.btn_warcl);
        btn_warcl.setOnClickListener(this);
        btn_wartrck = findViewById(R.id.btn_wartrck);
        btn_wartrck.setOnClickListener(this);

    }

    private void initVariable() {
        sessionManager = new SessionManager(ProductWarrantyActivity.this);
        networkCaller = new RegiatrationNetworkCaller(this, ProductWarrantyActivity.this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);


    }

    /**
     * Suppresses the lint warning raised because resource ids may not be compile-time constants,
     * which the switch below relies on.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_warnew:
                // Opens the new-warranty screen on top of this one; this screen stays on the back
                // stack.
                Intent intent = new Intent(getApplicationContext(), WarrantyNewActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_warinwstk:
                break;
            case R.id.btn_warpr:
                break;
            case R.id.btn_warcl:
                break;
            case R.id.btn_warsend:
                break;
            case R.id.btn_wartrck:
                break;
        }
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {

    }

    @Override
    public void Error(Throwable throwable, int Identifier) {

    }
}
