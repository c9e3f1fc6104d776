/*
 * Records GRN barcodes for one product on a supplier invoice, keyed in one at a time and saved to
 * the server. On creation it reads the product, supplier, company and expected quantity from the
 * intent extras and the user ids from the session. It then asks for the GRN id, whose reply loads
 * the codes already on that bill. Each request goes through networkCaller tagged with an int
 * constant, and Success uses that tag to pick the matching Extract method. The counters, bill ids
 * and code list are shared by these callbacks, and each add or delete reply reloads the bill's
 * list.
 */
package com.teltetix.shyamsaleacc.activity.grn;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.vision.barcode.BarcodeDetector;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as ResponseCarrier so network replies come back into Success, and as the adapter's
 * ItemClick so a tap on a listed code asks the server to delete it.
 */
public class GRNProductScanActivity extends AppCompatActivity implements ResponseCarrier, BarcodeListAdapter.ItemClick {
    APIInterface RetroFetcher;
    CircleImageView img_profile;
    TextView activity_name;
    String intentData = "";

    /**
     * BillNo stays empty until the first successful add returns one. bill_id is set from the
     * GRN-number reply and again from each add reply, and it gates the pull-to-refresh.
     */
    String BillNo = "", UserId = "0", GId = "0", type = "", bill_id = "", supplier_invoice = "", supplier_id = "", company_id = "", supplier_name = "", Company_name = "", product_id = "", product_name = "";

    boolean isEmail = false;
    TextView txtBarcodeValue, txt_tamt, txt_tsamt, txt_product, txt_company, txt_supplier;
    Button btnAction, btn_continue;
    Calendar calendar;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    int year, month, day, listcount;
    String date;
    EditText edt_barcode;
    LinearLayout lay_edt;
    RecyclerView rv_barcode;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager layoutManager;
    BarcodeListAdapter barcodeListAdapter;
    /**
     * Each bill-list reply replaces this list outright rather than appending to it, and the
     * adapter is then rebuilt around the new list.
     */
    ArrayList<BarcodeModel> barcodeModels = new ArrayList<>();
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    /**
     * Holds only the stkno strings of the bill's current codes. It serves as the duplicate check
     * in countbarcode and is the payload that btnAction returns.
     */
    private ArrayList<String> barcode = new ArrayList<>();
    /**
     * count is the number of adds this screen has confirmed. It starts at 0 on each creation and
     * moves only in add and delete replies. quantity is the target taken from the extras.
     */
    int count = 0, quantity = 0;
    /**
     * Request identifiers: each one is passed with a call and comes back in Success to choose the
     * parser, so the values must stay distinct.
     */
    private final int GetAddBarcodeConstant = 1001;
    private final int GetBarcodeConstant = 1002;
    private final int GetRemoveConstant = 1003;
    private final int GetBarcodeByBillConstant = 1004;
    private final int GetBillNoConstant = 1005;
    private BarcodeDetector barcodeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_r_n_product_scan);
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
            // getInt yields 0 when the key is missing. With quantity 0, every entry in
            // countbarcode opens the completion dialog instead of saving.
            quantity = getIntent().getExtras().getInt("quantity");
            product_id = getIntent().getExtras().getString("product_id");
            product_name = getIntent().getExtras().getString("product_name");
        }

        // initVariable must run before the session lookup below, because it is what creates
        // sessionManager.
        initViews();
        initVariable();
        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        GId = user.get("gid");

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1. Day 5 of Calendar month 2 gives 5-3-YYYY,
        // with no zero padding. This string is sent as the date of every add.
        date = day + "-" + (month + 1) + "-" + year;
        getGRNNo();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Until the GRN id reply arrives bill_id is empty, so a pull before then sends no
                // request.
                if (!bill_id.equals("")) {
                    getBarcodesByBill(bill_id);
                }
            }
        });

        // txt_tamt shows how many codes remain. It starts at the full quantity and afterwards
        // shows quantity minus count.
        txt_tamt.setText(String.valueOf(quantity));
        txt_product.setText(product_name);
        txt_company.setText(Company_name);
        txt_supplier.setText(supplier_name);

        edt_barcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }


    private void initViews() {
        img_profile = findViewById(R.id.img_profile);
        activity_name = findViewById(R.id.activity_name);
        // The profile image slot is reused as a back button.
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("GRN");
        txtBarcodeValue = findViewById(R.id.txtBarcodeValue);
        txt_tamt = findViewById(R.id.txt_tamt);
        txt_tsamt = findViewById(R.id.txt_tsamt);
        txt_product = findViewById(R.id.txt_product);
        txt_company = findViewById(R.id.txt_company);
        txt_supplier = findViewById(R.id.txt_supplier);
        btnAction = findViewById(R.id.btnAction);
        edt_barcode = findViewById(R.id.edt_barcode);
        btn_continue = findViewById(R.id.btn_continue);
        lay_edt = findViewById(R.id.lay_edt);
        // btnAction stays hidden until an add reply brings count up to quantity.
        btnAction.setVisibility(View.GONE);
        rv_barcode = findViewById(R.id.rv_barcode);
        swipeRefreshLayout = findViewById(R.id.swip_barcodelist);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle pBundle = new Bundle();
                // Arrays.toString yields one bracketed string, so codes 111 and 222 reach the
                // caller as "[111, 222]" rather than as an array.
                pBundle.putString("barcodes", Arrays.toString(barcode.toArray()));
                pBundle.putString("bill_no", BillNo);
                Intent intent = new Intent();
                intent.putExtras(pBundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or blank input only marks the field with an error, and nothing is sent.
                if (edt_barcode.getText().toString().trim().equals("")) {
                    edt_barcode.setFocusable(true);
                    edt_barcode.setError("Scan Barcode");
                } else {
                    // All whitespace is stripped after the empty check, which already refuses
                    // input made only of spaces.
                    String barcode = edt_barcode.getText().toString().replaceAll("\\s", "");
                    countbarcode(barcode);
                    // The field is cleared whether or not countbarcode accepts the code, leaving
                    // it ready for the next entry.
                    edt_barcode.getText().clear();
                }
            }
        });


    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        // RetroFetcher is built from APIClient.StringClient and is handed to every networkCaller
        // call in this class.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }


    /**
     * Sends the GRN id together with the product, company, supplier, invoice and user ids. The
     * reply is parsed by ExtractBarcodeBillData, which refreshes both the list and the duplicate
     * check.
     */
    private void getBarcodesByBill(String bill_id) {
        JsonObject request = new JsonObject();
        request.addProperty("grn_id", bill_id);
        request.addProperty("product_id", product_id);
        request.addProperty("company_id", company_id);
        request.addProperty("supplier_id", supplier_id);
        request.addProperty("supplier_invoice", supplier_invoice);
        request.addProperty("gid", GId);
        request.addProperty("userid", UserId);
        networkCaller.getAccGRNbyBill(RetroFetcher, GetBarcodeByBillConstant, request);
    }

    private void getGRNNo() {
        JsonObject request = new JsonObject();
        request.addProperty("gid", GId);
        networkCaller.getAccGRNNo(RetroFetcher, GetBillNoConstant, request);
    }


    private void countbarcode(String intentData) {
        // Any ASCII letter anywhere rejects the code with no message, so "12345" passes while
        // "12A45" is dropped.
        if (!intentData.matches(".*[a-zA-Z].*")) {
            // A repeat of a code already in barcode is dropped silently. That list holds the
            // bill's codes, refilled on each load of the bill's list.
            if (!barcode.contains(intentData)) {
                // With quantity 3 and count 3 the dialog opens and nothing is saved. count grows
                // only in the add reply, not here.
                if (count >= quantity) {
                    openDialog();
                } else {
                    saveBarcode(intentData);
                }
            }
        }
    }

    /**
     * Each add sends a single code with quantity fixed at "1". On the first add BillNo is still
     * empty; later adds send the bill number that an earlier add reply stored.
     */
    private void saveBarcode(String intentData) {
        JsonObject request = new JsonObject();
        request.addProperty("bill_no", BillNo);
        request.addProperty("gid", GId);
        request.addProperty("userid", UserId);
        request.addProperty("stkno", intentData);
        request.addProperty("quantity", "1");
        request.addProperty("product_id", product_id);
        request.addProperty("company_id", company_id);
        request.addProperty("supplier_id", supplier_id);
        request.addProperty("supplier_invoice", supplier_invoice);
        request.addProperty("date", date);
        networkCaller.addAccGRN(RetroFetcher, GetAddBarcodeConstant, request);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // An identifier without a case here is ignored.
        switch (Identifier) {
            case GetAddBarcodeConstant:
                ExtractAddBarcodeData(Response);
                break;
            case GetBarcodeConstant:
                ExtractBarcodeData(Response);
                break;
            case GetRemoveConstant:
                ExtractRemoveBarcodeData(Response);
                break;
            case GetBarcodeByBillConstant:
                ExtractBarcodeBillData(Response);
                break;
            case GetBillNoConstant:
                ExtractBillNoData(Response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    private void ExtractAddBarcodeData(Response<ResponseBody> Response) {
        try {
            JSONObject jObject = new JSONObject(Response.body().string());
            // Only a status of "success", in any letter case, counts as saved. Anything else plays
            // the error beep and shows the server's message.
            if (jObject.optString("status").equalsIgnoreCase("success")) {

                // data is reparsed from its string form, and its bill_no and bill_id replace the
                // stored ones.
                JSONObject dataobject = new JSONObject(jObject.optString("data"));
                BillNo = dataobject.optString("bill_no");
                bill_id = dataobject.optString("bill_id");
                MediaPlayer beep = MediaPlayer.create(this, R.raw.beep06);
                // Releasing on completion frees each player once its beep ends, since every reply
                // creates a new one.
                beep.setOnCompletionListener(MediaPlayer::release);
                beep.start();
                // Pre-increment: with quantity 5 and count 0, count becomes 1 and the label shows
                // 4.
                txt_tamt.setText(String.valueOf(quantity - ++count));
                getBarcodesByBill(bill_id);
                // Equality means the button and dialog appear on the reply whose increment makes
                // count equal to quantity.
                if (count == quantity) {
                    btnAction.setVisibility(View.VISIBLE);
                    openDialog();
                }
            } else {
                MediaPlayer beep = MediaPlayer.create(this, R.raw.beep01a);
                beep.setOnCompletionListener(MediaPlayer::release);
                beep.start();
                Toast.makeText(this, jObject.optString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractBarcodeBillData(Response<ResponseBody> Response) {
        try {
            JSONObject jObject = new JSONObject(Response.body().string());
            if (jObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jObject.optString("data"));
                Gson gson = new Gson();
                // Gson maps the barcodes array into BarcodeModel objects, replacing barcodeModels
                // entirely.
                barcodeModels = gson.fromJson(object.optString("barcodes"), new TypeToken<ArrayList<BarcodeModel>>() {
                }.getType());
                // barcode is cleared and refilled from the models, which keeps the duplicate check
                // in step with the server's list after every add or delete.
                barcode.clear();
                for (BarcodeModel model : barcodeModels) {
                    barcode.add(model.getStkno());
                }
                setNonEmptyBarcodeList();
            } else {

                Toast.makeText(this, jObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractRemoveBarcodeData(Response<ResponseBody> Response) {
        try {
            JSONObject jObject = new JSONObject(Response.body().string());
            if (jObject.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, jObject.optString("message"), Toast.LENGTH_LONG).show();
                // Pre-decrement: with quantity 5 and count 2, count becomes 1 and the label shows
                // 4.
                txt_tamt.setText(String.valueOf(quantity - --count));
                getBarcodesByBill(bill_id);

            } else {
                Toast.makeText(this, jObject.optString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the same barcodes array with org.json instead of Gson and rebuilds only the string
     * list, leaving barcodeModels and the adapter as they were. getJSONArray throws when the key
     * is absent, and that lands in the catch.
     */
    private void ExtractBarcodeData(Response<ResponseBody> Response) {
        try {
            JSONObject jObject = new JSONObject(Response.body().string());
            if (jObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jObject.optString("data"));
                JSONArray barcode_array = object.getJSONArray("barcodes");
                barcode.clear();

                for (int i = 0; i < barcode_array.length(); i++) {
                    JSONObject barcodeObject = barcode_array.getJSONObject(i);
                    barcode.add(barcodeObject.getString("stkno"));
                }
                swipeRefreshLayout.setRefreshing(false);
            } else {
                Toast.makeText(this, jObject.optString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractBillNoData(Response<ResponseBody> Response) {
        try {
            JSONObject jObject = new JSONObject(Response.body().string());
            if (jObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jObject.optString("data"));
                // The GRN id arrives under grn_id and is stored as bill_id. The list, refresh and
                // delete requests all use it.
                bill_id = object.optString("grn_id");
                getBarcodesByBill(bill_id);

            } else {
                Toast.makeText(this, jObject.optString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh layout manager and adapter on every call rather than updating the old ones,
     * and stops the refresh spinner.
     */
    private void setNonEmptyBarcodeList() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_barcode.setLayoutManager(layoutManager);
        barcodeListAdapter = new BarcodeListAdapter(this, barcodeModels, this, "Scan");
        rv_barcode.setAdapter(barcodeListAdapter);
        swipeRefreshLayout.setRefreshing(false);
        listcount = barcodeModels.size();
        // An empty list leaves txt_tsamt showing its previous value.
        if (barcodeModels.size() != 0) {
            txt_tsamt.setText(String.valueOf(barcodeModels.size()));

        }
    }

    @Override
    public void ItemClick(String models) {
        // models is the id the adapter passes when a code is tapped. It is sent with bill_id under
        // the key bill_no, and the reply goes to ExtractRemoveBarcodeData.
        JsonObject request = new JsonObject();
        request.addProperty("barcode_id", models);
        request.addProperty("bill_no", bill_id);
        networkCaller.deleteAccGRN(RetroFetcher, GetRemoveConstant, request);
    }

    /**
     * Shows a connection-failure message with an error icon. Only the OK button, labelled End
     * Bill, is visible, and it just dismisses the dialog.
     */
    public void openErrorDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_check_internate);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // Starts from the dialog window's own attributes and overrides only width and height, so
        // its other window settings are kept.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        final Button btn_view_list = dialog.findViewById(R.id.btn_view_list);
        final Button btn_dashboard = dialog.findViewById(R.id.btn_dashboard);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);

        ImageView img_success = dialog.findViewById(R.id.img_success);

        btn_view_list.setVisibility(View.GONE);
        btn_dashboard.setVisibility(View.GONE);
        btn_ok.setVisibility(View.VISIBLE);
        img_success.setImageResource(R.drawable.erroricon);
        txt_msg.setText("Connection Failed\nPlease Check your Internet Connection");
        btn_ok.setText("End Bill");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
        // The params are applied after show(), once the dialog's window is on screen, to stretch
        // it to full width.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shown both when a reply brings count to quantity and when a code is entered after that.
     * Dismissing it changes no state.
     */
    private void openDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_scanning_complete);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves the same as the header's back arrow, through onBackPressed.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
