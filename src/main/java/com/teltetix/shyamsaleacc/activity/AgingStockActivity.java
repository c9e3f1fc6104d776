/*
 * Looks up how long a stock item has aged, by its serial number. The search button checks that the
 * field is not empty, then getAgeingStock shows a spinner dialog and sends the value as
 * "serialno". Success passes replies with the matching identifier to ExtractAgingStocklistData.
 * That method fills the card from the first returned product, or shows the no-record text when the
 * list is empty.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.model.StockAgingModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AgingStockActivity extends AppCompatActivity implements ResponseCarrier {

    EditText edt_productid;
    TextView txt_record1, txt_productname, txt_aging, activity_name, txt_serialkey;
    CardView card_aging;
    CircleImageView img_profile;
    AppCompatImageView img_msg;
    AppCompatButton btn_search;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    ProgressDialog progressBar;

    ArrayList<StockAgingModel> agingModels = new ArrayList<>();

    /**
     * Sent with the ageing request and checked in Success to route the reply.
     */
    private final int GetAgeingStockConstant = 1003;
    APIInterface RetroFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aging_stock);
        // Enables the action bar's up affordance when an action bar exists. Going back is
        // otherwise handled by the arrow image in the layout.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initWidgets();
        initVariable();

        activity_name.setText("Ageing Stock");

        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows an error on the field and sends no request. The typed value
                // is sent as the serial number.
                if (TextUtils.isEmpty(edt_productid.getText().toString())) {
                    edt_productid.setError("Enter ProductId");
                } else {

                    getAgeingStock();
                }
            }
        });

    }

    private void initWidgets() {
        edt_productid = findViewById(R.id.edt_productid);
        txt_record1 = findViewById(R.id.txt_record1);
        txt_productname = findViewById(R.id.txt_productname);
        txt_aging = findViewById(R.id.txt_aging);
        activity_name = findViewById(R.id.activity_name);
        card_aging = findViewById(R.id.card_aging);
        img_profile = findViewById(R.id.img_profile);
        img_msg = findViewById(R.id.img_msg);
        btn_search = findViewById(R.id.btn_search);
        txt_serialkey = findViewById(R.id.txt_serialkey);

    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    /**
     * A new dialog is created for each search. It is cancelable, so back can close it while the
     * request is running.
     */
    private void getAgeingStock() {
        progressBar = new ProgressDialog(AgingStockActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject request = new JsonObject();
        request.addProperty("serialno", edt_productid.getText().toString());
        networkCaller.getAgeingStock(RetroFetcher, GetAgeingStockConstant, request);
    }

    /**
     * The dialog is dismissed only on the success-status path. A failed status shows the server
     * message, and a parse or read error is only printed; both leave the dialog open until it is
     * cancelled.
     */
    public void ExtractAgingStocklistData(Response<ResponseBody> response) {
        try {
            JSONObject mainobj = new JSONObject(response.body().string());
            if (mainobj.optString("status").equalsIgnoreCase("success")) {
                JSONObject obj = new JSONObject(mainobj.optString("data"));
                // "data" holds JSON text whose "product" field is the array parsed into
                // StockAgingModel items.
                agingModels = new Gson().fromJson(obj.optString("product"), new TypeToken<ArrayList<StockAgingModel>>() {
                }.getType());

                if (agingModels.size() == 0) {
                    txt_record1.setVisibility(View.VISIBLE);
                    card_aging.setVisibility(View.GONE);

                } else {
                    txt_record1.setVisibility(View.GONE);
                    card_aging.setVisibility(View.VISIBLE);

                    // Only the first record is shown, even when the reply holds several.
                    txt_productname.setText(agingModels.get(0).getName());
                    txt_aging.setText(agingModels.get(0).getDay());
                    txt_serialkey.setText(agingModels.get(0).getSerialno());

                }
                progressBar.dismiss();
            } else {
                Toast.makeText(this, mainobj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }

    }


    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Replies carrying any other identifier are ignored.
        if (Identifier == GetAgeingStockConstant) {
            ExtractAgingStocklistData(response);
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {

    }
}
