/*
 * Lists the products on one bill and opens a product's barcodes when a row is tapped. onCreate
 * takes bill_no from the extras that ListBillActivity.ItemClick sets and reads user_id and gid
 * from the session. It then sends all three through networkCaller with this activity as the
 * ResponseCarrier. Success passes the reply to ExtractBillData, which parses "data.Bills" into
 * BillModel rows for a BillProductListAdapter. Error, which runs when the request fails, closes
 * the dialog, stops the refresh spinner and shows the failure text.
 */
package com.teltetix.shyamsaleacc.activity.stocklist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.teltetix.shyamsaleacc.adapter.BillProductListAdapter;
import com.teltetix.shyamsaleacc.model.BillModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ListBillProductActivity extends AppCompatActivity implements ResponseCarrier, BillProductListAdapter.ItemClick {
    RecyclerView rv_bill;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced by each successful parse. It holds product rows for this bill even though the type
     * is BillModel.
     */
    ArrayList<BillModel> billModels = new ArrayList<BillModel>();
    LinearLayoutManager layoutManager;
    BillProductListAdapter billListAdapter;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher ;
    ProgressDialog progressBar;
    String UserId="0" ;
    String GId="0" ;

    /**
     * Stays "" if the activity starts without extras. It is sent in every request and forwarded on
     * each row tap.
     */
    String bill_no="";
    /**
     * Request code passed with the product request and checked in Success.
     */
    private final int GetBillConstant =  1005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_bill_product);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Read before init and before the first request so that getBillList sends the right bill
        // number.
        if(getIntent().getExtras() != null)
        {
            bill_no = getIntent().getExtras().getString("bill_no");
        }
        init();
        initVariable();
        HashMap<String,String> userDetails =sessionManager.getUserDetails();
        UserId =userDetails.get("user_id");
        GId =userDetails.get("gid");
        // First load. The swipe listener below repeats it with the same bill number.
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
    }

    private void initVariable()
    {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void  getBillList()
    {
        // A new dialog is created per request. setNonEmptyProductList, or Error when the request
        // fails, dismisses the one held in the field.
        progressBar = new ProgressDialog(ListBillProductActivity.this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//use a circle progress bar
        progressBar.show();
        // Body such as {"user_id":"12","gid":"3","bill_no":"B7"}.
        JsonObject jOb = new JsonObject();
        jOb.addProperty("user_id",UserId);
        jOb.addProperty("gid",GId);
        jOb.addProperty("bill_no",bill_no);
        networkCaller.getAccStockTakingBillsByProducts(RetroFetcher,GetBillConstant,jOb);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void Success(Response<ResponseBody> response, int caseVal) {
        // Only replies carrying GetBillConstant are parsed; other codes are ignored.
        if(caseVal == GetBillConstant)
        {
            ExtractBillData(response);
        }
    }
    @Override
    public void Error(Throwable t, int caseVal) {
        // Closes the dialog from the latest getBillList and stops the pull-to-refresh spinner, so
        // the screen can be refreshed again after a failure.
        progressBar.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        // Shows the throwable's own message text as a short toast.
        Toast.makeText(ListBillProductActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
    private void ExtractBillData(Response<ResponseBody> response) {
            try {
                // The body string is read once, and "data" is then parsed as a separate object. A
                // missing "data" becomes "", whose parse throws a JSONException caught below.
                JSONObject jsonObject = new JSONObject(response.body().string());
                // Case-insensitive, so "Success" matches too. Any other status only shows the
                // server's "message" as a toast.
                if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                    Type type = new TypeToken<ArrayList<BillModel>>() {
                    }.getType();
                    // Builds BillModel rows from the "Bills" array and swaps them in as the whole
                    // list.
                    billModels = new Gson().fromJson(jsonObject1.optString("Bills"), type);
                    setNonEmptyProductList();

                }
                else {
                    Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException  | IOException  e) {
                // Read and parse failures are only printed to the log.
                e.printStackTrace();
            }
    }
    private void setNonEmptyProductList() {
        // A new manager and adapter are built on every load, replacing the rows from the previous
        // response.
        layoutManager = new LinearLayoutManager(ListBillProductActivity.this, RecyclerView.VERTICAL, false);
        rv_bill.setLayoutManager(layoutManager);
        billListAdapter = new BillProductListAdapter(ListBillProductActivity.this, billModels,this);
        rv_bill.setAdapter(billListAdapter);
        // Stops the refresh spinner and closes the dialog once the rows are bound.
        swipeRefreshLayout.setRefreshing(false);
        progressBar.dismiss();
    }

    @Override
    public void ItemClick(String  product_id,String product_name) {
        Intent i = new Intent(ListBillProductActivity.this, ListBillPBarcodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bill_no",bill_no);
        bundle.putString("product_id",product_id);
        bundle.putString("product_name",product_name);

        i.putExtras(bundle);
        startActivity(i);
    }
}
