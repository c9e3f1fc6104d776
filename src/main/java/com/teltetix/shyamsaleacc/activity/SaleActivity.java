/*
 * Runs a screen for entering one GST sale. Typing a 10-digit mobile number looks up the customer
 * and loads the items already stored locally for that number. Items are added through
 * AddItemActivity, edited in a per-item discount dialog, and paid with up to four payment modes
 * before the sale is submitted. Every network reply comes back through Success, which routes it by
 * the integer identifier sent with its request. The local database selection is the only source of
 * the item list: each change writes there, and getSelectedBarcodeProducts then rebuilds the list,
 * totals and adapter from it. The discount allowance, the chosen ledger and promoter ids and the
 * four mode flags are fields shared by the listeners, the dialogs and SaveData; after a successful
 * save, ClearAll resets the data and the completion dialog's OK button resets the layout.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.adapter.SelectedItemAdapter;
import com.teltetix.shyamsaleacc.database.DatabaseHelper;
import com.teltetix.shyamsaleacc.model.BarcodeProductModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Receives network replies as the ResponseCarrier and item row callbacks through
 * SelectedItemAdapter.ItemClick.
 */
public class SaleActivity extends AppCompatActivity implements ResponseCarrier, SelectedItemAdapter.ItemClick {
    CircleImageView img_profile;
    TextView activity_name , txt_moreinfo, txt_addItem , txt_amountrec , txt_edit , txt_totalamt , txt_totalgst , txt_finalamt , txt_Addprefix;
    Spinner spinner_promoter , spinner_card , spinner_online ,spinner_onlinele, spinner_bank;
    EditText edt_mobile , edt_address , edt_gstin , edt_custname ,
            edt_cashamount, edt_cardamount , edt_cardprn , edt_onlineamount, edt_txnid, edt_bankamount, edt_cheque
    , edt_bfinaltotal , edt_bentertotal , edt_bremainingtotal;
    LinearLayout layout_addprefix , layout_paymentmode , layout_balanceamt , layout_receivedamt , lay_customer , layout_invnum ;
    CardView card_cash , card_card , card_online, card_bank;
    LinearLayout lay_cash , lay_card , lay_online, lay_bank , lay_bottom;
    /**
     * Each payment mode flag holds the string "0" (off) or "1" (on). Only its own card's tap flips
     * it, and validatePayment and SaveData read all four to decide which modes to check and send.
     */
    String cashflag = "0";
    String cardflag = "0";
    String onlineflag = "0";
    String bankflag = "0";
    /**
     * Ledger type of the most recent getBankLedger request. ExtractBankLedgerData reads it to
     * decide which name and id lists to reset, because the reply carries no link to the request
     * that caused it.
     */
    String sendtype = "";
    Button btn_submit;


    /**
     * Ids are kept as strings, and "0" means nothing is chosen yet. ValidateData rejects a
     * PromoterId of "0", and validatePayment rejects "0" for each card, online or bank mode that
     * is switched on. onCreate replaces UserId and GId from the session.
     */
    String UserId = "0";
    String GId = "0";
    String PromoterId = "0";
    String CustomerId = "0";
    String CardBankId = "0";
    String OnlineBankId = "0";
    String BankBankId = "0";


    /**
     * totaldisamt and useddisamt come from the customer lookup fields "amount" and "disamt".
     * remaindis is recomputed each time an item dialog opens. enterdisamt holds the discount last
     * checked by Go or by the discount watcher.
     */
    double totaldisamt = 0.0;
    double useddisamt = 0.0;
    double enterdisamt = 0.0;
    double remaindis = 0.0;
    /**
     * Local row ids of the items whose dialog checkbox was last checked; those rows are sent with
     * freeqty "1", the others with "0".
     */
    HashSet<String> freeitems = new HashSet<>();

    private DatabaseHelper db;

    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    LinearLayoutManager layoutManager ;
    RecyclerView rcv_additems;
    SelectedItemAdapter selectedItemAdapter;

    /**
     * Fixed choices for the online spinner. The chosen text is sent unchanged as the sub_type of
     * the online payment row.
     */
    String[] online_types ={"BharatPay","PhonePe","Paytm","Google Pay"};
    /**
     * Items of the current sale, replaced as a whole from the database by
     * getSelectedBarcodeProducts. ValidateData requires at least one before saving.
     */
    ArrayList <BarcodeProductModel> barcodeModels = new ArrayList<>();
    /**
     * The name and id lists are parallel, so the id for a spinner entry sits at the same index as
     * its name. After a reply has been parsed, index 0 holds "--Select--" with id "0".
     */
    private ArrayList<String> promoter_name = new ArrayList<>();
    private ArrayList<String> promoter_id = new ArrayList<>();
    private ArrayList<String> card_name = new ArrayList<>();
    private ArrayList<String> card_id = new ArrayList<>();
    private ArrayList<String> online_name = new ArrayList<>();
    private ArrayList<String> online_id = new ArrayList<>();
    private ArrayList<String> bank_name = new ArrayList<>();
    private ArrayList<String> bank_id = new ArrayList<>();
    /**
     * Identifiers passed with each request and handed back to Success, which uses them to choose
     * the parser for the reply.
     */
    private final int GetCustomerConstant = 1001;
    private final int GetPromoterConstant = 1002;
    private final int GetAddSaleConstant = 1003;
    private final int GetBankLedgerConstant = 1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale);


        // init must run before any listener below touches the views. initVariable must run before
        // the session read because it creates sessionManager and networkCaller.
        init();
        initVariable();

        HashMap < String, String > user = sessionManager.getUserDetails ();
        this.UserId = user.get ("user_id");
        this.GId = user.get ("gid");

        // Needs GId from the session, so it comes after the read above.
        grtpromoters();
        setOnline();

        // The payment, balance and received sections start hidden. They reappear when items load
        // or when txt_amountrec is tapped.
        layout_paymentmode.setVisibility(View.GONE);
        layout_balanceamt.setVisibility(View.GONE);
        layout_receivedamt.setVisibility(View.GONE);

        // Year and month are fixed once, when the screen is created, and every lookup reuses them.
        // Calendar.MONTH counts from 0, so March gives 2 and finalMonth 3.
        Calendar cal = Calendar.getInstance();
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int finalMonth = 1 + month;

        edt_mobile.addTextChangedListener (new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly 10 characters, so retyping the last
                // digit repeats the lookup. Items stored for the number load at once, and they
                // load again when a customer reply arrives.
                if (edt_mobile.getText().toString().length() == 10){
                    JsonObject request = new JsonObject();
                    request.addProperty("mobile",edt_mobile.getText().toString());
                    request.addProperty("gid",GId);
                    request.addProperty("year", String.valueOf(year));
                    request.addProperty("month", String.valueOf(finalMonth));

                    networkCaller.getParty (RetroFetcher, GetCustomerConstant, request);

                    getSelectedBarcodeProducts();
                }
            }
        });

        // Shows the payment, balance and received sections and hides this link. Only an empty item
        // reload or the completion dialog's OK hides those sections again.
        txt_amountrec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_amountrec.setVisibility(View.GONE);
                layout_paymentmode.setVisibility(View.VISIBLE);
                layout_balanceamt.setVisibility(View.VISIBLE);
                layout_receivedamt.setVisibility(View.VISIBLE);
            }
        });

        // Shows the customer fields. A customer found by the lookup shows them automatically as
        // well.
        txt_moreinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lay_customer.setVisibility(View.VISIBLE);
                txt_moreinfo.setVisibility(View.GONE);
            }
        });

        txt_addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is checked before the name here, because the name can be filled in
                // by the lookup rather than typed.
                if (TextUtils.isEmpty(edt_mobile.getText().toString())){
                    edt_mobile.setFocusable(true);
                    edt_mobile.setError("Enter Mobile Number");
                }else if (TextUtils.isEmpty(edt_address.getText().toString())){
                    edt_address.setFocusable(true);
                    edt_address.setError("Enter Address");
                }else if (TextUtils.isEmpty(edt_custname.getText().toString())){
                    Toast.makeText(SaleActivity.this,"Add Customer Details",Toast.LENGTH_SHORT).show();
                }else {
                    // The mobile number and the "gst" marker are the same values that
                    // getSelectedBarcodeProducts passes to the database when it reads the
                    // selection back. onActivityResult reloads the items only for request code
                    // 101.
                    Intent intent = new Intent(SaleActivity.this, AddItemActivity.class);
                    intent.putExtra("mobile",edt_mobile.getText().toString());
                    intent.putExtra("gst","gst");
                    intent.putExtra("gid",GId);
                    startActivityForResult(intent, 101);
                }
            }
        });

        txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet opens on its invoice-number section. Tapping the add-prefix row swaps
                // that section for the prefix section and its example text and relabels the row
                // "Remove Prefix". Nothing chosen in the sheet reaches the sale request.
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(SaleActivity.this, R.style.BottomSheetDialogtheme);
                final View bottomsheetview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_bottom_sheet_2, findViewById(R.id.bottomsheetcontainer2));

                bottomsheetview.findViewById(R.id.layout_invnum).setVisibility(View.VISIBLE);
                bottomsheetview.findViewById(R.id.layout_addprefix).setVisibility(View.GONE);
                bottomsheetview.findViewById(R.id.txt_ex).setVisibility(View.GONE);
                bottomsheetview.findViewById(R.id.img_cancel2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.hide();
                    }
                });
                bottomsheetview.findViewById(R.id.layout_addpref).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomsheetview.findViewById(R.id.layout_addprefix).setVisibility(View.VISIBLE);
                        bottomsheetview.findViewById(R.id.txt_ex).setVisibility(View.VISIBLE);
                        bottomsheetview.findViewById(R.id.layout_invnum).setVisibility(View.GONE);
                        // This local view belongs to the sheet and hides the activity field of the
                        // same name, which this code leaves untouched.
                        TextView txt_Addprefix = bottomsheetview.findViewById(R.id.txt_Addprefix);
                        txt_Addprefix.setText("Remove Prefix");
                        ImageView img = bottomsheetview.findViewById(R.id.img_addpref);
                        img.setImageResource(R.drawable.ic_baseline_cancel_24);
                        img.setColorFilter(Color.parseColor("#3B059A"));
                    }
                });
                bottomSheetDialog.setContentView(bottomsheetview);
                bottomSheetDialog.show();
            }
        });

        spinner_promoter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Finds the id by the selected name. With names ["--Select--","A","B"] and ids
                // ["0","11","12"], choosing "B" gives index 2 and PromoterId "12". If two entries
                // share a name, indexOf returns the first, so both map to the first entry's id.
                int spinnerposition =promoter_name.indexOf(spinner_promoter.getSelectedItem().toString());
                PromoterId = promoter_id.get(spinnerposition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ValidateData();
            }
        });

        // Each tap toggles cash on or off, shows or hides its amount section and switches the card
        // between its selected and white backgrounds. The two checks below show lay_bottom while
        // any mode is on and hide it once all four are off. For example, with card still on,
        // turning cash on and then off keeps lay_bottom visible.
        card_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (cashflag.equals("0")){
                    lay_cash.setVisibility(View.VISIBLE);
                    cashflag = "1";
                    card_cash.setBackgroundColor(Color.parseColor("#037FD3"));
                }else {
                    lay_cash.setVisibility(View.GONE);
                    cashflag = "0";
                    card_cash.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                if (cashflag.equals("1") || cardflag.equals("1") || onlineflag.equals("1") || bankflag.equals("1")){
                    lay_bottom.setVisibility(View.VISIBLE);
                }

                if (cashflag.equals("0") && cardflag.equals("0") && onlineflag.equals("0") && bankflag.equals("0")){
                    lay_bottom.setVisibility(View.GONE);
                }
            }
        });

        card_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardflag.equals("0")){
                    lay_card.setVisibility(View.VISIBLE);
                    // Card ledgers (type "F") are requested again every time this mode is switched
                    // on. Switching the mode off keeps CardBankId and the typed values.
                    getBankLedger("F");
                    cardflag = "1";
                    card_card.setBackgroundColor(Color.parseColor("#037FD3"));
                }else {
                    lay_card.setVisibility(View.GONE);
                    cardflag = "0";
                    card_card.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                if (cashflag.equals("1") || cardflag.equals("1") || onlineflag.equals("1") || bankflag.equals("1")){
                    lay_bottom.setVisibility(View.VISIBLE);
                }

                if (cashflag.equals("0") && cardflag.equals("0") && onlineflag.equals("0") && bankflag.equals("0")){
                    lay_bottom.setVisibility(View.GONE);
                }
            }
        });

        card_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onlineflag.equals("0")){
                    // Online ledgers are requested with type "C", the same code SaveData sends as
                    // payment_type for the online row.
                    getBankLedger("C");
                    lay_online.setVisibility(View.VISIBLE);
                    onlineflag = "1";
                    card_online.setBackgroundColor(Color.parseColor("#037FD3"));
                }else {
                    lay_online.setVisibility(View.GONE);
                    onlineflag = "0";
                    card_online.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                if (cashflag.equals("1") || cardflag.equals("1") || onlineflag.equals("1") || bankflag.equals("1")){
                    lay_bottom.setVisibility(View.VISIBLE);
                }

                if (cashflag.equals("0") && cardflag.equals("0") && onlineflag.equals("0") && bankflag.equals("0")){
                    lay_bottom.setVisibility(View.GONE);
                }
            }
        });

        card_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bankflag.equals("0")){
                    // Bank ledgers are requested with type "E", the same code SaveData sends as
                    // payment_type for the bank row.
                    getBankLedger("E");
                    lay_bank.setVisibility(View.VISIBLE);
                    bankflag = "1";
                    card_bank.setBackgroundColor(Color.parseColor("#037FD3"));
                }else {
                    lay_bank.setVisibility(View.GONE);
                    bankflag = "0";
                    card_bank.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                if (cashflag.equals("1") || cardflag.equals("1") || onlineflag.equals("1") || bankflag.equals("1")){
                    lay_bottom.setVisibility(View.VISIBLE);
                }

                if (cashflag.equals("0") && cardflag.equals("0") && onlineflag.equals("0") && bankflag.equals("0")){
                    lay_bottom.setVisibility(View.GONE);
                }
            }
        });


        // All four amount fields share textchange, so an edit to any of them recomputes the
        // entered and remaining totals.
        edt_cashamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textchange();
            }
        });

        edt_cardamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textchange();
            }
        });

        edt_onlineamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textchange();
            }
        });

        edt_bankamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textchange();
            }
        });

        spinner_card.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same name-to-id lookup as the promoter spinner. Choosing "--Select--"
                // gives "0", which validatePayment rejects while the card mode is on.
                int spinnerposition =card_name.indexOf(spinner_card.getSelectedItem().toString());
                CardBankId = card_id.get(spinnerposition);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_onlinele.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int spinnerposition =online_name.indexOf(spinner_onlinele.getSelectedItem().toString());
                OnlineBankId = online_id.get(spinnerposition);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int spinnerposition =bank_name.indexOf(spinner_bank.getSelectedItem().toString());
                BankBankId = bank_id.get(spinnerposition);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Adds the four payment amounts into the entered total and shows the final total minus that
     * sum as the remaining balance. With cash 500 and card 300 against a final total of 1000,
     * edt_bentertotal shows 800.0 and edt_bremainingtotal 200.0. Going over txt_finalamt only
     * shows a toast and blocks nothing.
     */
    private void textchange() {

        double cashamt = 0,cardamt = 0,onlineamt = 0,bankamt = 0,tfinalamt = 0;
        // An empty amount field, or one holding only the decimal point an amount starts with,
        // counts as 0. Other text must parse as a double, or parseDouble throws.
        if (TextUtils.isEmpty(edt_cashamount.getText().toString()) || edt_cashamount.getText().toString().equals(".")){
            cashamt = 0.0;
        }else {
            cashamt = Double.parseDouble(edt_cashamount.getText().toString());
        }
        if (TextUtils.isEmpty(edt_cardamount.getText().toString()) || edt_cardamount.getText().toString().equals(".")){
            cardamt = 0.0;
        }else {
            cardamt = Double.parseDouble(edt_cardamount.getText().toString());
        }
        if (TextUtils.isEmpty(edt_onlineamount.getText().toString()) || edt_onlineamount.getText().toString().equals(".")){
            onlineamt = 0.0;
        }else {
            onlineamt = Double.parseDouble(edt_onlineamount.getText().toString());
        }
        if (TextUtils.isEmpty(edt_bankamount.getText().toString()) || edt_bankamount.getText().toString().equals(".")){
            bankamt = 0.0;
        }else {
            bankamt = Double.parseDouble(edt_bankamount.getText().toString());
        }

        // Unlike the amount fields, txt_finalamt gets no empty or "." check. It always holds text
        // written by getSelectedBarcodeProducts or ClearAll.
        tfinalamt = Double.parseDouble(txt_finalamt.getText().toString());

        double enteramt = cashamt + cardamt + onlineamt + bankamt;
        edt_bentertotal.setText(String.valueOf(enteramt));

        // The final total is empty after a sale until items are loaded again, and counts as 0.
        double total = 0.0;
        if (!TextUtils.isEmpty(edt_bfinaltotal.getText().toString())){
            total = Double.parseDouble(edt_bfinaltotal.getText().toString());
        }
        double finalamt = total - enteramt ;
        edt_bremainingtotal.setText(String.valueOf(finalamt));

        // This warning compares against txt_finalamt, while the balance above uses
        // edt_bfinaltotal. getSelectedBarcodeProducts writes both from the same sum.
        if (enteramt > tfinalamt){
            Toast.makeText(SaleActivity.this,"Amount is Greater than Final Amount",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Requests ledgers of the given type for the current group. The response is handled in
     * ExtractBankLedgerData.
     */
    private void getBankLedger(String type) {

        // Set before the request so that the reply parser knows which list to reset. If a second
        // mode is opened before the first reply arrives, both replies see the later type.
        sendtype= type;

        JsonObject request = new JsonObject();
        request.addProperty("type",type);
        request.addProperty("gid",GId);
        request.addProperty("company","1");

        networkCaller.getBankLedger (RetroFetcher, GetBankLedgerConstant, request);
    }

    private void setOnline() {
        // Binds the fixed online_types choices. Unlike the ledger spinners, this one needs no
        // request.
        ArrayAdapter payment_types1 = new ArrayAdapter (SaleActivity.this, android.R.layout.simple_spinner_item, online_types);
        payment_types1.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        spinner_online.setAdapter (payment_types1);
    }

    /**
     * Asks for the promoters of the current group. ExtractPromoterData fills the spinner from the
     * reply.
     */
    private void grtpromoters() {
        JsonObject request = new JsonObject();
        request.addProperty("gid",GId);

        networkCaller.getPromoters (RetroFetcher, GetPromoterConstant, request);
    }

    /**
     * Looks up every view this screen uses and turns the header image into a back button titled
     * "GST Sale". onCreate relies on it running before any listener is attached.
     */
    private void init() {
        img_profile = findViewById(R.id.img_profile);
        activity_name = findViewById(R.id.activity_name);

        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("GST Sale");

        card_cash = findViewById(R.id.card_cash);
        card_card = findViewById(R.id.card_card);
        card_online = findViewById(R.id.card_online);
        card_bank = findViewById(R.id.card_bank);
        lay_cash = findViewById(R.id.lay_cash);
        lay_card = findViewById(R.id.lay_card);
        lay_online = findViewById(R.id.lay_online);
        lay_bank = findViewById(R.id.lay_bank);
        lay_bottom = findViewById(R.id.lay_bottom);

        edt_cashamount = findViewById(R.id.edt_cashamount);
        edt_cardamount = findViewById(R.id.edt_cardamount);
        edt_cardprn = findViewById(R.id.edt_cardprn);
        edt_onlineamount = findViewById(R.id.edt_onlineamount);
        edt_txnid = findViewById(R.id.edt_txnid);
        edt_bankamount= findViewById(R.id.edt_bankamount);
        edt_cheque= findViewById(R.id.edt_cheque);
        edt_bfinaltotal= findViewById(R.id.edt_bfinaltotal);
        edt_bentertotal= findViewById(R.id.edt_bentertotal);
        edt_bremainingtotal= findViewById(R.id.edt_bremainingtotal);

        spinner_card = findViewById(R.id.spinner_card);
        spinner_onlinele = findViewById(R.id.spinner_onlinele);
        spinner_online = findViewById(R.id.spinner_online);
        spinner_bank = findViewById(R.id.spinner_bank);

        rcv_additems = findViewById(R.id.rcv_selecteditems);

        txt_moreinfo = findViewById(R.id.txt_moreinfo);
        txt_addItem = findViewById(R.id.txt_addItem);
        txt_edit = findViewById(R.id.txt_edit);
        txt_amountrec = findViewById(R.id.txt_amountrec);

        txt_totalamt = findViewById(R.id.txt_totalamt);
        txt_totalgst = findViewById(R.id.txt_totalgst);
        txt_finalamt = findViewById(R.id.txt_finalamt);

        spinner_promoter = findViewById(R.id.spinner_promoter);

        edt_mobile = findViewById(R.id.edt_mobile);
        edt_address = findViewById(R.id.edt_address);
        edt_custname = findViewById(R.id.edt_custname);
        edt_gstin = findViewById(R.id.edt_gstin);
        btn_submit = findViewById(R.id.btn_submit);

        layout_addprefix = findViewById(R.id.layout_addprefix);
        layout_paymentmode = findViewById(R.id.layout_paymentmode);
        layout_balanceamt = findViewById(R.id.layout_balanceamt);
        layout_receivedamt = findViewById(R.id.layout_receivedamt);
        lay_customer = findViewById(R.id.lay_customer);
        layout_invnum = findViewById(R.id.layout_invnum);
        txt_Addprefix = findViewById(R.id.txt_Addprefix);
    }

    private void initVariable() {

        sessionManager = new SessionManager (this);
        networkCaller = new RegiatrationNetworkCaller (this,this);
        // Built once from APIClient.StringClient and passed to every networkCaller request in this
        // class.
        RetroFetcher = APIClient.StringClient ().create (APIInterface.class);
        db = new DatabaseHelper(this);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, marking that field or
     * showing a toast. The order is mobile, name, address, at least one item, then a chosen
     * promoter, and only after those the payment modes.
     */
    private void ValidateData() {
        if (TextUtils.isEmpty(edt_mobile.getText().toString())){
            edt_mobile.setFocusable(true);
            edt_mobile.setError("Enter Mobile Number");
        }else if (TextUtils.isEmpty(edt_custname.getText().toString())){
            edt_custname.setFocusable(true);
            edt_custname.setError("Enter Customer Name");
            Toast.makeText(SaleActivity.this,"Enter Customer Name",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(edt_address.getText().toString())){
            edt_address.setFocusable(true);
            edt_address.setError("Enter Address");
        }else if (barcodeModels.size() == 0){
            Toast.makeText(SaleActivity.this,"Add Serial No.",Toast.LENGTH_SHORT).show();
        }else if (PromoterId.equals("0")){
            Toast.makeText(SaleActivity.this,"Select Promoter",Toast.LENGTH_SHORT).show();
        }else {
            validatePayment();
        }
    }

    /**
     * Checks every switched-on mode even after an earlier one fails, so each failing field gets
     * its own error mark. For example, cash on with an amount plus card on with no PRN leaves
     * invalid true, sends nothing and shows "Enter Valid Data". Amounts are not compared with the
     * sale total here.
     */
    private void validatePayment() {
        boolean isvalid = false;
        // Set once a switched-on mode fails its checks, so a later mode that passes cannot undo it.
        boolean invalid = false;
        if (cashflag.equals("1")){
            isvalid = false;
            if (TextUtils.isEmpty(edt_cashamount.getText().toString())){
                edt_cashamount.setFocusable(true);
                edt_cashamount.setError("Enter Amount");
            }else {
                isvalid = true;
            }
            invalid = invalid || !isvalid;
        }
        if (cardflag.equals("1")){
            isvalid = false;
            if (TextUtils.isEmpty(edt_cardamount.getText().toString())){
                edt_cardamount.setFocusable(true);
                edt_cardamount.setError("Enter Amount");
            }else if (CardBankId.equals("0")){
                Toast.makeText(SaleActivity.this,"Select Bank Leadger",Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(edt_cardprn.getText().toString())){
                edt_cardprn.setFocusable(true);
                edt_cardprn.setError("Enter PRN");
            }else {
                isvalid = true;
            }
            invalid = invalid || !isvalid;
        }
        if (onlineflag.equals("1")){
            isvalid = false;
            if (TextUtils.isEmpty(edt_onlineamount.getText().toString())){
                edt_onlineamount.setFocusable(true);
                edt_onlineamount.setError("Enter Amount");
            }else if (OnlineBankId.equals("0")){
                Toast.makeText(SaleActivity.this,"Select Bank Leadger",Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(edt_txnid.getText().toString())){
                edt_txnid.setFocusable(true);
                edt_txnid.setError("Enter TXN ID");
            }else {
                isvalid = true;
            }
            invalid = invalid || !isvalid;
        }
        if (bankflag.equals("1")){
            isvalid = false;
            if (TextUtils.isEmpty(edt_bankamount.getText().toString())){
                edt_bankamount.setFocusable(true);
                edt_bankamount.setError("Enter Amount");
            }else if (BankBankId.equals("0")){
                Toast.makeText(SaleActivity.this,"Select Bank Leadger",Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(edt_cheque.getText().toString())){
                edt_cheque.setFocusable(true);
                edt_cheque.setError("Enter Cheque Number");
            }else {
                isvalid = true;
            }
            invalid = invalid || !isvalid;
        }

        // With all four modes off, every block above was skipped and invalid stayed false, so this
        // check has to come before the save.
        if (cashflag.equals("0") && cardflag.equals("0") && onlineflag.equals("0") && bankflag.equals("0")){
            Toast.makeText(SaleActivity.this,"Please Select Payment Type",Toast.LENGTH_SHORT).show();
        }else{
            if (!invalid){
                SaveData();
            }else {
                Toast.makeText(SaleActivity.this,"Enter Valid Data",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the sale request from three parts: one payment row per switched-on mode, one item row
     * per entry in barcodeModels, and header fields from the form and the on-screen totals. Every
     * value is sent as the text taken from its field. The reply returns through Success under
     * GetAddSaleConstant.
     */
    private void SaveData() {

        JsonArray resultSetpay = new JsonArray();
        JsonObject rowObjectpay ;
        // Cash has no ledger or reference, so its cardpay, tranxid and sub_type are "0". The other
        // modes send their ledger id in cardpay and their PRN, transaction id or cheque number in
        // tranxid.
        if (cashflag.equals("1")){
            rowObjectpay = new JsonObject();
            try {
                rowObjectpay.addProperty("payment_type","D");
                rowObjectpay.addProperty("paid",edt_cashamount.getText().toString());
                rowObjectpay.addProperty("cardpay","0");
                rowObjectpay.addProperty("tranxid","0");
                rowObjectpay.addProperty("sub_type","0");

                resultSetpay.add(rowObjectpay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cardflag.equals("1")){
            rowObjectpay = new JsonObject();
            try {
                rowObjectpay.addProperty("payment_type","F");
                rowObjectpay.addProperty("paid",edt_cardamount.getText().toString());
                rowObjectpay.addProperty("cardpay",CardBankId);
                rowObjectpay.addProperty("tranxid",edt_cardprn.getText().toString());
                rowObjectpay.addProperty("sub_type","0");

                resultSetpay.add(rowObjectpay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (onlineflag.equals("1")){
            rowObjectpay = new JsonObject();
            try {
                rowObjectpay.addProperty("payment_type","C");
                rowObjectpay.addProperty("paid",edt_onlineamount.getText().toString());
                rowObjectpay.addProperty("cardpay",OnlineBankId);
                rowObjectpay.addProperty("tranxid",edt_txnid.getText().toString());
                rowObjectpay.addProperty("sub_type",spinner_online.getSelectedItem().toString());

                resultSetpay.add(rowObjectpay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bankflag.equals("1")){
            rowObjectpay = new JsonObject();
            try {
                rowObjectpay.addProperty("payment_type","E");
                rowObjectpay.addProperty("paid",edt_bankamount.getText().toString());
                rowObjectpay.addProperty("cardpay",BankBankId);
                rowObjectpay.addProperty("tranxid",edt_cheque.getText().toString());
                rowObjectpay.addProperty("sub_type","0");

                resultSetpay.add(rowObjectpay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JsonArray resultSet = new JsonArray();
        JsonObject rowObject;

        for (int i = 0; i < barcodeModels.size(); i++){
            rowObject = new JsonObject();
            try {
                rowObject.addProperty("product_id",barcodeModels.get(i).getId());
                rowObject.addProperty("quantity",barcodeModels.get(i).getQuantity());
                rowObject.addProperty("serial_no",barcodeModels.get(i).getSerialno());
                rowObject.addProperty("batch",barcodeModels.get(i).getBatch());
                rowObject.addProperty("rate",barcodeModels.get(i).getRate());
                // subtotal is set here from the rate and set again below. Gson's JsonObject keeps
                // the last value for a repeated key, so the item's stored subtotal is what goes
                // out.
                rowObject.addProperty("subtotal",barcodeModels.get(i).getRate());
                rowObject.addProperty("company",barcodeModels.get(i).getCompany());
                rowObject.addProperty("mop",barcodeModels.get(i).getMop());
                rowObject.addProperty("gstrate",barcodeModels.get(i).getGstrate());
                rowObject.addProperty("discount",barcodeModels.get(i).getDiscount());
                rowObject.addProperty("subtotal",barcodeModels.get(i).getSubtotal());
                rowObject.addProperty("gst",barcodeModels.get(i).getGst());
                rowObject.addProperty("gstamt",barcodeModels.get(i).getGstamt());
                rowObject.addProperty("amt",barcodeModels.get(i).getAmt());
                // Only the items whose dialog checkbox was checked go out as free.
                rowObject.addProperty("freeqty",freeitems.contains(barcodeModels.get(i).getSqlid()) ? "1" : "0");

                resultSet.add(rowObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JsonObject request = new JsonObject();
        // custid is written again below with CustomerId, which replaces this "0". subtotal and
        // total go out empty, and the GST totals travel as ngsubtotal, nggst and ngtotal.
        request.addProperty("custid","0");
        request.addProperty("subtotal","");
        request.addProperty("total","");
        // ValidateData reaches SaveData only with at least one item, so index 0 exists. The first
        // item's company is sent for the whole sale.
        request.addProperty("company_id",barcodeModels.get(0).getCompany());
        request.addProperty("userid",UserId);
        request.addProperty("gid",GId);
        request.addProperty("promoter",PromoterId);
        request.addProperty("custid",CustomerId);
        request.addProperty("mobile",edt_mobile.getText().toString());
        request.addProperty("name",edt_custname.getText().toString());
        request.addProperty("gsttin",edt_gstin.getText().toString());
        request.addProperty("address",edt_address.getText().toString());
        request.addProperty("sale_id","0");
        // As written by getSelectedBarcodeProducts, txt_totalamt holds the summed item subtotals
        // and txt_finalamt the summed amounts.
        request.addProperty("ngsubtotal",txt_totalamt.getText().toString());
        request.addProperty("nggst",txt_totalgst.getText().toString());
        request.addProperty("ngtotal",txt_finalamt.getText().toString());
        request.add("data",resultSet);
        request.add("paydata",resultSetpay);

        networkCaller.addSale (RetroFetcher, GetAddSaleConstant, request);
    }

    /**
     * Reloads the sale from the database for the typed mobile number, then rebuilds the totals,
     * section visibility and list adapter. Every item change ends here: adding, editing, removing,
     * or a customer being found. For example, items with amt 1180 and 590, gstamt 180 and 90, and
     * subtotal 1000 and 500 give txt_totalamt 1500.0, txt_totalgst 270.0, and 1770.0 in both
     * txt_finalamt and edt_bfinaltotal.
     */
    private void getSelectedBarcodeProducts() {
        barcodeModels.clear();
        //Getting selected barcodes for this mobile number
        barcodeModels = db.getSelectedBarcodes(edt_mobile.getText().toString(),"gst","","");

        // An empty list hides the payment sections but leaves the list view's own visibility as it
        // was.
        if (barcodeModels.size() > 0) {

            rcv_additems.setVisibility(View.VISIBLE);
            layout_paymentmode.setVisibility(View.VISIBLE);
            layout_balanceamt.setVisibility(View.VISIBLE);
            layout_receivedamt.setVisibility(View.VISIBLE);

        } else {
            layout_paymentmode.setVisibility(View.GONE);
            layout_balanceamt.setVisibility(View.GONE);
            layout_receivedamt.setVisibility(View.GONE);
        }

        double total = 0;
        double totalgst = 0;
        double finalamt = 0;

        // Each stored figure must parse as a double. The running sums are named the other way
        // round from the views they fill: total sums amt and goes to the final amount, while
        // finalamt sums subtotal and goes to the total amount.
        for (int i = 0; i < barcodeModels.size(); i++){
            total+= Double.parseDouble(barcodeModels.get(i).getAmt());
            totalgst+= Double.parseDouble(barcodeModels.get(i).getGstamt());
            finalamt+= Double.parseDouble(barcodeModels.get(i).getSubtotal());
        }

        txt_totalamt.setText(String.valueOf(finalamt));
        txt_totalgst.setText(String.valueOf(totalgst));
        txt_finalamt.setText(String.valueOf(total));
        // No watcher is attached to edt_bfinaltotal, so the entered and remaining totals refresh
        // only on the next amount edit.
        edt_bfinaltotal.setText(String.valueOf(total));

        //Initializing SelectedItemAdapter
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_additems.setLayoutManager(layoutManager);
        // A new adapter is built on each reload, over the freshly loaded list.
        selectedItemAdapter = new SelectedItemAdapter(barcodeModels, this , this);
        rcv_additems.setAdapter(selectedItemAdapter);
    }

    /**
     * Sends each successful reply to its parser by request identifier. An identifier missing from
     * the switch is ignored.
     */
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        switch (Identifier){
            case GetCustomerConstant :
                ExtractCustomerData (response);
                break;
            case GetPromoterConstant :
                ExtractPromoterData (response);
                break;
            case GetAddSaleConstant :
                ExtractAddSaleData (response);
                break;
            case GetBankLedgerConstant :
                ExtractBankLedgerData (response);
                break;
        }
    }

    /**
     * Failures of all four request types arrive here and leave the screen unchanged.
     */
    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    /**
     * Parses the lookup reply and fills in the customer fields and discount allowance. "data" is
     * read with optString and parsed again, which works whether the server sends an object or a
     * string holding JSON. If several customers come back, each row overwrites the fields in turn,
     * so the last one stays.
     */
    private void ExtractCustomerData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject (response.body ().string ());

            if (object.optString ("status").equalsIgnoreCase ("success")) {

                JSONObject data = new JSONObject(object.optString("data"));

                JSONArray customer = data.getJSONArray("customer");

                // A number with no stored customer keeps nothing of the customer looked up before.
                if (!CustomerId.equals("0")) {
                    edt_custname.getText().clear();
                    edt_gstin.getText().clear();
                    edt_address.getText().clear();
                }
                CustomerId = "0";
                totaldisamt = 0.0;
                useddisamt = 0.0;

                for (int p = 0; p < customer.length(); p++) {

                    JSONObject jsonObject = customer.getJSONObject (p);

                    edt_custname.setText (jsonObject.getString("partyname"));
                    edt_gstin.setText (jsonObject.getString("gsttin"));
                    edt_address.setText (jsonObject.getString("address"));

                    CustomerId = jsonObject.getString("id");
                    // These two values feed remaindis in the item dialog. A reply without
                    // customers leaves both at 0, so the dialog refuses any positive discount.
                    totaldisamt = Double.parseDouble(jsonObject.getString("amount"));
                    useddisamt = Double.parseDouble(jsonObject.getString("disamt"));

                    Log.d("totaldisamt",String.valueOf(totaldisamt));
                    Log.d("useddisamt",String.valueOf(useddisamt));

                    lay_customer.setVisibility(View.VISIBLE);
                    txt_moreinfo.setVisibility(View.GONE);
                    // Runs once per customer row, although the items loaded depend only on the
                    // mobile number.
                    getSelectedBarcodeProducts();
                }
            } else {
                // A status other than success only shows the server's message, and fields filled
                // by an earlier lookup keep their values.
                Toast.makeText (this, object.optString ("message"), Toast.LENGTH_SHORT).show ();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace ();
        }
    }
    /**
     * On success, clears the sale data and then shows the completion dialog with the sale id,
     * party name and total from the reply. The layout reset waits for that dialog's OK button.
     */
    private void ExtractAddSaleData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject (response.body ().string ());

            if (object.optString ("status").equalsIgnoreCase ("success")) {

                Toast.makeText(SaleActivity.this,object.optString("message"),Toast.LENGTH_SHORT).show();
                // ClearAll runs before "data" is parsed, so the form is reset even if that parsing
                // then throws.
                ClearAll();

                JSONObject data = new JSONObject(object.optString("data"));
                // Read with optString, so a field absent from the reply shows as empty text in the
                // dialog.
                String saleid = data.optString("saleid");
                String partname = data.optString("partname");
                String totalamt = data.optString("totalamt");

                openDialog(saleid ,partname,totalamt);

            } else {
                Toast.makeText (this, object.optString ("message"), Toast.LENGTH_SHORT).show ();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace ();
        }
    }

    private void ClearAll() {

        db.DeleteAll("");
        // The customer, free items and flags are reset here. Section visibility and card colours
        // are left to the OK button in openDialog.
        CustomerId = "0";
        totaldisamt = 0.0;
        useddisamt = 0.0;
        edt_custname.getText().clear();
        edt_gstin.getText().clear();
        edt_address.getText().clear();
        freeitems.clear();
        cashflag = "0";
        cardflag = "0";
        onlineflag = "0";
        bankflag = "0";
        sendtype = "";

        // The amount fields are cleared before the totals they feed. Each clear runs textchange,
        // which writes the entered and remaining totals, so clearing those afterwards leaves them
        // empty.
        edt_cashamount.getText().clear();
        edt_cardamount.getText().clear();
        edt_cardprn.getText().clear();
        edt_onlineamount.getText().clear();
        edt_txnid.getText().clear();
        edt_bankamount.getText().clear();
        edt_cheque.getText().clear();
        edt_bfinaltotal.getText().clear();
        edt_bentertotal.getText().clear();
        edt_bremainingtotal.getText().clear();

        // Set to "0" rather than cleared, because textchange parses txt_finalamt with no empty
        // check. PromoterId and the mobile number are kept here.
        txt_totalamt.setText("0");
        txt_totalgst.setText("0");
        txt_finalamt.setText("0");
    }

    /**
     * Rebuilds the promoter lists from the reply with "--Select--" and id "0" first. Leaving the
     * spinner untouched therefore keeps PromoterId at "0", which ValidateData rejects.
     */
    private void ExtractPromoterData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject (response.body ().string ());
            if (object.optString ("status").equalsIgnoreCase ("success")) {

                JSONObject data = new JSONObject(object.optString("data"));
                promoter_name.clear();
                promoter_id.clear();

                promoter_name.add("--Select--");
                promoter_id.add("0");

                JSONArray promoter = data.getJSONArray("promoter");

                for (int p = 0; p < promoter.length(); p++) {

                    JSONObject jsonObject = promoter.getJSONObject (p);
                    promoter_name.add (jsonObject.getString("name"));
                    promoter_id.add (jsonObject.getString("id"));
                }
                setNonEmptypromoterList();
            } else {
                Toast.makeText (this, object.optString ("message"), Toast.LENGTH_SHORT).show ();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace ();
        }
    }

    /**
     * Resets only the list for the type last requested, then files each returned row into the
     * card, online or bank list by the row's own type field. The matching spinner gets a new
     * adapter after every row added. A type with no rows in the reply keeps its spinner adapter as
     * it was.
     */
    private void ExtractBankLedgerData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject (response.body ().string ());
            if (object.optString ("status").equalsIgnoreCase ("success")) {

                JSONObject data = new JSONObject(object.optString("data"));
                if (sendtype.equals("F")){
                    card_name.clear();
                    card_id.clear();

                    card_name.add("--Select--");
                    card_id.add("0");
                }
                if (sendtype.equals("C")){
                    online_name.clear();
                    online_id.clear();

                    online_name.add("--Select--");
                    online_id.add("0");
                }
                if (sendtype.equals("E")){
                    bank_name.clear();
                    bank_id.clear();

                    bank_name.add("--Select--");
                    bank_id.add("0");
                }

                JSONArray customer = data.getJSONArray("customer");


                for (int p = 0; p < customer.length(); p++) {

                    JSONObject jsonObject = customer.getJSONObject (p);

                    if (jsonObject.getString("type").equals("F")){
                        card_name.add (jsonObject.getString("partyname"));
                        card_id.add (jsonObject.getString("id"));
                        ArrayAdapter payment_types1 = new ArrayAdapter (SaleActivity.this, android.R.layout.simple_spinner_item, card_name);
                        payment_types1.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
                        spinner_card.setAdapter (payment_types1);
                    }
                    if (jsonObject.getString("type").equals("C")){
                        online_name.add (jsonObject.getString("partyname"));
                        online_id.add (jsonObject.getString("id"));
                        ArrayAdapter payment_types1 = new ArrayAdapter (SaleActivity.this, android.R.layout.simple_spinner_item, online_name);
                        payment_types1.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
                        spinner_onlinele.setAdapter (payment_types1);
                    }
                    if (jsonObject.getString("type").equals("E")){
                        bank_name.add (jsonObject.getString("partyname"));
                        bank_id.add (jsonObject.getString("id"));
                        ArrayAdapter payment_types1 = new ArrayAdapter (SaleActivity.this, android.R.layout.simple_spinner_item, bank_name);
                        payment_types1.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
                        spinner_bank.setAdapter (payment_types1);
                    }

                }
                // Also rebinds the promoter spinner from the current promoter lists, keeping the
                // chosen promoter.
                setNonEmptypromoterList();
            } else {
                Toast.makeText (this, object.optString ("message"), Toast.LENGTH_SHORT).show ();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace ();
        }
    }

    /**
     * Binds the promoter spinner to the current promoter_name list. Both the promoter reply and
     * every ledger reply call this.
     */
    private void setNonEmptypromoterList() {
        //set Promoter
        ArrayAdapter promoterAdapter = new ArrayAdapter (SaleActivity.this, android.R.layout.simple_spinner_item, promoter_name);
        promoterAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        spinner_promoter.setAdapter (promoterAdapter);
        // A promoter already chosen stays chosen when the list is bound again.
        if (promoter_id.contains (PromoterId)) {
            spinner_promoter.setSelection (promoter_id.indexOf (PromoterId));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return reloads the items. Cancelling the add-item screen leaves the
        // list as it was.
        if (resultCode == RESULT_OK) {
            //Returned from AddItemActivity
            if (requestCode == 101) {
                rcv_additems.setVisibility(View.VISIBLE);
                getSelectedBarcodeProducts();
            }
        }
    }

    @Override
    public void ItemClick(String model) {

    }

    /**
     * Opens the per-item edit dialog with a rate, a discount and a free-item checkbox. Go and the
     * discount watcher show recomputed figures, and only OK writes them back to the database row
     * identified by getSqlid.
     */
    @Override
    public void ItemClick(final BarcodeProductModel listmodel,String number) {

        final Dialog dialog = new Dialog (this);
        dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
        dialog.setContentView (R.layout.dialog_adddiscount);
        dialog.setCancelable (true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams ();
        lp.copyFrom (dialog.getWindow ().getAttributes ());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatTextView txt_addprice = dialog.findViewById (R.id.txt_addprice);
        final AppCompatTextView txt_bprice = dialog.findViewById (R.id.txt_bprice);
        final AppCompatTextView txt_fprice = dialog.findViewById (R.id.txt_fprice);
        AppCompatTextView txt_gst = dialog.findViewById (R.id.txt_gst);
        final AppCompatTextView txt_tsubt = dialog.findViewById (R.id.txt_tsubt);
        final AppCompatTextView txt_tgst = dialog.findViewById (R.id.txt_tgst);
        final AppCompatTextView txt_tamt = dialog.findViewById (R.id.txt_tamt);
        final AppCompatTextView txt_grate = dialog.findViewById (R.id.txt_grate);
        AppCompatTextView txt_remainamt = dialog.findViewById (R.id.txt_remainamt);

        final AppCompatEditText edt_discount = dialog.findViewById (R.id.edt_discount);
        AppCompatButton btn_ok = dialog.findViewById (R.id.btn_ok);

        final CheckBox checkbox_skim = dialog.findViewById (R.id.checkbox_skim);
        final EditText edt_rate = dialog.findViewById (R.id.edt_rate);
        AppCompatButton btn_go = dialog.findViewById (R.id.btn_go);

        // Both prices start at the stored rate, which also becomes basicrate below.
        txt_bprice.setText (listmodel.getRate ());
        txt_fprice.setText (listmodel.getRate ());

        // The item's cgst is shown as its GST percentage and is the rate used in every computation
        // below.
        txt_gst.setText (listmodel.getCgst () +" %");


        // Remaining discount allowance for this customer: 500 total minus 200 already used leaves
        // 300, less the discounts already given to the other items of this sale. The first two
        // come from the last customer lookup and stay 0 until a lookup succeeds.
        remaindis = totaldisamt - useddisamt;
        for (int i = 0; i < barcodeModels.size(); i++) {
            if (!barcodeModels.get(i).getSqlid().equals(listmodel.getSqlid())) {
                remaindis -= Double.parseDouble(barcodeModels.get(i).getDiscount());
            }
        }
        txt_remainamt.setText (String.valueOf (remaindis));

        // The rate stored when the dialog opens is both the lowest rate allowed and the cap on
        // this item's discount.
        final double basicrate = Double.parseDouble (listmodel.getRate ());

        Log.d("basicrate",String.valueOf(basicrate));


        checkbox_skim.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                // Checking zeroes the rate and discount and locks both fields. Setting the
                // discount text also fires the discount watcher below. Unchecking restores only
                // the rate. The last state here is what this item's row sends as freeqty.
                if (checkbox_skim.isChecked ()) {
                    edt_rate.setText ("0.0");
                    edt_discount.setText("0.0");
                    freeitems.add (listmodel.getSqlid ());
                    edt_rate.setEnabled (false);
                    edt_discount.setEnabled(false);
                } else {
                    edt_rate.setText (listmodel.getRate ());
                    freeitems.remove (listmodel.getSqlid ());
                }
            }
        });

        // Rejects an empty rate or one below basicrate. Otherwise it recomputes the item and shows
        // the figures only if the discount is within both limits.
        btn_go.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                if (edt_rate.getText ().toString ().equals ("")) {
                    edt_rate.setError ("Enter rate");
                } else if (Double.parseDouble (edt_rate.getText ().toString ()) < basicrate) {
                    edt_rate.setError ("Rate Cannot be less than "+basicrate);
                } else {

                    double qty = 0 , rate = 0 , gst= 0 , amt = 0 , discountamt = 0 , gstval = 0 , subtotal = 0;
                    double plainrate;

                    // An empty stored quantity or GST counts as 0. With quantity 0, amt becomes
                    // minus the discount.
                    if (listmodel.getQuantity().equals ("")) {
                        qty = 0.0;
                    } else {
                        qty = Double.parseDouble (listmodel.getQuantity ());
                    }
                    if (edt_rate.getText ().toString ().equals ("")) {
                        rate = 0.0;
                    } else {
                        rate = Double.parseDouble (edt_rate.getText ().toString ());
                    }
                    if (listmodel.getCgst ().equals ("")) {
                        gst = 0.0;
                    } else {
                        gst = Double.parseDouble (listmodel.getCgst ());
                    }
                    if (TextUtils.isEmpty(edt_discount.getText().toString())){
                        discountamt = 0.0;
                    }else {
                        discountamt = Double.parseDouble(edt_discount.getText().toString());
                    }

                    // Rates include GST. With qty 1, rate 1180, cgst 18 and discount 118, amt is
                    // 1062 and the factor is 1.18. That gives plainrate 1000.00, GST 1062 − 900 =
                    // 162.00 and subtotal 900.00. plainrate comes from the undiscounted rate,
                    // while GST and subtotal come from the discounted amount.
                    amt = qty * rate;
                    amt = amt - discountamt;

                    // A GST of 0 treats the rate as GST-free, so plainrate equals the rate and the
                    // GST amount is 0.
                    if (gst > 0) {

                        gst = gst/100+1;
                        gstval = rate / gst;
                        plainrate = gstval;

                        gstval = amt / gst;
                        gstval = amt - gstval;
                    }else {
                        plainrate = rate;
                        gstval = 0;
                    }


                    subtotal = amt - gstval;

                    // The discount is checked first against what is left of the allowance and then
                    // against the basic rate. A discount over either limit only shows a toast, and
                    // the previous figures stay on screen.
                    enterdisamt = discountamt;
                    if (enterdisamt > remaindis){
                        Toast.makeText (SaleActivity.this, "Insufficient Discount Amount", Toast.LENGTH_SHORT).show ();
                    }else if (enterdisamt > basicrate){
                        Toast.makeText (SaleActivity.this, "Amount is Greater than Basic Rate.", Toast.LENGTH_SHORT).show ();
                    }else {

                        txt_fprice.setText (String.valueOf (amt));

                        txt_tsubt.setText(String.format ("%.2f", subtotal));
                        txt_tgst.setText(String.format ("%.2f", gstval));
                        txt_tamt.setText(String.valueOf (amt));
                        txt_grate.setText(String.format ("%.2f", plainrate));
                    }
                }
                // Runs on every press, whatever the checks found. Go writes nothing to the
                // database, so this only redraws the list and totals from stored values.
                getSelectedBarcodeProducts ();
            }
        });


        // Repeats Go's computation on each discount edit, so the shown figures follow the typed
        // discount. Here an empty rate counts as basicrate, whereas Go refuses it. The rate field
        // has no watcher, so a new rate shows only after Go or a discount edit. When the free
        // checkbox sets both fields to "0.0", this runs with rate 0 and shows amt 0.0.
        edt_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {

                        double qty = 0 , rate = 0 , gst= 0 , amt = 0 , gstval = 0 , subtotal = 0, discountamt = 0;
                        double plainrate;

                        if (listmodel.getQuantity().equals ("")) {
                            qty = 0.0;
                        } else {
                            qty = Double.parseDouble (listmodel.getQuantity ());
                        }
                        if (edt_rate.getText ().toString ().equals ("")) {
                            rate = basicrate;
                        } else {
                            rate = Double.parseDouble (edt_rate.getText ().toString ());
                        }
                        if (listmodel.getCgst ().equals ("")) {
                            gst = 0.0;
                        } else {
                            gst = Double.parseDouble (listmodel.getCgst ());
                        }
                        if (TextUtils.isEmpty(edt_discount.getText().toString())){
                            discountamt = 0.0;
                        }else {
                            discountamt = Double.parseDouble(edt_discount.getText().toString());
                        }

                    amt = qty * rate;
                    amt = amt - discountamt;

                    if (gst > 0) {

                        gst = gst/100+1;
                        gstval = rate / gst;
                        plainrate = gstval;

                        gstval = amt / gst;
                        gstval = amt - gstval;
                    }else {
                        plainrate = rate;
                        gstval = 0;
                    }


                    subtotal = amt - gstval;

                    enterdisamt = discountamt;
                    if (enterdisamt > remaindis){
                        Toast.makeText (SaleActivity.this, "Insufficient Discount Amount", Toast.LENGTH_SHORT).show ();
                    }else if (enterdisamt > basicrate){
                        Toast.makeText (SaleActivity.this, "Amount is Greater than Basic Rate.", Toast.LENGTH_SHORT).show ();
                    }else {

                        txt_fprice.setText (String.valueOf (amt));

                        txt_tsubt.setText(String.format ("%.2f", subtotal));
                        txt_tgst.setText(String.format ("%.2f", gstval));
                        txt_tamt.setText(String.valueOf (amt));
                        txt_grate.setText(String.format ("%.2f", plainrate));
                    }
                }
            }
        });

        // Reads back the figures on screen instead of recomputing them, so it saves whatever Go or
        // the discount watcher last displayed. A rate below basicrate is accepted only while the
        // free checkbox is checked.
        btn_ok.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                double rate,discount,grate,subtotal,gst;

                if (edt_rate.getText().toString().equals("")){
                    rate = basicrate;
                }else {
                    rate = Double.parseDouble(edt_rate.getText().toString());
                }
                if (edt_discount.getText().toString().equals("")){
                    discount = 0.0;
                }else {
                    discount = Double.parseDouble(edt_discount.getText().toString());
                }
                if (txt_grate.getText().toString().equals("")){
                    grate = 0.0;
                }else {
                    grate = Double.parseDouble(txt_grate.getText().toString());
                }
                if (txt_tsubt.getText().toString().equals("")){
                    subtotal = 0.0;
                }else {
                    subtotal = Double.parseDouble(txt_tsubt.getText().toString());
                }
                if (txt_tgst.getText().toString().equals("")){
                    gst = 0.0;
                }else {
                    gst = Double.parseDouble(txt_tgst.getText().toString());
                }

                // An empty txt_tamt means no figures have been shown, and the dialog closes
                // without saving. enterdisamt is the field last set by Go or the watcher, in this
                // dialog or an earlier one.
                if (TextUtils.isEmpty(txt_tamt.getText().toString())) {
                    dialog.dismiss ();
                }else if (enterdisamt > remaindis){
                    Toast.makeText (SaleActivity.this, "Insufficient Discount Amount", Toast.LENGTH_SHORT).show ();
                }else if (discount > basicrate){
                    Toast.makeText (SaleActivity.this, "Amount is Greater than Basic Rate.", Toast.LENGTH_SHORT).show ();
                }else if (rate < basicrate && !checkbox_skim.isChecked ()){
                    edt_rate.setError ("Rate Cannot be less than "+basicrate);
                }else {

                    // Arguments in order: row id, rate, GST-exclusive rate, discount, subtotal,
                    // the item's GST rate, GST amount and final amount. The reload that follows
                    // recomputes the sale totals from the updated row.
                    db.UpdateSelectedBarcodeGst (listmodel.getSqlid (), String.valueOf (rate), String.valueOf (grate), String.valueOf (discount), String.valueOf (subtotal), listmodel.getCgst (),String.valueOf (gst), txt_tamt.getText ().toString ());
                    getSelectedBarcodeProducts ();
                    dialog.dismiss ();
                }
            }
        });

        dialog.show ();
        // The layout params are applied after show, which makes the dialog fill the screen width.
        dialog.getWindow ().setAttributes (lp);
    }

    /**
     * Shows the completion dialog for a saved sale. It cannot be cancelled, so OK is the only way
     * out, and OK returns the layout to its starting state.
     */
    private void openDialog(String saleid ,String partname,String totalamt) {

        final Dialog dialog = new Dialog (this);
        dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
        dialog.setContentView (R.layout.dialog_addsale_complete);
        dialog.setCancelable (false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams ();
        lp.copyFrom (dialog.getWindow ().getAttributes ());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView txt_saleid = dialog.findViewById(R.id.txt_saleid);
        TextView txt_partyname = dialog.findViewById(R.id.txt_partyname);
        TextView txt_tamt = dialog.findViewById(R.id.txt_tamt);

        ImageView img_success = dialog.findViewById(R.id.img_success);

        txt_saleid.setText(saleid);
        txt_partyname.setText(partname);
        txt_tamt.setText(totalamt);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the mobile field fires its watcher, but with 0 characters no lookup
                // runs.
                edt_mobile.getText().clear();
                lay_customer.setVisibility(View.GONE);
                txt_moreinfo.setVisibility(View.VISIBLE);
                layout_paymentmode.setVisibility(View.GONE);
                layout_balanceamt.setVisibility(View.GONE);
                layout_receivedamt.setVisibility(View.GONE);
                rcv_additems.setVisibility(View.GONE);
                lay_cash.setVisibility(View.GONE);
                lay_card.setVisibility(View.GONE);
                lay_online.setVisibility(View.GONE);
                lay_bank.setVisibility(View.GONE);
                lay_bottom.setVisibility(View.GONE);
                txt_addItem.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        dialog.show ();
        dialog.getWindow ().setAttributes (lp);
    }


    /**
     * Removes the row by its local id and reloads. The reload recomputes the totals and hides the
     * payment sections if the list is now empty.
     */
    @Override
    public void ItemClickRemove(BarcodeProductModel listmodel) {
        db.RemoveSelectedBarcode(listmodel.getSqlid());
        getSelectedBarcodeProducts();
    }
}
