/*
 * Collects the header of a goods-received note (today's date, a company, a supplier and the
 * supplier's invoice number) and then opens GRNProductActivity with it. On create it reads the
 * session user, shows the date and requests the company list. The network caller answers through
 * Success or Error with an identifier that tells which request the answer belongs to. A loaded
 * company list fills the spinner, and each company selection requests that company's suppliers,
 * whose names and ids fill two parallel lists behind the autocomplete field. SupplierId carries
 * the chosen supplier between the listeners and validate, and "0" means no supplier id is known
 * yet.
 */
package com.teltetix.shyamsaleacc.activity.grn;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.model.SupplierModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class GRNActivity extends AppCompatActivity implements ResponseCarrier {
    /**
     * UserId and GId keep "0" until onCreate replaces them with the values from the session's user
     * details.
     */
    String UserId = "0";
    DatePickerDialog datePickerDialog;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    String GId = "0";
    RegiatrationNetworkCaller networkCaller;
    /**
     * Today's date as read from Calendar; month is zero-based here and is shifted only for
     * display.
     */
    int year, month, day;

    Calendar calendar;
    TextView activity_name;
    CircleImageView img_profile;
    TextView txt_date, txt_grn_no, txt_product_name;
    Spinner spinner_company;
    AutoCompleteTextView auto_supplier;
    EditText edt_barcode;
    String saleid, SupplierId = "0", CompanyId = "";
    /**
     * suppllier_name and suppllier_id are parallel: the same index in both describes one supplier,
     * and names are stored uppercase.
     */
    ArrayList<SupplierModel> supplierModels = new ArrayList<>();
    private ArrayList<String> suppllier_name = new ArrayList<>();
    private ArrayList<String> suppllier_id = new ArrayList<>();
    /**
     * company_name and company_name_id are parallel, with the "--Select--" placeholder and id "0"
     * at index 0 once a list has loaded.
     */
    private ArrayList<String> company_name = new ArrayList<>();
    private ArrayList<String> company_name_id = new ArrayList<>();
    ArrayAdapter autoadaptor;
    /**
     * These identifiers go out with each request and come back to Success or Error, so each
     * response reaches the parser for its own request.
     */
    private final int GetSupplierConstant = 1001;
    private final int GetCompanyConstant = 1002;
    ProgressDialog progressBar;
    Button btn_continue;
    EditText edt_supplier_invoice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_r_n);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        init();
        initVariable();

        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        GId = user.get("gid");


        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so month index 0 is shown as 1; day 5 of that month shows
        // as "5-1-" followed by the year.
        txt_date.setText(day + "-" +(month+1) + "-" + year);

        getCompany();

        // Tapping the field opens the suggestion list without the user typing anything first.
        auto_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                auto_supplier.showDropDown();
            }
        });
        auto_supplier.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked entry is already the uppercase name from the list, so looking up the
                // field text gives its position in the parallel id list.
                int index = suppllier_name.indexOf(auto_supplier.getText().toString());
                SupplierId = suppllier_id.get(index);
            }
        });
        auto_supplier.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A pick sets the text before onItemClick runs, so only a picked id survives; any
                // later edit makes validate look the name up again.
                SupplierId = "0";
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        spinner_company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the "--Select--" placeholder with id "0". Selecting it still sends a
                // supplier request with companyId "0". A supplier picked for the previous company
                // is looked up again in the new company's list.
                int index = company_name.indexOf(spinner_company.getSelectedItem().toString());
                CompanyId = company_name_id.get(index);
                SupplierId = "0";
                getSupplier(CompanyId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Binds the views, makes the header image act as a back button and routes the continue button
     * to validate.
     */
    private void init() {
        img_profile = findViewById(R.id.img_profile);
        activity_name = findViewById(R.id.activity_name);
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity_name.setText("GRN");

        txt_date = findViewById(R.id.txt_date);
        txt_grn_no = findViewById(R.id.txt_grn_no);
        txt_product_name = findViewById(R.id.txt_product_name);
        spinner_company = findViewById(R.id.spinner_company);
        auto_supplier = findViewById(R.id.auto_supplier);
        edt_supplier_invoice = findViewById(R.id.edt_supplier_invoice);
        edt_barcode = findViewById(R.id.edt_barcode);
        btn_continue = findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });


    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        // The activity serves as both context and ResponseCarrier, so results come back to Success
        // and Error here.
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    private void getCompany() {
        JsonObject object = new JsonObject();
        // The company request sends an empty body, and its reply arrives in Success tagged with
        // GetCompanyConstant.
        networkCaller.getAccCompany(RetroFetcher, GetCompanyConstant, object);
    }

    private void getSupplier(String CompanyId) {
        // A new dialog is made on every supplier request. It is dismissed when a success response
        // is handled or the reply cannot be read or does not come, and it is cancelable to let the
        // user close it otherwise.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject object = new JsonObject();
        // The body carries only the company id, and the reply is tagged with GetSupplierConstant.
        object.addProperty("companyId", CompanyId);
        networkCaller.getSuppliers(RetroFetcher, GetSupplierConstant, object);
    }

    private void validate() {
        // "--Select--" is the placeholder that ExtractCompanyData puts at index 0. With no company
        // list loaded the spinner has no item at all.
        if (spinner_company.getSelectedItem() == null || spinner_company.getSelectedItem().toString().equals("--Select--")) {
            Toast.makeText(this, "Select Company Name", Toast.LENGTH_SHORT).show();
        } else if (auto_supplier.getText().toString().equals("")) {
            auto_supplier.setFocusable(true);
            auto_supplier.setError("Enter Supplier Name");
        } else if (edt_supplier_invoice.getText().toString().equals("")) {
            edt_supplier_invoice.setFocusable(true);
            edt_supplier_invoice.setError("Enter Supplier Invoice");
        }
        else {
            if (SupplierId.equals("0")) {
                // No supplier was picked from the dropdown since the text or the company last
                // changed; look up its id by name
                int index = suppllier_name.indexOf(auto_supplier.getText().toString().toUpperCase());
                if (index == -1) {
                    auto_supplier.setFocusable(true);
                    auto_supplier.setError("Enter Supplier Name");
                    return;
                }
                SupplierId = suppllier_id.get(index);
            }
            // Passes the header to GRNProductActivity under these keys; CompanyId is the id
            // matched to the spinner's selected name.
            Bundle pBundle = new Bundle();
            pBundle.putString("supplier_invoice", edt_supplier_invoice.getText().toString());
            pBundle.putString("supplier_id", SupplierId);
            pBundle.putString("company_id", CompanyId);
            pBundle.putString("supplier_name", auto_supplier.getText().toString());
            pBundle.putString("Company_name", spinner_company.getSelectedItem().toString());
            Intent i = new Intent(this, GRNProductActivity.class);
            i.putExtras(pBundle);
            startActivity(i);
        }


    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Identifier values other than the two constants are ignored.
        switch (Identifier) {
            case GetSupplierConstant:
                ExtractSupplierData(response);
                break;
            case GetCompanyConstant:
                ExtractCompanyData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable t, int Identifier) {
        // The company request shows no dialog, so progressBar is still null if that request fails
        // before any supplier request has been made.
        if (progressBar != null) {
            progressBar.dismiss();
        }
        Toast.makeText(GRNActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void ExtractSupplierData(Response<ResponseBody> response) {
        try {
            JSONObject json = new JSONObject(response.body().string());
            if (json.optString("status").equalsIgnoreCase("success")) {
                // "data" is read as a string and parsed a second time, and the "supplier" array
                // inside it is passed to Gson as text to build the SupplierModel list.
                JSONObject args = new JSONObject(json.optString("data"));
                progressBar.dismiss();
                Type listType = new TypeToken<ArrayList<SupplierModel>>() {
                }.getType();
                supplierModels = new Gson().fromJson(args.optString("supplier"), listType);
                setNonEmptySupplierList();

            } else {
                // With a non-success status only the server's message is shown, and the supplier
                // lists keep their previous contents.
                Toast.makeText(this, json.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            // The lists stay as they were; the loading dialog closes and the user is told why.
            e.printStackTrace();
            progressBar.dismiss();
            Toast.makeText(GRNActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    private void setNonEmptySupplierList() {
        progressBar.dismiss();
        // Both lists are cleared and refilled in the same loop so their indices stay aligned; the
        // adapter is then rebuilt over the name list.
        suppllier_name.clear();
        suppllier_id.clear();
        for (int i = 0; i < supplierModels.size(); i++) {
            suppllier_name.add(supplierModels.get(i).getName().toUpperCase());
            suppllier_id.add(supplierModels.get(i).getId());
        }
        auto_supplier.setThreshold(0);
        autoadaptor = new ArrayAdapter<String>(this, R.layout.lay_autotext, suppllier_name);

        auto_supplier.setAdapter(autoadaptor);
    }

    private void ExtractCompanyData(Response<ResponseBody> response) {
        try {
            JSONObject json = new JSONObject(response.body().string());
            if (json.optString("status").equalsIgnoreCase("success")) {
                JSONObject args = new JSONObject(json.optString("data"));
                company_name.clear();
                company_name_id.clear();
                // The placeholder goes in first so that index 0 is "--Select--" with id "0", which
                // the spinner listener and validate depend on.
                company_name.add("--Select--");
                company_name_id.add("0");
                // getJSONArray and getString throw when a key is missing, which sends control to
                // the catch with the lists only partly refilled.
                JSONArray company_array = args.getJSONArray("company");
                for (int i = 0; i < company_array.length(); i++) {
                    JSONObject jsonObject = company_array.getJSONObject(i);
                    company_name.add(jsonObject.getString("name"));
                    company_name_id.add(jsonObject.getString("id"));
                }
                setNonEmptyCompanyList();

            } else {
                Toast.makeText(this, json.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            // Failures here only print the stack trace; there is no dialog to close and no message
            // for the user.
            e.printStackTrace();
        }
    }

    private void setNonEmptyCompanyList() {
        // A new adapter over company_name replaces any previous one, so the spinner shows the
        // freshly built list.
        ArrayAdapter companyAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, company_name);
        companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_company.setAdapter(companyAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
