/*
 * Lists the barcodes recorded for one product within one bill. onCreate takes bill_no, product_id
 * and product_name from the intent extras that ListBillProductActivity.ItemClick puts there, and
 * shows the product name. It then sends those ids together with the session's user_id and gid
 * through networkCaller. Success hands the matching reply to ExtractBarcodeData, which parses it
 * into BarcodeModel objects. setNonEmptyBarcodeList binds them and closes the progress dialog, and
 * swipe-to-refresh repeats the request.
 */
package com.teltetix.shyamsaleacc.activity.stocklist;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.teltetix.shyamsaleacc.adapter.BarcodeListAdapter;
import com.teltetix.shyamsaleacc.model.BarcodeModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ListBillPBarcodeActivity extends AppCompatActivity implements ResponseCarrier, BarcodeListAdapter.ItemClick {

    RecyclerView rv_bill;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced wholesale by each successful parse, never appended to.
     */
    ArrayList<BarcodeModel> barcodeModels = new ArrayList<BarcodeModel>();
    LinearLayoutManager layoutManager;
    BarcodeListAdapter barcodeListAdapter;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher ;
    ProgressDialog progressBar;
    String UserId="0" ;
    String GId="0" ;
    /**
     * Request code sent with the barcode request. Success acts only on a reply carrying it.
     */
    private final int GetBillConstant =  1005;

    /**
     * The empty defaults remain if the activity starts without extras. Bundle.getString gives null
     * for a key that is absent even when extras exist.
     */
    String bill_no="";
    String product_id="";
    String product_name="";
    TextView txt_product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_bill_p_barcode);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Extras are read before init so the values are ready when the product name and request
        // body use them.
        if(getIntent().getExtras() != null)
        {
            bill_no = getIntent().getExtras().getString("bill_no");
            product_id = getIntent().getExtras().getString("product_id");
            product_name = getIntent().getExtras().getString("product_name");
        }
        init();
        initVariable();

        // Must come after init, which looks up txt_product. Before that the field is still null.
        txt_product.setText(product_name);

        HashMap<String,String> userDetails =sessionManager.getUserDetails();
        UserId =userDetails.get("user_id");
        GId =userDetails.get("gid");
        // First load. The refresh listener below repeats the same request with the same ids.
        getBarcodeList();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBarcodeList();
            }
        });
    }

    private void init()
    {
        rv_bill = findViewById(R.id.rv_bill);
        swipeRefreshLayout = findViewById(R.id.swip_billlist);

        txt_product = findViewById(R.id.txt_product);
    }

    private void initVariable()
    {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void  getBarcodeList()
    {
        // A new dialog is created per request. setNonEmptyBarcodeList dismisses the one held in the
        // field.
        progressBar = new ProgressDialog(ListBillPBarcodeActivity.this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//use a circle progress bar
        progressBar.show();
        // Body such as {"user_id":"12","gid":"3","bill_no":"B7","product_id":"45"}, combining
        // session values with the extras.
        JsonObject jOb = new JsonObject();
        jOb.addProperty("user_id",UserId);
        jOb.addProperty("gid",GId);
        jOb.addProperty("bill_no",bill_no);
        jOb.addProperty("product_id",product_id);
        networkCaller.getAccStockTakingBillBarcodes(RetroFetcher,GetBillConstant,jOb);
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
        // Replies tagged with any other code are ignored.
        if(caseVal == GetBillConstant)
        {
            ExtractBarcodeData(response);
        }
    }
    @Override
    public void Error(Throwable t, int caseVal) {

    }
    private void ExtractBarcodeData(Response<ResponseBody> response) {
            try {
                // The body string is read once, and the "data" field is parsed again as its own
                // object. A missing "data" gives "", whose parse throws a JSONException caught
                // below.
                JSONObject jsonObject = new JSONObject(response.body().string());
                // Case-insensitive match. Any other status shows the server's "message" as a
                // toast, and the list is left as it was.
                if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                    Type type = new TypeToken<ArrayList<BarcodeModel>>() {
                    }.getType();
                    // The barcodes are read from a key named "Bills", the same key used for the
                    // bill and product lists. Gson maps each array entry to a BarcodeModel.
                    barcodeModels = new Gson().fromJson(jsonObject1.optString("Bills"), type);
                    setNonEmptyBarcodeList();

                }
                else {
                    Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException  | IOException  e) {
                // Read and parse failures are only printed to the log.
                e.printStackTrace();
            }
    }
    private void setNonEmptyBarcodeList() {
        // A new manager and adapter are created on every load, so refreshed data replaces the old
        // rows entirely.
        layoutManager = new LinearLayoutManager(ListBillPBarcodeActivity.this, RecyclerView.VERTICAL, false);
        rv_bill.setLayoutManager(layoutManager);
        // The adapter also receives this activity as its click listener and the string "main" as
        // its fourth argument.
        barcodeListAdapter = new BarcodeListAdapter(ListBillPBarcodeActivity.this, barcodeModels,this,"main");
        rv_bill.setAdapter(barcodeListAdapter);
        // Unlike the bill list, this screen has no empty-state view, so an empty "Bills" array
        // leaves a blank list.
        swipeRefreshLayout.setRefreshing(false);
        progressBar.dismiss();
    }

    @Override
    public void ItemClick(String  id) {

    }
}
