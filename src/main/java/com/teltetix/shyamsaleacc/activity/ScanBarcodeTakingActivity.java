/*
 * Runs a stock-taking screen where the user picks a category, scans barcodes one at a time and
 * adds each one to the current bill. onCreate loads the categories and the bill number. The
 * bill-number reply loads the barcodes already on that bill. Choosing a category fetches its stock
 * count. Each scan is checked locally, looked up as a product and then saved. The save reply
 * updates the counts and reloads both barcode lists. Every request carries one of the integer
 * identifiers, and its reply comes back through Success or Error. Those callbacks dispatch on the
 * identifier and share the bill, category, product, local barcode list and progress-dialog fields.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.teltetix.shyamsaleacc.adapter.BarcodeListAdapter;
import com.teltetix.shyamsaleacc.model.BarcodeModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ScanBarcodeTakingActivity extends AppCompatActivity implements ResponseCarrier, BarcodeListAdapter.ItemClick {
    AppCompatImageView img_msg;
    CircleImageView img_profile;
    TextView activity_name;
    BarcodeListAdapter barcodeListAdapter;
    TextView txt_product_name,txt_actualstock,txt_remainstock,txt_scanstock;
    LinearLayout lay_product;
    RecyclerView rv_barcode;
    Button btn_continue,btnAction;
    EditText edt_barcode,edt_barcode1;
    AutoCompleteTextView auto_cat;
    /**
     * These three lists are parallel: the same index gives a category's name, status and id. Index
     * 0 is always the "--Select--" entry with id "0".
     */
    private ArrayList<String> category_name = new ArrayList<>();
    private ArrayList<String> category_status = new ArrayList<>();
    private ArrayList<String> category_name_id = new ArrayList<>();
    /**
     * The local barcode list used for the duplicate check in countbarcode. ExtractBarcodeData
     * replaces it with the server's list, and countbarcode adds to it optimistically.
     */
    private ArrayList<String> barcode = new ArrayList<>();
    ArrayList<BarcodeModel> barcodeModels = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * One dialog field shared by saveBarcode and getAccStockCount. Each call replaces it, so a
     * later dismiss closes only the most recent spinner.
     */
    ProgressDialog progressBar;

    // Network
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;

    // Some usefull variable
    String intentData = "";
    String BillNo = "";
    String BillId = "";
    /**
     * Stays "0" until a product lookup sets it. saveBarcode sends whatever value it holds at that
     * moment.
     */
    String ProductId = "0";
    String UserId = "0";
    String GId = "0";
    String type = "";
    String categoryId;

    // Some Use full Constant
    private final int GetScanBarcodeConstant = 1001;
    private final int GetAddBarcodeConstant = 1002;
    private final int GetBarcodeConstant = 1003;
    private final int GetRemoveConstant = 1004;
    private final int GetBarcodeByBillConstant = 1005;
    private final int GetBillNoConstant = 1006;
    private final int GetCategoryConstant = 1007;
    private final int GetStockCountConstnt = 1008;
    /**
     * Stays null until a stock-count reply arrives. ExtractAddBarcodeData skips the
     * remaining-stock calculation while it is null.
     */
    String stockcount;
    String remainingstock;
    String scanstock;

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode_taking);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        img_msg = findViewById(R.id.img_msg);
        img_profile = findViewById(R.id.img_profile);
        activity_name = findViewById(R.id.activity_name);
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        activity_name.setText("Scan Barcode Taking");


        // Some Initializer
        init();
        // initVariable must run before getUserDetails because it creates sessionManager, and also
        // before getAccCategory and getBillNo because it creates the network objects. getBillNo
        // runs after GId is read from the session, since it sends that value.
        initVariable();
        getAccCategory();
        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        GId = user.get("gid");
        getBillNo();


        // A click shows the whole list at once, because typing only filters once 4 characters are
        // entered (the threshold set in setNonEmptyCategoryList).
        auto_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_cat.showDropDown();
            }
        });

        auto_cat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen name back to its id through the parallel lists. If two
                // categories share a name, indexOf returns the first one.
                int index = category_name.indexOf(auto_cat.getText().toString());
                categoryId = category_name_id.get(index);
                Log.d("brandidd",categoryId);
                // The stock count fills stockcount, which ExtractAddBarcodeData parses. Until a
                // category is picked, a saved scan shows no remaining count.
                getAccStockCount();

            }
        });

        // Starts a fresh session on screen: BillNo becomes "", the local duplicate list is emptied
        // and the barcode view is detached. BillId and categoryId keep their values. The next save
        // sends an empty bill_no, and ExtractAddBarcodeData then stores whatever bill_no the
        // server returns.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillNo = "";
                barcode.clear();
                edt_barcode1.getText().clear();
                txt_product_name.setText("");
                lay_product.setVisibility(View.GONE);
                rv_barcode.setAdapter(null);
            }
        });

    }

    private void init() {
        edt_barcode = findViewById(R.id.edt_barcode);
        edt_barcode1 = findViewById(R.id.edt_barcode1);
        btn_continue = findViewById(R.id.btn_continue);
        btnAction = findViewById(R.id.btnAction);
        txt_product_name = findViewById(R.id.txt_product_name);
        txt_product_name.setVisibility(View.GONE);
        lay_product = findViewById(R.id.lay_product);
        lay_product.setVisibility(View.GONE);
        txt_actualstock = findViewById(R.id.txt_actualstock);
        txt_scanstock = findViewById(R.id.txt_scanstock);
        txt_remainstock = findViewById(R.id.txt_remainstock);
        rv_barcode = findViewById(R.id.rv_barcode);
        auto_cat = findViewById(R.id.auto_cat);
        // Copies the trimmed code into edt_barcode1 before clearing the input field. Later steps
        // read that copy: ExtractBarcodeProductData reads it to save the code, and Error reads it
        // to take the code back out of the local list.
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(edt_barcode.getText().toString())){
                    edt_barcode.setFocusable(true);
                    edt_barcode.setError("Scan Barcode");
                }else {
                    txt_product_name.setVisibility(View.GONE);
                    lay_product.setVisibility(View.GONE);
                    edt_barcode1.setText(edt_barcode.getText().toString().trim());
                    countbarcode(edt_barcode.getText().toString().trim());
                    edt_barcode.getText().clear();
                }

            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager(ScanBarcodeTakingActivity.this);
        networkCaller = new RegiatrationNetworkCaller(ScanBarcodeTakingActivity.this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    // -------------------------------------------------------Helper method---------------------------------------------------------

    private void getBillNo() {
        JsonObject params = new JsonObject();
        params.addProperty("gid", GId);

        networkCaller.getAccBillNo(RetroFetcher, GetBillNoConstant, params);
    }

    /**
     * Applies two checks, the letter rule and the duplicate rule. Only when both pass does it
     * start the lookup-then-save chain. A failed check plays a different sound or shows a toast,
     * and sends nothing.
     */
    private void countbarcode(String result) {



            // A code with any letter in it is invalid.
            if(!result.matches(".*[a-zA-Z].*")){

                // The duplicate check is against the local barcode list. The code is added before
                // the lookup starts; Error takes it out again if the lookup or the save fails.
                if(!barcode.contains(result)){
                    MediaPlayer mp = MediaPlayer.create(ScanBarcodeTakingActivity.this, R.raw.beep06);
                    // Each beep creates a new player, and the completion listener releases it once
                    // the sound ends.
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                    barcode.add(result);

                    scanBarcode(result);
                }else{
                    MediaPlayer mp = MediaPlayer.create(ScanBarcodeTakingActivity.this, R.raw.beep01a);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                    Toast.makeText(ScanBarcodeTakingActivity.this, result + " Already Exist", Toast.LENGTH_SHORT).show();
                }


            }else{
                Toast.makeText(ScanBarcodeTakingActivity.this, result + " Invalid Barcode", Toast.LENGTH_LONG).show();
            }




    }

    /* Looks up the product belonging to the scanned barcode */

    private void scanBarcode(String barcode) {
        JsonObject params = new JsonObject();
        params.addProperty("barcode", barcode);

        networkCaller.getGrnProducts(RetroFetcher, GetScanBarcodeConstant, params);
    }

    /**
     * Records one unit of the scanned code against the current bill, product and category. The
     * reply goes to ExtractAddBarcodeData, which dismisses the spinner shown here.
     */
    private void saveBarcode(String barcode) {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject params = new JsonObject();
        params.addProperty("bill_no", BillNo);
        params.addProperty("gid", GId);
        params.addProperty("userid", UserId);
        params.addProperty("stkno", barcode);
        params.addProperty("quantity", "1");
        params.addProperty("product_id", ProductId);
        params.addProperty("catid",categoryId);
        params.addProperty("company_id",  "0");
        params.addProperty("inward",  "1");

        networkCaller.addBarcode(RetroFetcher, GetAddBarcodeConstant, params);
    }

    /* Make api call to get all the barcode which are in the list*/

    private void getBarcodes() {
        JsonObject params = new JsonObject();
        // Asks for the full inward barcode list. Its reply refreshes the local duplicate list in
        // ExtractBarcodeData.
        params.addProperty("inword", "1");

        networkCaller.getAccBarcodes(RetroFetcher, GetBarcodeConstant, params);
    }

    /**
     * Every caller passes BillId, which is sent under the key bill_no together with the current
     * categoryId.
     */
    private void getBarcodesByBill(String billNo) {
        JsonObject params = new JsonObject();
        params.addProperty("bill_no", billNo);
        params.addProperty("gid", GId);
        params.addProperty("user_id", UserId);
        params.addProperty("catid", categoryId);

        networkCaller.getAccBarcodeByBill(RetroFetcher, GetBarcodeByBillConstant, params);
    }

    private void getAccCategory() {
        JsonObject params = new JsonObject();

        networkCaller.getAccCategory(RetroFetcher, GetCategoryConstant, params);
    }

    /**
     * Fetches the category's stock and the quantity already scanned. The spinner is dismissed in
     * ExtractStockCountData.
     */
    private void getAccStockCount() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject params = new JsonObject();
        params.addProperty("catid", categoryId);
        params.addProperty("gid", GId);
        params.addProperty("billno", BillNo);

        networkCaller.getAccStockcount(RetroFetcher,GetStockCountConstnt,params);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow behaves like the back button, the same as the profile image's
        // click handler.
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Sends each reply to its parser by the identifier given when the request was made.
        // Identifiers not listed here are ignored.
        switch (Identifier) {
            case GetScanBarcodeConstant:{
                ExtractBarcodeProductData(response);
                break;
            }
            case GetAddBarcodeConstant: {
                ExtractAddBarcodeData(response);
                break;
            }
            case GetBarcodeConstant: {
                ExtractBarcodeData(response);
                break;
            }
            case GetRemoveConstant: {
                ExtractRemoveBarcodeData(response);
                break;
            }
            case GetBarcodeByBillConstant:{
                ExtractBarcodeBillData(response);
                break;
            }
            case GetBillNoConstant: {
                ExtractBillNoData(response);
                break;
            }
            case GetStockCountConstnt: {
                ExtractStockCountData(response);
                break;
            }
            case GetCategoryConstant: {
                ExtractCategoryData(response);
                break;
            }
            default:{

            }
        }
    }


    @Override
    public void Error(Throwable throwable, int Identifier) {
        // Only the lookup and save requests added a code to the local list. The code removed is
        // whatever edt_barcode1 holds now, so that field must still hold the code that was
        // scanned.
        if (Identifier == GetScanBarcodeConstant || Identifier == GetAddBarcodeConstant) {
            barcode.remove(edt_barcode1.getText().toString());
        }
        if (progressBar != null) {
            progressBar.dismiss();
        }
        Toast.makeText(ScanBarcodeTakingActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }


    // -------------------------------------------------------Extract API Response------------------------------------------------------------

    private void ExtractBarcodeProductData(Response<ResponseBody> response) {
        // Each parser expects a JSON body with a "status" field, where "success" is matched in any
        // case. On any other status the server's "message" is shown as a toast. A parse or read
        // failure is only printed.
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                // If several products come back, the name and id of the last one are kept. If the
                // array is empty, the product does not exist and the barcode is not saved.
                JSONArray grnproducts = new JSONObject(obj.optString("data")).getJSONArray("grnproducts");
                for (int p = 0; p < grnproducts.length(); ++p) {
                    JSONObject jsonObject = grnproducts.getJSONObject(p);
                    txt_product_name.setVisibility(View.VISIBLE);
                    lay_product.setVisibility(View.VISIBLE);
                    String name = jsonObject.getString("name");
                    ProductId = jsonObject.getString("id");
                    txt_product_name.setText(name);
                }
                if (grnproducts.length() == 0) {
                    openDialog();
                    return;
                }
                // The product was found, so the barcode is saved under the ProductId just set by
                // the loop.
                saveBarcode(edt_barcode1.getText().toString());
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores both the bill id and the bill number. The later bill lookups send BillId, while saves
     * and deletes send BillNo.
     */
    private void ExtractBillNoData(Response<ResponseBody> response) {
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));
                BillId = data.optString("bill_id");
                BillNo = data.optString("bill_no");
                getBarcodesByBill(BillId);
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes BillNo from the server's reply. After a reset in btnAction, this is the point where
     * the bill number is filled in again.
     */
    private void ExtractAddBarcodeData(Response<ResponseBody> response) {
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));
                BillNo = data.optString("bill_no");
                scanstock = data.optString("qty");
                txt_scanstock.setText(scanstock);
                // Remaining = stock − scanned. For example, stock 50 and qty 12 give 38.
                // Integer.parseInt throws NumberFormatException on non-numeric text, and the catch
                // below does not handle that. Before a category is picked there is no stock count,
                // and remaining is left as it is.
                if (stockcount != null) {
                    int actualstock = Integer.parseInt(stockcount);
                    int scanstock1 = Integer.parseInt(scanstock);
                    Log.d("billno",BillNo);
                    Log.d("actualstock",String.valueOf(actualstock));
                    Log.d("scanstock1",String.valueOf(scanstock1));
                    int remainstock1 = actualstock -scanstock1;
                    Log.d("remainstock1",String.valueOf(remainstock1));
                    txt_remainstock.setText(String.valueOf(remainstock1));
                }
                // Reloads the bill's list for display and the full list for duplicate checks, so
                // both reflect the code just saved.
                getBarcodesByBill(BillId);
                getBarcodes();
                progressBar.dismiss();
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
                progressBar.dismiss();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractBarcodeBillData(Response<ResponseBody> response) {
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));
                // Replaces the whole model list with the server's copy. setNonEmptyBarcodeList
                // then builds a new adapter around it instead of updating the old one.
                barcodeModels = new Gson().fromJson(data.optString("barcodes"), new TypeToken<ArrayList<BarcodeModel>>() {
                }.getType());

                getBarcodes();
                setNonEmptyBarcodeList();
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractRemoveBarcodeData(Response<ResponseBody> response) {
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_LONG).show();
                getBarcodes();
                getBarcodesByBill(BillId);
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractBarcodeData(Response<ResponseBody> response) {
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                // Clears and refills the local list with each "stkno" value. Codes the user
                // scanned but that the server does not return drop out of the duplicate check.
                JSONArray barcodes = new JSONObject(obj.optString("data")).getJSONArray("barcodes");
                barcode.clear();
                for (int p = 0; p < barcodes.length(); ++p) {
                    JSONObject jsonObject = barcodes.getJSONObject(p);
                    barcode.add(jsonObject.getString("stkno"));
                }
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    public void ExtractCategoryData(Response<ResponseBody> response) {
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));
                category_name.clear();
                category_status.clear();
                category_name_id.clear();
                // The placeholder goes in first so that list positions line up with the server's
                // categories shifted by one.
                category_name.add("--Select--");
                category_name_id.add("0");
                category_status.add("0");
                JSONArray categories = data.getJSONArray("categories");
                for (int p = 0; p < categories.length(); ++p) {
                    JSONObject jsonObject = categories.getJSONObject(p);
                    String name = jsonObject.getString("name");
                    category_name.add(name);
                    String id = jsonObject.getString("id");
                    category_name_id.add(id);
                    String status = jsonObject.getString("status");
                    category_status.add(status);
                }
                setNonEmptyCategoryList();
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores "stock" for later saves and shows stock, scanned and remaining counts. For example,
     * stock 100 and qty 30 give a remaining count of 70. It then reloads the bill's barcodes,
     * since that request sends the category chosen just before.
     */
    private void ExtractStockCountData(Response<ResponseBody> response) {
        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));
                stockcount = data.getString("stock");
                txt_actualstock.setText(stockcount);
                int actualstk = Integer.parseInt(stockcount);
                int scanstk = Integer.parseInt(data.getString("qty"));
                Log.d("scannnnn",String.valueOf(scanstk));
                int remainstk = actualstk - scanstk ;
                txt_scanstock.setText(data.getString("qty"));
                txt_remainstock.setText(String.valueOf(remainstk));
                progressBar.dismiss();
                getBarcodesByBill(BillId);
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
                progressBar.dismiss();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    // Refresher

    private void setNonEmptyBarcodeList() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_barcode.setLayoutManager(layoutManager);
        barcodeListAdapter = new BarcodeListAdapter(this, barcodeModels, this, "Scan");
        rv_barcode.setAdapter(barcodeListAdapter);
    }

    private void setNonEmptyCategoryList() {
        // Filtering starts only after 4 characters are typed. The click listener in onCreate shows
        // the full list before that.
        auto_cat.setThreshold(4);
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, category_name);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        auto_cat.setAdapter(categoryAdapter);
    }

    /**
     * Called by the adapter with the id of the barcode row to delete, and sent together with the
     * current BillNo. The reply goes to ExtractRemoveBarcodeData, which reloads both lists.
     */
    @Override
    public void ItemClick(String models) {
        JsonObject params = new JsonObject();
        params.addProperty("barcode_id", models);
        params.addProperty("bill_no", BillNo);

        networkCaller.deleteBarcode(RetroFetcher, GetRemoveConstant, params);
    }
    /**
     * Shown when the product lookup returns no products. The reply has then ended without calling
     * saveBarcode.
     */
    private void openDialog() {
        final Dialog dialog = new Dialog(ScanBarcodeTakingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_scanning_complete);
        dialog.setCancelable(true);
        // The window attributes are copied so that only width and height change. They are applied
        // after show(), so the dialog fills the screen width and wraps its content height.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        ImageView img_success = dialog.findViewById(R.id.img_success);

        img_success.setImageResource(R.drawable.bluetick1);

        txt_msg.setText("This Product does not Exist");

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
}
