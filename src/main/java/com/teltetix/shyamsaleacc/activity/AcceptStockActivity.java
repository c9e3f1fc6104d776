/*
 * Loads one pending stock transfer and lets the user accept it. On start it sends two requests
 * with the pending id from the launching intent: one for the transfer header (locations, handover
 * name, company) and one for the product list. Both replies come back through the ResponseCarrier
 * callbacks and are routed by an integer identifier. The parsed results are kept in fields, and
 * submit later joins them into a single add-transfer request.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.adapter.AcceptlistAdapter;
import com.teltetix.shyamsaleacc.model.ProductModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the network callback target and as the adapter's click listener; the adapter click
 * callbacks below do nothing.
 */
public class AcceptStockActivity extends AppCompatActivity implements ResponseCarrier, AcceptlistAdapter.ItemClick {
    CircleImageView img_profile;
    AppCompatImageView img_msg;
    TextView activity_name, txt_record1;
    EditText edt_stockfrom, edt_stockto, edt_handovrname;
    RecyclerView rcv_acceptlist;
    LinearLayoutManager layoutManager;
    AcceptlistAdapter acceptlistAdapter;
    /**
     * Starts empty and is replaced by the parsed product list, so a submit before the list arrives
     * sends an empty data array.
     */
    ArrayList<ProductModel> productModels = new ArrayList<>();
    AppCompatButton btn_submit;
    //Session Manager
    SessionManager sessionManager;
    //Retrofit Implementation
    RegiatrationNetworkCaller networkCaller;
    /**
     * Request identifiers passed to the network caller and matched in Success to pick the parser
     * for each reply.
     */
    private final int GetPendingStockConstant = 1003;
    private final int GetAcceptListConstant = 1002;
    private final int GetaddStockConstant = 1006;
    //API interface
    APIInterface RetroFetcher;
    //Session Details
    String UserId = "0";
    String GId = "0";
    String Name = "0";
    /**
     * pendingid comes from the intent extras and keys both load requests and the submit; handover
     * is set from the pending-stock reply.
     */
    String fromlc, tolc, handover = "", pendingid;
    /**
     * Ids filled by the pending-stock reply and sent unchanged on submit; they keep their empty
     * defaults until that reply is parsed.
     */
    String userid, fromid = "", toid = "", gid = "", company = "";
    //progress
    ProgressDialog progressBar;

    /**
     * Widgets and variables must be set up before the session is read and the requests start,
     * since the requests use networkCaller and RetroFetcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_stock);
        initWidgets();
        initVariale();

        //session Details
        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        GId = user.get("gid");
        Name = user.get("name");

        activity_name.setText("Accept Stock");
        img_profile.setImageResource(R.drawable.backarrow);
        //BackPress
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Get Bundle
        Bundle bundle = getIntent().getExtras();
        // Without extras, pendingid and userid stay null and the requests are sent with no id
        // value.
        if (bundle != null) {
            pendingid = bundle.getString("pendingid");
            userid = bundle.getString("userid");
            Log.d("pendingid", pendingid);
            Log.d("userid", userid);
        }
        // Both requests start together and their replies may arrive in either order; only the
        // first shows the progress dialog.
        getAccPendingStock();
        getAcceptList();

        //Submit button
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in order and only the first empty one is marked, so with
                // all three empty only the from-location shows an error.
                if (edt_stockfrom.getText().toString().equals("")) {
                    edt_stockfrom.setError("From Location is Empty");
                } else if (edt_stockto.getText().toString().equals("")) {
                    edt_stockto.setError("To location is empty");
                } else if (edt_handovrname.getText().toString().equals("")) {
                    edt_handovrname.setError("Handovername is empty");
                } else {
                    addStockTransferData();
                }
            }
        });
    }

    private void initWidgets() {
        edt_stockfrom = findViewById(R.id.edt_stockfrom);
        edt_stockto = findViewById(R.id.edt_stockto);
        edt_handovrname = findViewById(R.id.edt_handovrname);
        activity_name = findViewById(R.id.activity_name);
        txt_record1 = findViewById(R.id.txt_record1);
        img_profile = findViewById(R.id.img_profile);
        img_msg = findViewById(R.id.img_msg);
        rcv_acceptlist = findViewById(R.id.rcv_acceptlist);
        btn_submit = findViewById(R.id.btn_submit);
    }

    /**
     * Creates the session store, the network caller that reports back to this activity, and the
     * Retrofit service used by every request.
     */
    private void initVariale() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * Runs after a successful submit; removing the adapter empties the list on screen, but
     * productModels keeps its items.
     */
    private void clearall() {
        edt_stockfrom.setText("");
        edt_stockto.setText("");
        edt_handovrname.setText("");
        rcv_acceptlist.setAdapter(null);
    }

    /**
     * Creates a fresh cancelable dialog that the pending-stock parser or Error dismisses.
     */
    private void getAccPendingStock() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject obj = new JsonObject();
        obj.addProperty("id", pendingid);
        networkCaller.getAccPendingStockData(RetroFetcher, GetPendingStockConstant, obj);
    }

    /**
     * Sends without a dialog, so its reply only fills the list.
     */
    private void getAcceptList() {
        JsonObject obj = new JsonObject();
        obj.addProperty("id", pendingid);
        networkCaller.getAccGenerateAcceptList(RetroFetcher, GetAcceptListConstant, obj);
    }

    /**
     * Builds the accept request from the loaded products and the ids saved from the pending-stock
     * reply. The handover name sent is the one from that reply, not the text currently in the
     * field.
     */
    private void addStockTransferData() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        // Each product becomes one row; with two products the data array holds two objects, each
        // with a prodid and a serialkey. A row that throws while being built is skipped and the
        // rest are still sent.
        JsonArray resultSet = new JsonArray();
        for (int i = 0; i < productModels.size(); i++) {
            JsonObject rowObject = new JsonObject();
            try {
                rowObject.addProperty("prodid", productModels.get(i).getProdid());
                rowObject.addProperty("serialkey", productModels.get(i).getSerialno());
                resultSet.add(rowObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JsonObject obj = new JsonObject();
        // gid is the session value, while userid is the one passed in the intent.
        obj.addProperty("gid", GId);
        obj.addProperty("userid", userid);
        Log.d("gidaddstock", gid);
        Log.d("useridaddstock", userid);
        Log.d("fromlcaddstock", gid);
        Log.d("stockidaddstock", fromid);
        Log.d("companyaddstock", company);
        Log.d("handovernameaddstock", handover);
        Log.d("resultsetstock", String.valueOf(resultSet));
        obj.addProperty("fromlocation", fromid);
        obj.addProperty("tolocation", toid);
        obj.addProperty("company_id", company);
        obj.addProperty("handovername", handover);
        obj.addProperty("doc", "6");
        obj.addProperty("stkno", pendingid);
        obj.add("data", resultSet);
        networkCaller.addStockTransferData(RetroFetcher, GetaddStockConstant, obj);
    }

    /**
     * A reply with an identifier not listed here is ignored.
     */
    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {
            case GetAcceptListConstant:
                ExtrackAcceptStockListdata(Response);
                break;
            case GetPendingStockConstant:
                ExtractPendingStockData(Response);
                break;
            case GetaddStockConstant:
                ExtractAddStockTransferData(Response);
                break;
        }
    }

    /**
     * Shared failure handler for all three requests; it dismisses whichever dialog was created
     * last.
     */
    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(AcceptStockActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void ExtractAddStockTransferData(Response<ResponseBody> response) {
        // Success gives a long toast and clears the form. Failure gives a short toast. The dialog
        // is dismissed on both paths, and also when the reply cannot be read.
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                clearall();
                progressBar.dismiss();
            } else {
                progressBar.dismiss();
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
            progressBar.dismiss();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(AcceptStockActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the three text fields and the ids kept for submit from the transferdata rows; a read
     * or parse failure only prints the stack trace.
     */
    private void ExtractPendingStockData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // data arrives as a string holding JSON, so it is parsed a second time before the
                // array is read.
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                JSONArray transferdata = data.getJSONArray("transferdata");
                // Each row overwrites the same fields, so the last row wins. With zero rows
                // nothing is filled.
                for (int i = 0; i < transferdata.length(); i++) {
                    JSONObject transferRow = transferdata.getJSONObject(i);
                    fromlc = transferRow.optString("fromlc");
                    tolc = transferRow.optString("tolc");
                    handover = transferRow.optString("handover");
                    fromid = transferRow.optString("fromid");
                    toid = transferRow.optString("toid");
                    gid = transferRow.optString("gid");
                    company = transferRow.optString("company");
                    Log.d("fromid", fromid);
                    Log.d("toid", toid);
                    Log.d("gid", gid);

                    edt_stockfrom.setText(fromlc);
                    edt_stockto.setText(tolc);
                    edt_handovrname.setText(handover);
                    progressBar.dismiss();
                }
                progressBar.dismiss();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                progressBar.dismiss();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces productModels with the produtcdetails array from the reply, then rebuilds the list;
     * a non-success status leaves the previous list in place.
     */
    public void ExtrackAcceptStockListdata(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                // The TypeToken keeps the generic element type so Gson builds ProductModel items
                // rather than plain maps.
                productModels = new Gson().fromJson(data.optString("produtcdetails"), new TypeToken<ArrayList<ProductModel>>() {
                }.getType());
                Log.d("qtysize", String.valueOf(productModels.size()));
                setNonEmptyAcceptStocklist();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With zero products the empty-record text is shown in place of the list; the adapter is still
     * attached either way.
     */
    private void setNonEmptyAcceptStocklist() {
        if (productModels.size() == 0) {
            txt_record1.setVisibility(View.VISIBLE);
            rcv_acceptlist.setVisibility(View.GONE);
        } else {
            txt_record1.setVisibility(View.GONE);
            rcv_acceptlist.setVisibility(View.VISIBLE);
        }
        // A new layout manager and adapter are created on each call, so the list always shows the
        // current productModels object.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_acceptlist.setLayoutManager(layoutManager);
        acceptlistAdapter = new AcceptlistAdapter(this, productModels, this);
        rcv_acceptlist.setAdapter(acceptlistAdapter);
    }

    /**
     * No handling is attached to item clicks on this screen.
     */
    @Override
    public void ItemClick(ProductModel models, String mdl) {

    }

    @Override
    public void ItemClick(String itemname) {

    }

    @Override
    public void ItemClickRemove(ProductModel models) {

    }
}
