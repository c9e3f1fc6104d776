/*
 * Shows a report of pending stock entries for a date range and an optional bill number, and opens
 * a chosen entry for acceptance. onCreate reads gid and userid from the launching intent, sets
 * both date fields to today and wires the Go button. Each press of Go sends one request through
 * networkCaller, tagged with GetPendingStockConstant. The reply comes back through Success, which
 * routes it to ExtractPendingStockListData; that method fills pendingStockModels and rebuilds the
 * list. A tapped row arrives through ItemClick, which starts AcceptStockActivity.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.adapter.PendingStockAdapter;
import com.teltetix.shyamsaleacc.model.PendingStockModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements ResponseCarrier to receive the replies to requests started through networkCaller, and
 * the adapter's Itemclick to react to row taps.
 */
public class PendingStockActivity extends AppCompatActivity implements ResponseCarrier, PendingStockAdapter.Itemclick {

    TextView activity_name;
    AppCompatImageView img_msg;
    CircleImageView img_profile;

    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager session;
    RecyclerView rcv_pendinglist;
    ProgressDialog progressBar;
    /**
     * Identifier sent with the list request and matched in Success, so that reply goes to
     * ExtractPendingStockListData.
     */
    private final int GetPendingStockConstant = 1004;
    LinearLayoutManager layoutManager;
    PendingStockAdapter pendingStockAdapter;
    /**
     * Replaced as a whole by each successful reply, so after a search it holds only that search's
     * rows.
     */
    ArrayList<PendingStockModel> pendingStockModels =  new ArrayList<>();
    String userid, gid;

    TextView txt_datepicker, txt_datepicker2;
    EditText edt_bill;
    AppCompatButton btn_go;
    TextView txt_record;
    /**
     * Set in onCreate only to build today's default text for both date fields.
     */
    int year, month;
    DatePickerDialog datePickerDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_stock);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        img_msg = findViewById(R.id.img_msg);
        img_profile = findViewById(R.id.img_profile);
        activity_name = findViewById(R.id.activity_name);

        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Pending Stock Report");

        init();
        initVariable();


        // gid and userid come only from the launching intent; without extras both stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            gid = extras.getString("gid");
            userid = extras.getString("userid");

            Log.d("userdi", userid);
            Log.d("gid", gid);
            //The key argument here must match that used in the other activity

        }


        // Both date fields start as today in day-month-year form with no zero padding;
        // Calendar.MONTH is zero-based, so a month value of 0 is shown as 1.
        final Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH );
        int day = cal.get(Calendar.DAY_OF_MONTH);

        txt_datepicker.setText( day+ "-" + (month + 1) + "-" + year);
        txt_datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker();
            }
        });

        txt_datepicker2.setText( day+ "-" + (month + 1) + "-" + year);
        txt_datepicker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker1();
            }
        });

        // Nothing is fetched until Go is pressed. Each press sends a new request built from the
        // current field texts.
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPendingStockList();
            }
        });

    }

    private void init() {
        txt_datepicker = findViewById(R.id.txt_datepicker);
        txt_datepicker2 = findViewById(R.id.txt_datepicker2);
        edt_bill = findViewById(R.id.edt_bill);
        btn_go = findViewById(R.id.btn_go);
        rcv_pendinglist = findViewById(R.id.rcv_pendinglist);
        txt_record = findViewById(R.id.txt_record);
    }

    /**
     * Must run before getPendingStockList, which uses networkCaller and RetroFetcher.
     */
    private void initVariable() {
        session = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * The dialog always opens on today, not on the date already shown. The chosen date is written
     * back in the same unpadded day-month-year form, and that text is what gets sent as "from".
     */
    public void datepicker(){
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH );
        int day = cal.get(Calendar.DAY_OF_MONTH);


        datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        txt_datepicker.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Works like datepicker but writes to the second field, whose text is sent as "to".
     */
    public void datepicker1(){
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);


        datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        txt_datepicker2.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Each call shows a new cancelable spinner, which ExtractPendingStockListData closes. The
     * dates are sent exactly as their displayed text. The billno key is always included and holds
     * an empty string when the field is blank.
     */
    private void getPendingStockList() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//style like a circular spinner
        progressBar.show();//display the progress dialog

        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("gid", gid);
        paramObject.addProperty("from", txt_datepicker.getText().toString());
        paramObject.addProperty("to", txt_datepicker2.getText().toString());
        if (edt_bill.getText().toString().isEmpty()) {
            paramObject.addProperty("billno", "");

        }else {
            paramObject.addProperty("billno", edt_bill.getText().toString());

        }
        networkCaller.getAccPendingAccept(RetroFetcher, GetPendingStockConstant, paramObject);
    }

    /**
     * The body carries status, message and data. data is read as text and parsed again, and the
     * data array inside it is mapped by Gson into PendingStockModel items. When status is not
     * success, the server's message is shown as a toast.
     */
    public void ExtractPendingStockListData(Response<ResponseBody> response) {
        JSONObject jsonObject1;
        try {
            // An OkHttp ResponseBody can be consumed only once, so the text is kept in
            // responseString.
            String responseString = response.body().string();
            jsonObject1 = new JSONObject(responseString);
            if (jsonObject1.optString("status").equalsIgnoreCase("success")) {
                // optString on a nested object returns its JSON text, which is why that text can
                // be parsed again here.
                JSONObject jsonObject = new JSONObject(jsonObject1.optString("data"));
                pendingStockModels = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<PendingStockModel>>() {
                }.getType());
                Log.d("qtysize", String.valueOf(pendingStockModels.size()));
                progressBar.dismiss();
                setNonEmptyPendingStocklist();

                progressBar.dismiss();
            } else {
                Toast.makeText(PendingStockActivity.this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                progressBar.dismiss();

            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With zero items, the no-records text replaces the list. In both cases a new layout manager
     * and adapter are set, so the view shows only the latest results.
     */
    private void setNonEmptyPendingStocklist() {

        if (pendingStockModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_pendinglist.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_pendinglist.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(PendingStockActivity.this, LinearLayoutManager.VERTICAL, false);
        rcv_pendinglist.setLayoutManager(layoutManager);
        pendingStockAdapter = new PendingStockAdapter(pendingStockModels, this, this);
        rcv_pendinglist.setAdapter(pendingStockAdapter);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier) {
            case GetPendingStockConstant:
                ExtractPendingStockListData(response);
                break;

        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    @Override
    public void ItemClick(String models) {
        Bundle bundle = new Bundle();
        bundle.putString("pendingid", models);
        bundle.putString("userid", userid);
        Intent intent=new Intent(getApplicationContext(),AcceptStockActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
