/*
 * Lets the user narrow stock down through chained dropdowns and shows the matching stock rows in a
 * list. Each pick in one AutoCompleteTextView stores an id and sends the request that fills the
 * next dropdown. Every request is tagged with one of the integer constants, and Success uses that
 * tag to send the response to the matching Extract method. A category with status "0" leads
 * through brand and product to a stock request that goes out as soon as a product is picked.
 * Status "1" leads through company, model and brand, and its stock request waits for btn_go. Name
 * and id lists are kept in parallel, so a chosen name's index in one list finds its id in the
 * other.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.adapter.StockSearchingAdapter;
import com.teltetix.shyamsaleacc.model.StockSearchModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements ResponseCarrier, so finished requests come back into this activity through Success
 * and failures through Error.
 */
public class StockSearchingActivity extends AppCompatActivity implements ResponseCarrier {

    /**
     * auto_cat picks the category. auto_brand1 and auto_prodcode1 serve the status "0" path, and
     * auto_comp2, auto_model2 and auto_brand2 serve the status "1" path. auto_subcat is filled
     * from subcategory data.
     */
    AutoCompleteTextView auto_comp2, auto_model2,auto_subcat,auto_cat,auto_brand2,auto_prodcode1,auto_brand1;
    Spinner spinner_category,spinner_subcategory,spinner_company,spinner_model,spinner_brand;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    CircleImageView img_profile;
    AppCompatButton btn_go;
    StockSearchingAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Starts empty and is replaced as a whole by each stock response before being handed to a new
     * StockSearchingAdapter.
     */
    ArrayList<StockSearchModel> stockSearchModels = new ArrayList<>();
    LinearLayout layout_cat,layout_subcat,layout_type1,layout_type2,layout_stocklist,layout_model,layout_comp,layout_brand,layout_prodcode;
    RecyclerView rcv_stocklist;
    AppCompatImageView img_msg;
    /**
     * Created anew by getStocklist and getStocklistnew. It is null until the first stock request,
     * which is why Error checks it before dismissing.
     */
    ProgressDialog progressBar;
    /**
     * categoryId stays null until a category is picked. Every request after that carries it as
     * cat_id.
     */
    String categoryId, subcategoryId;
    TextView activity_name,txt_record1;
    CardView card_stocklist;

    /**
     * Each name list runs in parallel with its id list: entry i of brand_name labels id i of
     * brand_name_id. brand_name and brand_name_id serve the status "0" path, and brand_name1 and
     * brand_name_id1 serve the status "1" path.
     */
    private ArrayList<String> brand_name = new ArrayList<String>();
    private ArrayList<String> brand_name_id = new ArrayList<String>();

    private ArrayList<String> brand_name1 = new ArrayList<String>();
    private ArrayList<String> brand_name_id1 = new ArrayList<String>();

    private ArrayList<String> category_name = new ArrayList<String>();
    private ArrayList<String> category_name_id = new ArrayList<String>();

    /**
     * category_status lines up with category_name by index and holds each category's status
     * string, which decides which of the two paths the screen takes.
     */
    private ArrayList<String> category_status = new ArrayList<String>();
    private ArrayList<String> category_status_id = new ArrayList<String>();

    private ArrayList<String> subcategory_name = new ArrayList<String>();
    private ArrayList<String> subcategory_name_id = new ArrayList<String>();

    private ArrayList<String> company_name = new ArrayList<String>();
    private ArrayList<String> company_name_id = new ArrayList<String>();

    private ArrayList<String> model_name = new ArrayList<String>();
    private ArrayList<String> model_name_id = new ArrayList<String>();

    /**
     * Unlike the other pairs, these get no "--Select--" placeholder, so index 0 is the first
     * product from the server.
     */
    private ArrayList<String> product_name = new ArrayList<String>();
    private ArrayList<String> product_name_id = new ArrayList<String>();

    /**
     * Ids that have not been chosen stay as empty strings and are sent that way in request bodies,
     * for example comp_id and model_id in getStocklistnew.
     */
    String companyId = "";
    String modelId = "";
    String brandId = "";
    String brandId1 = "";
    String productId = "";
    String categoryStatusId = "";
    // Constants to identify Networking Calls
    private final int GetCategoryConstant = 1004;
    /**
     * Success switches on these values, so each must differ from the others. Being final with
     * constant initializers is what lets them serve as case labels.
     */
    private final int GetSubCategoryConstant = 1005;
    private final int GetCategryStatusConstant = 1002;
    private final int GetCompanyConstant = 1007;
    private final int GetModelConstant = 1008;
    private final int GetBrandsConstant = 1009;
    private final int GetProductsConstant = 1001;
    private final int GetStockListConstant = 1003;
    private final int GetStockListConstant1 = 1011;
    private final int GetBrandsnewConstant = 1006;


    /**
     * Builds the screen, starts the category request and wires every dropdown listener. Each later
     * list is fetched only after the pick it depends on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_searching);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The order matters. The listeners below need the fields that initWidgets fills, and
        // getAccCategory needs networkCaller and RetroFetcher, which are null until initVariable
        // runs.
        initWidgets();
        initVariable();

        getAccCategory();

        auto_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the full list at once; typed text filters suggestions only after the
                // threshold set in setNonEmptyCategoryList.
                auto_cat.showDropDown();

            }
        });

        auto_cat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position argument counts rows of the filtered drop-down, not of
                // category_name, so the chosen text is looked up in the full list instead. If two
                // categories share a name, indexOf returns the first, so that entry's id is used.
                int itemindex = category_name.indexOf(auto_cat.getText().toString());

                categoryId = category_name_id.get(itemindex);
                // category_status shares the index. Picking "--Select--" at index 0 gives status
                // "--Select--", which matches neither branch below, so nothing is requested.
                categoryStatusId = category_status.get(itemindex);
                Log.d("brandidd",categoryId);
                Log.d("categoryStatusId",categoryStatusId);

                // status "0": brand/product search, status "1": company/model/brand search
                if(categoryStatusId.equals("0")){
                    layout_type1.setVisibility(View.VISIBLE);
                    layout_type2.setVisibility(View.GONE);
                    // btn_go is hidden because this path sends its stock request as soon as a
                    // product is picked.
                    btn_go.setVisibility(View.GONE);

                    // With categoryStatusId "0", this takes the first branch of getaccBrands1 and
                    // fills auto_brand1.
                    getaccBrands1();
                }else if (categoryStatusId.equals("1")){
                    layout_type2.setVisibility(View.VISIBLE);
                    layout_type1.setVisibility(View.GONE);
                    // btn_go is shown because this path sends its stock request only when the
                    // button is pressed.
                    btn_go.setVisibility(View.VISIBLE);

                    getAccCompany();
                }
            }
        });

        auto_model2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_model2.showDropDown();

            }
        });

        auto_model2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same text lookup as the category field, here into model_name and model_name_id.
                int itemindex3 = model_name.indexOf(auto_model2.getText().toString());

                // modelId is kept for getStocklistnew. getaccBrands1 instead sends the model's
                // text as modelcode.
                modelId = model_name_id.get(itemindex3);
                Log.d("brandidd",modelId);
                // In this flow categoryStatusId is "1", so this goes to the second branch of
                // getaccBrands1. That branch fills auto_brand2, not auto_brand1.
                getaccBrands1();
            }
        });

        auto_brand1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_brand1.showDropDown();

            }
        });

        auto_brand1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // brand_name holds the brands from the status "0" brand request. Its placeholder
                // at index 0 maps to id "0".
                int itemindex3 = brand_name.indexOf(auto_brand1.getText().toString());

                brandId = brand_name_id.get(itemindex3);
                Log.d("brandidd",brandId);
                // Products depend on categoryId and brandId, so they are fetched again for each
                // brand pick. The text already in auto_prodcode1 is not cleared here.
                getAccProducts();
            }
        });

        auto_prodcode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_prodcode1.showDropDown();


            }
        });

        auto_prodcode1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // product_name has no placeholder, so index 0 here is a real product.
                int itemindex5 = product_name.indexOf(auto_prodcode1.getText().toString());

                productId = product_name_id.get(itemindex5);
                Log.d("productidd",productId);
                // The stock request is sent immediately with the picked product, with no button
                // press.
                getStocklist();

            }
        });

        auto_comp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_comp2.showDropDown();

            }
        });

        auto_comp2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemindex6 = company_name.indexOf(auto_comp2.getText().toString());

                // companyId feeds both the model request below and the later btn_go search.
                companyId = company_name_id.get(itemindex6);
                Log.d("productidd",companyId);
                // Model and brand belong to the previous company, so they are picked again.
                modelId = "";
                brandId1 = "";
                auto_model2.setText("");
                auto_brand2.setText("");
                // Models are requested for categoryId together with the new companyId, which is
                // why companyId is stored first.
                getAccModel();
            }
        });

        auto_brand2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_brand2.showDropDown();


            }
        });

        auto_brand2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemindex7 = brand_name1.indexOf(auto_brand2.getText().toString());

                // This only stores the id. The request is sent from btn_go, and if no brand was
                // picked since the company, brandId1 is "".
                brandId1 = brand_name_id1.get(itemindex7);
                Log.d("brandId1",brandId1);

            }
        });

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the ids stored at this moment. comp_id and model_id are "" if their fields
                // were never picked, and picking a company resets model_id to "".
                getStocklistnew();
            }
        });
    }

    /**
     * Binds the views and sets the header. img_profile is reused as a back button that calls
     * onBackPressed.
     */
    private void initWidgets(){
        auto_comp2 = findViewById(R.id.auto_comp2);
        auto_model2 = findViewById(R.id.auto_model2);
        auto_subcat = findViewById(R.id.auto_subcat);
        auto_cat = findViewById(R.id.auto_cat);
        auto_brand2 = findViewById(R.id.auto_brand2);
        auto_prodcode1 = findViewById(R.id.auto_prodcode1);
        auto_brand1 = findViewById(R.id.auto_brand1);
        btn_go = findViewById(R.id.btn_go);
        rcv_stocklist = findViewById(R.id.rcv_stocklist);
        layout_cat = findViewById(R.id.layout_cat);
        layout_subcat = findViewById(R.id.layout_subcat);
        layout_type1 = findViewById(R.id.layout_type1);
        layout_type2 = findViewById(R.id.layout_type2);
        txt_record1 = findViewById(R.id.txt_record1);
        img_msg = findViewById(R.id.img_msg);
        img_profile = findViewById(R.id.img_profile);
        layout_stocklist = findViewById(R.id.layout_stocklist);
        card_stocklist = findViewById(R.id.card_stocklist);

        activity_name = findViewById(R.id.activity_name);
        activity_name.setText("Stock Search");

        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    private void initVariable(){
        sessionManager = new SessionManager(this);
        // networkCaller receives this activity, which as a ResponseCarrier gets the results in
        // Success and Error. RetroFetcher is the Retrofit service passed along with every call.
        networkCaller = new RegiatrationNetworkCaller(this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    /**
     * Sends an empty JSON body. The reply comes back through Success under GetCategoryConstant.
     */
    private void getAccCategory() {
        JsonObject jsonObject=new JsonObject();
        networkCaller.getAccCategory(RetroFetcher,GetCategoryConstant,jsonObject);
    }

    /**
     * Asks for the subcategories of categoryId. The reply fills auto_subcat through
     * ExtractSubCategoryData.
     */
    private void getAccSubcategory() {
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("cat_id", categoryId);
        networkCaller.getAccSubCategory(RetroFetcher,GetSubCategoryConstant,jsonObject);
    }

    /**
     * Companies are asked for the picked category only. The reply fills auto_comp2 through
     * ExtractProductCompanyData.
     */
    private void getAccCompany() {
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("cat_id", categoryId);
        networkCaller.getAccProductCompany(RetroFetcher,GetCompanyConstant,jsonObject);
    }

    /**
     * Expects companyId to be set already. It is called from the company pick right after
     * companyId is stored.
     */
    private void getAccModel() {
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("cat_id", categoryId);
        jsonObject.addProperty("comp_id", companyId);
        jsonObject.addProperty("statuscode", "2");
        networkCaller.getAccModel(RetroFetcher,GetModelConstant,jsonObject);
    }

    /**
     * Picks the request constant from the category status, and Success routes on that constant.
     * GetBrandsConstant fills brand_name and auto_brand1. GetBrandsnewConstant fills brand_name1
     * and auto_brand2.
     */
    private void getaccBrands1() {
        JsonObject jsonObject=new JsonObject();

        // The first flow (category status "0") takes the first branch; the second flow takes the
        // second.
        if(categoryStatusId.equals("0")){
            // Company and model go empty because the status "0" path has no company or model pick.
            jsonObject.addProperty("cat_id", categoryId);
            jsonObject.addProperty("comp_id", "");
            jsonObject.addProperty("modelcode", "");
            jsonObject.addProperty("brandstatus", "1");
            networkCaller.getAccBrands(RetroFetcher,GetBrandsConstant,jsonObject);
        }else{
            jsonObject.addProperty("cat_id", categoryId);
            jsonObject.addProperty("comp_id", companyId);
            // The model's text goes in as modelcode, not modelId, because model_name entries come
            // from the models' modelcode field.
            jsonObject.addProperty("modelcode", auto_model2.getText().toString());
            jsonObject.addProperty("brandstatus", "1");
            networkCaller.getAccBrands(RetroFetcher,GetBrandsnewConstant,jsonObject);
        }

    }

    /**
     * Asks for the products of brandId within categoryId. The result arrives under
     * GetProductsConstant.
     */
    private void getAccProducts() {
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("cat_id", categoryId);
        jsonObject.addProperty("brand_id", brandId);
        networkCaller.getAccProductnew(RetroFetcher,GetProductsConstant,jsonObject);
    }

    private void getStocklist() {
        // Each stock request shows a new cancelable dialog and replaces the earlier reference. It
        // is closed by ExtractStocklistData after its status check, or by Error.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject jsonObject=new JsonObject();
        // Only the product id is sent; the category and brand are not part of this request.
        jsonObject.addProperty("productid", productId);
        networkCaller.getStocklist(RetroFetcher,GetStockListConstant,jsonObject);
    }

    private void getStocklistnew() {
        // Same dialog handling as getStocklist, but the body carries the status "1" selections and
        // the reply goes to ExtractStocklist1Data.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("cat_id", categoryId);
        jsonObject.addProperty("comp_id", companyId);
        jsonObject.addProperty("model_id", modelId);
        jsonObject.addProperty("brand_id", brandId1);
        networkCaller.getAccStockSearchNew(RetroFetcher,GetStockListConstant1,jsonObject);
    }


    /**
     * Empties only the six dropdown texts. The stored ids and the lists behind the adapters keep
     * their values.
     */
    private void clearAll() {
        auto_cat.setText("");
        auto_brand2.setText("");
        auto_model2.setText("");
        auto_brand1.setText("");
        auto_comp2.setText("");
        auto_prodcode1.setText("");
    }


    // Parse the getAccCategory Data Here
    public void ExtractCategoryData(Response<ResponseBody> response) {
        try {
            // The body is read to a string once. A read or parse failure jumps to the catch below.
            String JsonResponse = response.body().string();
            JSONObject object = new JSONObject(JsonResponse);

            // Only a "success" status, in any letter case, updates the lists. Any other status
            // shows the server's message as a toast and leaves the lists as they were.
            if (object.optString("status").equalsIgnoreCase("success")) {

                // optString returns the data value as JSON text, which is then parsed again into
                // an object.
                JSONObject objectData = new JSONObject(object.optString("data"));

                // The lists are cleared before refilling, so a repeated response replaces the
                // entries instead of appending to them.
                category_name.clear();
                category_status.clear();
                category_name_id.clear();

                // Index 0 is a placeholder in each parallel list, so server entries start at index
                // 1. For example, categories [{name "A", id "7", status "1"}] give category_name
                // ["--Select--","A"], category_name_id ["0","7"] and category_status
                // ["--Select--","1"]. Picking "A" then finds index 1, so categoryId becomes "7"
                // and the status "1" path starts.
                category_name.add("--Select--");
                category_name_id.add("0");

                category_status.add("--Select--");
                category_status_id.add("0");

                JSONArray jsonArray = objectData.getJSONArray("categories");
                // getString throws if an entry lacks name, id or status. That ends the loop and
                // skips setting a new adapter.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    category_name.add(jsonObject.getString("name"));
                    category_name_id.add(jsonObject.getString("id"));
                    category_status.add(jsonObject.getString("status"));
                }
                setNonEmptyCategoryList();
            }
            else {
                Toast.makeText(StockSearchingActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            // On a failure only the stack trace is printed. The lists may be left cleared or
            // partly filled, and no new adapter is set.
            e.printStackTrace();
        }
    }

    // Parse the getAccSubCategory Data Here
    public void ExtractSubCategoryData(Response<ResponseBody> response) {
        try {
            String JsonResponse = response.body().string();
            JSONObject object = new JSONObject(JsonResponse);

            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject objectData = new JSONObject(object.optString("data"));

                subcategory_name.clear();
                subcategory_name_id.clear();

                subcategory_name.add("--Select--");
                subcategory_name_id.add("0");

                // Labels come from each entry's subcategory field rather than name.
                JSONArray jsonArray = objectData.getJSONArray("subcategories");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    subcategory_name.add(jsonObject.getString("subcategory"));
                    subcategory_name_id.add(jsonObject.getString("id"));
                }
                setNonEmptySubCategoryList();
            }
            else {
                Toast.makeText(StockSearchingActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    // Parse the getAccProductCompany Data Here
    public void ExtractProductCompanyData(Response<ResponseBody> response) {
        try {
            String JsonResponse = response.body().string();
            JSONObject object = new JSONObject(JsonResponse);

            if (object.optString("status").equalsIgnoreCase("success")) {

                JSONObject objectData = new JSONObject(object.optString("data"));

                company_name.clear();
                company_name_id.clear();

                company_name.add("--Select--");
                company_name_id.add("0");
                // Same shape as the category parse, read from the companies array. Index 0 is the
                // placeholder with id "0".
                JSONArray jsonArray = objectData.getJSONArray("companies");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    company_name.add(jsonObject.getString("name"));
                    company_name_id.add(jsonObject.getString("id"));
                }
                setNonEmptyProductCompanyList();
            }
            else {
                Toast.makeText(StockSearchingActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    // Parse the getAccModel Data Here
    public void ExtractModelData(Response<ResponseBody> response) {
        try {
            String JsonResponse = response.body().string();
            JSONObject object = new JSONObject(JsonResponse);

            if (object.optString("status").equalsIgnoreCase("success")) {

                JSONObject objectData = new JSONObject(object.optString("data"));

                model_name.clear();
                model_name_id.clear();

                model_name.add("--Select--");
                model_name_id.add("0");
                JSONArray jsonArray = objectData.getJSONArray("models");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The label shown is the model's modelcode, which getaccBrands1 later sends
                    // back as text.
                    model_name.add(jsonObject.getString("modelcode"));
                    model_name_id.add(jsonObject.getString("id"));
                }
                setNonEmptyModelList();
            }
            else {
                Toast.makeText(StockSearchingActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    // Parse the getaccBrands1 Data Here
    public void ExtractBrandsData(Response<ResponseBody> response) {
        try {
            String JsonResponse = response.body().string();
            JSONObject object = new JSONObject(JsonResponse);

            if (object.optString("status").equalsIgnoreCase("success")) {

                JSONObject objectData = new JSONObject(object.optString("data"));

                // Only the status "0" pair is refilled here. The status "1" pair, brand_name1 and
                // brand_name_id1, is filled by ExtractBrandsData2.
                brand_name.clear();
                brand_name_id.clear();

                brand_name.add("--Select--");
                brand_name_id.add("0");
                JSONArray jsonArray = objectData.getJSONArray("brands");
                Log.d("brandsdata", String.valueOf(jsonArray));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    brand_name.add(jsonObject.getString("name"));
                    brand_name_id.add(jsonObject.getString("id"));
                }
                setNonEmptyBrandList();
            }
            else {
                Toast.makeText(StockSearchingActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parse as ExtractBrandsData, but into brand_name1 and brand_name_id1 for auto_brand2. It
     * is reached through GetBrandsnewConstant.
     */
    public void ExtractBrandsData2(Response<ResponseBody> response) {
        try {
            String JsonResponse = response.body().string();
            JSONObject object = new JSONObject(JsonResponse);

            if (object.optString("status").equalsIgnoreCase("success")) {

                JSONObject objectData = new JSONObject(object.optString("data"));

                brand_name1.clear();
                brand_name_id1.clear();

                brand_name1.add("--Select--");
                brand_name_id1.add("0");
                JSONArray jsonArray = objectData.getJSONArray("brands");
                Log.d("brandsdata", String.valueOf(jsonArray));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    brand_name1.add(jsonObject.getString("name"));
                    brand_name_id1.add(jsonObject.getString("id"));
                }
                setNonEmptyBrandList2();
            }
            else {
                Toast.makeText(StockSearchingActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    // Parse the getAccProducts Data Here
    public void ExtractProductData(Response<ResponseBody> response) {
        try {
            String JsonResponse = response.body().string();
            JSONObject object = new JSONObject(JsonResponse);

            if (object.optString("status").equalsIgnoreCase("success")) {

                JSONObject objectData = new JSONObject(object.optString("data"));

                // No placeholder is added here, unlike the other lists, so product names and ids
                // line up from index 0.
                product_name.clear();
                product_name_id.clear();


                JSONArray jsonArray = objectData.getJSONArray("productlist");
                Log.d("productdata", String.valueOf(jsonArray));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    product_name.add(jsonObject.getString("name"));
                    product_name_id.add(jsonObject.getString("id"));
                }
                setNonEmptyProductList();
            }
            else {
                Toast.makeText(StockSearchingActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    // Parse the getStocklist Data Here
    public void ExtractStocklistData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject objectData = new JSONObject(object.optString("data"));

                // Gson turns the productstock array text into a new list that replaces
                // stockSearchModels. The adapter set afterwards holds this new list.
                stockSearchModels = new Gson().fromJson(objectData.optString("productstock"), new TypeToken<ArrayList<StockSearchModel>>() {}.getType());
                // The dialog is closed before the list is drawn, and also on a non-success status
                // below.
                progressBar.dismiss();
                setNonEmptyStocklist();
            }else{
                Toast.makeText(StockSearchingActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                progressBar.dismiss();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the btn_go search. It follows the same steps as ExtractStocklistData, but reads the
     * rows from productstockdata.
     */
    public void ExtractStocklist1Data(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject objectData = new JSONObject(object.optString("data"));

                // The logged list is the one just parsed, before rendering.
                stockSearchModels = new Gson().fromJson(objectData.optString("productstockdata"), new TypeToken<ArrayList<StockSearchModel>>() {}.getType());
                Log.d("stockSearchModelsnewww", stockSearchModels.toString());
                progressBar.dismiss();
                setNonEmptyStocklist1();

            }else{
                Toast.makeText(StockSearchingActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                progressBar.dismiss();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A zero-row result shows txt_record1 instead of the list. card_stocklist is only made visible
     * here and is never hidden.
     */
    private void setNonEmptyStocklist() {
        if(stockSearchModels.size() == 0){
            txt_record1.setVisibility(View.VISIBLE);
            rcv_stocklist.setVisibility(View.GONE);
        }else{
            txt_record1.setVisibility(View.GONE);
            rcv_stocklist.setVisibility(View.VISIBLE);
            card_stocklist.setVisibility(View.VISIBLE);
        }

        // A new layout manager and adapter are set on every call, so the list always shows the
        // current stockSearchModels.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_stocklist.setLayoutManager(layoutManager);
        adapter = new StockSearchingAdapter(StockSearchingActivity.this, stockSearchModels);
        rcv_stocklist.setAdapter(adapter);
    }

    /**
     * Same rendering as setNonEmptyStocklist, used for the results of the btn_go search.
     */
    private void setNonEmptyStocklist1() {
        if(stockSearchModels.size() == 0){
            txt_record1.setVisibility(View.VISIBLE);
            rcv_stocklist.setVisibility(View.GONE);
        }else{
            txt_record1.setVisibility(View.GONE);
            rcv_stocklist.setVisibility(View.VISIBLE);
            card_stocklist.setVisibility(View.VISIBLE);
        }

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_stocklist.setLayoutManager(layoutManager);
        adapter = new StockSearchingAdapter(StockSearchingActivity.this, stockSearchModels);
        rcv_stocklist.setAdapter(adapter);
    }

    /**
     * Suggestions appear while typing once two characters are entered, and the tap listener opens
     * the full list regardless. A new ArrayAdapter over category_name is set each time the list is
     * refilled.
     */
    private void setNonEmptyCategoryList() {
        // set adapter to the dropdown field
        auto_cat.setThreshold(2);
        final ArrayAdapter categoryAdapter = new ArrayAdapter(StockSearchingActivity.this, android.R.layout.simple_spinner_item, category_name);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        auto_cat.setAdapter(categoryAdapter);
    }

    private void setNonEmptySubCategoryList() {
        // set adapter to the dropdown field
        auto_subcat.setThreshold(2);
        final ArrayAdapter subcategoryAdapter = new ArrayAdapter(StockSearchingActivity.this, android.R.layout.simple_spinner_item, subcategory_name);
        subcategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        auto_subcat.setAdapter(subcategoryAdapter);
    }

    /**
     * Company suggestions need four typed characters before they appear. A tap still shows the
     * whole list.
     */
    private void setNonEmptyProductCompanyList() {
        // set adapter to the dropdown field
        auto_comp2.setThreshold(4);
        final ArrayAdapter companyAdapter = new ArrayAdapter(StockSearchingActivity.this, android.R.layout.simple_spinner_item, company_name);
        companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        auto_comp2.setAdapter(companyAdapter);
    }

    /**
     * Model codes filter from two typed characters. The adapter is rebuilt for each company pick.
     */
    private void setNonEmptyModelList() {
        // set adapter to the dropdown field
        auto_model2.setThreshold(2);
        final ArrayAdapter modelAdapter = new ArrayAdapter(StockSearchingActivity.this, android.R.layout.simple_spinner_item, model_name);
        modelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        auto_model2.setAdapter(modelAdapter);
    }

    /**
     * Feeds auto_brand1 for the status "0" path from brand_name.
     */
    private void setNonEmptyBrandList() {
        // set adapter to the dropdown field
        auto_brand1.setThreshold(2);
        final ArrayAdapter brandAdapter = new ArrayAdapter(StockSearchingActivity.this, android.R.layout.simple_spinner_item, brand_name);
        brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        auto_brand1.setAdapter(brandAdapter);
    }

    /**
     * Feeds auto_brand2 for the status "1" path from brand_name1.
     */
    private void setNonEmptyBrandList2() {
        // set adapter to the dropdown field
        auto_brand2.setThreshold(2);
        final ArrayAdapter brandAdapter1 = new ArrayAdapter(StockSearchingActivity.this, android.R.layout.simple_spinner_item, brand_name1);
        brandAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        auto_brand2.setAdapter(brandAdapter1);
    }

    /**
     * Products also wait for four typed characters before suggestions filter in.
     */
    private void setNonEmptyProductList() {
        // set adapter to the dropdown field
        auto_prodcode1.setThreshold(4);
        final ArrayAdapter productAdapter = new ArrayAdapter(StockSearchingActivity.this, android.R.layout.simple_spinner_item, product_name);
        productAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        auto_prodcode1.setAdapter(productAdapter);
    }

    /**
     * Routes each response by the constant its request was sent with.
     */
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier) {
            case GetBrandsnewConstant:
                ExtractBrandsData2(response);
                break;
            case GetProductsConstant:
                ExtractProductData(response);
                break;
            case GetStockListConstant:
                ExtractStocklistData(response);
                break;
            case GetCategoryConstant:
                ExtractCategoryData(response);
                break;
            case GetSubCategoryConstant:
                ExtractSubCategoryData(response);
                break;
            case GetCompanyConstant:
                ExtractProductCompanyData(response);
                break;
            case GetModelConstant:
                ExtractModelData(response);
                break;
            case GetBrandsConstant:
                ExtractBrandsData(response);
                break;
            case GetStockListConstant1:
                ExtractStocklist1Data(response);
                break;
            // An Identifier that matches no constant is ignored.
            default:
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // progressBar is null if no stock request has been made yet. Failures of dropdown requests
        // only show the throwable's message.
        if (progressBar != null) {
            progressBar.dismiss();
        }
        Toast.makeText(StockSearchingActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
