/*
 * Shows a searchable, pull-to-refresh list of pending DC sales for one company and opens
 * ProductDCActivity when a row is clicked. onCreate reads company_id from the intent and gid from
 * the session, then getProductDC posts both through RegiatrationNetworkCaller, which answers
 * through Success or Error tagged with GetBillConstant. ExtractBillData parses the reply into
 * pendingDCModels, and setNonEmptyDCList builds a fresh adapter over it. filter only narrows what
 * the adapter shows, while pendingDCModels keeps the full list. The list is requested in onCreate,
 * on every swipe and on every onResume.
 */
package com.teltetix.shyamsaleacc.activity.report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.teltetix.shyamsaleacc.activity.ProductDCActivity;
import com.teltetix.shyamsaleacc.adapter.PendingDCListAdapter;
import com.teltetix.shyamsaleacc.model.PendingDCModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class PendingDCActivity extends AppCompatActivity implements ResponseCarrier, PendingDCListAdapter.ItemClick {

    private EditText search;
    private Button close;
    RecyclerView rv_bill;
    /**
     * Request id passed with each call and checked in Success, so only replies tagged 1005 are
     * parsed as this list.
     */
    private final int GetBillConstant = 1005;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Full, unfiltered list from the last successful reply; filter always reads from it, so
     * clearing the search brings every row back. ExtractBillData replaces it rather than adding to
     * it.
     */
    ArrayList<PendingDCModel> pendingDCModels = new ArrayList<>();
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ProgressDialog progressBar;
    SessionManager sessionManager;
    PendingDCListAdapter pendingDCListAdapter;
    LinearLayoutManager layoutManager;
    String UserId = "0";
    /**
     * Both defaults are overwritten from the session in onCreate before the first request; only
     * GId goes into the request body.
     */
    String GId = "0";
    TextView txt_norecords;
    /**
     * Stays "" when the intent carries no extras, and is sent as company_id on every request.
     */
    String company_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_d_c);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        if (getIntent().getExtras() != null){
            company_id = getIntent().getExtras().getString("company_id");
        }

        init();
        // Must run before the session read and getProductDC below, since it creates sessionManager
        // and networkCaller.
        initVariable();
        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        GId = user.get("gid");
        progressBar = new ProgressDialog(PendingDCActivity.this);
        // Lets the user dismiss the spinner with back while the request is still running.
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Dismissed once the first reply or failure arrives.
        progressBar.show();

        getProductDC();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each edit, so the list follows every keystroke, deletions included.
                filter(editable.toString());
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, and filter("") shows all rows because every
                // sale number contains the empty string.
                search.getText().clear();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The refresh spinner is stopped by setNonEmptyDCList, by the failure branches of
                // ExtractBillData or by Error.
                getProductDC();
                // Clearing here filters the old list at once; the new list replaces it when the
                // reply arrives.
                search.getText().clear();
            }
        });
    }

    private void init() {
        search = findViewById(R.id.edt_search);
        close = findViewById(R.id.btn_close);
        rv_bill = findViewById(R.id.rv_productdc);
        swipeRefreshLayout = findViewById(R.id.swip_billlist);
        txt_norecords=findViewById(R.id.txt_norecords);

    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }


    private void filter(String text) {
        // list not loaded yet
        if (pendingDCListAdapter == null) {
            return;
        }
        // A new list of matches is handed to the adapter each time, leaving pendingDCModels
        // untouched.
        ArrayList<PendingDCModel> temp = new ArrayList<>();
        for (PendingDCModel d : pendingDCModels) {
            // case-insensitive match on the sale number
            if (d.getSaleno().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }
        //update recyclerview
        pendingDCListAdapter.updateList(temp);
    }

    private void getProductDC() {
        // Body sent is {"gid": GId, "company_id": company_id}; the reply comes back asynchronously
        // to Success or Error.
        JsonObject request = new JsonObject();
        request.addProperty("gid",GId);
        request.addProperty("company_id",company_id);
        networkCaller.getnDcProducts(RetroFetcher, GetBillConstant, request);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }


    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        if (Identifier == GetBillConstant) {
            ExtractBillData(Response);
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // On a network failure both indicators are stopped and the exception message is shown; the
        // current list stays.
        progressBar.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(PendingDCActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void ExtractBillData(Response<ResponseBody> response) {
        try {
            // Expects a body like {"status":"success","data":{"sales":[...]}}. The status is
            // compared ignoring case, so "SUCCESS" also passes.
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // Reading data as a string and parsing it again works whether the server sends
                // data as an object or as a JSON string holding one.
                JSONObject data = new JSONObject(object.optString("data"));
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // PendingDCModel items rather than maps.
                pendingDCModels = new Gson().fromJson(data.optString("sales"), new TypeToken<ArrayList<PendingDCModel>>() {
                }.getType());
                setNonEmptyDCList();
            } else {
                // On a non-success status the current list is left as it is.
                progressBar.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(PendingDCActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(PendingDCActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new layout manager and adapter on every reply, and applies any search text still
     * typed to the new list.
     */
    private void setNonEmptyDCList() {

        layoutManager = new LinearLayoutManager(PendingDCActivity.this, LinearLayoutManager.VERTICAL, false);
        rv_bill.setLayoutManager(layoutManager);
        pendingDCListAdapter = new PendingDCListAdapter(PendingDCActivity.this, pendingDCModels, this);
        rv_bill.setAdapter(pendingDCListAdapter);
        filter(search.getText().toString());
        swipeRefreshLayout.setRefreshing(false);
        progressBar.dismiss();

    }


    @Override
    public void ItemClick(String models) {
        Intent pIntent = new Intent(PendingDCActivity.this, ProductDCActivity.class);
        Bundle pBundle = new Bundle();
        pBundle.putString("saleid", models);
        pIntent.putExtras(pBundle);
        startActivity(pIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate and on each return from ProductDCActivity, so the list is
        // fetched again every time the screen comes to the foreground.
        getProductDC();
    }

}
