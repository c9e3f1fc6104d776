/*
 * Builds a non-GST sale on screen and submits it to the server. A 10-digit mobile number triggers
 * a customer lookup and reloads the items kept in the local DatabaseHelper table for that number,
 * and AddItemActivity adds more of them. Tapping an item opens a dialog that edits its rate and
 * discount or marks it free, then writes the result back to the local table and redraws the list
 * and totals. Up to four payment modes can be switched on, each with its own amount; card, online
 * and bank also need a ledger fetched from the server. Network replies come back through Success,
 * routed by the identifier passed with each request, and a successful submit clears the local
 * selections and shows a confirmation dialog.
 */
package com.teltetix.shyamsaleacc.activity;

import android.app.Activity;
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
 * Serves as the ResponseCarrier that RegiatrationNetworkCaller reports to and as the row-click
 * listener of SelectedItemAdapter, so replies and row taps land in methods of this class.
 */
public class NonGstSaleActivity extends AppCompatActivity implements ResponseCarrier, SelectedItemAdapter.ItemClick {

    CircleImageView img_profile;
    TextView activity_name, txt_edit, txt_amountrec, txt_finalamt,
            txt_totalgst, txt_totalamt, txt_addItem, txt_moreinfo, txt_Addprefix;
    LinearLayout txt_gst, layout_paymentmode, layout_balanceamt, layout_receivedamt, lay_customer, layout_invnum, layout_addprefix;
    Button btn_submit;
    CardView card_cash, card_card, card_online, card_bank;
    LinearLayout lay_cash, lay_card, lay_online, lay_bank, lay_bottom;
    /**
     * Each mode flag is the string "0" or "1" and is flipped by its card's click listener;
     * validatePayment and SaveData act only on modes set to "1". sendtype holds the ledger type of
     * the most recent getBankLedger request so that its reply can be sorted.
     */
    String cashflag = "0", cardflag = "0", onlineflag = "0", bankflag = "0", sendtype = "";
    RecyclerView rcv_additems;
    EditText edt_cashamount, edt_cardamount, edt_cardprn, edt_onlineamount, edt_txnid;
    EditText edt_bankamount, edt_cheque, edt_bfinaltotal, edt_bentertotal, edt_bremainingtotal;
    Spinner spinner_card, spinner_onlinele, spinner_online, spinner_bank, spinner_promoter;
    LinearLayoutManager layoutManager;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SelectedItemAdapter selectedItemAdapter;
    /**
     * Items of the current sale as last read from the local table by getSelectedBarcodeProducts.
     * The field is replaced on each reload, and SaveData and the remaining-discount sum both read
     * it.
     */
    ArrayList<BarcodeProductModel> barcodeModels = new ArrayList<>();
    private DatabaseHelper db;
    EditText edt_mobile, edt_address, edt_custname, edt_gstin;
    /**
     * Local row ids of the items whose scheme checkbox was last checked; those rows are sent with
     * freeqty "1", the others with "0".
     */
    HashSet<String> freeitems = new HashSet<>();

    /**
     * Ids default to "0", which the validators read as nothing chosen. The spinner listeners set
     * them from the parallel id lists, whose index 0 is the "--Select--" placeholder with id "0",
     * so picking the placeholder resets an id to "0".
     */
    String UserId = "0", GId = "0", PromoterId = "0", CustomerId = "0", CardBankId = "0", OnlineBankId = "0", BankBankId = "0";

    /**
     * Choices for the online spinner. The selected text is sent as the sub_type of the online
     * payment row.
     */
    String[] online_types = {"BharatPay", "PhonePe", "Paytm", "Google Pay"};
    /**
     * Each name list is paired by index with the id list below it. A spinner shows the names, and
     * its listener maps the chosen name back to the id at the same position.
     */
    private ArrayList<String> promoter_name = new ArrayList<>();
    private ArrayList<String> promoter_id = new ArrayList<>();

    private ArrayList<String> card_name = new ArrayList<>();
    private ArrayList<String> card_id = new ArrayList<>();

    private ArrayList<String> online_name = new ArrayList<>();
    private ArrayList<String> online_id = new ArrayList<>();

    private ArrayList<String> bank_name = new ArrayList<>();
    private ArrayList<String> bank_id = new ArrayList<>();

    //Identifiers//
    private final int GetCustomerConstant = 1001;
    /**
     * Each request passes one of these identifiers, and Success switches on it to pick the parser
     * for the reply.
     */
    private final int GetPromoterConstant = 1002;
    private final int GetAddSaleConstant = 1003;
    private final int GetBankLedgerConstant = 1004;

    /**
     * totaldisamt and useddisamt come from the customer lookup. remaindis is recomputed each time
     * an item dialog opens, and enterdisamt holds the last discount typed there so that OK can
     * check it again.
     */
    double totaldisamt = 0.0, useddisamt = 0.0, enterdisamt = 0.0, remaindis = 0.0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_gst_sale);
        // init binds the views that the listeners below use, and initVariable creates the session,
        // network and database helpers. Both must run before the session is read and before
        // grtpromoters sends a request that carries GId.
        init();
        initVariable();
        HashMap<String, String> user = sessionManager.getUserDetails();
        UserId = user.get("user_id");
        GId = user.get("gid");
        Log.d("useridddddddddd", UserId);
        grtpromoters();
        setOnline();
        // The payment and balance sections stay hidden until getSelectedBarcodeProducts finds at
        // least one item.
        layout_paymentmode.setVisibility(View.GONE);
        layout_balanceamt.setVisibility(View.GONE);
        layout_receivedamt.setVisibility(View.GONE);

        // Calendar months are zero-based, so one is added. Year and month are captured once here
        // and reused by every later customer lookup, even if the screen stays open into a new
        // month.
        final Calendar cal = Calendar.getInstance();
        final int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        month = month + 1;
        final int finalMonth = month;

        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        edt_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup runs only when the text is exactly 10 characters, so typing an
                // eleventh digit or deleting one sends nothing. The items are reloaded at the same
                // time because the local selections are stored per mobile number.
                if (edt_mobile.getText().toString().length() == 10) {
                    JsonObject request = new JsonObject();
                    request.addProperty("mobile", edt_mobile.getText().toString());
                    request.addProperty("gid", GId);
                    request.addProperty("year", String.valueOf(year));
                    request.addProperty("month", String.valueOf(finalMonth));
                    networkCaller.getParty(RetroFetcher, GetCustomerConstant, request);
                    getSelectedBarcodeProducts();
                }
            }
        });

        // Reveals the payment mode and balance sections and hides the link itself.
        txt_amountrec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_amountrec.setVisibility(View.GONE);
                layout_paymentmode.setVisibility(View.VISIBLE);
                layout_balanceamt.setVisibility(View.VISIBLE);
            }
        });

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
                // Checks run in order and stop at the first empty field. The customer name is
                // normally filled by the lookup, so a missing name asks for customer details
                // instead of marking the field.
                if (TextUtils.isEmpty(edt_mobile.getText().toString())) {
                    edt_mobile.setFocusable(true);
                    edt_mobile.setError("Enter Mobile Number");
                } else if (TextUtils.isEmpty(edt_address.getText().toString())) {
                    edt_address.setFocusable(true);
                    edt_address.setError("Enter Address");
                } else if (TextUtils.isEmpty(edt_custname.getText().toString())) {
                    Toast.makeText(NonGstSaleActivity.this, "Add Customer Details", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(NonGstSaleActivity.this, AddItemActivity.class);
                    intent.putExtra("mobile", edt_mobile.getText().toString());
                    intent.putExtra("gst", "nongst");
                    intent.putExtra("gid", GId);
                    // Request code 101 is matched in onActivityResult, which reloads the items
                    // when the add screen returns RESULT_OK.
                    startActivityForResult(intent, 101);
                }
            }
        });
        txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh sheet is inflated on each tap. It opens on the invoice number part, with
                // the prefix part and the example text hidden.
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(NonGstSaleActivity.this, R.style.BottomSheetDialogtheme);
                final View bottomsheetview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_bottom_sheet_2, findViewById(R.id.bottomsheetcontainer2));
                bottomsheetview.findViewById(R.id.layout_invnum).setVisibility(View.VISIBLE);
                bottomsheetview.findViewById(R.id.layout_addprefix).setVisibility(View.GONE);
                bottomsheetview.findViewById(R.id.txt_ex).setVisibility(View.GONE);


                bottomsheetview.findViewById(R.id.img_cancel2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hide() only hides this sheet; the next tap on txt_edit builds a new one
                        // anyway.
                        bottomSheetDialog.hide();
                    }
                });

                bottomsheetview.findViewById(R.id.layout_addpref).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomsheetview.findViewById(R.id.layout_addprefix).setVisibility(View.VISIBLE);
                        bottomsheetview.findViewById(R.id.txt_ex).setVisibility(View.VISIBLE);
                        bottomsheetview.findViewById(R.id.layout_invnum).setVisibility(View.GONE);
                        // This local view belongs to the sheet, not to the activity field of the
                        // same name bound in init. The click swaps the sheet to its prefix part,
                        // relabels the control and changes its icon.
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
                // indexOf finds the first matching name, so two promoters with the same name both
                // map to the first one's id. The placeholder maps to "0".
                int index = promoter_name.indexOf(spinner_promoter.getSelectedItem().toString());
                PromoterId = promoter_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Submitting goes through ValidateData and then validatePayment before SaveData posts
        // anything.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ValidateData();
            }
        });

        card_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the mode between off and on, shows or hides its entry layout and
                // recolours the card. Cash needs no ledger, so unlike the other three cards it
                // sends no request.
                if (cashflag.equals("0")) {
                    lay_cash.setVisibility(View.VISIBLE);
                    cashflag = "1";
                    card_cash.setBackgroundColor(Color.parseColor("#037FD3"));
                } else {
                    lay_cash.setVisibility(View.GONE);
                    cashflag = "0";
                    card_cash.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                // After any toggle the bottom summary is shown if at least one mode is on and
                // hidden once all four are off. The same pair of checks ends each card listener.
                if (cashflag.equals("1") || cardflag.equals("1") || onlineflag.equals("1") || bankflag.equals("1")) {
                    lay_bottom.setVisibility(View.VISIBLE);
                }
                if (cashflag.equals("0") && cardflag.equals("0") && onlineflag.equals("0") && bankflag.equals("0")) {
                    lay_bottom.setVisibility(View.GONE);
                }
            }
        });
        card_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (cardflag.equals("0")) {
                    lay_card.setVisibility(View.VISIBLE);
                    // Switching card on fetches ledgers of type F, the same code that SaveData
                    // puts in the card payment row. The list is fetched again on every switch-on.
                    getBankLedger("F");
                    cardflag = "1";
                    card_card.setBackgroundColor(Color.parseColor("#037FD3"));

                } else {
                    lay_card.setVisibility(View.GONE);
                    cardflag = "0";
                    card_card.setBackgroundColor(Color.parseColor("#ffffff"));

                }
                if (cashflag.equals("1") || cardflag.equals("1") || onlineflag.equals("1") || bankflag.equals("1")) {
                    lay_bottom.setVisibility(View.VISIBLE);
                }
                if (cashflag.equals("0") && cardflag.equals("0") && onlineflag.equals("0") && bankflag.equals("0")) {
                    lay_bottom.setVisibility(View.GONE);
                }
            }
        });
        card_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onlineflag.equals("0")) {
                    // Online uses ledger type C, which matches the payment_type of its row in
                    // SaveData.
                    getBankLedger("C");
                    lay_online.setVisibility(View.VISIBLE);
                    onlineflag = "1";
                    card_online.setBackgroundColor(Color.parseColor("#037FD3"));
                } else {
                    lay_online.setVisibility(View.GONE);
                    onlineflag = "0";
                    card_online.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                if (cashflag.equals("1") || cardflag.equals("1") || onlineflag.equals("1") || bankflag.equals("1")) {
                    lay_bottom.setVisibility(View.VISIBLE);
                }
                if (cashflag.equals("0") && cardflag.equals("0") && onlineflag.equals("0") && bankflag.equals("0")) {
                    lay_bottom.setVisibility(View.GONE);
                }
            }
        });
        card_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bankflag.equals("0")) {
                    // Bank uses ledger type E, which matches the payment_type of its row in
                    // SaveData.
                    getBankLedger("E");
                    lay_bank.setVisibility(View.VISIBLE);
                    bankflag = "1";
                    card_bank.setBackgroundColor(Color.parseColor("#037FD3"));
                } else {
                    lay_bank.setVisibility(View.GONE);
                    bankflag = "0";
                    card_bank.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                if (cashflag.equals("1") || cardflag.equals("1") || onlineflag.equals("1") || bankflag.equals("1")) {
                    lay_bottom.setVisibility(View.VISIBLE);
                }
                if (cashflag.equals("0") && cardflag.equals("0") && onlineflag.equals("0") && bankflag.equals("0")) {
                    lay_bottom.setVisibility(View.GONE);
                }
            }
        });

        // All four amount fields share textchange, so editing any of them recomputes the entered
        // and remaining totals from all four together.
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
                // Same name-to-id lookup as the promoter spinner. The placeholder maps to "0",
                // which validatePayment rejects when card mode is on.
                int index = card_name.indexOf(spinner_card.getSelectedItem().toString());
                CardBankId = card_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_onlinele.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = online_name.indexOf(spinner_onlinele.getSelectedItem().toString());
                OnlineBankId = online_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = bank_name.indexOf(spinner_bank.getSelectedItem().toString());
                BankBankId = bank_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Recomputes the received and remaining totals from all four amount fields, whichever payment
     * modes are toggled on. An empty field, or one holding only the decimal point an amount starts
     * with, counts as 0. Example: a final total of 1000 with cash 600 and card 300 gives entered
     * 900.0 and remaining 100.0.
     */
    private void textchange() {
        double cashamt = 0.0;
        double cardamt = 0.0;
        double onlineamt = 0.0;
        double bankamt = 0.0;
        if (TextUtils.isEmpty(edt_cashamount.getText().toString()) || edt_cashamount.getText().toString().equals(".")) {
            cashamt = 0.0;
        } else {
            cashamt = Double.parseDouble(edt_cashamount.getText().toString());
        }
        if (TextUtils.isEmpty(edt_cardamount.getText().toString()) || edt_cardamount.getText().toString().equals(".")) {
            cardamt = 0.0;
        } else {
            cardamt = Double.parseDouble(edt_cardamount.getText().toString());
        }
        if (TextUtils.isEmpty(edt_onlineamount.getText().toString()) || edt_onlineamount.getText().toString().equals(".")) {
            onlineamt = 0.0;
        } else {
            onlineamt = Double.parseDouble(edt_onlineamount.getText().toString());
        }
        if (TextUtils.isEmpty(edt_bankamount.getText().toString()) || edt_bankamount.getText().toString().equals(".")) {
            bankamt = 0.0;
        } else {
            bankamt = Double.parseDouble(edt_bankamount.getText().toString());
        }

        double enteramt = cashamt + cardamt + onlineamt + bankamt;
        edt_bentertotal.setText(String.valueOf(enteramt));

        // getSelectedBarcodeProducts sets edt_bfinaltotal from the item amounts. It is empty after
        // a sale until items are loaded again, and then counts as 0.
        double total = 0.0;
        if (!TextUtils.isEmpty(edt_bfinaltotal.getText().toString())) {
            total = Double.parseDouble(edt_bfinaltotal.getText().toString());
        }
        double finalamt = total - enteramt;
        edt_bremainingtotal.setText(String.valueOf(finalamt));
    }

    /**
     * Stores the type before sending so that ExtractBankLedgerData knows which ledger list to
     * reset. A second switch-on before the first reply arrives overwrites it.
     */
    private void getBankLedger(String type) {
        sendtype = type;
        JsonObject request = new JsonObject();
        request.addProperty("type", type);
        request.addProperty("gid", GId);
        request.addProperty("company", "1");
        networkCaller.getBankLedger(RetroFetcher, GetBankLedgerConstant, request);
    }

    private void setOnline() {
        // Binds the fixed online_types array. Unlike the ledger spinners, this one needs no
        // request.
        ArrayAdapter types1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, online_types);
        types1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_online.setAdapter(types1);
    }

    /**
     * Asks for the promoters of this GId. ExtractPromoterData fills the spinner from the reply.
     */
    private void grtpromoters() {
        JsonObject request = new JsonObject();
        request.addProperty("gid", GId);
        networkCaller.getPromoters(RetroFetcher, GetPromoterConstant, request);
    }

    /**
     * Binds the activity's views, turns the header image into a back arrow that calls
     * onBackPressed, and sets the screen title.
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
        activity_name.setText("Non GST Sale");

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
        edt_bankamount = findViewById(R.id.edt_bankamount);
        edt_cheque = findViewById(R.id.edt_cheque);
        edt_bfinaltotal = findViewById(R.id.edt_bfinaltotal);
        edt_bentertotal = findViewById(R.id.edt_bentertotal);
        edt_bremainingtotal = findViewById(R.id.edt_bremainingtotal);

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
        txt_gst = findViewById(R.id.txt_gst);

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

    /**
     * The network caller gets this activity both as context and as the ResponseCarrier, which is
     * how replies reach Success. RetroFetcher is the Retrofit interface that every request method
     * here passes along.
     */
    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        db = new DatabaseHelper(this);
    }

    /**
     * Customer and item checks come first and stop at the first failure. Payment validation runs
     * only when mobile, name, address, at least one item and a promoter are all present.
     */
    private void ValidateData() {
        if (TextUtils.isEmpty(edt_mobile.getText().toString())) {
            edt_mobile.setFocusable(true);
            edt_mobile.setError("Enter Mobile Number");
        } else if (TextUtils.isEmpty(edt_custname.getText().toString())) {
            edt_custname.setFocusable(true);
            edt_custname.setError("Enter Customer Name");
            Toast.makeText(NonGstSaleActivity.this, "Enter Customer Name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edt_address.getText().toString())) {
            edt_address.setFocusable(true);
            edt_address.setError("Enter Address");
        } else if (barcodeModels.size() == 0) {
            // Stopping on an empty list also keeps SaveData from reading item 0 for company_id.
            Toast.makeText(NonGstSaleActivity.this, "Add Serial No.", Toast.LENGTH_SHORT).show();
        } else if (PromoterId.equals("0")) {
            // "0" is the id of the "--Select--" placeholder, so this also catches a promoter list
            // that has not loaded yet.
            Toast.makeText(this, "Select Promoter", Toast.LENGTH_SHORT).show();
        } else {
            validatePayment();
        }
    }

    /**
     * Every active mode is checked, not just the first failing one, so each bad field gets its own
     * error mark in one pass. A mode passes when its amount is filled in; card, online and bank
     * also need a chosen ledger and a filled reference.
     */
    private void validatePayment() {
        boolean isvalid = false;
        // Set once a switched-on mode fails its checks, so a later mode that passes cannot undo it.
        boolean invalid = false;
        if (cashflag.equals("1")) {
            // isvalid is reset for each mode, so it reflects only the mode just checked, and it is
            // folded into invalid straight after.
            isvalid = false;
            if (TextUtils.isEmpty(edt_cashamount.getText().toString())) {
                edt_cashamount.setFocusable(true);
                edt_cashamount.setError("Enter Amount");
            } else {
                isvalid = true;
            }
            invalid = invalid || !isvalid;
        }
        if (cardflag.equals("1")) {
            isvalid = false;
            if (TextUtils.isEmpty(edt_cardamount.getText().toString())) {
                edt_cardamount.setFocusable(true);
                edt_cardamount.setError("Enter Amount");
            } else if (CardBankId.equals("0")) {
                // The amount is given but the ledger is still at the placeholder id. The PRN is
                // not checked until a ledger is chosen.
                Toast.makeText(this, "Select Bank Leadger", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edt_cardprn.getText().toString())) {
                edt_cardprn.setFocusable(true);
                edt_cardprn.setError("Enter PRN");
            } else {
                isvalid = true;
            }
            invalid = invalid || !isvalid;
        }
        if (onlineflag.equals("1")) {
            isvalid = false;
            if (TextUtils.isEmpty(edt_onlineamount.getText().toString())) {
                edt_onlineamount.setFocusable(true);
                edt_onlineamount.setError("Enter Amount");
            } else if (OnlineBankId.equals("0")) {
                Toast.makeText(this, "Select Bank Leadger", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edt_txnid.getText().toString())) {
                edt_txnid.setFocusable(true);
                edt_txnid.setError("Enter TXN ID");
            } else {
                isvalid = true;
            }
            invalid = invalid || !isvalid;
        }
        if (bankflag.equals("1")) {
            isvalid = false;
            if (TextUtils.isEmpty(edt_bankamount.getText().toString())) {
                edt_bankamount.setFocusable(true);
                edt_bankamount.setError("Enter Amount");
            } else if (BankBankId.equals("0")) {
                Toast.makeText(this, "Select Bank Leadger", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edt_cheque.getText().toString())) {
                edt_cheque.setFocusable(true);
                edt_cheque.setError("Enter Cheque Number");
            } else {
                isvalid = true;
            }
            invalid = invalid || !isvalid;
        }

        // With no mode on there is nothing to save, and any single failed mode blocks saving.
        // Example: cash 500 is valid but card is on with no PRN, so invalid is true, the toast
        // shows and nothing is sent.
        if (cashflag.equals("0") && cardflag.equals("0") && onlineflag.equals("0") && bankflag.equals("0")) {
            Toast.makeText(this, "Please Select Payment Type", Toast.LENGTH_SHORT).show();
        } else if (!invalid) {
            SaveData();
        } else {
            Toast.makeText(this, "Enter Valid Data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds two arrays: paydata with one row per active mode and data with one row per loaded
     * item. It then posts both, with the customer and the totals, in one addSale request.
     */
    private void SaveData() {
        JsonArray resultSetpay = new JsonArray();

        if (cashflag.equals("1")) {
            JsonObject rowObjectpay = new JsonObject();
            try {
                // Cash rows carry no ledger or reference, so cardpay and tranxid are "0". Amounts
                // are sent as the raw text typed.
                rowObjectpay.addProperty("payment_type", "D");
                rowObjectpay.addProperty("paid", edt_cashamount.getText().toString());
                rowObjectpay.addProperty("cardpay", "0");
                rowObjectpay.addProperty("tranxid", "0");
                rowObjectpay.addProperty("sub_type", "0");
                resultSetpay.add(rowObjectpay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cardflag.equals("1")) {
            JsonObject rowObjectpay = new JsonObject();
            try {
                rowObjectpay.addProperty("payment_type", "F");
                rowObjectpay.addProperty("paid", edt_cardamount.getText().toString());
                rowObjectpay.addProperty("cardpay", CardBankId);
                rowObjectpay.addProperty("tranxid", edt_cardprn.getText().toString());
                rowObjectpay.addProperty("sub_type", "0");
                resultSetpay.add(rowObjectpay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (onlineflag.equals("1")) {
            JsonObject rowObjectpay = new JsonObject();
            try {
                rowObjectpay.addProperty("payment_type", "C");
                rowObjectpay.addProperty("paid", edt_onlineamount.getText().toString());
                rowObjectpay.addProperty("cardpay", OnlineBankId);
                rowObjectpay.addProperty("tranxid", edt_txnid.getText().toString());
                // Only the online row has a sub_type, taken from the label selected in the online
                // spinner.
                rowObjectpay.addProperty("sub_type", spinner_online.getSelectedItem().toString());
                resultSetpay.add(rowObjectpay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bankflag.equals("1")) {
            JsonObject rowObjectpay = new JsonObject();
            try {
                rowObjectpay.addProperty("payment_type", "E");
                rowObjectpay.addProperty("paid", edt_bankamount.getText().toString());
                rowObjectpay.addProperty("cardpay", BankBankId);
                rowObjectpay.addProperty("tranxid", edt_cheque.getText().toString());
                rowObjectpay.addProperty("sub_type", "0");
                resultSetpay.add(rowObjectpay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JsonArray resultSet = new JsonArray();
        // Each item row copies the stored fields of its local row. Values are sent as the strings
        // the model holds.
        for (int i = 0; i < barcodeModels.size(); i++) {
            JsonObject rowObject = new JsonObject();
            try {
                rowObject.addProperty("product_id", barcodeModels.get(i).getId());
                rowObject.addProperty("quantity", barcodeModels.get(i).getQuantity());
                rowObject.addProperty("serial_no", barcodeModels.get(i).getSerialno());
                rowObject.addProperty("batch", barcodeModels.get(i).getBatch());
                rowObject.addProperty("rate", barcodeModels.get(i).getRate());

                // A later addProperty with the same key replaces this value in a Gson JsonObject,
                // so the row ends up with the model's subtotal, not its rate.
                rowObject.addProperty("subtotal", barcodeModels.get(i).getRate());
                rowObject.addProperty("company", barcodeModels.get(i).getCompany());
                rowObject.addProperty("mop", barcodeModels.get(i).getMop());
                rowObject.addProperty("gstrate", barcodeModels.get(i).getGstrate());
                rowObject.addProperty("discount", barcodeModels.get(i).getDiscount());
                rowObject.addProperty("subtotal", barcodeModels.get(i).getSubtotal());
                // Every item row is sent with gst "0" on this non-GST sale, while gstamt still
                // carries the amount stored for the item.
                rowObject.addProperty("gst", "0");
                rowObject.addProperty("gstamt", barcodeModels.get(i).getGstamt());
                rowObject.addProperty("amt", barcodeModels.get(i).getAmt());
                // Only the items whose scheme checkbox was ticked in the item dialog go out as free.
                rowObject.addProperty("freeqty", freeitems.contains(barcodeModels.get(i).getSqlid()) ? "1" : "0");
                resultSet.add(rowObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("Useriddddnongst", UserId);
        JsonObject request = new JsonObject();
        // custid is set again below to CustomerId, which replaces this value. subtotal and total
        // are sent empty, and the totals go in the ng fields instead.
        request.addProperty("custid", "0");
        request.addProperty("subtotal", "");
        request.addProperty("total", "");

        // The company of the first item stands for the whole sale. ValidateData has already made
        // sure the list is not empty.
        request.addProperty("company_id", barcodeModels.get(0).getCompany());
        request.addProperty("userid", UserId);
        request.addProperty("gid", GId);
        request.addProperty("promoter", PromoterId);
        request.addProperty("custid", CustomerId);
        request.addProperty("mobile", edt_mobile.getText().toString());
        request.addProperty("name", edt_custname.getText().toString());
        request.addProperty("gsttin", edt_gstin.getText().toString());
        request.addProperty("address", edt_address.getText().toString());
        request.addProperty("sale_id", "0");
        // These read the totals shown on screen, which getSelectedBarcodeProducts last wrote from
        // the item rows.
        request.addProperty("ngsubtotal", txt_totalamt.getText().toString());
        request.addProperty("nggst", txt_totalgst.getText().toString());
        request.addProperty("ngtotal", txt_finalamt.getText().toString());

        request.add("data", resultSet);
        request.add("paydata", resultSetpay);

        // The reply arrives in Success with GetAddSaleConstant and is handled by
        // ExtractAddSaleData.
        networkCaller.addSale(RetroFetcher, GetAddSaleConstant, request);
    }

    /**
     * Reloads the items stored under the current mobile number for the nongst sale and shows or
     * hides the payment sections by whether any exist. It then sums the totals and binds a new
     * adapter to the new list.
     */
    private void getSelectedBarcodeProducts() {
        barcodeModels.clear();
        // The field is pointed at the list the database returns; the clear above empties only the
        // previous list.
        barcodeModels = db.getSelectedBarcodes(edt_mobile.getText().toString(), "nongst", "", "");
        Log.d("barcodeodelsize", String.valueOf(barcodeModels.size()));
        if (barcodeModels.size() > 0) {
            rcv_additems.setVisibility(View.VISIBLE);
            layout_paymentmode.setVisibility(View.VISIBLE);
            layout_balanceamt.setVisibility(View.VISIBLE);
        } else {
            layout_paymentmode.setVisibility(View.GONE);
            layout_balanceamt.setVisibility(View.GONE);
            layout_receivedamt.setVisibility(View.GONE);
        }
        double total = 0.0;
        double totalgst = 0.0;
        double finalamt = 0.0;
        for (int i = 0; i < barcodeModels.size(); i++) {
            // Each row's amt, gstamt and subtotal must be numeric text, or parseDouble throws.
            // Example: rows with amt 1180 and 590, gstamt 180 and 90, and subtotal 1000 and 500
            // give total 1770, totalgst 270 and finalamt 1500.
            total = total + Double.parseDouble(barcodeModels.get(i).getAmt());
            totalgst = totalgst + Double.parseDouble(barcodeModels.get(i).getGstamt());
            finalamt = finalamt + Double.parseDouble(barcodeModels.get(i).getSubtotal());
        }
        // The names cross over: txt_totalamt shows the summed subtotals held in finalamt, and
        // txt_finalamt shows the summed amt held in total.
        txt_totalamt.setText(String.valueOf(finalamt));
        txt_totalgst.setText(String.valueOf(totalgst));
        txt_finalamt.setText(String.valueOf(total));
        // The payable total also seeds the balance section, and textchange subtracts the entered
        // amounts from it.
        edt_bfinaltotal.setText(String.valueOf(total));

        layoutManager = new LinearLayoutManager(NonGstSaleActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_additems.setLayoutManager(layoutManager);
        // This activity is passed in as the row-click listener, so taps on a row come back to
        // ItemClick and ItemClickRemove below.
        selectedItemAdapter = new SelectedItemAdapter(barcodeModels, this, this);
        rcv_additems.setAdapter(selectedItemAdapter);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Routes each successful reply by the identifier given when its request was sent.
        // Identifiers that match no case are ignored.
        switch (Identifier) {
            case GetCustomerConstant:
                ExtractCustomerData(response);
                break;
            case GetPromoterConstant:
                ExtractPromoterData(response);
                break;
            case GetAddSaleConstant:
                ExtractAddSaleData(response);
                break;
            case GetBankLedgerConstant:
                ExtractBankLedgerData(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    /**
     * Fills the customer fields from the lookup reply and sets the discount allowance that the
     * item dialog draws on.
     */
    private void ExtractCustomerData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // data arrives as a string holding a JSON object, so it is parsed a second time.
                JSONObject mainObject = new JSONObject(object.optString("data"));
                JSONArray customer = mainObject.getJSONArray("customer");
                // A number with no stored customer keeps nothing of the customer looked up before.
                if (!CustomerId.equals("0")) {
                    edt_custname.getText().clear();
                    edt_gstin.getText().clear();
                    edt_address.getText().clear();
                }
                // The id and allowance are reset before the loop, so a number with no stored
                // customer leaves CustomerId "0" and an allowance of 0.0.
                CustomerId = "0";
                totaldisamt = 0.0;
                useddisamt = 0.0;
                // If several rows come back, each overwrites the fields and the last one wins, and
                // the items are reloaded once per row.
                for (int p = 0; p < customer.length(); p++) {
                    JSONObject jsonObject = customer.getJSONObject(p);
                    edt_custname.setText(jsonObject.getString("partyname"));
                    edt_gstin.setText(jsonObject.getString("gsttin"));
                    edt_address.setText(jsonObject.getString("address"));
                    CustomerId = jsonObject.getString("id");

                    // amount and disamt must be numeric strings. A bad value throws
                    // NumberFormatException, which the catch below does not cover.
                    totaldisamt = Double.parseDouble(jsonObject.getString("amount"));
                    useddisamt = Double.parseDouble(jsonObject.getString("disamt"));
                    Log.d("totaldisamt", String.valueOf(totaldisamt));
                    Log.d("useddisamt", String.valueOf(useddisamt));
                    lay_customer.setVisibility(View.VISIBLE);
                    txt_moreinfo.setVisibility(View.GONE);
                    // A found customer hides the GSTIN field and its label, since this sale is
                    // sent without GST.
                    edt_gstin.setVisibility(View.GONE);
                    txt_gst.setVisibility(View.GONE);
                    getSelectedBarcodeProducts();
                }

            } else {
                // A non-success status shows the server's message and leaves the form as it was.
                String message = object.optString("message");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the addSale reply. On success the form is cleared first, and then the sale id, party
     * name and total from data are shown in the confirmation dialog.
     */
    private void ExtractAddSaleData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                String message = object.optString("message");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                // ClearAll runs before data is parsed, so a malformed data field still leaves the
                // form cleared, with only the stack trace printed and no dialog.
                ClearAll();
                JSONObject object1 = new JSONObject(object.optString("data"));
                String saleid = object1.optString("saleid");
                String partname = object1.optString("partname");
                String totalamt = object1.optString("totalamt");
                openDialog(saleid, partname, totalamt);
            } else {
                String message = object.optString("message");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every locally stored selection and resets the customer, the free items and the
     * payment flags and fields. The mode cards and layouts stay as they are until OK is pressed in
     * the confirmation dialog.
     */
    private void ClearAll() {
        // Removes the stored selections. barcodeModels is not reloaded here, so it keeps its items
        // until the next reload.
        db.DeleteAll("");

        CustomerId = "0";
        totaldisamt = 0.0;
        useddisamt = 0.0;
        edt_custname.getText().clear();
        edt_gstin.getText().clear();
        edt_address.getText().clear();
        freeitems.clear();

        // PromoterId and the three ledger ids are left as they were.
        cashflag = "0";
        cardflag = "0";
        onlineflag = "0";
        bankflag = "0";
        sendtype = "";

        // Clearing each amount field fires its watcher and therefore textchange. The balance
        // fields are cleared after those fields, so the values textchange writes along the way do
        // not remain.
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

        // The summary totals show 0 until getSelectedBarcodeProducts writes new sums.
        txt_totalamt.setText("0");
        txt_totalgst.setText("0");
        txt_finalamt.setText("0");
    }

    /**
     * Rebuilds both promoter lists from the reply, with the placeholder first, and then binds the
     * spinner.
     */
    private void ExtractPromoterData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject object1 = new JSONObject(object.optString("data"));
                promoter_name.clear();
                promoter_id.clear();
                // Index 0 is the placeholder with id "0", which ValidateData treats as no promoter
                // chosen.
                promoter_name.add("--Select--");
                promoter_id.add("0");
                JSONArray promoter = object1.getJSONArray("promoter");
                for (int p = 0; p < promoter.length(); p++) {
                    JSONObject jsonObject = promoter.getJSONObject(p);
                    promoter_name.add(jsonObject.getString("name"));
                    promoter_id.add(jsonObject.getString("id"));
                }
                setNonEmptypromoterList();
            } else {
                String message = object.optString("message");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the ledger lists from a bank ledger reply. Only the list matching sendtype is reset to
     * its placeholder first, and each returned row is then appended to the list named by its own
     * type field.
     */
    private void ExtractBankLedgerData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject object1 = new JSONObject(object.optString("data"));

                if (sendtype.equals("F")) {
                    card_name.clear();
                    card_id.clear();
                    card_name.add("--Select--");
                    card_id.add("0");
                }
                if (sendtype.equals("C")) {
                    online_name.clear();
                    online_id.clear();
                    online_name.add("--Select--");
                    online_id.add("0");
                }
                if (sendtype.equals("E")) {
                    bank_name.clear();
                    bank_id.clear();
                    bank_name.add("--Select--");
                    bank_id.add("0");
                }

                // The ledger rows arrive under the key customer, the same key the customer lookup
                // reads.
                JSONArray customer = object1.getJSONArray("customer");
                for (int p = 0; p < customer.length(); p++) {
                    JSONObject jsonObject = customer.getJSONObject(p);
                    if (jsonObject.getString("type").equals("F")) {
                        card_name.add(jsonObject.getString("partyname"));
                        card_id.add(jsonObject.getString("id"));

                        // The adapter is rebuilt after each appended row, so the spinner ends up
                        // bound to the full list.
                        ArrayAdapter payment_types1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, card_name);
                        payment_types1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_card.setAdapter(payment_types1);
                    }
                    if (jsonObject.getString("type").equals("C")) {
                        online_name.add(jsonObject.getString("partyname"));
                        online_id.add(jsonObject.getString("id"));

                        ArrayAdapter payment_types1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, online_name);
                        payment_types1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_onlinele.setAdapter(payment_types1);
                    }
                    if (jsonObject.getString("type").equals("E")) {
                        bank_name.add(jsonObject.getString("partyname"));
                        bank_id.add(jsonObject.getString("id"));

                        ArrayAdapter payment_types1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, bank_name);
                        payment_types1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_bank.setAdapter(payment_types1);
                    }
                }
                // The promoter spinner is bound again here too. setNonEmptypromoterList selects
                // the chosen promoter again, so the choice is not lost.
                setNonEmptypromoterList();
            } else {
                String message = object.optString("message");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds promoter_name to the spinner and, if PromoterId is still in the id list, selects its
     * position again. Example: PromoterId "7" at index 3 of promoter_id puts the spinner on the
     * fourth name.
     */
    private void setNonEmptypromoterList() {
        ArrayAdapter promoterAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, promoter_name);
        promoterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_promoter.setAdapter(promoterAdapter);
        // A promoter already chosen stays chosen when the list is bound again.
        if (promoter_id.contains(PromoterId)) {
            spinner_promoter.setSelection(promoter_id.indexOf(PromoterId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the add-item screen, request 101, triggers a reload. Any
        // other return leaves the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                rcv_additems.setVisibility(View.VISIBLE);
                getSelectedBarcodeProducts();
            }
        }
    }

    /**
     * Shows the sale confirmation. Because it is not cancelable, back and outside taps do not
     * close it, and its OK button puts the screen back to its starting layout.
     */
    private void openDialog(String saleid, String partname, String totalamt) {
        final Dialog dialog = new Dialog(NonGstSaleActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addsale_complete);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView txt_saleid = dialog.findViewById(R.id.txt_saleid);
        TextView txt_partyname = dialog.findViewById(R.id.txt_partyname);
        TextView txt_tamt = dialog.findViewById(R.id.txt_tamt);
        ImageView img_success = dialog.findViewById(R.id.img_success);
        AppCompatButton button = dialog.findViewById(R.id.btn_go);

        txt_saleid.setText(saleid);
        txt_partyname.setText(partname);
        txt_tamt.setText(totalamt);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the mobile fires its watcher with an empty number, which sends no
                // lookup. The sections hidden here are the ones opened by
                // getSelectedBarcodeProducts, the mode cards and the customer link.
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
        dialog.show();
        // The width and height built above take effect here, after show().
        dialog.getWindow().setAttributes(lp);
    }


    @Override
    public void ItemClick(String models) {
    }

    /**
     * Opens the rate and discount dialog for one item. The preview is worked out as the discount
     * is typed or Go is pressed, and only OK writes the values back to the local row and reloads
     * the list.
     */
    @Override
    public void ItemClick(BarcodeProductModel listmodel, String number) {

        final Dialog dialog = new Dialog(NonGstSaleActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_adddiscount);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        AppCompatTextView txt_addprice = dialog.findViewById(R.id.txt_addprice);
        AppCompatTextView txt_bprice = dialog.findViewById(R.id.txt_bprice);
        AppCompatTextView txt_fprice = dialog.findViewById(R.id.txt_fprice);
        AppCompatTextView txt_gst = dialog.findViewById(R.id.txt_gst);
        AppCompatTextView txt_tsubt = dialog.findViewById(R.id.txt_tsubt);
        AppCompatTextView txt_tgst = dialog.findViewById(R.id.txt_tgst);
        AppCompatTextView txt_tamt = dialog.findViewById(R.id.txt_tamt);
        AppCompatTextView txt_grate = dialog.findViewById(R.id.txt_grate);
        AppCompatTextView txt_remainamt = dialog.findViewById(R.id.txt_remainamt);
        AppCompatEditText edt_discount = dialog.findViewById(R.id.edt_discount);
        AppCompatEditText edt_rate = dialog.findViewById(R.id.edt_rate);
        AppCompatButton btn_ok = dialog.findViewById(R.id.btn_ok);
        CheckBox checkbox_skim = dialog.findViewById(R.id.checkbox_skim);
        AppCompatButton btn_go = dialog.findViewById(R.id.btn_go);


        // Both price texts start at the stored rate, and the GST text shows the item's cgst value
        // followed by a percent sign.
        txt_bprice.setText(listmodel.getRate());
        txt_fprice.setText(listmodel.getRate());
        txt_gst.setText(listmodel.getCgst() + " %");

        // remaindis is the discount allowance left for this customer: total allowance minus what
        // has been used, less the discounts already given to the other items of this sale. The
        // first two come from the customer lookup and stay 0.0 until one succeeds.
        remaindis = (totaldisamt - useddisamt);
        // Example: an allowance of 500, 200 used, and other items carrying discounts of 50 and 30
        // leave 220. This item's own discount is left out so that it can be entered again in full.
        for (int i = 0; i < barcodeModels.size(); i++) {
            if (!barcodeModels.get(i).getSqlid().equals(listmodel.getSqlid())) {
                remaindis -= Double.parseDouble(barcodeModels.get(i).getDiscount());
            }
        }
        txt_remainamt.setText(String.valueOf(remaindis));

        txt_bprice.setText(listmodel.getRate());
        txt_fprice.setText(listmodel.getRate());
        txt_gst.setText(listmodel.getCgst() + " %");

        // The stored rate is the floor for any new rate and the fallback when the rate field is
        // empty. It must be numeric text, or the dialog fails to open.
        double basicrate = Double.parseDouble(listmodel.getRate());

        Log.d("basicrate", String.valueOf(basicrate));

        checkbox_skim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the box zeroes rate and discount, marks this item as free and disables
                // both fields. Unchecking puts back the stored rate and clears the mark.
                if (checkbox_skim.isChecked()) {
                    edt_rate.setText("0.0");
                    edt_discount.setText("0.0");
                    // The mark is set on the click itself, so it remains even if the dialog is
                    // closed without OK, and SaveData will then send this row with freeqty "1".
                    // Setting the discount to 0.0 fires the discount watcher, which previews a
                    // zero amount.
                    freeitems.add(listmodel.getSqlid());
                    edt_rate.setEnabled(false);
                    edt_discount.setEnabled(false);
                } else {
                    edt_rate.setText(listmodel.getRate());
                    freeitems.remove(listmodel.getSqlid());
                }
            }
        });

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Go checks the rate against the stored rate before previewing. A free item's 0.0
                // rate fails this check, so its preview comes from the discount watcher instead.
                if (edt_rate.getText().toString().equals("")) {
                    edt_rate.setError("Enter rate");
                } else if (Double.parseDouble(edt_rate.getText().toString()) < basicrate) {
                    edt_rate.setError("Rate Cannot be less than " + basicrate);
                } else if (!TextUtils.isEmpty(edt_discount.getText().toString())) {
                    double dis, amount, qty, rate, gst, gstamt, amt, subtotal,plainrate;

                    // txt_fprice first gets the rate scaled by (100 - discount) / 100. It is then
                    // overwritten below with amt, which is the rate times the quantity less the
                    // discount taken as an amount.
                    dis = 100.00 - Double.parseDouble(edt_discount.getText().toString());
                    amount = (Double.parseDouble(edt_rate.getText().toString()) * dis) / 100;
                    txt_fprice.setText(String.valueOf(amount));

                    // An empty quantity counts as 0, which makes amt negative once a discount is
                    // taken off.
                    if (listmodel.getQuantity().equals("")) {
                        qty = 0;
                    } else {
                        qty = Double.parseDouble(listmodel.getQuantity());
                    }
                    // The stored rate is checked only for emptiness; the value used is the one
                    // typed in the rate field.
                    if (listmodel.getRate().equals("")) {
                        rate = 0;
                    } else {
                        rate = Double.parseDouble(edt_rate.getText().toString());
                    }
                    if (listmodel.getCgst().equals("")) {
                        gst = 0;
                    } else {
                        gst = Double.parseDouble(listmodel.getCgst());
                    }
                    // Worked through with qty 1, rate 1180, cgst 18 and discount 100: amt is 1080,
                    // the divisor 1.18 gives plainrate 1000.00, gstamt is 1080 - 915.25 = 164.75
                    // and subtotal is 915.25.
                    amt = qty * rate;
                    amt = amt - Double.parseDouble(edt_discount.getText().toString());
                    if (gst > 0) {
                        // GST is treated as included in the amount, so it is backed out with the
                        // divisor 1 + gst/100 rather than added on top. gstamt holds that divisor
                        // first and is then reused for the tax amount.
                        gstamt = (gst / 100) + 1;
                        plainrate=(rate/gstamt);
                        gstamt = (amt - (amt / gstamt));
                    } else {
                        plainrate=rate;
                        gstamt = 0.0;
                    }
                    subtotal = amt - gstamt;


                    txt_fprice.setText(String.valueOf(amt));
                    txt_tsubt.setText(String.format("%.2f", subtotal));
                    txt_tgst.setText(String.format("%.2f", gstamt));
                    txt_tamt.setText(String.valueOf(amt));
                    txt_grate.setText(String.format("%.2f", plainrate));
                }
                // The list is reloaded on every Go tap, even when a check above failed. Nothing is
                // stored until OK.
                getSelectedBarcodeProducts();
            }
        });

        // Recomputes the preview as the discount is typed, with the same tax-inclusive method as
        // Go. It falls back to the stored rate when the rate field is empty and treats an empty
        // discount as 0.
        TextWatcher discountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    double qty, rate, gst, gstamt, amt, discountamt, subtotal,plainrate;

                    if (listmodel.getQuantity().equals("")) {
                        qty = 0;
                    } else {
                        qty = Double.parseDouble(listmodel.getQuantity());
                    }
                    if (edt_rate.getText().toString().equals("")) {
                        // Unlike Go, which refuses an empty rate, the watcher previews with the
                        // stored rate.
                        rate = basicrate;
                    } else {
                        rate = Double.parseDouble(edt_rate.getText().toString());
                    }
                    if (listmodel.getCgst().equals("")) {
                        gst = 0;
                    } else {
                        gst = Double.parseDouble(listmodel.getCgst());
                    }
                    if (TextUtils.isEmpty(edt_discount.getText().toString())) {
                        discountamt = 0.0;
                    } else {
                        discountamt = Double.parseDouble(edt_discount.getText().toString());
                    }
                    amt = qty * rate;
                    amt = amt - discountamt;
                    if (gst > 0) {
                        gstamt = (gst / 100) + 1;
                        plainrate=rate/gstamt;
                        gstamt = (amt - (amt / gstamt));
                    } else {
                        plainrate=rate;
                        gstamt = 0.0;
                    }
                    subtotal = amt - gstamt;
                    // The typed discount is kept in a field so that OK can repeat the allowance
                    // check.
                    enterdisamt = discountamt;
                    // A discount beyond the remaining allowance or above the stored rate only
                    // warns, and the preview keeps its previous values. Example: remaindis 220 and
                    // a discount of 250 shows Insufficient Discount Amount.
                    if (enterdisamt > remaindis) {
                        Toast.makeText(NonGstSaleActivity.this, "Insufficient Discount Amount", Toast.LENGTH_SHORT).show();
                    } else if (enterdisamt > basicrate) {
                        Toast.makeText(NonGstSaleActivity.this, "Amount is Greater than Basic Rate.", Toast.LENGTH_SHORT).show();
                    } else {
                        txt_fprice.setText(String.valueOf(amt));
                        txt_tsubt.setText(String.format("%.2f", subtotal));
                        txt_tgst.setText(String.format("%.2f", gstamt));
                        txt_tamt.setText(String.valueOf(amt));
                        txt_grate.setText(String.format("%.2f", plainrate));
                    }

                }
            }
        };
        edt_discount.addTextChangedListener(discountWatcher);

        // OK reads the rate and discount fields and the preview texts, checks the limits again,
        // and then stores everything on the local row and reloads the list.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double rate, discount, grate, subtotal, gst;
                if (edt_rate.getText().toString().equals("")) {
                    rate = basicrate;
                } else {
                    rate = Double.parseDouble(edt_rate.getText().toString());
                }
                // An empty discount is stored as 0, whatever the preview last showed.
                if (edt_discount.getText().toString().equals("")) {
                    discount = 0;
                } else {
                    discount = Double.parseDouble(edt_discount.getText().toString());
                }
                // grate, subtotal and gst are read back from the preview texts, so they hold
                // whatever the last accepted preview wrote. Empty texts count as 0.
                if (txt_grate.getText().toString().equals("")) {
                    grate = 0;
                } else {
                    grate = Double.parseDouble(txt_grate.getText().toString());
                }
                if (txt_tsubt.getText().toString().equals("")) {
                    subtotal = 0;
                } else {
                    subtotal = Double.parseDouble(txt_tsubt.getText().toString());
                }
                if (txt_tgst.getText().toString().equals("")) {
                    gst = 0;
                } else {
                    gst = Double.parseDouble(txt_tgst.getText().toString());
                }
                // If txt_tamt is empty, the dialog closes without storing anything.
                if (!TextUtils.isEmpty(txt_tamt.getText().toString())) {
                    if (enterdisamt > remaindis) {
                        Toast.makeText(NonGstSaleActivity.this, "Insufficient Discount Amount", Toast.LENGTH_SHORT).show();
                    } else if (discount > basicrate) {
                        Toast.makeText(NonGstSaleActivity.this, "Amount is Greater than Basic Rate.", Toast.LENGTH_SHORT).show();
                    } else if (rate < basicrate && !checkbox_skim.isChecked()) {
                        edt_rate.setError("Rate Cannot be less than " + basicrate);
                    } else {
                        // The values go to the local row named by its sqlid, and the total stored
                        // is the preview text as shown. The reload after it refreshes the list and
                        // totals.
                        db.UpdateSelectedBarcodeGst(listmodel.getSqlid(), String.valueOf(rate), String.valueOf(grate),
                                String.valueOf(discount), String.valueOf(subtotal), listmodel.getCgst(),
                                String.valueOf(gst),txt_tamt.getText().toString());
                        getSelectedBarcodeProducts();
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void ItemClickRemove(BarcodeProductModel listmodel) {
        // Deletes the row from the local table by its sqlid and reloads, so the totals and the
        // payment sections follow the shorter list.
        db.RemoveSelectedBarcode(listmodel.getSqlid());
        getSelectedBarcodeProducts();
    }

}
