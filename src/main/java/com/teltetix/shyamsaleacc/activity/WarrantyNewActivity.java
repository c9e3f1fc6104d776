/*
 * Sends the entered serial number to the warranty endpoint through RegiatrationNetworkCaller and
 * shows the reply's products in the RecyclerView. The search button refuses empty input, and
 * getWarrantyData shows a spinner and queues the request tagged 1004. Success routes that tag to
 * ExtractWarrantyData, which turns the product array into WarrantyNewModel rows and replaces the
 * list and adapter.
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
import com.teltetix.shyamsaleacc.adapter.WarrantyNewAdapter;
import com.teltetix.shyamsaleacc.model.WarrantyNewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Looks up the warranty of a sold item by its serial number and lists the reply.
 */
public class WarrantyNewActivity extends AppCompatActivity implements ResponseCarrier {

    TextView activity_name;
    CircleImageView img_profile;
    EditText edt_serialno;
    AppCompatButton btn_search;
    RecyclerView rv_warranty;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ProgressDialog progressBar;

    /**
     * Replaced, not appended to, by each successful search.
     */
    ArrayList<WarrantyNewModel> warrantyModels = new ArrayList<>();

    /**
     * Tag matched in Success to pick the warranty parser.
     */
    private final int GetWarrantyConstant = 1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty_new);
        activity_name = findViewById(R.id.activity_name);
        img_profile = findViewById(R.id.img_profile);
        edt_serialno = findViewById(R.id.edt_serialno);
        btn_search = findViewById(R.id.btn_search);
        rv_warranty = findViewById(R.id.rv_warranty);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

        activity_name.setText("New Warranty");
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
                // Only an empty field is refused. Text of spaces passes and is sent as typed.
                if (TextUtils.isEmpty(edt_serialno.getText().toString())) {
                    edt_serialno.setError("Enter Serial No.");
                } else {
                    getWarrantyData();
                }
            }
        });
    }

    private void getWarrantyData() {
        // A new dialog is built for each search. Because it is cancelable, the back key can close
        // it.
        progressBar = new ProgressDialog(WarrantyNewActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject request = new JsonObject();
        // The text is sent untrimmed under the key "serialno".
        request.addProperty("serialno", edt_serialno.getText().toString());
        networkCaller.getAccWarrantydata(RetroFetcher, GetWarrantyConstant, request);
    }

    private void ExtractWarrantyData(Response<ResponseBody> response) {
        try {
            JSONObject mainobj = new JSONObject(response.body().string());
            if (mainobj.optString("status").equalsIgnoreCase("success")) {
                // optString yields the text of "data" whether it is a nested object or a string
                // holding JSON.
                JSONObject obj = new JSONObject(mainobj.optString("data"));
                // Gson maps each element of the product array onto WarrantyNewModel by field name.
                warrantyModels = new Gson().fromJson(obj.optString("product"), new TypeToken<ArrayList<WarrantyNewModel>>() {
                }.getType());
                // A new layout manager and adapter are set on every success, so earlier results
                // are dropped rather than merged.
                rv_warranty.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                rv_warranty.setAdapter(new WarrantyNewAdapter(this, warrantyModels));
                progressBar.dismiss();
            } else {
                // The server's message is shown as given, and the list keeps its previous rows.
                Toast.makeText(this, mainobj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == GetWarrantyConstant) {
            ExtractWarrantyData(response);
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {

    }
}
