/*
 * Runs a four-level product picker (category, subcategory, model, brand) where each choice fetches
 * the options for the next level. onCreate requests categories, and each item click stores the
 * chosen id and builds the next request from every id picked so far. Replies come back through
 * Success, which uses the request constant to pick an Extract method. That method parses the JSON,
 * refills a pair of name and id lists that start with a "--Select--" placeholder, and binds them
 * to the matching dropdown. Each request reads ids stored by earlier clicks, so the levels depend
 * on being chosen in order.
 */
package com.teltetix.shyamsaleacc.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements ResponseCarrier so the network caller can report each finished request back here
 * through Success or Error, tagged with the constant it was started with.
 */
public class ProductOrderActivity extends AppCompatActivity implements ResponseCarrier {
    AppCompatImageView img_msg;
    CircleImageView img_profile;
    TextView activity_name;
    /**
     * Each name list is paired with the id list below it, so the id for name i is at index i of
     * its partner. After a successful load, index 0 of every pair holds "--Select--" and "0".
     */
    private ArrayList<String> category_name = new ArrayList<>();
    private ArrayList<String> category_name_id = new ArrayList<>();
    private ArrayList<String> subcategory_name = new ArrayList<>();
    private ArrayList<String> subcategory_name_id = new ArrayList<>();
    private ArrayList<String> model_name = new ArrayList<>();
    private ArrayList<String> model_name_id = new ArrayList<>();
    private ArrayList<String> brand_name = new ArrayList<>();
    private ArrayList<String> brand_name_id = new ArrayList<>();
    AutoCompleteTextView auto_cat,auto_subcat,auto_model,auto_brand;
    TextView txt_availblestk,txt_intrans,txt_soldstk,txt_enoghstk,txt_needtoordr;

    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;

    /**
     * Request tags passed to the network caller and handed back as Identifier in Success. They
     * must stay distinct, because the switch there relies on them to route each reply to its
     * parser.
     */
    private final int GetCategoryConstant = 1001;
    private final int GetSubCategoryConstant = 1002;
    private final int GetModelConstant = 1003;
    private final int GetBrandsConstant = 1004;

    /**
     * The selection ids are set by the dropdown item clicks and read by the request builders. They
     * stay null until their level is chosen, and each keeps its last value until a new pick
     * replaces it.
     */
    String categoryId,subcategoryId,companyId,brandId,productId,modelId,categoryStatusId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_order);

        img_msg = findViewById(R.id.img_msg);
        img_profile = findViewById(R.id.img_profile);
        activity_name = findViewById(R.id.activity_name);
        // The profile image slot is reused as a back arrow that closes the screen.
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(v -> onBackPressed());
        activity_name.setText("Product Order");

        init();
        initVariable();
        // The category dropdown stays empty until the category reply arrives and
        // ExtractCategoryData binds an adapter.
        getAccCategory();
        // Tapping opens the full list without typing, since setThreshold(2) would otherwise wait
        // for two characters before suggesting.
        auto_cat.setOnClickListener(v -> auto_cat.showDropDown());
        auto_cat.setOnItemClickListener((parent, view, position, id) -> {
            // The id is found by looking up the shown text in the full name list rather than using
            // position, because position counts rows of the possibly filtered dropdown. If two
            // entries share a name, the id of the first one is taken.
            int index = category_name.indexOf(auto_cat.getText().toString());
            categoryId = category_name_id.get(index);
            Log.d("brandidd",categoryId);
            // Picking a category only fetches subcategories. The model and brand lists and their
            // ids are left as they were until later picks replace them.
            getAccSubCategory();
        });

        auto_subcat.setOnClickListener(v -> auto_subcat.showDropDown());
        auto_subcat.setOnItemClickListener((parent, view, position, id) -> {
            int index = subcategory_name.indexOf(auto_subcat.getText().toString());
            subcategoryId = subcategory_name_id.get(index);
            Log.d("brandidd",subcategoryId);
            // This request sends both categoryId and subcategoryId, so it uses the category picked
            // before this subcategory.
            getAccModel();
        });

        auto_model.setOnClickListener(v -> auto_model.showDropDown());
        auto_model.setOnItemClickListener((parent, view, position, id) -> {
            int index = model_name.indexOf(auto_model.getText().toString());
            modelId = model_name_id.get(index);
            Log.d("brandidd",modelId);
            // modelId here is the model's "id" field, and getAccBrands sends it under the key
            // "modelcode".
            getAccBrands();
        });

        auto_brand.setOnClickListener(v -> auto_brand.showDropDown());
        auto_brand.setOnItemClickListener((parent, view, position, id) -> {
            int index = brand_name.indexOf(auto_brand.getText().toString());
            brandId = brand_name_id.get(index);
            // Brand is the last level, so choosing one only records brandId and starts no request.
            Log.d("brandidd",brandId);

        });

    }
    private void init() {
        auto_cat = findViewById(R.id.auto_cat);
        auto_subcat = findViewById(R.id.auto_subcat);
        auto_model = findViewById(R.id.auto_model);
        auto_brand = findViewById(R.id.auto_brand);

        txt_availblestk = findViewById(R.id.txt_availblestk);
        txt_intrans = findViewById(R.id.txt_intrans);
        txt_soldstk = findViewById(R.id.txt_soldstk);
        txt_enoghstk = findViewById(R.id.txt_enoghstk);
        txt_needtoordr = findViewById(R.id.txt_needtoordr);

    }


    /**
     * Must run before any get* call, because those use networkCaller and RetroFetcher, which are
     * null until set here.
     */
    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(ProductOrderActivity.this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }



    /**
     * Categories need no filter, so an empty JSON object is sent.
     */
    private void getAccCategory() {
        JsonObject object = new JsonObject();
        networkCaller.getAccCategory(RetroFetcher,GetCategoryConstant,object);
    }

    private void getAccSubCategory() {
        JsonObject object = new JsonObject();
        object.addProperty("cat_id",categoryId);
        networkCaller.getAccSubCategory(RetroFetcher,GetSubCategoryConstant,object);
    }

    /**
     * Sends both parent ids plus a fixed "statuscode" value of "1".
     */
    private void getAccModel() {
        JsonObject object = new JsonObject();
        object.addProperty("cat_id",categoryId);
        object.addProperty("subcat_id",subcategoryId);
        object.addProperty("statuscode","1");
        networkCaller.getAccModel(RetroFetcher,GetModelConstant,object);
    }

    /**
     * Sends all three earlier ids plus a fixed "brandstatus" value of "2".
     */
    private void getAccBrands() {
        JsonObject object = new JsonObject();
        object.addProperty("cat_id",categoryId);
        object.addProperty("subcat_id",subcategoryId);
        object.addProperty("modelcode",modelId);
        object.addProperty("brandstatus","2");
        networkCaller.getAccBrands(RetroFetcher,GetBrandsConstant,object);
    }


    /**
     * Reads the body as text and compares "status" to "success" ignoring case. "data" is fetched
     * with optString and parsed again, so it works whether it arrives as a nested object or as a
     * JSON string. For example, two categories yield lists of size 3: "--Select--"/"0", then each
     * name/id in reply order. A non-success status shows the server's "message" in a toast and
     * leaves the lists unchanged. A parse error after the clear leaves only what was added before
     * it.
     */
    public void ExtractCategoryData(Response<ResponseBody> response) {
        try {
            String resp = response.body().string();
            JSONObject jsonObject = new JSONObject(resp);
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                category_name.clear();
                category_name_id.clear();
                category_name.add("--Select--");
                category_name_id.add("0");
                JSONArray categories = object.getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject jsonObject1 = categories.getJSONObject(i);
                    category_name.add(jsonObject1.getString("name"));
                    category_name_id.add(jsonObject1.getString("id"));
                }
                setNonEmptyCategoryList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Same flow as ExtractCategoryData, but display names come from each entry's "subcategory"
     * key.
     */
    public void ExtractSubCategoryData(Response<ResponseBody> response) {
        try {
            String resp = response.body().string();
            JSONObject jsonObject = new JSONObject(resp);
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                subcategory_name.clear();
                subcategory_name_id.clear();
                subcategory_name.add("--Select--");
                subcategory_name_id.add("0");
                JSONArray subcategories = object.getJSONArray("subcategories");
                for (int i = 0; i < subcategories.length(); i++) {
                    JSONObject jsonObject1 = subcategories.getJSONObject(i);
                    subcategory_name.add(jsonObject1.getString("subcategory"));
                    subcategory_name_id.add(jsonObject1.getString("id"));
                }
                setNonEmptySubCategoryList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Same flow as ExtractCategoryData, but the shown text is the "modelcode" field while the
     * stored id is "id".
     */
    public void ExtractModelData(Response<ResponseBody> response) {
        try {
            String resp = response.body().string();
            JSONObject jsonObject = new JSONObject(resp);
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                model_name.clear();
                model_name_id.clear();
                model_name.add("--Select--");
                model_name_id.add("0");
                JSONArray models = object.getJSONArray("models");
                for (int i = 0; i < models.length(); i++) {
                    JSONObject jsonObject1 = models.getJSONObject(i);
                    model_name.add(jsonObject1.getString("modelcode"));
                    model_name_id.add(jsonObject1.getString("id"));
                }
                setNonEmptyModelList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }


    /**
     * Same flow as ExtractCategoryData, reading names and ids from the "brands" array.
     */
    public void ExtractBrandsData(Response<ResponseBody> response) {
        try {
            String resp = response.body().string();
            JSONObject jsonObject = new JSONObject(resp);
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                brand_name.clear();
                brand_name_id.clear();
                brand_name.add("--Select--");
                brand_name_id.add("0");
                JSONArray brands = object.getJSONArray("brands");
                for (int i = 0; i < brands.length(); i++) {
                    JSONObject jsonObject1 = brands.getJSONObject(i);
                    brand_name.add(jsonObject1.getString("name"));
                    brand_name_id.add(jsonObject1.getString("id"));
                }
                setNonEmptyBrandList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }


    /**
     * A new adapter is built on each load, replacing the previous one. It is backed by the
     * category_name list, so the dropdown rows and the indexOf lookup in the click listener use
     * the same entries. With threshold 2, typing filters suggestions after two characters.
     */
    private void setNonEmptyCategoryList() {
        auto_cat.setThreshold(2);
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, category_name);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        auto_cat.setAdapter(categoryAdapter);
    }

    /**
     * Same binding as the category list, backed by subcategory_name.
     */
    private void setNonEmptySubCategoryList() {
        auto_subcat.setThreshold(2);
        ArrayAdapter<String> subcategoryAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, subcategory_name);
        subcategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        auto_subcat.setAdapter(subcategoryAdapter);
    }

    /**
     * Same binding as the category list, backed by model_name.
     */
    private void setNonEmptyModelList() {
        auto_model.setThreshold(2);
        ArrayAdapter<String> modelAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, model_name);
        modelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        auto_model.setAdapter(modelAdapter);
    }

    /**
     * Same binding as the category list, backed by brand_name.
     */
    private void setNonEmptyBrandList() {
        auto_brand.setThreshold(2);
        ArrayAdapter<String> brandAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, brand_name);
        brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        auto_brand.setAdapter(brandAdapter);
    }


    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // An Identifier that matches none of the four constants falls through, and the response is
        // not read.
        switch (Identifier) {
            case GetCategoryConstant:
                ExtractCategoryData(response);
                break;
            case GetSubCategoryConstant:
                ExtractSubCategoryData(response);
                break;
            case GetModelConstant:
                ExtractModelData(response);
                break;
            case GetBrandsConstant:
                ExtractBrandsData(response);
                break;
        }
    }

    /**
     * Failed requests get no handling here, so the lists and dropdowns keep whatever they last
     * held.
     */
    @Override
    public void Error(Throwable throwable, int Identifier) {

    }
}
