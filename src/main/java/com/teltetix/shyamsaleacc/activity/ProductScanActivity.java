/*
 * Lets a user pick a company and a product, enter a quantity and open ScannedBarcodeActivity to
 * scan barcodes against the current bill, while it shows the barcodes already recorded. On
 * creation it reads the user id and gid from the session. It then asks the server for the bill
 * number and the company list, but only when the connection is fast, and for the product list in
 * every case. Each reply comes back through Success, which routes it by request identifier to one
 * Extract method. Pressing scan fetches the bill number again, and its reply runs navigate(),
 * which checks the form and launches the scanner; a successful scan result resets the form.
 */
package com.teltetix.shyamsaleacc.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.teltetix.shyamsaleacc.Utils.Connectivity;
import com.teltetix.shyamsaleacc.Utils.ConstantVariables;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.adapter.BarcodeListAdapter;
import com.teltetix.shyamsaleacc.adapter.NamesAdapter;
import com.teltetix.shyamsaleacc.model.BarcodeModel;
import com.teltetix.shyamsaleacc.model.ProductListModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as its own ResponseCarrier, so the network caller reports replies to Success and Error, and
 * as the item-click listener for the barcode list adapter.
 */
public class ProductScanActivity extends AppCompatActivity implements ResponseCarrier, View.OnClickListener, BarcodeListAdapter.ItemClick {
    AutoCompleteTextView auto_product_name;
    LinearLayout lay_amount;
    EditText edt_amount;
    Button btn_scan;
    /**
     * Barcodes from the latest barcode reply; each reply replaces the list and hands it to a
     * freshly built adapter.
     */
    ArrayList<BarcodeModel> barcodeModels = new ArrayList<>();
    ImageView img_clear;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    APIInterface RetroFetcher;
    RecyclerView rv_barcode;
    /**
     * Id of the picked product; empty until a product is chosen from the dropdown and set back to
     * empty after a successful scan.
     */
    String ProductId = "";
    BarcodeListAdapter barcodeListAdapter;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * BillNo doubles as a marker: the scan button sets it to "a" so the bill number reply knows to
     * continue into navigate(), and that reply then overwrites it with the server's bill number.
     * bill_id is sent with every product barcode request.
     */
    String BillNo = "", bill_id = "";

    /**
     * Request identifiers: each call passes one to the network caller and Success switches on it
     * to pick the parser. The bill and product barcode queries share 1004, so both replies go
     * through ExtractBarcodeBillData.
     */
    private final int GetAllProductConstant = 1001;
    private final int GetBarcodeByBillConstant = 1004;
    private final int GetBillNoConstant = 1005;
    private final int GetCompanyConstant = 1006;
    /**
     * Request code for ScannedBarcodeActivity, checked in onActivityResult.
     */
    private static final int BARCODE_PICKER_REQUEST = 999;
    ProgressDialog progressBar;
    TextView txt_barcodes;
/**
 * Both start as "0" and are replaced from the session in onCreate before any request that sends
 * them.
 */
String UserId = "0", GId = "0";
    Spinner spinner_company;
    String CompanyId = "";
    /**
     * Parallel lists: the name at index i belongs to the id at index i, which lets the selection
     * listeners map a picked name back to its id.
     */
    private ArrayList<String> product_name = new ArrayList<>();
    private ArrayList<String> product_name_id = new ArrayList<>();
    /**
     * Index 0 of the company lists always holds the "--Select--" placeholder with id "0" once
     * companies have loaded.
     */
    private ArrayList<String> company_name = new ArrayList<>();
    private ArrayList<String> company_name_id = new ArrayList<>();
    ArrayList<ProductListModel> allproductListModels = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_scan);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        init();
        initVariable();
        // The user details must be read before CheckInternate, because the bill number request
        // sends GId.
        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        GId = user.get("gid");
        CheckInternate();
        // Products are requested whatever the connection state; the progress dialog this opens is
        // closed by the product reply or by Error.
        grtAllProducts();
        // Pull to refresh reloads barcodes for the current product. The spinner stops when a
        // success reply arrives or the request fails.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBarcodesByProduct(ProductId);
            }
        });
        // Tapping the field opens the full suggestion list without waiting for the four-character
        // typing threshold set in setNonEmptyProductList.
        auto_product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_product_name.showDropDown();
            }
        });
        auto_product_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen text is looked up by name rather than by the click position i, so
                // duplicate names resolve to the first match's id. The quantity is cleared so each
                // newly chosen product starts with an empty amount.
                int pos = product_name.indexOf(auto_product_name.getText().toString());
                ProductId = product_name_id.get(pos);
                lay_amount.setVisibility(View.VISIBLE);
                edt_amount.getText().clear();
              getBarcodesByProduct(ProductId);
            }
        });
        // Changing company reloads the barcode list with the new CompanyId and the current
        // ProductId, which may still be empty; picking the placeholder sets CompanyId to "0".
        spinner_company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView adapterView, View view, int i, long l) {

                int pos = company_name.indexOf(spinner_company.getSelectedItem().toString());
                CompanyId = company_name_id.get(pos);
                getBarcodesByProduct(ProductId);
            }

            public void onNothingSelected(AdapterView adapterView) {
            }
        });
    }
    /**
     * Three cases: connected and fast fetches the bill number and the companies; connected but
     * slow does nothing; not connected opens the shared no-connection dialog.
     */
    private void CheckInternate()
    {
        if (ConstantVariables.haveNetworkConnection(ProductScanActivity.this)) {
            boolean isFastConnection = Connectivity.isConnectedFast(ProductScanActivity.this);
            if (isFastConnection) {
                getBillNo();
                getCompany();
            }
        }else {
            ConstantVariables.openDialog(ProductScanActivity.this);
        }
    }

    private void init() {
        auto_product_name = findViewById(R.id.auto_product_name);
        lay_amount = findViewById(R.id.lay_amount);
        edt_amount = findViewById(R.id.edt_amount);
        btn_scan = findViewById(R.id.btn_scan);
        txt_barcodes = findViewById(R.id.txt_barcodes);
        auto_product_name.setFocusable(true);
        img_clear = findViewById(R.id.img_clear);
        rv_barcode = findViewById(R.id.rv_barcode);
        swipeRefreshLayout = findViewById(R.id.swip_barcodelist);
        spinner_company = findViewById(R.id.spinner_company);
        btn_scan.setOnClickListener(this);
        img_clear.setOnClickListener(this);
    }

    private void initVariable() {
        sessionManager = new SessionManager(ProductScanActivity.this);
        networkCaller = new RegiatrationNetworkCaller(this, ProductScanActivity.this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * Opens a cancelable spinner dialog and requests all products with an empty subcat_id; the
     * dialog must exist before any reply arrives, since both the parser and Error dismiss it.
     */
    private void grtAllProducts() {
        progressBar = new ProgressDialog(ProductScanActivity.this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//styles are ether STYLE_SPINNER or  STYLE_HORIZONTAL
        progressBar.show();
        JsonObject hashMap = new JsonObject();
        hashMap.addProperty("subcat_id", "");
        networkCaller.getProduct(RetroFetcher, GetAllProductConstant, hashMap);
    }

    private void getCompany() {
        JsonObject hashMap = new JsonObject();
        networkCaller.getCompany(RetroFetcher, GetCompanyConstant, hashMap);
    }


    /**
     * Sends only GId. Whether the reply leads on to navigate() depends on BillNo holding "a" when
     * the reply is parsed.
     */
    private void getBillNo() {
        JsonObject hashMap = new JsonObject();
        hashMap.addProperty("gid", GId);
        networkCaller.getBillNo(RetroFetcher, GetBillNoConstant, hashMap);
    }

    /**
     * Asks for barcodes by bill number alone, under the same identifier as the product query.
     */
    private void getBarcodesByBill(String s) {
        JsonObject hashMap = new JsonObject();
        hashMap.addProperty("bill_no", s);
        networkCaller.getBarcodesByBill(RetroFetcher, GetBarcodeByBillConstant, hashMap);
    }

    /**
     * Queries barcodes for one product within the current bill, user, group and company; fields
     * not yet set are sent as empty strings.
     */
    private void getBarcodesByProduct(String ProductId) {
        JsonObject hashMap = new JsonObject();
        hashMap.addProperty("product_id", ProductId);
        hashMap.addProperty("bill_id", bill_id);
        hashMap.addProperty("gid", GId);
        hashMap.addProperty("user_id", UserId);
        hashMap.addProperty("company_id", CompanyId);
        networkCaller.getBarcodesByBill(RetroFetcher, GetBarcodeByBillConstant, hashMap);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_scan:
                // Marks this bill number request as coming from the scan button so
                // ExtractBillNoData continues into navigate(); the startup request leaves BillNo
                // unmarked, so it never reaches navigate().
                BillNo="a";
                getBillNo();

                break;
            case R.id.img_clear:
                // Clears only the product text; ProductId keeps its last value until another
                // product is chosen.
                auto_product_name.getText().clear();
                break;
        }

    }

    /**
     * Checks in order that a company other than the placeholder is chosen, that product text is
     * present and that a quantity is present; the first failure shows its message and stops. On a
     * slow connection it does nothing.
     */
    private void navigate() {
        if (ConstantVariables.haveNetworkConnection(ProductScanActivity.this)) {
            boolean isFastConnection = Connectivity.isConnectedFast(ProductScanActivity.this);
            if (isFastConnection) {
                if (spinner_company.getSelectedItem() == null || spinner_company.getSelectedItem().toString().equals("--Select--")) {
                    Toast.makeText(ProductScanActivity.this, "Select Company Name", Toast.LENGTH_SHORT).show();
                }else
                if (auto_product_name.getText().toString().equals("")) {
                    auto_product_name.setFocusable(true);
                    auto_product_name.setError("Enter Product Name");
                } else if (edt_amount.getText().toString().equals("")) {
                    edt_amount.setFocusable(true);
                    edt_amount.setError("Enter Quantity");
                } else {
                    Bundle pBundle = new Bundle();
                    // The quantity is parsed as an int, and the bundle carries the bill number
                    // just received plus the company id and name, so the scanner works on the
                    // current bill.
                    pBundle.putInt("quantity", Integer.parseInt(edt_amount.getText().toString()));
                    pBundle.putString("product_id", ProductId);
                    pBundle.putString("BillNo", BillNo);
                    pBundle.putString("type", "barcode");
                    pBundle.putString("company_id", CompanyId);
                    pBundle.putString("product_name", auto_product_name.getText().toString());
                    pBundle.putString("Company_name", spinner_company.getSelectedItem().toString());
                    Intent intent = new Intent(ProductScanActivity.this, ScannedBarcodeActivity.class);
                    intent.putExtras(pBundle);
                    startActivityForResult(intent, BARCODE_PICKER_REQUEST);
                }
            }
        } else {
            ConstantVariables.openDialog(ProductScanActivity.this);
        }
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {
            case GetAllProductConstant:
                ExtractAllProductListData(Response);
                break;

            case GetBarcodeByBillConstant:
                ExtractBarcodeBillData(Response);
                break;
            case GetBillNoConstant:
                ExtractBillNoData(Response);
                break;
            case GetCompanyConstant:
                ExtractCompanyData(Response);
                break;
        }
      }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(ProductScanActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void ExtractAllProductListData(Response<ResponseBody> response) {
        try {
            // The body is read once as a string; the data field is read as text and parsed again
            // as an object before its products array is handed to Gson.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                progressBar.dismiss();
                // Gson builds the full product list, which replaces the previous one and then
                // feeds the name and id lists.
                allproductListModels = new Gson().fromJson(object.optString("products"), new TypeToken<ArrayList<ProductListModel>>() {

                }.getType());
                setNonEmptyProductList();
            } else {
                progressBar.dismiss();
                Toast.makeText(ProductScanActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(ProductScanActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A success reply replaces barcodeModels with its barcodes array and rebuilds the list; a
     * failure reply shows the server message and leaves the current list in place, and parse
     * errors are only logged.
     */
    private void ExtractBarcodeBillData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                barcodeModels = new Gson().fromJson(object.optString("barcodes"), new TypeToken<ArrayList<BarcodeModel>>() {

                }.getType());
                swipeRefreshLayout.setRefreshing(false);
                setNonEmptyBarcodeList();
            } else {
                Toast.makeText(ProductScanActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Three outcomes, driven by the data fields end and inward. If both are "0", a marked request
     * stores bill_no and bill_id, shows the list and calls navigate(). If end is "0" and inward is
     * anything else, the bill is stored whatever BillNo held, the list is hidden and the
     * in-progress dialog names the bill. If end is not "0", the list is shown and a marked request
     * continues as in the first case. For example, a scan press answered with end "0" and inward
     * "1" never reaches navigate().
     */
    private void ExtractBillNoData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                if(object.optString("end").equals("0"))
                {
                    if(object.optString("inward").equals("0"))
                    {
                        if(BillNo.equals("a")) {
                            BillNo = object.optString("bill_no");
                            bill_id = object.optString("bill_id");
                            rv_barcode.setVisibility(View.VISIBLE);
                            navigate();
                        }
                    }else {
                        BillNo = object.optString("bill_no");
                        bill_id = object.optString("bill_id");
                        rv_barcode.setVisibility(View.GONE);
                        openErrorDialog(object.optString("bill_no"));
                    }
                }else {
                    rv_barcode.setVisibility(View.VISIBLE);
                    if(BillNo.equals("a")) {
                        BillNo = object.optString("bill_no");
                        bill_id = object.optString("bill_id");
                        rv_barcode.setVisibility(View.VISIBLE);
                        navigate();


                    }
                }

            } else {
                Toast.makeText(ProductScanActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Rebuilds both company lists from scratch so repeated replies do not duplicate entries; the
     * placeholder goes first so the spinner starts on it and navigate() can reject it.
     */
    private void ExtractCompanyData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));

                company_name.clear();
                company_name_id.clear();

                company_name.add("--Select--");
                company_name_id.add("0");

                // getJSONArray and getString throw when a field is missing; the catch only logs,
                // so a missing field stops the loop before setNonEmptyCompanyList is reached.
                JSONArray company_array = object.getJSONArray("company");

                for (int p = 0; p < company_array.length(); p++) {
                    JSONObject jsonObject1 = company_array.getJSONObject(p);
                    company_name.add(jsonObject1.getString("name"));
                    company_name_id.add(jsonObject1.getString("id"));
                }
                setNonEmptyCompanyList();

            } else {
                Toast.makeText(ProductScanActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Each call builds a new adapter over company_name, so spinner positions match indexes in
     * company_name_id.
     */
    private void setNonEmptyCompanyList() {
        ArrayAdapter companyAdapter = new ArrayAdapter(ProductScanActivity.this, android.R.layout.simple_spinner_item, company_name);
        companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_company.setAdapter(companyAdapter);
    }

    /**
     * Builds a new layout manager and adapter on every reply rather than updating the old ones,
     * passing this activity as the item-click listener along with the string "main".
     */
    private void setNonEmptyBarcodeList() {
        layoutManager = new LinearLayoutManager(ProductScanActivity.this, LinearLayoutManager.VERTICAL, false);
        rv_barcode.setLayoutManager(layoutManager);
        barcodeListAdapter = new BarcodeListAdapter(ProductScanActivity.this, barcodeModels, ProductScanActivity.this, "main");
        rv_barcode.setAdapter(barcodeListAdapter);
    }

    /**
     * Fills the parallel name and id lists in product order, then gives the full model list to
     * NamesAdapter for suggestions. With a threshold of 4, typing "abc" shows no suggestions and
     * "abcd" does.
     */
    private void setNonEmptyProductList() {
        progressBar.dismiss();
        product_name.clear();
        product_name_id.clear();
        for (int p = 0; p < allproductListModels.size(); p++) {
            product_name.add(allproductListModels.get(p).getName());
            product_name_id.add(allproductListModels.get(p).getId());
        }
        List<ProductListModel> mWordList = allproductListModels;
        NamesAdapter arrayAdapter = new NamesAdapter(ProductScanActivity.this, R.layout.activity_product_scan, R.id.text1, mWordList);
        auto_product_name.setThreshold(4);
        auto_product_name.setAdapter(arrayAdapter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == BARCODE_PICKER_REQUEST) {
                Bundle extras = data.getExtras();
                ProductId = "";
                rv_barcode.setAdapter(null);
                edt_amount.setText("");
                auto_product_name.setText("");
                auto_product_name.setFocusable(true);
                spinner_company.setSelection(0);
            }
        }
    }
          @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow enabled in onCreate behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void ItemClick(String models) {

    }

    /**
     * Offers two ways to scan; both start ScannedBarcodeActivity with the same fields and differ
     * only in type, "barcode" or "device". Unlike navigate(), no company is sent.
     */
    private void openDialog() {
        final Dialog dialog = new Dialog(ProductScanActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_scanner);
        dialog.setCancelable(true);
        // Layout params are copied from the dialog window and widened to the full screen width,
        // then applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Button btn_barcode = dialog.findViewById(R.id.btn_barcode);
        Button btn_device = dialog.findViewById(R.id.btn_device);
        btn_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Bundle pBundle = new Bundle();
                pBundle.putInt("quantity", Integer.parseInt(edt_amount.getText().toString()));
                pBundle.putString("product_id", ProductId);
                pBundle.putString("BillNo", BillNo);
                pBundle.putString("type", "barcode");
                pBundle.putString("product_name", auto_product_name.getText().toString());
                Intent intent = new Intent(ProductScanActivity.this, ScannedBarcodeActivity.class);
                intent.putExtras(pBundle);
                startActivityForResult(intent, BARCODE_PICKER_REQUEST);
            }
        });
        btn_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Bundle pBundle = new Bundle();
                pBundle.putInt("quantity", Integer.parseInt(edt_amount.getText().toString()));
                pBundle.putString("product_id", ProductId);
                pBundle.putString("BillNo", BillNo);
                pBundle.putString("type", "device");
                pBundle.putString("product_name", auto_product_name.getText().toString());
                Intent intent = new Intent(ProductScanActivity.this, ScannedBarcodeActivity.class);
                intent.putExtras(pBundle);
                startActivityForResult(intent, BARCODE_PICKER_REQUEST);
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Warns that the bill named by bill_no1 is still in progress, reusing the
     * dialog_check_internate layout: its list and dashboard buttons are hidden, the warning and OK
     * button shown, and the icon swapped for an error image. OK only closes the dialog.
     */
    public void openErrorDialog(String bill_no1) {
        final Dialog dialog = new Dialog(ProductScanActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_check_internate);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        TextView txt_warning = dialog.findViewById(R.id.txt_warning);
        Button btn_view_list = dialog.findViewById(R.id.btn_view_list);
        Button btn_dashboard = dialog.findViewById(R.id.btn_dashboard);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        ImageView img_success = dialog.findViewById(R.id.img_success);
        btn_view_list.setVisibility(View.GONE);
        btn_dashboard.setVisibility(View.GONE);
        btn_ok.setVisibility(View.VISIBLE);
        txt_warning.setVisibility(View.VISIBLE);
        img_success.setImageResource(R.drawable.erroricon);
       String msg = "Current Stock taking No. " + bill_no1 + " is Still in Progress.\n Contact Branch Administrator";
        txt_msg.setText(msg);
        btn_ok.setText("OK");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
}
