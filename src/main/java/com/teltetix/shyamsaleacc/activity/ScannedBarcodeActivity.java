/*
 * Runs a scan-and-save loop for one product. onCreate reads the target quantity and identifiers
 * from the Intent and the user and group ids from SessionManager. Each Continue press then sends
 * one serial through RegiatrationNetworkCaller. Only a success reply moves the state: it records
 * the serial, advances count and updates both counters, so count tracks saved serials rather than
 * presses. When count reaches quantity, the action button appears and returns the serial list and
 * bill number.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Scans the serials of one product into the current stock-taking bill. Bill, company, product and
 * quantity come from ProductScanActivity's extras; each serial is saved with addAccBarcode.php and
 * the screen finishes with RESULT_OK once the quantity is scanned.
 */
public class ScannedBarcodeActivity extends AppCompatActivity implements ResponseCarrier {

    TextView activity_name;
    CircleImageView img_profile;
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    TextView txt_tamt, txt_tsamt, txt_product, txt_company;
    EditText edt_barcode;
    Button btn_continue, btnAction;
    /**
     * Serial of the latest save request, read back when its reply arrives.
     */
    String intentData = "";
    /**
     * UserId and GId are replaced in onCreate by session values, which are null if the session
     * never stored them.
     */
    String BillNo = "", UserId = "0", GId = "0", company_id = "", product_id = "", product_name = "", Company_name = "";
    /**
     * Serials the server accepted, in save order. The list serves both to drop repeats and as the
     * result.
     */
    private ArrayList<String> barcode = new ArrayList<>();
    /**
     * count is the number of saved serials. quantity is the target taken from the extras, and
     * getInt gives 0 when the key is absent.
     */
    int count = 0, quantity = 0;
    /**
     * Tag that routes the addBarcode reply in Success.
     */
    private final int GetAddBarcodeConstant = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_barcode);
        // Without extras, quantity stays 0, so every scan opens the completion dialog and nothing
        // is saved.
        if (getIntent().getExtras() != null) {
            quantity = getIntent().getExtras().getInt("quantity");
            product_id = getIntent().getExtras().getString("product_id");
            BillNo = getIntent().getExtras().getString("BillNo");
            company_id = getIntent().getExtras().getString("company_id");
            product_name = getIntent().getExtras().getString("product_name");
            Company_name = getIntent().getExtras().getString("Company_name");
        }
        initViews();
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        GId = user.get("gid");

        // Before any scan, the whole quantity is shown as remaining.
        txt_tamt.setText(String.valueOf(quantity));
        txt_product.setText(product_name);
        txt_company.setText(Company_name);
    }

    private void initViews() {
        activity_name = findViewById(R.id.activity_name);
        img_profile = findViewById(R.id.img_profile);
        activity_name.setText("Scan Barcode");
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txt_tamt = findViewById(R.id.txt_tamt);
        txt_tsamt = findViewById(R.id.txt_tsamt);
        txt_product = findViewById(R.id.txt_product);
        txt_company = findViewById(R.id.txt_company);
        edt_barcode = findViewById(R.id.edt_barcode);
        btn_continue = findViewById(R.id.btn_continue);
        btnAction = findViewById(R.id.btnAction);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle pBundle = new Bundle();
                // Arrays.toString yields one string such as "[A1, B2]", so the serials travel as a
                // single bracketed, comma-separated value.
                pBundle.putString("barcodes", Arrays.toString(barcode.toArray()));
                // BillNo may already have been replaced by the bill number from a server reply.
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
                if (edt_barcode.getText().toString().equals("")) {
                    edt_barcode.setFocusable(true);
                    edt_barcode.setError("Scan Barcode");
                } else {
                    // All whitespace is stripped first, so " AB 12\n" becomes "AB12" before the
                    // duplicate check.
                    countbarcode(edt_barcode.getText().toString().replaceAll("\\s", ""));
                    edt_barcode.getText().clear();
                }
            }
        });
    }

    private void countbarcode(String intentData) {
        // A serial already saved on this screen is dropped; once the quantity is reached, the
        // completion dialog shows instead of a save.
        if (!barcode.contains(intentData)) {
            // Because count grows only on a success reply, this compares against the saved total,
            // not against presses.
            if (count >= quantity) {
                openDialog();
            } else {
                saveBarcode(intentData);
            }
        }
    }

    private void saveBarcode(String intentData) {
        // Kept so that the reply can add the saved serial to the list.
        this.intentData = intentData;
        JsonObject request = new JsonObject();
        request.addProperty("bill_no", BillNo);
        request.addProperty("gid", GId);
        request.addProperty("userid", UserId);
        request.addProperty("stkno", intentData);
        // Each request saves exactly one serial, so quantity is always "1".
        request.addProperty("quantity", "1");
        request.addProperty("product_id", product_id);
        request.addProperty("company_id", company_id);
        request.addProperty("inward", "0");
        networkCaller.addBarcode(RetroFetcher, GetAddBarcodeConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier) {
            case GetAddBarcodeConstant:
                ExtractAddBarcodeData(Response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    private void ExtractAddBarcodeData(Response<ResponseBody> Response) {
        try {
            JSONObject jObject = new JSONObject(Response.body().string());
            if (jObject.optString("status").equalsIgnoreCase("success")) {
                // optString returns the text of "data" whether it is a nested object or a string
                // holding JSON, so both forms parse here.
                JSONObject dataobject = new JSONObject(jObject.optString("data"));
                // The bill number from the server is used for the next saves and the result.
                BillNo = dataobject.optString("bill_no");
                // The serial is recorded only here, so a rejected serial can be scanned again.
                barcode.add(intentData);
                MediaPlayer beep = MediaPlayer.create(this, R.raw.beep06);
                beep.start();
                // The pre-increment runs before the subtraction. With quantity 3 and count 1,
                // count becomes 2 and 1 is shown as remaining.
                txt_tamt.setText(String.valueOf(quantity - ++count));
                txt_tsamt.setText(String.valueOf(count));
                // Reached once, on the save that makes count equal quantity. Later scans go to the
                // dialog in countbarcode instead.
                if (count == quantity) {
                    btnAction.setVisibility(View.VISIBLE);
                    openDialog();
                }
            } else {
                // On rejection the list and counters stay unchanged, and the server's message is
                // shown.
                MediaPlayer beep = MediaPlayer.create(this, R.raw.beep01a);
                beep.start();
                Toast.makeText(this, jObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            // Malformed JSON or a failed read is only logged, and the screen stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Tells the user that scanning is complete, when the last serial is saved and when a further
     * one is entered.
     */
    private void openDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_scanning_complete);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The current window attributes are copied so that only width and height change when they
        // are applied after show().
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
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
}
