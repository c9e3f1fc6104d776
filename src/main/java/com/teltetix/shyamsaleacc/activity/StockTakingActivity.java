/*
 * Screen that asks the server, with the session's group id, whether a stock-taking is still open,
 * and only then lets the user go on to barcode scanning. onCreate reads the user and group ids
 * from the session and sends the bill-number request once at start. Each tap on the scan button
 * sends the same request again. Replies come back through the ResponseCarrier callbacks. Success
 * routes identifier 1006 to ExtractBillNoData, which either starts ScanBarcodeTakingActivity or
 * shows the in-progress dialog. BillNo is the state shared between the tap and the reply handler:
 * the value "a" marks a reply the user asked for.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.JsonObject;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class StockTakingActivity extends AppCompatActivity implements ResponseCarrier {

    CircleImageView img_profile;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    TextView activity_name;
    Button btn_scan;
    String intentData = "";
    AppCompatImageView img_msg;
    /**
     * BillNo is "" at start, "a" right after a scan tap, and afterwards the last bill_no the
     * server reported as in progress.
     */
    String BillNo = "", ProductId = "1", UserId = "0";
    String GId = "0", type = "";
    /**
     * Identifier sent with the request and handed back to Success, which uses it to pick the
     * parser.
     */
    private final int GetBillNoConstant = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_taking);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        btn_scan = findViewById(R.id.btn_scan);
        img_msg = findViewById(R.id.img_msg);
        img_profile = findViewById(R.id.img_profile);
        activity_name = findViewById(R.id.activity_name);
        // The header image doubles as a back button.
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        activity_name.setText("Stock Taking");
        initVariable();
        // Has to run after initVariable, which creates sessionManager. A missing "gid" key leaves
        // GId null in the request body.
        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        GId = user.get("gid");
        // This first request runs while BillNo is "", so its reply can never open a screen or a
        // dialog. It can only store bill_no.
        getBillNo();
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking BillNo before sending lets ExtractBillNoData tell that this reply
                // answers a tap. Example: a reply with end "1" then starts the scan screen, while
                // the same reply at start-up would do nothing.
                BillNo = "a";
                getBillNo();
            }
        });
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        // Passing the activity as the second argument is what routes replies to Success and Error
        // here.
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * Body is {"gid": GId}. The reply arrives later through Success, not as a return value.
     */
    private void getBillNo() {
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("gid", GId);
        networkCaller.getBillNo(RetroFetcher, GetBillNoConstant, mJsonObject);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Only the bill-number identifier is handled. Any other identifier is ignored.
        switch (Identifier) {
            case GetBillNoConstant:
                ExtractBillNoData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    /**
     * The server sends "data" as a field that is read as text and parsed again as JSON. Example:
     * at start BillNo is "", and a reply with end "0", inward "2", bill_no "15" only sets BillNo
     * to "15". A later tap sets "a", and the same reply then opens the dialog for bill 15.
     */
    private void ExtractBillNoData(Response<ResponseBody> response) {
        try {
            // A read or parse failure is only logged, so the tap appears to do nothing.
            String body = response.body().string();
            JSONObject mJsonObject = new JSONObject(body);
            if (mJsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject mainData = new JSONObject(mJsonObject.optString("data"));
                // When end is "0" and inward is "1", a tap opens the scan screen. When end is "0"
                // and inward is anything else, a tap shows that the other bill is in progress, and
                // bill_no replaces BillNo. Any other end value opens the scan screen after a tap.
                if (mainData.optString("end").equals("0")) {
                   if (mainData.optString("inward").equals("1")) {
                       if(BillNo.equals("a")) {
                           Intent intent = new Intent(StockTakingActivity.this,ScanBarcodeTakingActivity.class);
                           startActivity(intent);
                       }
                    }else {
                        if (BillNo.equals("a")) {
                            openErrorDialog(mainData.optString("bill_no"));
                        }
                        BillNo = mainData.optString("bill_no");
                    }
                } else {
                    if(BillNo.equals("a")){
                        Intent intent = new Intent(StockTakingActivity.this, ScanBarcodeTakingActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                // A non-success status shows the server's message.
                Toast.makeText(this, mJsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses a shared dialog layout, hiding its two navigation buttons so that only OK and the
     * warning text show.
     */
    public void openErrorDialog(String bill_no) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_check_internate);
        dialog.setCancelable(true);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes so that only the width and height below differ.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        TextView txt_warning = dialog.findViewById(R.id.txt_warning);
        Button btn_view_list =  dialog.findViewById(R.id.btn_view_list);
        Button btn_dashboard = dialog.findViewById(R.id.btn_dashboard);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        ImageView img_success = dialog.findViewById(R.id.img_success);
        btn_view_list.setVisibility(View.GONE);
        btn_dashboard.setVisibility(View.GONE);
        btn_ok.setVisibility(View.VISIBLE);
        txt_warning.setVisibility(View.VISIBLE);
        img_success.setImageResource(R.drawable.erroricon);
        String msg= "Inward Stock taking No. "+bill_no+" is Still in Progress.\n Contact Branch Administrator";
        txt_msg.setText(msg);
        btn_ok.setText("OK");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();


        // The widened attributes are applied after show(), so the dialog fills the screen width.
        dialog.getWindow().setAttributes(lp);
    }
}
