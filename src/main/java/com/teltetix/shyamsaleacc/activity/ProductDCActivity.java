/*
 * Loads one sale's delivery details, shows its header and products, and submits the products with
 * their serial numbers as a new DC. onCreate takes saleid from the intent and user_id and gid from
 * the session, then starts the load request tagged GetBillConstant. Success sends that reply to
 * ExtractBillData, which fills productDCModels and productDataDCModels, the header texts and the
 * list. The submit button calls validate, which sends addDC tagged GetDCConstant once every
 * product has a selected serial. ExtractDCData closes the screen when the server reports success.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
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
import com.teltetix.shyamsaleacc.adapter.ProductDCListAdapter;
import com.teltetix.shyamsaleacc.model.ProductDCModel;
import com.teltetix.shyamsaleacc.model.ProductDataDCModel;
import com.teltetix.shyamsaleacc.model.ProductSerialDCModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * ItemClick has an empty body, so row taps do nothing on this screen.
 */
public class ProductDCActivity extends AppCompatActivity implements ResponseCarrier, ProductDCListAdapter.ItemClick {

    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    ProgressDialog progressBar;
    SessionManager sessionManager;
    /**
     * Both start as "0" but are overwritten in onCreate from the session; a missing session key
     * leaves null.
     */
    String UserId = "0", GId = "0";
    RecyclerView rv_productdc;
    LinearLayoutManager layoutManager;
    String saleid;
    ProductDCListAdapter productDCListAdapter;
    /**
     * Sale header entries from the sales array. The first entry supplies the date, year, company
     * and branch used on submit.
     */
    ArrayList<ProductDCModel> productDCModels = new ArrayList<>();
    /**
     * Holds one entry per product_data item. validate walks this list both for the scan check and
     * to build the data array.
     */
    ArrayList<ProductDataDCModel> productDataDCModels = new ArrayList<>();
    /**
     * Collects the serial entries of every product in one list. It is not cleared between
     * products.
     */
    ArrayList<ProductSerialDCModel> productSerialDCModels = new ArrayList<>();
    TextView txt_date, txt_dc_no, txt_sale_no, txt_salefrom;
    AppCompatButton btn_submit;

    /**
     * Identifiers for the load and submit requests; Success uses them to choose the parser.
     */
    private final int GetBillConstant = 1005;
    private final int GetDCConstant = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_d_c);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // saleid comes only from the launching intent; without it, it stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            saleid = bundle.getString("saleid");
        }
        // Must run before the session read and getProductDC, which need sessionManager,
        // networkCaller and RetroFetcher.
        init();
        initVariable();

        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        GId = user.get("gid");

        getProductDC();
    }

    private void init() {

        txt_date = findViewById(R.id.txt_date);
        txt_salefrom = findViewById(R.id.txt_salefrom);
        txt_dc_no = findViewById(R.id.txt_dc_no);
        txt_sale_no = findViewById(R.id.txt_sale_no);
        btn_submit = findViewById(R.id.btn_submit);
        rv_productdc = findViewById(R.id.rv_productdc);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();

            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * Shows a cancelable spinner, which ExtractBillData or Error dismisses, then requests the sale
     * by sale_id and gid.
     */
    private void getProductDC() {
        progressBar = new ProgressDialog(ProductDCActivity.this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//style like a circular spinner
        progressBar.show();
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("sale_id", saleid);
        paramObject.addProperty("gid", GId);

        networkCaller.getProductDC(RetroFetcher, GetBillConstant, paramObject);
    }

    /**
     * Any product whose isserialnoselected is "0", or a sale not loaded, blocks submission with a
     * prompt to scan.
     */
    private void validate() {
        // Checking goes on over every product even after a "0" is found, and the flag can only
        // change from false to true.
        boolean isproduct = productDCModels.isEmpty();
        for (int i = 0; i < productDataDCModels.size(); i++) {
            Log.d("jjjjjjjjjj", productDataDCModels.get(i).getIsserialnoselected() );
            if (productDataDCModels.get(i).getIsserialnoselected().equals("0")){
                isproduct = true;
            }
        }

        if (isproduct) {
            Toast.makeText(this, "Scan Products", Toast.LENGTH_SHORT).show();

        } else {
            // Each product adds its product_id and serial_no as read from its model. If building
            // one entry throws, only that entry is skipped.
            JsonArray productData = new JsonArray();
            for (int i = 0; i < productDataDCModels.size(); i++) {
                JsonObject obj = new JsonObject();
                try {
                    obj.addProperty("product_id", productDataDCModels.get(i).getProduct_id());
                    obj.addProperty("serial_no", productDataDCModels.get(i).getSerialno());
                    Log.d("ggggggggggg", productDataDCModels.get(i).getProduct_id());
                    Log.d("ggggggggggg", productDataDCModels.get(i).getSerialno());
                    productData.add(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Header values come from the first sales entry only, and id is sent as "0".
            JsonObject paramObject = new JsonObject();
            paramObject.addProperty("id", "0");
            paramObject.addProperty("date", productDCModels.get(0).getDate());
            paramObject.addProperty("sale_id", saleid);
            paramObject.addProperty("yrid", productDCModels.get(0).getYearid());
            paramObject.addProperty("company", productDCModels.get(0).getCompany());
            paramObject.addProperty("userid", UserId);
            paramObject.addProperty("gid", GId);
            paramObject.addProperty("fromlc", productDCModels.get(0).getBranchid());
            paramObject.add("data", productData);

            networkCaller.addDC(RetroFetcher, GetDCConstant, paramObject);
            // This toast shows as soon as addDC returns, before the server replies; the outcome
            // arrives later in ExtractDCData.
            Toast.makeText(this, "Add Products", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier) {
            case GetBillConstant:
                ExtractBillData(response);
                break;
            case GetDCConstant:
                ExtractDCData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(ProductDCActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ItemClick(String models) {

    }

    /**
     * Expects "data" with a "sales" array of ProductDCModel and a "product_data" array, where each
     * product has a "serial_data" array with id, days and sserialno. getString and getJSONArray
     * throw on a missing key, which jumps to the catch block, where the error is shown.
     */
    private void ExtractBillData(Response<ResponseBody> response) {
        JSONObject jsonObject1;
        try {
            String responseString = response.body().string();
            jsonObject1 = new JSONObject(responseString);
            if (jsonObject1.optString("status").equalsIgnoreCase("success")) {

                JSONObject jsonObject = new JSONObject(jsonObject1.optString("data"));
                // Gson maps the sales array into header models. The product and serial lists below
                // are added to, never reset; this method runs from the single load started in
                // onCreate.
                productDCModels = new Gson().fromJson(jsonObject.optString("sales"), new TypeToken<ArrayList<ProductDCModel>>() {
                }.getType());
                JSONArray names = jsonObject.getJSONArray("product_data");

                for (int i = 0; i < names.length(); i++) {
                    JSONObject c = names.getJSONObject(i);
                    JSONArray names1 = c.getJSONArray("serial_data");

                    // A product with an empty serial_data array adds no serial entries but still
                    // appears in the list.
                    if (names1.length() > 0) {

                        for (int j = 0; j < names1.length(); j++) {
                            JSONObject first = names1.getJSONObject(j);

                            // Each serial entry stores its parent product_id, so entries from
                            // different products in the shared list can be told apart.
                            ProductSerialDCModel productSerialDCModels1 = new ProductSerialDCModel(first.getString("id"), first.getString("days"), first.getString("sserialno"), c.getString("product_id"));
                            productSerialDCModels.add(productSerialDCModels1);
                        }

                    }
                    // The same shared serial list object is passed to the constructor for every
                    // product.
                    ProductDataDCModel productDataDCModels1 = new ProductDataDCModel(c.getString("id"), c.getString("product_name"), c.getString("product_id"), c.getString("serialno"), c.getString("stock"), c.getString("isarray"), productSerialDCModels);

                    productDataDCModels.add(productDataDCModels1);

                }

                progressBar.dismiss();
                // The header texts are filled before the list adapter is attached.
                setNonEmptyDCList();



                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                rv_productdc.setLayoutManager(layoutManager);
                productDCListAdapter = new ProductDCListAdapter(this, productDataDCModels, this);
                rv_productdc.setAdapter(productDCListAdapter);


            } else {
                progressBar.dismiss();
                Toast.makeText(ProductDCActivity.this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();


            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(ProductDCActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success the server's message is shown and the screen closes. Otherwise the message is
     * shown and the screen stays open, so submit can be pressed again.
     */
    private void ExtractDCData(Response<ResponseBody> response) {
        JSONObject jsonObject1;
        try {
            String responseString = response.body().string();
            jsonObject1 = new JSONObject(responseString);
            if (jsonObject1.optString("status").equalsIgnoreCase("success")) {

                Toast.makeText(ProductDCActivity.this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                finish();

            } else {
                Toast.makeText(ProductDCActivity.this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();


            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each sales entry overwrites the four header fields, so with two entries the second one's
     * values remain. With no entries, the fields keep their layout text.
     */
    private void setNonEmptyDCList() {
        for (int i = 0; i < productDCModels.size(); i++) {
            txt_date.setText(productDCModels.get(i).getDate());
            txt_dc_no.setText(productDCModels.get(i).getDcno());
            txt_sale_no.setText(productDCModels.get(i).getSaleno());
            txt_salefrom.setText(productDCModels.get(i).getBranch());

        }
    }

}
