/*
 * Shows the stock-taking bills that belong to the logged-in user and opens one bill's products
 * when a row is tapped. onCreate reads user_id and gid from the session and sends them as a JSON
 * body through networkCaller, passing this activity as the ResponseCarrier. Success routes the
 * reply by request code to ExtractBillData. ExtractBillData parses the bills into billModels, and
 * setNonEmptyBillList binds them to the RecyclerView. A swipe-to-refresh repeats the same request,
 * and each request shows a fresh progress dialog that the list binding dismisses.
 */
package com.teltetix.shyamsaleacc.activity.stocklist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.adapter.BillListAdapter;
import com.teltetix.shyamsaleacc.model.BillModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ListBillActivity extends AppCompatActivity implements ResponseCarrier, BillListAdapter.ItemClick {
    RecyclerView rv_bill;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts empty and is replaced by the list Gson builds from each successful response.
     * setNonEmptyBillList reads its size to choose the empty-state view.
     */
    ArrayList<BillModel> billModels = new ArrayList<BillModel>();
    LinearLayoutManager layoutManager;
    BillListAdapter billListAdapter;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher ;
    ProgressDialog progressBar;
    /**
     * "0" is kept only until onCreate overwrites it with the session value, and HashMap.get gives
     * null if the session map lacks the key.
     */
    String UserId="0" ;
    String GId="0" ;
    TextView txt_norecords,activity_name;
    /**
     * Request code sent with the bill request and compared in Success, so that only this reply is
     * parsed.
     */
    private final int GetBillConstant =  1005;
    AppCompatImageView img_msg;
    CircleImageView img_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_bill);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        init();
        // Must run before the session read below and before getBillList, because both use the
        // objects it creates.
        initVariable();
        HashMap<String,String> userDetails =sessionManager.getUserDetails();
        UserId =userDetails.get("user_id");
        GId =userDetails.get("gid");
        // First load. The refresh listener registered next repeats exactly this request.
        getBillList();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBillList();
            }
        });
    }

    private void init()
    {
        rv_bill = findViewById(R.id.rv_bill);
        swipeRefreshLayout = findViewById(R.id.swip_billlist);
        txt_norecords = findViewById(R.id.txt_norecords);
        img_msg = findViewById(R.id.img_msg);
        img_profile = findViewById(R.id.img_profile);
        activity_name = findViewById(R.id.activity_name);
        // The profile image view is reused as a back arrow, and the listener below sends it to
        // onBackPressed.
        img_profile.setImageResource(R.drawable.backarrow);

        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity_name.setText("Billing List");
    }

    private void initVariable()
    {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void  getBillList()
    {
        // A new dialog is created per request. setNonEmptyBillList dismisses the one held in the
        // field.
        progressBar = new ProgressDialog(ListBillActivity.this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//use a circle progress bar
        progressBar.show();
        // Body sent, for example {"user_id":"12","gid":"3"}, using the session values read in
        // onCreate.
        JsonObject jOb = new JsonObject();
        jOb.addProperty("user_id",UserId);
        jOb.addProperty("gid",GId);
        networkCaller.getAccStockTakingBills(RetroFetcher,GetBillConstant,jOb);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action-bar Up button enabled in onCreate behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void Success(Response<ResponseBody> response, int caseVal) {
        // Replies with any other request code are ignored.
        if(caseVal == GetBillConstant)
        {
            ExtractBillData(response);
        }
    }
    @Override
    public void Error(Throwable t, int caseVal) {

    }
    private void ExtractBillData(Response<ResponseBody> response) {
            try {
                // The body string is read once, and "data" is then parsed again as its own object.
                // If "data" is missing, optString gives "", and new JSONObject("") throws a
                // JSONException that the catch below takes.
                JSONObject jsonObject = new JSONObject(response.body().string());
                // Matched case-insensitively, so "Success" or "SUCCESS" is also accepted. Any
                // other status shows the server's "message" as a toast.
                if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                    Type type = new TypeToken<ArrayList<BillModel>>() {
                    }.getType();
                    // Turns the "Bills" array text into BillModel objects and replaces the whole
                    // list held in the field.
                    billModels = new Gson().fromJson(jsonObject1.optString("Bills"), type);
                    setNonEmptyBillList();

                }
                else {
                    Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException  | IOException  e) {
                // Read and parse failures are only printed to the log.
                e.printStackTrace();
            }
    }
    private void setNonEmptyBillList() {
        // Each load builds a new layout manager and adapter, so the previous rows are fully
        // replaced instead of merged.
        layoutManager = new LinearLayoutManager(ListBillActivity.this, RecyclerView.VERTICAL, false);
        rv_bill.setLayoutManager(layoutManager);
        billListAdapter = new BillListAdapter(ListBillActivity.this, billModels,this);
        rv_bill.setAdapter(billListAdapter);
        // Clears the swipe spinner both for pull-to-refresh loads and for the first load from
        // onCreate.
        swipeRefreshLayout.setRefreshing(false);
        // An empty "Bills" array shows the no-records text and an empty list; any other size hides
        // that text.
        if(billModels.size() == 0)
        {
            txt_norecords.setVisibility(View.VISIBLE);
        }
        else
        {
            txt_norecords.setVisibility(View.GONE);
        }
        // Dismisses only the dialog most recently stored by getBillList.
        progressBar.dismiss();
    }

    @Override
    public void ItemClick(String  bill_no) {
        Intent i = new Intent(ListBillActivity.this, ListBillProductActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bill_no",bill_no);

        i.putExtras(bundle);
        startActivity(i);
    }
}
