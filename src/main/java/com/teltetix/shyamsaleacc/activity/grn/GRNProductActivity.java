/*
 * Drives one step of a goods-receipt flow for a supplier invoice. The supplier, invoice and
 * company details come from the launching intent, and the user id and gid come from the session.
 * From these it requests the full product catalogue, which feeds the product autocomplete, and the
 * products already listed for this invoice, which fill the RecyclerView. Picking a product
 * requests that product's barcodes. The scan button checks the product and quantity, then opens
 * GRNProductScanActivity with the same details. Every network reply comes back through Success or
 * Error with the integer identifier given at request time, and a matching Extract method parses
 * the status/data JSON into fields.
 */
package com.teltetix.shyamsaleacc.activity.grn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.teltetix.shyamsaleacc.Utils.Connectivity;
import com.teltetix.shyamsaleacc.Utils.ConstantVariables;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.adapter.NamesAdapter;
import com.teltetix.shyamsaleacc.adapter.SuppProdListAdapter;
import com.teltetix.shyamsaleacc.model.BarcodeModel;
import com.teltetix.shyamsaleacc.model.ProductListModel;
import com.teltetix.shyamsaleacc.model.ProductModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements ResponseCarrier so RegiatrationNetworkCaller can hand each reply back with its
 * request identifier, and OnClickListener so one onClick serves both the scan button and the clear
 * icon.
 */
public class GRNProductActivity extends AppCompatActivity implements ResponseCarrier, View.OnClickListener {

    CircleImageView img_profile;
    TextView activity_name;
    /**
     * Replaced as a whole by each successful barcode reply; nothing is appended.
     */
    ArrayList<BarcodeModel> barcodeModels = new ArrayList<>();
    ArrayList<ProductModel> productModels = new ArrayList<>();
    EditText edt_amount;
    Button btn_scan;
    TextView txt_barcodes;
    LinearLayout lay_amount;
    /**
     * Set from the autocomplete selection, then sent in the barcode request and passed on to the
     * scan screen.
     */
    String ProductId = "";
    String BillNo = "";
    /**
     * Filled by the bill-number reply; until then getBarcodesByProduct sends it as an empty
     * string.
     */
    String bill_id = "";
    /**
     * These start as "0" and are overwritten in onCreate from the session map before any request
     * that sends them.
     */
    String UserId="0";
    String GId="0";
    String CompanyId="";
    /**
     * The five values below are read from the intent extras and forwarded unchanged to the scan
     * screen; without extras they stay empty strings.
     */
    String supplier_invoice = "";
    String supplier_id = "";
    String company_id = "";
    String supplier_name = "";
    String Company_name = "";
    RecyclerView rv_barcode;
    LinearLayoutManager layoutManager;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    ProgressDialog progressBar;

    APIInterface RetroFetcher;
    /**
     * Parallel lists: entry i of product_name is the display name whose id is entry i of
     * product_name_id, so one index links a name to its id.
     */
    private ArrayList<String> product_name = new ArrayList();
    private ArrayList<String> product_name_id = new ArrayList<>();
    ImageView img_clear;
    AutoCompleteTextView auto_product_name;
    ArrayList<ProductListModel> allproductListModels = new ArrayList<>();

    /**
     * Request identifiers that Success switches on; each must be distinct, or a reply would be
     * parsed by the wrong Extract method.
     */
    private final int GetAllProductConstant = 1001;
    private final int GetBarcodeByBillConstant = 1004;
    private final int GetBillNoConstant = 1005;
    private final int GetProdConstant = 1006;
    SuppProdListAdapter suppProdListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_r_n_product);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (getIntent().getExtras() != null) {
            supplier_invoice = getIntent().getExtras().getString("supplier_invoice");
            supplier_id = getIntent().getExtras().getString("supplier_id");
            company_id = getIntent().getExtras().getString("company_id");
            supplier_name = getIntent().getExtras().getString("supplier_name");
            Company_name = getIntent().getExtras().getString("Company_name");
        }
        init();
        // initVariable must run before the session read on the next line, because it creates
        // sessionManager.
        initVariable();
        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        GId = user.get("gid");
        grtAllProducts();
        // Runs after UserId and GId are set, because this request sends both.
        getproductsBysupp(supplier_id);
        auto_product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the suggestion list straight away, without waiting for the
                // four-character threshold set in setNonEmptyProductList.
                auto_product_name.showDropDown();
            }
        });

        auto_product_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected text is looked up in the parallel name list; with duplicate names
                // indexOf returns the first match, so the first entry's id is used.
                int index = product_name.indexOf(auto_product_name.getText().toString());
                ProductId = product_name_id.get(index);
                lay_amount.setVisibility(View.VISIBLE);
                // The quantity is cleared so a value typed for the previous product does not carry
                // over.
                edt_amount.getText().clear();
                getBarcodesByProduct(ProductId);
            }
        });
    }

    /**
     * Asks for a bill number only when a connection exists and is judged fast; on a slow
     * connection nothing happens and no message is shown. The bill-number reply then calls
     * navigate.
     */
    private void CheckInternate() {
        if (ConstantVariables.haveNetworkConnection(this)) {
            boolean isFast = Connectivity.isConnectedFast(GRNProductActivity.this);
            if (isFast) {
                getBillNo();
            }
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    private void init() {
        img_profile = findViewById(R.id.img_profile);
        activity_name = findViewById(R.id.activity_name);
        // The header image acts as a back arrow, doing the same as the action-bar home button.
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("GRN");
        auto_product_name = findViewById(R.id.auto_product_name);
        lay_amount = findViewById(R.id.lay_amount);
        edt_amount = findViewById(R.id.edt_amount);
        btn_scan = findViewById(R.id.btn_scan);
        txt_barcodes = findViewById(R.id.txt_barcodes);
        auto_product_name.setFocusable(true);
        img_clear = findViewById(R.id.img_clear);
        rv_barcode = findViewById(R.id.rv_barcode);

        btn_scan.setOnClickListener(this);
        img_clear.setOnClickListener(this);
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        // One Retrofit interface instance serves every request made by this screen.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void grtAllProducts() {
        // The only place the progress dialog is created; Error and the catalogue handlers dismiss
        // this same instance.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();//displays the progress bar
        JsonObject request = new JsonObject();
        // An empty subcat_id is sent with the catalogue request.
        request.addProperty("subcat_id", "");
        networkCaller.getAccProducts(RetroFetcher, GetAllProductConstant, request);
    }

    private void getproductsBysupp(String supplier_id) {
        JsonObject request = new JsonObject();
        request.addProperty("supplier_id", supplier_id);
        request.addProperty("supplier_invoice", supplier_invoice);
        request.addProperty("company", company_id);
        request.addProperty("gid", GId);
        request.addProperty("userid", UserId);
        networkCaller.getAccSupplierProducts(RetroFetcher, GetProdConstant, request);
    }


    private void getBillNo() {
        JsonObject request = new JsonObject();
        request.addProperty("gid", GId);
        networkCaller.getAccBillNo(RetroFetcher, GetBillNoConstant, request);
    }

    private void getBarcodesByBill(String billNo) {
        JsonObject request = new JsonObject();
        request.addProperty("bill_no", billNo);
        networkCaller.getAccBarcodeByBill(RetroFetcher, GetBarcodeByBillConstant, request);
    }


    /**
     * Sends the current bill_id, which stays empty unless a bill-number reply arrived first.
     */
    private void getBarcodesByProduct(String ProductId) {
        JsonObject request = new JsonObject();
        request.addProperty("product_id", ProductId);
        request.addProperty("bill_id", bill_id);
        request.addProperty("gid", GId);
        request.addProperty("user_id", UserId);
        request.addProperty("company_id", company_id);
        // Uses the same identifier as getBarcodesByBill, so both replies are parsed by
        // ExtractBarcodeBillData.
        networkCaller.getAccBarcodeByBill(RetroFetcher, GetBarcodeByBillConstant, request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                BillNo = "a";
                navigate();
                break;
            case R.id.img_clear:
                auto_product_name.getText().clear();
                break;
        }
    }

    private void navigate() {
        if (ConstantVariables.haveNetworkConnection(GRNProductActivity.this)) {
            boolean isFast = Connectivity.isConnectedFast(GRNProductActivity.this);
            if (isFast) {
                // Checks run in order, product first, so only the first missing field gets an
                // error mark.
                if (auto_product_name.getText().toString().equals("")) {
                    auto_product_name.setFocusable(true);
                    auto_product_name.setError("Enter Product Name");
                } else if (edt_amount.getText().toString().equals("")) {
                    edt_amount.setFocusable(true);
                    edt_amount.setError("Enter Quantity");
                } else {
                    Bundle pBundle = new Bundle();
                    pBundle.putString("supplier_invoice", supplier_invoice);
                    pBundle.putString("supplier_id", supplier_id);
                    pBundle.putString("company_id", company_id);
                    pBundle.putString("supplier_name", supplier_name);
                    pBundle.putString("Company_name", Company_name);
                    // The quantity text must be a whole number for parseInt; the empty case is
                    // already caught above.
                    pBundle.putInt("quantity", Integer.parseInt(edt_amount.getText().toString()));
                    pBundle.putString("product_id", ProductId);
                    pBundle.putString("product_name", auto_product_name.getText().toString());
                    Intent intent = new Intent(GRNProductActivity.this, GRNProductScanActivity.class);
                    intent.putExtras(pBundle);
                    startActivity(intent);
                }
            }
        } else {
            ConstantVariables.openDialog(this);
        }
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Identifiers not listed here are ignored.
        switch (Identifier) {
            case GetAllProductConstant:
                ExtractAllProductListData(response);
                break;
            case GetProdConstant:
                ExtractProductData(response);
                break;

            case GetBarcodeByBillConstant:
                ExtractBarcodeBillData(response);
                break;
            case GetBillNoConstant:
                ExtractBillNoData(response);
                break;

        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // A failure on any request dismisses the catalogue spinner, then shows the throwable's
        // message.
        progressBar.dismiss();
        Toast.makeText(GRNProductActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void ExtractAllProductListData(Response<ResponseBody> response) {
        try {
            // The response body is read once as a string; read failures land in the IOException
            // catch and are only logged.
            JSONObject responseBodyobject = new JSONObject(response.body().string());
            if (responseBodyobject.optString("status").equalsIgnoreCase("success")) {
                // The data field is parsed from its string form, so this works whether the server
                // sends a nested object or a JSON-encoded string.
                JSONObject dataobject = new JSONObject(responseBodyobject.optString("data"));
                // The spinner from grtAllProducts is dismissed here on a success status, or in
                // Error when a request fails. Otherwise it stays until cancelled with back.
                progressBar.dismiss();
                allproductListModels = new Gson().fromJson(dataobject.optString("products"), new TypeToken<ArrayList<ProductListModel>>() {
                }.getType());
                setNonEmptyProductList();
            } else {
                // On a non-success status the server message is shown and the spinner stays up.
                Toast.makeText(this, responseBodyobject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractProductData(Response<ResponseBody> response) {
        try {
            JSONObject responseBodyobject = new JSONObject(response.body().string());
            if (responseBodyobject.optString("status").equalsIgnoreCase("success")) {
                JSONObject dataobject = new JSONObject(responseBodyobject.optString("data"));
                // The invoice product list is replaced, then setNonEmptyBarcodeList rebuilds the
                // adapter over the new list.
                productModels = new Gson().fromJson(dataobject.optString("products"), new TypeToken<ArrayList<ProductModel>>() {
                }.getType());
                setNonEmptyBarcodeList();
            } else {
                Toast.makeText(this, responseBodyobject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractBarcodeBillData(Response<ResponseBody> response) {
        try {
            JSONObject responseBodyobject = new JSONObject(response.body().string());
            if (responseBodyobject.optString("status").equalsIgnoreCase("success")) {
                JSONObject dataobject = new JSONObject(responseBodyobject.optString("data"));
                // The parsed barcodes are only stored in barcodeModels; nothing on screen is
                // refreshed here.
                barcodeModels = new Gson().fromJson(dataobject.optString("barcodes"), new TypeToken<ArrayList<BarcodeModel>>() {
                }.getType());
            } else {
                Toast.makeText(this, responseBodyobject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractBillNoData(Response<ResponseBody> response) {
        try {
            JSONObject responseBodyobject = new JSONObject(response.body().string());
            if (responseBodyobject.optString("status").equalsIgnoreCase("success")) {
                JSONObject dataobject = new JSONObject(responseBodyobject.optString("data"));
                // Both bill values are stored before navigate runs, so bill_id is set for any
                // later barcode request.
                BillNo = dataobject.optString("bill_no");
                bill_id = dataobject.optString("bill_id");
                navigate();
            } else {
                Toast.makeText(this, responseBodyobject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyBarcodeList() {
        // A new layout manager and adapter are built on each call, so the RecyclerView always
        // shows the latest productModels.
        layoutManager = new LinearLayoutManager(GRNProductActivity.this, LinearLayoutManager.VERTICAL, false);
        rv_barcode.setLayoutManager(layoutManager);
        suppProdListAdapter = new SuppProdListAdapter(GRNProductActivity.this, productModels);
        rv_barcode.setAdapter(suppProdListAdapter);
    }

    private void setNonEmptyProductList() {
        progressBar.dismiss();
        product_name.clear();
        product_name_id.clear();
        // The lists are cleared and rebuilt in step. For example, catalogue entries {id "7", name
        // "Rice"} and {id "9", name "Salt"} give names ["Rice","Salt"] and ids ["7","9"], so
        // choosing "Salt" finds index 1 and gives ProductId "9".
        for (int j = 0; j < allproductListModels.size(); j++) {
            product_name.add(allproductListModels.get(j).getName());
            product_name_id.add(allproductListModels.get(j).getId());
        }
        List<ProductListModel> names = allproductListModels;
        NamesAdapter adapter = new NamesAdapter(this,
                R.layout.activity_product_scan, R.id.text1, names);
        // Typed text brings up suggestions only from the fourth character on; tapping the field
        // still opens the list at once.
        auto_product_name.setThreshold(4);
        auto_product_name.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button behaves like back; all other items go to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
