/*
 * Shows one company's sales for a chosen date, with a search box, pull-to-refresh and a total of
 * the listed amounts. onCreate reads company_id and sets the title: "1" gives the GST title and
 * anything else, including no extras, the Non GST title. getSaleReport posts gid, company_id and
 * the date text held in txt_datepicker through RegiatrationNetworkCaller, which answers through
 * Success or Error tagged with GetBillConstant. ExtractBillData parses the reply into saleModels,
 * and setNonEmptySaleList sums their totals, shows or hides the total row, builds a fresh adapter
 * and reapplies the search. The date label serves as both the display and the source of the
 * requested date, so picking a date sends a new request.
 */
package com.teltetix.shyamsaleacc.activity.report;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.adapter.SaleListAdapter;
import com.teltetix.shyamsaleacc.model.SaleModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SaleReportActivity extends AppCompatActivity implements ResponseCarrier , SaleListAdapter.ItemClick {

    private EditText search;
    private Button close;
    RecyclerView rv_bill;
    /**
     * Request id passed with each call and checked in Success, so only replies tagged 1005 are
     * parsed as sales.
     */
    private final int GetBillConstant = 1005;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Full list from the last successful reply; filter reads from it and the total is summed from
     * it.
     */
    ArrayList<SaleModel> saleModels = new ArrayList<>();
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ProgressDialog progressBar;
    SessionManager sessionManager;
    SaleListAdapter saleListAdapter;
    LinearLayoutManager layoutManager;
    String UserId = "0";
    String GId = "0";
    /**
     * txt_datepicker's text is the date sent to the server, and txt_finalamt shows the sum of all
     * loaded totals.
     */
    TextView txt_norecords,txt_datepicker,txt_finalamt;
    String company_id = "";
    LinearLayout lay_amt;
    CircleImageView img_profile;
    TextView activity_name;
    DatePickerDialog datePickerDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_report);

        init();
        // Views must be bound here before the title is set below and before getSaleReport reads
        // txt_datepicker.
        initVariable();

        if (getIntent().getExtras() != null){
            company_id = getIntent().getExtras().getString("company_id");
        }

        // Only the exact string "1" selects the GST title.
        if (company_id.equals("1")){
            activity_name.setText("GST Sale Report");
        }else {
            activity_name.setText("Non GST Sale Report");
        }


        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        // Overwritten from the session before the first request; only GId goes into the request
        // body.
        GId = user.get("gid");
        progressBar = new ProgressDialog(SaleReportActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Dismissed by setNonEmptySaleList, by the failure branches of ExtractBillData or by
        // Error.
        progressBar.show();

        getSaleReport();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each edit, so the visible rows follow every keystroke.
                filter(editable.toString());
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires the watcher, and filter("") shows every row because any sale
                // number contains the empty string.
                search.getText().clear();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getSaleReport();
                // The clear filters the old list at once; the refreshed list for the same date
                // replaces it when the reply arrives.
                search.getText().clear();
            }
        });
    }

    private void init() {
        img_profile = findViewById(R.id.img_profile);
        activity_name = findViewById(R.id.activity_name);
        // The profile image is reused as a back button showing an arrow.
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        search = findViewById(R.id.edt_search);
        close = findViewById(R.id.btn_close);
        rv_bill = findViewById(R.id.rv_productdc);
        swipeRefreshLayout = findViewById(R.id.swip_billlist);
        txt_norecords=findViewById(R.id.txt_norecords);
        txt_datepicker=findViewById(R.id.txt_datepicker);
        txt_finalamt=findViewById(R.id.txt_finalamt);
        lay_amt=findViewById(R.id.lay_amt);

        // These values are captured once here, so the picker always opens on the day the screen
        // was created, not on the last date picked.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, hence the +1; there is no zero padding, so day 5 of month
        // index 2 gives text starting "5-3-". This exact format is what the request sends.
        txt_datepicker.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
        txt_datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // date picker dialog
                datePickerDialog = new DatePickerDialog(SaleReportActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // The label is updated before the request because getSaleReport
                                // reads the date from it.
                                txt_datepicker.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                getSaleReport();

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }


    private void filter(String text) {
        // list not loaded yet
        if (saleListAdapter == null) {
            return;
        }
        ArrayList<SaleModel> temp = new ArrayList<>();
        for (SaleModel d : saleModels) {
            // case-insensitive match on the sale number
            if (d.getSaleno().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }
        //update recyclerview
        saleListAdapter.updateList(temp);
    }

    private void getSaleReport() {
        // Body sent is {"gid": GId, "company_id": company_id, "date": label text}, read when the
        // call is made.
        JsonObject request = new JsonObject();
        request.addProperty("gid",GId);
        request.addProperty("company_id",company_id);
        request.addProperty("date",txt_datepicker.getText().toString());
        networkCaller.getSale(RetroFetcher, GetBillConstant, request);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }


    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        if (Identifier == GetBillConstant) {
            ExtractBillData(Response);
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        progressBar.dismiss();
        // On a network failure both indicators stop and the exception message is shown; the
        // previous list and total stay on screen.
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(SaleReportActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void ExtractBillData(Response<ResponseBody> response) {
        try {
            // Expects {"status":"success","data":{"sales":[...]}}; the status is compared ignoring
            // case.
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // Parsing data from its string form works whether the server sends an object or a
                // JSON string holding one.
                JSONObject data = new JSONObject(object.optString("data"));
                // The TypeToken subclass keeps the generic type, so Gson builds SaleModel items.
                saleModels = new Gson().fromJson(data.optString("sales"), new TypeToken<ArrayList<SaleModel>>() {
                }.getType());
                setNonEmptySaleList();
            } else {
                // A non-success status keeps the previous list and total and shows the server's
                // message.
                progressBar.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(SaleReportActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            // IOException comes from reading the body, JSONException from parsing it.
            e.printStackTrace();
            progressBar.dismiss();
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(SaleReportActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setNonEmptySaleList() {
        // An empty reply hides the total row, though the text is still set to "0" below.
        if (saleModels.size() == 0){
            lay_amt.setVisibility(View.GONE);
        }else {
            lay_amt.setVisibility(View.VISIBLE);
        }

        BigDecimal finalamt = BigDecimal.ZERO;
        for (int k = 0; k < saleModels.size(); k++) {
            // Every total must be a numeric string. new BigDecimal throws NumberFormatException
            // otherwise, and ExtractBillData does not catch that. Example: "100.50" and "20.00"
            // give 120.50.
            finalamt = finalamt.add(new BigDecimal(saleModels.get(k).getTotal()));
        }
        // Summed exactly and shown in plain digits, never in exponent notation.
        txt_finalamt.setText(finalamt.toPlainString());


        // A new layout manager and adapter are built on every reply, including each date change
        // and refresh.
        layoutManager = new LinearLayoutManager(SaleReportActivity.this, LinearLayoutManager.VERTICAL, false);
        rv_bill.setLayoutManager(layoutManager);
        saleListAdapter = new SaleListAdapter(SaleReportActivity.this, saleModels, this);
        rv_bill.setAdapter(saleListAdapter);
        // Reapplies any typed search to the new adapter; the total above still covers all loaded
        // sales, not just the rows left visible.
        filter(search.getText().toString());
        swipeRefreshLayout.setRefreshing(false);
        progressBar.dismiss();

    }


    @Override
    public void ItemClick(String models) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, and fetches the date currently in the label each time
        // the screen returns to the foreground.
        getSaleReport();
    }
}
