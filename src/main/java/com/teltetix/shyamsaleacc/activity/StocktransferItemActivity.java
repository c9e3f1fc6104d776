/*
 * Adds products to a local stock transfer by barcode and returns to the calling screen when the
 * user is done. onCreate reads gid, tostockid and handovername from the intent. The continue
 * button sends the typed barcode to the server under identifier 1001, and Success passes the reply
 * to ExtrackStockTransferListdata. addToDatabase writes each product found, tagged with gid,
 * tostockid and handovername, and getBarcodeProducts then reloads the list from the database.
 * Removing an item deletes its row and reloads; submit only finishes with RESULT_OK, leaving the
 * rows stored for the calling screen.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.adapter.AddItemAdapter;
import com.teltetix.shyamsaleacc.database.DatabaseHelper;
import com.teltetix.shyamsaleacc.model.BarcodeProductModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class StocktransferItemActivity extends AppCompatActivity implements ResponseCarrier, AddItemAdapter.ItemClick {

    AppCompatImageView img_msg;
    CircleImageView img_profile;
    TextView activity_name;
    EditText edt_barcodeemi;
    String gid;
    TextView txt_record;
    RecyclerView rcv_transferitem;
    AddItemAdapter adapter;
    LinearLayoutManager layoutManager;
    AppCompatButton btn_continuee,btn_submit;
    private DatabaseHelper db;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;

    /**
     * First holds the parsed server products, then the stored rows the list shows after
     * getBarcodeProducts; each step replaces the object.
     */
    ArrayList<BarcodeProductModel>mainModels=new ArrayList<BarcodeProductModel>();
    ProgressDialog progressBar;
    /**
     * Tags the barcode lookup so that Success routes its reply.
     */
    private final int GetProductByBarcodeConstant=1001;

    /**
     * Both values are written into every added row alongside gid, and tostockid also filters the
     * reload.
     */
    String tostockid,handovername;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stocktransfer_item);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Bundle bundle=getIntent().getExtras();
        // Without extras, gid, tostockid and handovername stay null and are passed on as null.
        if (bundle !=null){
            gid=bundle.getString("gid");
            Log.d("gid",gid);
            tostockid=bundle.getString("tostockid");
            handovername=bundle.getString("handovername");
            Log.d("tostockid",tostockid);
            Log.d("handovername",handovername);
        }


        // Widgets must be bound before the listeners below use them. initVariable must run before
        // any click can reach the network caller or the database.
        initWidgets();
        initVariable();
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Stock Transfer Item");
        btn_continuee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty barcode is rejected. The text is sent exactly as typed, and the
                // field is not cleared after a lookup.
                if (edt_barcodeemi.getText().toString().equals("")){
                    edt_barcodeemi.setError("Enter Barcode");
                }
                else{
                    getProductByBarcode();
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result intent carries no data, because the scanned rows are already in the
                // database.
                Intent intent=new Intent();
                setResult(RESULT_OK,intent);
                Log.d("reultokitem","resultokkkkk");
                finish();
            }
        });

    }
    private void initWidgets() {
        img_msg=findViewById(R.id.img_msg);
        img_profile=findViewById(R.id.img_profile);
        activity_name=findViewById(R.id.activity_name);
        edt_barcodeemi=findViewById(R.id.edt_barcodeemi);
        txt_record=findViewById(R.id.txt_record);
        rcv_transferitem=findViewById(R.id.rcv_transferitem);
        btn_continuee=findViewById(R.id.btn_continuee);
        btn_submit=findViewById(R.id.btn_submit);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        // This activity receives the Success and Error callbacks for every request made through
        // this caller.
        networkCaller = new RegiatrationNetworkCaller(this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        db = new DatabaseHelper(this);


    }
    private void getProductByBarcode() {
        JsonObject request = new JsonObject();
        // company is sent as an empty string, and gid is sent along with the barcode.
        request.addProperty("barcode", edt_barcodeemi.getText().toString());
        request.addProperty("company", "");
        request.addProperty("gid", gid);
        networkCaller.getProductByBarcode(RetroFetcher, GetProductByBarcodeConstant, request);
    }
    public void ExtrackStockTransferListdata(Response<ResponseBody> response) {
        try {
            String value = response.body().string();
            JSONObject jsonObject = new JSONObject(value);
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("success")) {

                // data is read as a string and parsed again, so it may be a nested object or a
                // JSON string. A missing data gives an empty string, which throws JSONException
                // and is only printed.
                JSONObject obj = new JSONObject(jsonObject.optString("data"));

                // An empty string passed to Gson yields null rather than an empty list, so a
                // missing "product" is taken as no products.
                mainModels = new Gson().fromJson(obj.optString("product"),
                        new TypeToken<ArrayList<BarcodeProductModel>>() {
                        }.getType());
                if (mainModels == null) {
                    mainModels = new ArrayList<>();
                }
                Log.d("qtysize",
                        String.valueOf(mainModels.size()));
                // Insufficient Stock is shown when the product array is absent or empty, and
                // nothing is written to the database then.
                if (mainModels.size()==0){
                    Toast.makeText(StocktransferItemActivity.this, "Insufficient Stock", Toast.LENGTH_SHORT).show();
                }
                else{
                    addToDatabase();
                }


            } else {
                // Any status other than success, in any letter case, shows the server's message
                // and leaves the list unchanged.
                Toast.makeText(StocktransferItemActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Parse and read failures are only logged, so the user sees no message.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void addToDatabase() {

        // Each product is stored as a single unit, with qty 1, no discount and gst 0.
        for (int i = 0; i < mainModels.size(); i++) {
            double rate;
            double qty = 1;
            double disc = 0;
            double gst = 0;

            // An empty or null rate counts as 0; any other rate must parse as a number, or
            // parseDouble throws.
            if (TextUtils.isEmpty(mainModels.get(i).getRate())) {
                rate = 0;

            } else {
                rate = Double.parseDouble(mainModels.get(i).getRate());
            }
            // For a rate of "250": amt = 1 * 250 - 0 = 250. With gst 0, plainrate stays 250,
            // pgstamt stays 0, and subtotal is 250, stored as "250.00".
            double amt = qty * rate - disc;
            double plainrate = rate;
            double pgstamt = 0;

            // Rate is GST-inclusive: split out the base rate and the GST part
            if (gst > 0) {
                double taxrate = 1 + (gst / 100);
                plainrate = rate / taxrate;
                pgstamt = amt - (amt / taxrate);
            }

            double subtotal = amt - pgstamt;

            // The raw rate string is stored next to the parsed rate and the formatted base rate,
            // subtotal and GST amount. gid, tostockid and handovername go last.
            db.addSelectedBarcode(mainModels.get(i).getId(),
                    mainModels.get(i).getPcode(), mainModels.get(i).getName()
                    , mainModels.get(i).getSerialno(), mainModels.get(i).getBatch(),
                    String.valueOf(gst), mainModels.get(i).getIgst(),
                    mainModels.get(i).getCompany(), String.valueOf(rate),
                    mainModels.get(i).getStock(), "1", ""
                    , mainModels.get(i).getRate(), String.format("%.2f", (plainrate)),
                    "0", String.format("%.2f", (subtotal)),
                    mainModels.get(i).getCgst(),
                    String.format("%.2f", (pgstamt)),
                    String.valueOf(amt), "", gid,tostockid,handovername);

        }

        // The list is reloaded from the database after all inserts, so each shown row carries the
        // sqlid that removal uses.
        getBarcodeProducts();

    }
    private void getBarcodeProducts() {
        // Empties the list the old adapter holds before the field is replaced; each reload makes a
        // new layout manager and adapter.
        mainModels.clear();

        // Rows are fetched by gid and tostockid, so the list shows every stored row for that pair,
        // not only the products from the last scan.
        mainModels = db.getSelectedBarcodes1("","",gid,tostockid);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_transferitem.setLayoutManager(layoutManager);
        adapter = new AddItemAdapter(mainModels, StocktransferItemActivity.this, this);
        rcv_transferitem.setAdapter(adapter);


    }
    private void setNonEmptyStockTransferList() {
        if (mainModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_transferitem.setVisibility(View.GONE);
        }
        else {
            txt_record.setVisibility(View.GONE);
            rcv_transferitem.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier==GetProductByBarcodeConstant){
            ExtrackStockTransferListdata(response);
        }

    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // Only a toast is shown, because no dialog is open during a lookup.
        Toast.makeText(StocktransferItemActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ItemClick(String models) {

    }

    @Override
    public void ItemClick(BarcodeProductModel listmodel,String Serialkey) {

    }

    @Override
    public void ItemClickRemove(BarcodeProductModel listmodel) {

        // Deletes the row by its database id and reloads, so the list matches the stored rows.
        db.RemoveSelectedBarcode(listmodel.getSqlid());
        getBarcodeProducts();
    }
}
