/*
 * Shows the companies returned by the server in a list and opens PendingDCActivity for the company
 * tapped. onCreate reads the user id and gid from the session, then getCompany shows a progress
 * dialog and hands an empty request to RegiatrationNetworkCaller. The caller answers
 * asynchronously through Success or Error, tagged with GetCompanyConstant. A "success" reply is
 * parsed with Gson into companyModels, and a new adapter is attached. The success, server-failure,
 * parse-failure and network-error branches each dismiss the dialog and stop the swipe spinner.
 * Pull-to-refresh repeats the same load.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.teltetix.shyamsaleacc.activity.report.PendingDCActivity;
import com.teltetix.shyamsaleacc.adapter.CompanyListAdapter;
import com.teltetix.shyamsaleacc.model.CompanyModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class CompanyActivity extends AppCompatActivity implements ResponseCarrier, CompanyListAdapter.ItemClick{

    RecyclerView rv_company;
    SwipeRefreshLayout swipeRefreshLayout;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    LinearLayoutManager layoutManager;
    CompanyListAdapter companyListAdapter;
    ProgressDialog progressBar;
    TextView txt_norecords;
    /**
     * Replaced as a whole by each successful parse rather than added to, so a refresh never
     * appends duplicates.
     */
    ArrayList<CompanyModel> companyModels =new ArrayList<>();

    /**
     * Both defaults are overwritten in onCreate from the session's user details.
     */
    String UserId="0";
    String GId="0";

    /**
     * Tag passed with the request and compared in Success to route the reply to
     * ExtractCompanyData.
     */
    private final int GetCompanyConstant=1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        init();
        // sessionManager is created here, so this must run before getUserDetails below.
        initVariable();
        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        GId= user.get("gid");
        // Initial load; the refresh listener below calls the same method, so both paths share one
        // parsing route.
        getCompany();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCompany();
            }
        });
    }

    private void init()
    {
        rv_company=findViewById(R.id.rv_company);
        swipeRefreshLayout=findViewById(R.id.swip_company);
        txt_norecords=findViewById(R.id.txt_norecords);
    }
    private void initVariable()
    {
        sessionManager=new SessionManager(this);
        networkCaller=new RegiatrationNetworkCaller(this,this);
        RetroFetcher= APIClient.StringClient().create(APIInterface.class);
    }

    private void getCompany() {
        // A new dialog is built on each call, so progressBar always points at the latest one,
        // which the callbacks dismiss.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//use a progress bar
        progressBar.show();
        // The request body is empty; nothing from the session is added to it.
        JsonObject request = new JsonObject();
        networkCaller.getCompany(RetroFetcher, GetCompanyConstant, request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Replies tagged with any other identifier are ignored and leave the dialog showing.
        if (Identifier == GetCompanyConstant)
            ExtractCompanyData(response);
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // Both loading indicators are cleared first so the screen does not stay spinning, then the
        // throwable's message is shown.
        progressBar.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(CompanyActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void ExtractCompanyData(Response<ResponseBody> response)
    {
        try {
            // OkHttp's ResponseBody can be read only once, so the whole body is taken as a string
            // here and parsed from that.
            JSONObject responceObj = new JSONObject(response.body().string());
            // optString gives an empty value for a missing status, so such a reply falls to the
            // else branch like a failure.
            if (responceObj.optString("status").equalsIgnoreCase("success")) {
                // "data" is read as a string and parsed again, which works whether the server
                // nests an object or sends it as encoded text.
                JSONObject InnerObject=new JSONObject(responceObj.optString("data"));
                Gson gson1 = new Gson();
                // The anonymous TypeToken subclass keeps the ArrayList<CompanyModel> element type
                // that Gson needs and a plain class literal would lose.
                Type listType = new TypeToken<ArrayList<CompanyModel>>() {
                }.getType();
                // For example, "company": [{...},{...}] yields a list of two CompanyModel objects.
                companyModels = gson1.fromJson(InnerObject.optString("company"), listType);
                setNonEmptyCompanyList();
            }
            else {
                progressBar.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(CompanyActivity.this, responceObj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(CompanyActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setNonEmptyCompanyList() {
        // The layout manager and adapter are rebuilt on each load, so a refresh swaps in the whole
        // new list instead of updating the old adapter.
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_company.setLayoutManager(layoutManager);
        // Passing the activity as the listener routes taps back to ItemClick.
        companyListAdapter=new CompanyListAdapter(this,companyModels,this);
        rv_company.setAdapter(companyListAdapter);
        swipeRefreshLayout.setRefreshing(false);
        progressBar.dismiss();
    }

    @Override
    public void ItemClick(String models) {
        Intent pIntent = new Intent(this, PendingDCActivity.class);
        Bundle pBundle = new Bundle();
        pBundle.putString("company_id",models);
        pIntent.putExtras(pBundle);
        startActivity(pIntent);
    }
}
