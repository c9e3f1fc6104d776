/*
 * Screen for moving locally stored, scanned stock from the branch's own location to another
 * location. At start it reads gid and userid from the intent extras and requests the from-location
 * and to-location lists. Choosing a to-location loads the matching rows from the local
 * DatabaseHelper into barcodeModels and requests the company list, which is then filtered to the
 * companies present in those rows. "Add Item" opens StocktransferItemActivity for result, and
 * returning with RESULT_OK reloads the rows. "Submit" posts every loaded row, and a success reply
 * clears the local table and the form. All server replies arrive through Success and are routed by
 * the four identifier constants.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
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
import com.teltetix.shyamsaleacc.adapter.CompanyListAdapter;
import com.teltetix.shyamsaleacc.adapter.SelectedItemAdapter;
import com.teltetix.shyamsaleacc.adapter.StockIsueImageAdapter;
import com.teltetix.shyamsaleacc.database.DatabaseHelper;
import com.teltetix.shyamsaleacc.model.BarcodeProductModel;
import com.teltetix.shyamsaleacc.model.CompanyModel;
import com.teltetix.shyamsaleacc.model.StockModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class StockTransferActivity extends AppCompatActivity implements ResponseCarrier, SelectedItemAdapter.ItemClick, CompanyListAdapter.ItemClick {

    Spinner spinner_tolocation;
    EditText edt_stockfrom, edt_handovrname;
    AppCompatButton btn_addItem, btn_submit;
    RecyclerView rcv_imges, rcv_additems;
    CircleImageView img_profile;
    AppCompatImageView img_msg;
    CompanyListAdapter companyListAdapter;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    LinearLayoutManager layoutManager;
    StockIsueImageAdapter stockIsueImageAdapter;
    /**
     * Rows loaded from the local database for the current gid and to-location.
     * getSelectedBarcodeProducts replaces the list, and addStockTransferData builds its payload
     * from it.
     */
    ArrayList<BarcodeProductModel> barcodeModels = new ArrayList<>();
     /**
      * Every company returned by the server, before filtering.
      */
     ArrayList<CompanyModel> companyModels = new ArrayList<>();
    /**
     * Companies from companyModels whose id is in companysqlite. These are what the horizontal
     * image list shows.
     */
    ArrayList<CompanyModel> comp_modeltemp= new ArrayList<>();
    /**
     * Company ids of the loaded rows, one entry per row, so duplicates are normal.
     */
    ArrayList<String> companysqlite= new ArrayList<>();
    ArrayList<StockModel> stockModels = new ArrayList<>();
    SelectedItemAdapter selectedItemAdapter;
    private DatabaseHelper db;
    TextView activity_name;
    ImageView img_sale,img_sale2;
    LinearLayout layout_imagessale;
    CardView card_sale1,card_sale2;
    
    String gid,userid;
    String stockId;
    /**
     * Parallel to stock_name_id: entry i of each describes the same location. Index 0 is always
     * the "--Select--"/"0" placeholder.
     */
    private ArrayList<String> stock_name = new ArrayList<>();
    private ArrayList<String> stock_name_id = new ArrayList<>();
    /**
     * A new dialog is created on each submit. It stays null until the first submit, which is why
     * Error checks it.
     */
    ProgressDialog progressBar;
    /**
     * Request identifiers. Each is matched in Success to choose the parser for its reply.
     */
    private final int GetStockFromConstant = 1001, GetToStockConstant = 1002, GetStockTransferConstant = 1003, GetCompanyConstant = 1005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_transfer);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initWidgets();
        initVariable();
        // Without extras, gid and userid stay null and are sent as such in every request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gid= bundle.getString("gid");
            userid= bundle.getString("userid");
            Log.d("gid",gid);
        }
        // Both list requests go out together. Their replies are parsed independently, in whatever
        // order they arrive.
        getStockFrom();
        getToStock();
        final Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR); //current year
        final int mMonth = c.get(Calendar.MONTH); //current month

        spinner_tolocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the shown title back to its id by position in the parallel lists, so
                // duplicate titles resolve to the first match. Example: titles ["--Select--","Shop
                // A"] with ids ["0","12"]; choosing Shop A gives stockId "12" and loads its rows.
                int indexx = stock_name.indexOf(spinner_tolocation.getSelectedItem().toString());
                stockId = stock_name_id.get(indexx);
                // The placeholder maps to "0" and loads nothing. Rows from an earlier location
                // stay on screen.
                if (!stockId.equals("0")) {
                    getSelectedBarcodeProducts();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidateData();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stockId is null until the spinner first reports a selection, and "0" for the
                // placeholder. Both block the submit.
                if (stockId == null || stockId.equals("0")) {
                    Toast.makeText(getApplicationContext(),"Select To Stock Location",Toast.LENGTH_SHORT).show();
                } else {
                    addStockTransferData();
                }
            }
        });
    }

    private void initWidgets() {
        edt_stockfrom = findViewById(R.id.edt_stockfrom);
        edt_handovrname = findViewById(R.id.edt_handovrname);
        spinner_tolocation = findViewById(R.id.spinner_tolocation);
        btn_addItem = findViewById(R.id.btn_addItem);
        img_profile = findViewById(R.id.img_profile);
        img_msg = findViewById(R.id.img_msg);
        activity_name = findViewById(R.id.activity_name);
        rcv_additems = findViewById(R.id.rcv_selecteditems);
        rcv_imges = findViewById(R.id.rcv_imges);
        btn_submit = findViewById(R.id.btn_submit);
        activity_name.setText("Stock Transfer");
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Toast.makeText(StockTransferActivity.this, "button clicked", Toast.LENGTH_SHORT).show();
                Log.d("backbutton", "backbuttonclicked");
            }
        });
        img_sale = findViewById(R.id.img_sale);
        img_sale2 = findViewById(R.id.img_sale2);
        layout_imagessale=  findViewById(R.id.layout_imagessale);
        card_sale1=  findViewById(R.id.card_sale1);
        card_sale2= findViewById(R.id.card_sale2);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        db = new DatabaseHelper(this);
    }

    /**
     * Checks in order and reports only the first failure: the from-stock field (filled by the
     * from-location reply), a real to-location, then the handover name. Request code 101 is the
     * one onActivityResult waits for.
     */
    private void ValidateData() {
       if (edt_stockfrom.getText().toString().equals("")) {
            edt_stockfrom.setError("From Stock is not available");
        } else if (spinner_tolocation.getSelectedItem() == null || spinner_tolocation.getSelectedItem().toString().equals("--Select--")) {
            Toast.makeText(getApplicationContext(),"Select To Stock Location",Toast.LENGTH_SHORT).show();
        } else if (edt_handovrname.getText().toString().equals("")) {
            edt_handovrname.setError("Enter Handover Name");
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("gid",gid);
            bundle.putString("tostockid", stockId);
            bundle.putString("handovername",edt_handovrname.getText().toString());
            Intent intent = new Intent(getApplicationContext(), StocktransferItemActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 101);
       }

    }

    /**
     * Body is {"gid": gid}. The reply is parsed in ExtractFromStocklistData.
     */
    private void getStockFrom() {
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("gid", gid);
        networkCaller.getStockFrom(RetroFetcher, GetStockFromConstant, mJsonObject);
    }

    /**
     * Same body as getStockFrom. The reply fills the to-location spinner in ExtracttoStockData.
     */
    private void getToStock() {
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("gid", gid);
        networkCaller.getToStock(RetroFetcher, GetToStockConstant, mJsonObject);
    }

    /**
     * Sends an empty body and gets the full company list. Filtering happens locally in
     * setNonEmptyCompanyImageList.
     */
    private void getCompany() {
        JsonObject mJsonObject = new JsonObject();
        networkCaller.getCompany(RetroFetcher, GetCompanyConstant, mJsonObject);
    }

    private void ExtractCompanyImageData(Response<ResponseBody> response) {
        try {
            String body = response.body().string();
            JSONObject mJsonObject = new JSONObject(body);
            if (mJsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject mainData = new JSONObject(mJsonObject.optString("data"));
               // Gson builds the list from the "company" array, which is read as text from data.
               companyModels = new Gson().fromJson(mainData.optString("company"), new TypeToken<ArrayList<CompanyModel>>() {
                }.getType());
                setNonEmptyCompanyImageList();
            } else {
                Toast.makeText(this, mJsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps a company only if a loaded row carries its id, so it depends on companysqlite being
     * filled first. Example: rows with companies ["1","1","2"] and server companies 1, 2, 3 give
     * images for 1 and 2. Company clicks come back through ItemClick(String).
     */
    private void setNonEmptyCompanyImageList() {
        // Cleared so that repeated replies rebuild the list rather than append to it.
        comp_modeltemp.clear();
        for (int i=0;i<companyModels.size();i++){
            if (companysqlite.contains(companyModels.get(i).getId())){
                comp_modeltemp.add(companyModels.get(i));

                }
            }
        layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        rcv_imges.setLayoutManager(layoutManager);
        companyListAdapter = new CompanyListAdapter(this, comp_modeltemp, this);
        rcv_imges.setAdapter(companyListAdapter);
    }

    /**
     * Sends one row (prodid, serialkey) per loaded item. An empty list sends an empty data array.
     * The progress dialog is dismissed in ExtractAddStockTransferData, or in Error when the request
     * fails.
     */
    private void addStockTransferData() {
        progressBar = new ProgressDialog (StockTransferActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonArray resultSet = new JsonArray();
        // Each row holds only the product id and serial number. An exception while building one
        // row drops just that row.
        for (int i = 0; i < barcodeModels.size(); i++) {
            JsonObject rowObject = new JsonObject();
            try {
                rowObject.addProperty("prodid", barcodeModels.get(i).getId());
                rowObject.addProperty("serialkey", barcodeModels.get(i).getSerialno());

                resultSet.add(rowObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("gid", gid);
        mJsonObject.addProperty("userid", userid);
        // The from-location is sent as gid, the to-location as the spinner id, and company_id as a
        // fixed "1".
        mJsonObject.addProperty("fromlocation", gid);
        mJsonObject.addProperty("tolocation", stockId);
        mJsonObject.addProperty("company_id","1");
        mJsonObject.addProperty("handovername",edt_handovrname.getText().toString());
        mJsonObject.add("data", resultSet);
        networkCaller.addStockTransferData(RetroFetcher, GetStockTransferConstant, mJsonObject);
    }

    /**
     * Called on each real to-location choice, after Add Item returns, and after a removal. Both
     * lists are cleared first so that ids from the previous location do not stay in the company
     * filter.
     */
    private void getSelectedBarcodeProducts() {
        barcodeModels.clear();
        companysqlite.clear();
        Log.d("aaaaaasss",stockId);
        Log.d("aaaaaasss",gid);
        // The first two arguments are passed empty. The filter is gid plus the chosen to-location
        // id.
        barcodeModels = db.getSelectedBarcodes1("","",gid,stockId);
        // With no rows, the image section is hidden and a message shown. The item list below is
        // still rebuilt, empty.
        if (barcodeModels.size() == 0) {
            layout_imagessale.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),"Stock Not Available",Toast.LENGTH_SHORT).show();
        }else {
            layout_imagessale.setVisibility(View.VISIBLE);
            rcv_additems.setVisibility(View.VISIBLE);
            rcv_imges.setVisibility(View.VISIBLE);
        }
        double total = 0,totalgst =0,finalamt=0;
        card_sale1.setVisibility(View.GONE);
        card_sale2.setVisibility(View.GONE);

        for (int i=0;i<barcodeModels.size();i++) {
            // Each amount string is parsed as a double. A value that is not a number throws
            // NumberFormatException, which nothing here catches.
            total = total + Double.parseDouble(barcodeModels.get(i).getAmt());
            totalgst = totalgst +Double.parseDouble(barcodeModels.get(i).getGstamt());
            finalamt = finalamt + Double.parseDouble(barcodeModels.get(i).getSubtotal());
            String company = barcodeModels.get(i).getCompany();
            Log.d("companyyyy", company);

            companysqlite.add(company);
            // Each row of company "1" or "2" sends its own company request. Example: three such
            // rows send three, and each reply rebuilds the image list. Ids other than "1" or "2"
            // are still added to the filter but trigger no request.
            if (company.equals("1")) {
                getCompany();
            }
            if (company.equals("2")) {
                getCompany();
            }

             }
        // A fresh adapter on each reload. Remove clicks come back to ItemClickRemove.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);;
        rcv_additems.setLayoutManager(layoutManager);
        selectedItemAdapter = new SelectedItemAdapter(barcodeModels,StockTransferActivity.this, this);
        rcv_additems.setAdapter(selectedItemAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the Add Item screen reloads the rows. A cancelled return keeps the
        // current list.
        if (resultCode == RESULT_OK && requestCode == 101) {
            rcv_additems.setVisibility(View.VISIBLE);
            Log.d("reultok","resultokkkkk");

            getSelectedBarcodeProducts();
        }
    }

    /**
     * Runs after a successful submit. The from-stock text is cleared and not requested again, so
     * ValidateData refuses Add Item until the screen is opened again. Resetting the spinner to
     * index 0 shows the placeholder.
     */
    private void clearall() {
        db.DeleteAll("");
        edt_handovrname.setText("");
        edt_stockfrom.setText("");
        spinner_tolocation.setSelection(0);
        card_sale2.setVisibility(View.GONE);
        card_sale1.setVisibility(View.GONE);
        rcv_additems.setAdapter(null);
        barcodeModels.clear();
        }


    /**
     * Reads the "locations" array from data, but only its first entry's title is shown.
     */
    public void ExtractFromStocklistData(Response<ResponseBody> response) {
        try {
            String body = response.body().string();
            JSONObject mJsonObject = new JSONObject(body);
            if (mJsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject mainData = new JSONObject(mJsonObject.optString("data"));
                stockModels = new Gson().fromJson(mainData.optString("locations"), new TypeToken<ArrayList<StockModel>>() {
                }.getType());
                // The first location is taken as the from-stock. An empty array leaves the field
                // empty.
                if (!stockModels.isEmpty()) {
                    edt_stockfrom.setText(stockModels.get(0).getTitle());
                    String stckfrm= stockModels.get(0).getTitle();
                }
                Log.d("stockfrom",String.valueOf(stockModels.size()));

            } else {
                Toast.makeText(this, mJsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds both parallel lists, placeholder first, from data.locationstoStock. A missing array
     * or field throws JSONException, which is only logged, leaving the spinner adapter unchanged.
     */
    public void ExtracttoStockData(Response<ResponseBody> response) {
        try {
            String body = response.body().string();
            JSONObject mJsonObject = new JSONObject(body);
            if (mJsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject mainData = new JSONObject(mJsonObject.optString("data"));
                stock_name.clear();
                stock_name_id.clear();
                stock_name.add("--Select--");
                stock_name_id.add("0");
                JSONArray jsonArray = mainData.getJSONArray("locationstoStock");
                for (int p = 0; p < jsonArray.length(); p++) {
                    JSONObject explrObject = jsonArray.getJSONObject(p);
                    stock_name.add(explrObject.getString("title"));
                    stock_name_id.add(explrObject.getString("id"));
                     }
                setNonEmptyToStockList();
            } else {
                Toast.makeText(this, mJsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every parsed reply dismisses the dialog, and a success also clears the form. If the body
     * cannot be read or parsed, the error is only logged and the dialog stays until the user
     * cancels it.
     */
    private void ExtractAddStockTransferData(Response<ResponseBody> response) {
        try {
            String body = response.body().string();
            JSONObject mJsonObject = new JSONObject(body);
            if (mJsonObject.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this,mJsonObject.optString("message"),Toast.LENGTH_LONG).show();
                clearall();
                progressBar.dismiss();
            } else {
                progressBar.dismiss();
                Toast.makeText(this, mJsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
            progressBar.dismiss();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The spinner shows stock_name itself, so a selected position lines up with the same index in
     * stock_name_id.
     */
    private void setNonEmptyToStockList() {
        ArrayAdapter locationAdapter = new ArrayAdapter(StockTransferActivity.this,android.R.layout.simple_spinner_item, stock_name);
        locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_tolocation.setAdapter(locationAdapter);

    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier) {
            case GetStockFromConstant:
                ExtractFromStocklistData(response);
                break;
            case GetToStockConstant:
                ExtracttoStockData(response);
                break;
            case GetCompanyConstant:
                ExtractCompanyImageData(response);
                break;
            case GetStockTransferConstant:
                ExtractAddStockTransferData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        if (progressBar != null) {
            progressBar.dismiss();
        }
        Toast.makeText(StockTransferActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * A company image was tapped. This needs a handover name, then opens the list screen with the
     * location titles, that company id, the to-location id, gid and userid. No result is awaited.
     */
    @Override
    public void ItemClick(String models) {
        if (edt_handovrname.getText().toString().equals("")) {
            edt_handovrname.setError("Enter Handover Name");

        }else {
            Bundle bundle = new Bundle();
            bundle.putString("frmstck",edt_stockfrom.getText().toString());
            bundle.putString("tolstck", spinner_tolocation.getSelectedItem().toString());
            bundle.putString("handovername", edt_handovrname.getText().toString());
            bundle.putString("company", models);
            bundle.putString("stockid", stockId);
            bundle.putString("gid", gid);
            bundle.putString("userid", userid);


            Intent intent = new Intent(this, StocktransaferListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Item clicks from the selected-item list are ignored.
     */
    @Override
    public void ItemClick(BarcodeProductModel listmodel, String number) {

    }
    @Override
    public void ItemClickRemove(BarcodeProductModel listmodel) {

        db.RemoveSelectedBarcode(listmodel.getSqlid());
        getSelectedBarcodeProducts();
    }
}
