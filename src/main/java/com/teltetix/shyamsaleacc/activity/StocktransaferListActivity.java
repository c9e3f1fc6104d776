/*
 * Shows the stored barcode rows for one company and destination stock id, lets the user remove
 * rows, and submits them all as a single stock transfer. onCreate takes the locations, handover
 * name, company, stock id, gid and user id from the launching intent, loads the rows through
 * getSelectedBarcodeProducts and wires the submit button. A submit builds one JSON request in
 * addStockTransferData and hands it to the network caller with identifier 1003. The reply comes
 * back through Success or Error, each of which closes the progress dialog opened for that request.
 * On a success status clearall removes the submitted rows from the database and empties the
 * screen.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.adapter.StockTransferlistAdapter;
import com.teltetix.shyamsaleacc.database.DatabaseHelper;
import com.teltetix.shyamsaleacc.model.BarcodeProductModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class StocktransaferListActivity extends AppCompatActivity implements ResponseCarrier, StockTransferlistAdapter.ItemClick {
    AppCompatImageView img_msg;
    CircleImageView img_profile;
    TextView activity_name;
    TextView txt_handovername,txt_stockfrm,txt_stocktoloc;
    RecyclerView rcv_stocktr;
    StockTransferlistAdapter stockTransferlistAdapter;
    LinearLayoutManager layoutManager;

    AppCompatButton btn_submit;
    private DatabaseHelper db;
    SessionManager sessionManager;
    ProgressDialog progressBar;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * stockid is sent as tolocation, and gid is sent both as gid and as fromlocation; all three
     * values come from the intent extras.
     */
    String stockid,gid,userid;
    /**
     * Holds the rows shown and submitted. getSelectedBarcodeProducts replaces this object on each
     * load, so code must read the field rather than keep a reference to an older list.
     */
    ArrayList<BarcodeProductModel> barcodeModels = new ArrayList<BarcodeProductModel>();
    String company,handovername;
    /**
     * Tags the submit request so that Success can route its reply; the same value is passed to the
     * network caller.
     */
    private final int GetStockTransferConstant=1003;;
    /**
     * Run only after a successful submit. It deletes the stored rows that were submitted, so the
     * rows of this company for other stock ids stay.
     */
    private void clearall()
    {

        // The loop needs each row's sqlid, so it must run before barcodeModels.clear() below.
        for (BarcodeProductModel model : barcodeModels) {
            db.RemoveSelectedBarcode(model.getSqlid());
        }
        // Blanking these fields also blocks a second submit, because the submit handler rejects an
        // empty From location.
        txt_stockfrm.setText("");
        txt_stocktoloc.setText("");
        txt_handovername.setText("");
        // Detaching the adapter hides the old rows; any later load attaches a new adapter.
        rcv_stocktr.setAdapter(null);
        barcodeModels.clear();
    }


    private void getSelectedBarcodeProducts( final String companynew,final String stockid) {

        // Empties the list that the current adapter still holds before the field is pointed at the
        // fresh query result.
        barcodeModels.clear();


        // Rows are filtered by company and stock id, so both the screen and the submit cover only
        // this pair.
        barcodeModels = db.getSelectedBarcodes2(companynew,stockid);
        // An empty result only shows the toast. The RecyclerView keeps its current visibility, and
        // an empty adapter is still attached below.
        if (barcodeModels.size() == 0) {
            Toast.makeText(getApplicationContext(), "Stock Not Available", Toast.LENGTH_SHORT).show();
        } else {
            rcv_stocktr.setVisibility(View.VISIBLE);

        }




        double total = 0.00;
        double totalgst = 0.00;
        double finalamt = 0.00;

        // Each row's amount, GST and subtotal strings must parse as numbers, since parseDouble
        // throws on null or non-numeric text.
        for (int i = 0; i < barcodeModels.size(); i++) {
            total += Double.parseDouble(barcodeModels.get(i).getAmt());
            totalgst += Double.parseDouble(barcodeModels.get(i).getGstamt());
            finalamt += Double.parseDouble(barcodeModels.get(i).getSubtotal());
            String company=barcodeModels.get(i).getCompany();
            Log.d("companyyyy",company);

        }


        // Every load, including the one after a removal, makes a new layout manager and adapter
        // instead of notifying the old adapter.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_stocktr.setLayoutManager(layoutManager);
        stockTransferlistAdapter = new StockTransferlistAdapter(barcodeModels, StocktransaferListActivity.this, this);
        rcv_stocktr.setAdapter(stockTransferlistAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stocktransafer_list);

        this.db = new DatabaseHelper(this);

        txt_handovername=findViewById(R.id.txt_handovername);
        txt_stockfrm=findViewById(R.id.txt_stockfrm);
        txt_stocktoloc=findViewById(R.id.txt_stocktoloc);
        rcv_stocktr=findViewById(R.id.rcv_stocktr);
        img_msg=findViewById(R.id.img_msg);
        img_profile=findViewById(R.id.img_profile);
        btn_submit=findViewById(R.id.btn_submit);
        activity_name=findViewById(R.id.activity_name);
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Stock Transfer List");
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

        // Extras are read without a null check, so this screen must be started with a bundle. The
        // displayed fields and the request values come from the same keys.
        Bundle bundle=getIntent().getExtras();
        txt_stockfrm.setText(bundle.getString("frmstck"));
        txt_stocktoloc.setText(bundle.getString("tolstck"));
        txt_handovername.setText(bundle.getString("handovername"));
        company=bundle.getString("company");
        stockid=bundle.getString("stockid");
        gid=bundle.getString("gid");
        userid=bundle.getString("userid");
        handovername=bundle.getString("handovername");
        Log.d("handnamestocklist",bundle.getString("handovername"));
        Log.d("gid",gid);
        Log.d("stockid",stockid);
        Log.d("userid",userid);
        Log.d("companystocklist",company);



        // Rows are loaded once here; after this only removals and a successful submit change them.
        getSelectedBarcodeProducts(company,stockid);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first empty field, so only one error shows
                // at a time.
                if (txt_stockfrm.getText().toString().equals("")) {
                    txt_stockfrm.setError("From Location is Empty");

                } else if (txt_stocktoloc.getText().toString().equals("")) {
                    txt_stocktoloc.setError("To location is empty");
                }
                else if (txt_handovername.getText().toString().equals("")) {
                    txt_handovername.setError("Handovername is empty");
                }
                else{
                    addStockTransferData();
                }
            }
        });
    }

    private void addStockTransferData() {
        // The dialog is cancelable, so the user can close it while the request is still pending;
        // the reply handlers still dismiss it.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonArray resultSet = new JsonArray();
        JsonObject rowObject;
        // Each row becomes an object with prodid and serialkey, so two stored rows give a data
        // array of two such objects.
        for (int i = 0; i < barcodeModels.size(); i++) {
            rowObject = new JsonObject();
            try {
                rowObject.addProperty("prodid", barcodeModels.get(i).getId());
                rowObject.addProperty("serialkey", barcodeModels.get(i).getSerialno());
                resultSet.add(rowObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JsonObject request = new JsonObject();
        request.addProperty("gid", gid);
        request.addProperty("userid", userid);
        Log.d("gidaddstock",gid);
        Log.d("useridaddstock",userid);
        // The from location is the gid and the to location is the stockid taken from the extras.
        request.addProperty("fromlocation",gid);
        Log.d("fromlcaddstock",gid);
        request.addProperty("tolocation",stockid);
        Log.d("stockidaddstock",stockid);
        request.addProperty("company_id", company);
        Log.d("companyaddstock",company);
        request.addProperty("handovername", handovername);
        Log.d("handovernameaddstock",handovername);
        // doc and stkno are fixed values sent with every transfer.
        request.addProperty("doc", "5");
        request.addProperty("stkno", "");
        request.add("data", resultSet);
        Log.d("resultsetstock",String.valueOf(resultSet));
        // The reply arrives asynchronously through Success or Error with this identifier.
        networkCaller.addStockTransferData(RetroFetcher, GetStockTransferConstant, request);
    }

    private void ExtractAddStockTransferData(Response<ResponseBody> response) {

        try {
            String value=response.body().string();
            JSONObject jsonObject = new JSONObject(value);
            String status = jsonObject.optString("status");
            // The status is matched case-insensitively. A missing status gives an empty string
            // from optString and takes the failure branch, which shows the server's message.
            if (status.equalsIgnoreCase("success")) {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();


                // Rows are deleted only here, after the server reports success, so a failed submit
                // leaves them in place for another try.
                clearall();


                progressBar.dismiss();
            } else {
                progressBar.dismiss();
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
            progressBar.dismiss();

        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(StocktransaferListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(StocktransaferListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Only the submit identifier is handled; a reply with any other identifier is ignored.
        if (Identifier==GetStockTransferConstant)
            ExtractAddStockTransferData(response);
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // progressBar is created in addStockTransferData, the one place here that starts a
        // request, so it is set whenever this runs.
        progressBar.dismiss();
        Toast.makeText(StocktransaferListActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ItemClick(String models) {

    }

    @Override
    public void ItemClick(BarcodeProductModel listmodel,String Serialkey) {

    }

    @Override
    public void ItemClickRemove(BarcodeProductModel listmodel) {
        // Deletes the single row by its database id and reloads from the database. The shown list
        // and the rows a later submit sends then match what is stored.
        db.RemoveSelectedBarcode(listmodel.getSqlid());
        getSelectedBarcodeProducts(company,stockid);
    }
}
