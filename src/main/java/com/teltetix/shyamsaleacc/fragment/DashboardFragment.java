/*
 * Runs a dashboard screen that shows two sales totals and a stock source name, with thirteen cards
 * that each open an activity. onCreateView binds the views, builds the session, network caller and
 * Retrofit interface, then reads the user's id, gid and name from the session before sending two
 * requests keyed by gid. Each request carries an identifier constant, and the network caller
 * reports back through Success or Error. Success uses that constant to pick the extractor that
 * fills the text views. onResume asks for the dashboard totals again, so they refresh each time
 * the fragment comes back into view.
 */
package com.teltetix.shyamsaleacc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.activity.AgingStockActivity;
import com.teltetix.shyamsaleacc.activity.NonGstSaleActivity;
import com.teltetix.shyamsaleacc.activity.PendingStockActivity;
import com.teltetix.shyamsaleacc.activity.ProductOrderActivity;
import com.teltetix.shyamsaleacc.activity.ProductWarrantyActivity;
import com.teltetix.shyamsaleacc.activity.SaleActivity;
import com.teltetix.shyamsaleacc.activity.StockSearchingActivity;
import com.teltetix.shyamsaleacc.activity.StockTakingActivity;
import com.teltetix.shyamsaleacc.activity.StockTransferActivity;
import com.teltetix.shyamsaleacc.activity.grn.GRNActivity;
import com.teltetix.shyamsaleacc.activity.report.SaleReportActivity;
import com.teltetix.shyamsaleacc.activity.stocklist.ListBillActivity;
import com.teltetix.shyamsaleacc.model.StockModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DashboardFragment extends Fragment implements View.OnClickListener, ResponseCarrier {

    /**
     * Root of the inflated layout; init looks up every view through it, so it must be assigned
     * before init runs.
     */
    View v;
    CardView card_gstsale, card_stocktaking, card_grn, card_nongstsale, card_rgstsale, card_rnongstsale,
            card_rstocktaking, card_stocksearching, card_stockaging, card_stocktransfer, card_pendingstock, card_warranty, card_order;

    /**
     * All three values start as "0" and are replaced from the session in onCreateView before any
     * request or click can use them.
     */
    SessionManager sessionManager;
    String UserId = "0";
    String GId = "0";
    String Name = "0";
    TextView txt_shyamsale, txt_regularsale, txt_namee, txt_fromname;

    /**
     * Built with this fragment as the ResponseCarrier, so each result comes back into Success or
     * Error along with the identifier it was sent with.
     */
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;

    /**
     * Replaced as a whole by each stock-from parse rather than appended to; it can end up null,
     * which the extractor checks before use.
     */
    ArrayList<StockModel> stockModels = new ArrayList<>();

    /**
     * Request identifiers sent with each call and matched in Success; they must stay distinct, or
     * a response would reach the wrong extractor.
     */
    private final int GetDashboardConstant = 1001;
    private final int GetStockFromConstant = 1002;

    public DashboardFragment() {
        // Required empty public constructor
    }


    /**
     * The order matters: init needs v, initVariable must create sessionManager before the user
     * details are read, and GId must be set before the two requests build their parameters from
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_dashboard, container, false);

        init();
        initVariable();

        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        GId = user.get("gid");
        Name = user.get("name");

        Log.d("nameondash", Name);
        Log.d("GId", GId);

        txt_namee.setText(Name);

        // Both requests are sent without waiting on each other, so their responses can arrive in
        // either order; each one updates only its own text view.
        grtDashboardData();
        getStockFrom();

        return v;
    }

    /**
     * Registers this fragment as the click listener on all thirteen cards, and onClick has a case
     * for each card id; a card added here also needs a case there.
     */
    private void init() {
        txt_shyamsale = v.findViewById(R.id.txt_shyamsale);
        txt_regularsale = v.findViewById(R.id.txt_regularsale);
        txt_namee = v.findViewById(R.id.txt_namee);
        txt_fromname = v.findViewById(R.id.txt_fromname);

        card_gstsale = v.findViewById(R.id.card_gstsale);
        card_gstsale.setOnClickListener(this);

        card_stocktaking = v.findViewById(R.id.card_stocktaking);
        card_stocktaking.setOnClickListener(this);

        card_grn = v.findViewById(R.id.card_grn);
        card_grn.setOnClickListener(this);

        card_nongstsale = v.findViewById(R.id.card_nongstsale);
        card_nongstsale.setOnClickListener(this);

        card_rgstsale = v.findViewById(R.id.card_rgstsale);
        card_rgstsale.setOnClickListener(this);

        card_rnongstsale = v.findViewById(R.id.card_rnongstsale);
        card_rnongstsale.setOnClickListener(this);

        card_rstocktaking = v.findViewById(R.id.card_rstocktaking);
        card_rstocktaking.setOnClickListener(this);

        card_stocksearching = v.findViewById(R.id.card_stocksearching);
        card_stocksearching.setOnClickListener(this);

        card_stockaging = v.findViewById(R.id.card_stockaging);
        card_stockaging.setOnClickListener(this);

        card_stocktransfer = v.findViewById(R.id.card_stocktransfer);
        card_stocktransfer.setOnClickListener(this);

        card_pendingstock = v.findViewById(R.id.card_pendingstock);
        card_pendingstock.setOnClickListener(this);

        card_warranty = v.findViewById(R.id.card_warranty);
        card_warranty.setOnClickListener(this);

        card_order = v.findViewById(R.id.card_order);
        card_order.setOnClickListener(this);
    }

    /**
     * Uses getContext, so it only works while the fragment is attached, as it is during
     * onCreateView.
     */
    private void initVariable() {
        sessionManager = new SessionManager(getContext());
        networkCaller = new RegiatrationNetworkCaller(getContext(), this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }


    // Api Calls
    private void grtDashboardData() {
        // Sends {"gid": GId}; the reply comes back to Success tagged with GetDashboardConstant.
        JsonObject params = new JsonObject();
        params.addProperty("gid", GId);
        networkCaller.getDashboardData(RetroFetcher, GetDashboardConstant, params);
    }

    /**
     * Same {"gid": GId} body as the dashboard request, but tagged with GetStockFromConstant so the
     * reply goes to ExtractFromStocklistData.
     */
    private void getStockFrom() {
        JsonObject params = new JsonObject();
        params.addProperty("gid", GId);
        networkCaller.getStockFrom(RetroFetcher, GetStockFromConstant, params);
    }


    /**
     * The view here is the clicked card, not the field v. Each matched id starts exactly one
     * activity, and an unmatched id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_gstsale:
                Intent intent = new Intent(getContext(), SaleActivity.class);
                startActivity(intent);
                break;
            case R.id.card_nongstsale:
                Intent intent2 = new Intent(getContext(), NonGstSaleActivity.class);
                startActivity(intent2);
                break;
            // The two report cards open the same report activity and differ only in the company_id
            // extra, "1" here and "2" in the next case.
            case R.id.card_rgstsale:
                Intent intent3 = new Intent(getContext(), SaleReportActivity.class);
                intent3.putExtra("company_id","1");
                startActivity(intent3);
                break;
            case R.id.card_rnongstsale:
                Intent intent4 = new Intent(getContext(), SaleReportActivity.class);
                intent4.putExtra("company_id","2");
                startActivity(intent4);
                break;
            case R.id.card_rstocktaking:
                Intent intent5 = new Intent(getContext(), ListBillActivity.class);
                startActivity(intent5);
                break;
            case R.id.card_stocktaking:
                Intent intent6 = new Intent(getContext(), StockTakingActivity.class);
                startActivity(intent6);
                break;
            case R.id.card_grn:
                Intent intent7 = new Intent(getContext(), GRNActivity.class);
                startActivity(intent7);
                break;
            case R.id.card_stockaging:
                Intent intent8 = new Intent(getContext(), AgingStockActivity.class);
                startActivity(intent8);
                break;
            case R.id.card_stocksearching:
                Intent intent9 = new Intent(getContext(), StockSearchingActivity.class);
                startActivity(intent9);
                break;
            case R.id.card_stocktransfer:
                // Only the stock transfer and pending stock screens are given gid and userid, in a
                // Bundle; every other card starts its activity with no user data.
                Bundle b = new Bundle();
                b.putString("gid", GId);
                b.putString("userid", UserId);
                Intent i2 = new Intent(getContext(), StockTransferActivity.class);
                i2.putExtras(b);
                startActivity(i2);
                break;
            case R.id.card_pendingstock:
                Bundle b2 = new Bundle();
                b2.putString("gid", GId);
                b2.putString("userid", UserId);
                Intent i3 = new Intent(getContext(), PendingStockActivity.class);
                i3.putExtras(b2);
                startActivity(i3);
                break;
            case R.id.card_warranty:
                Intent i4 = new Intent(getContext(), ProductWarrantyActivity.class);
                startActivity(i4);
                break;
            case R.id.card_order:
                Intent i5 = new Intent(getContext(), ProductOrderActivity.class);
                startActivity(i5);
                break;

        }
    }

    /**
     * Identifiers other than the two constants fall through the switch and are ignored.
     */
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier) {
            case GetDashboardConstant:
                ExtractDashboardData(response);
                break;
            case GetStockFromConstant:
                ExtractFromStocklistData(response);
                break;
        }
    }

    /**
     * The identifier is not used, so a failure of either request shows the same toast with the
     * throwable's message. It is skipped when the fragment is detached, because there is no
     * context to show it in.
     */
    @Override
    public void Error(Throwable throwable, int Identifier) {
        if (getContext() != null) {
            Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads the body as text and checks status case-insensitively. data is read with optString and
     * parsed again, so it works whether the server sends a nested object or a string holding one.
     * For example, {"status":"Success","data":{"shyamtotal":"1200","regulartotal":"300"}} shows
     * "1200" and "300". A missing key shows an empty string. Any other status shows message as a
     * toast. Parse and read errors are only printed.
     */
    private void ExtractDashboardData(Response<ResponseBody> response) {
        JSONObject jsonObject = null;
        try {
            // Reading the body as a string consumes it, so it can be read only once per response.
            jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                txt_shyamsale.setText(object.optString("shyamtotal"));
                txt_regularsale.setText(object.optString("regulartotal"));
            } else if (getContext() != null) {
                Toast.makeText(getContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Follows the same status and data handling as ExtractDashboardData. Here Gson turns the
     * locations JSON array into StockModel objects. For example, data
     * {"locations":[{"title":"Main"},{"title":"Shop 2"}]} shows "Main", assuming StockModel maps
     * title, which is not shown here.
     */
    public void ExtractFromStocklistData(Response<ResponseBody> response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(jsonObject.optString("data"));
                Type listType = new TypeToken<ArrayList<StockModel>>() {
                }.getType();
                stockModels = new Gson().fromJson(object.optString("locations"), listType);

                // Only the first location is shown; an empty or missing list shows none.
                if (stockModels != null && !stockModels.isEmpty()) {
                    txt_fromname.setText(stockModels.get(0).getTitle());
                    String stockfrom = stockModels.get(0).getTitle();
                    Log.d("stockfrom", stockfrom);
                    Log.d("stockfrom", String.valueOf(stockModels.size()));
                }

            } else if (getContext() != null) {
                Toast.makeText(getContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Refreshes only the totals; the stock source name is fetched once, in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        grtDashboardData();

    }
}
