/*
 * Collects sale items by barcode, typed into a field or read from the camera, and keeps each found
 * product in the local database against the mobile number passed in the launching intent. A typed
 * code is sent from the continue button and a scanned code from the detector's processor through
 * countbarcode. Both use the same request identifier, so Success routes every reply to
 * ExtractBarcodeProductData. That method stores new serial numbers through addToDatabase, which
 * rebuilds the visible list with getBarcodeProducts; removing a row rebuilds it the same way. The
 * Scanner flag records whether a camera source exists and gates its release.
 */
package com.teltetix.shyamsaleacc.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.NetworkStuff.APIInterface;
import com.teltetix.shyamsaleacc.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.shyamsaleacc.NetworkStuff.ResponseCarrier;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.adapter.AddItemAdapter;
import com.teltetix.shyamsaleacc.database.DatabaseHelper;
import com.teltetix.shyamsaleacc.model.BarcodeProductModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddItemActivity extends AppCompatActivity implements ResponseCarrier, AddItemAdapter.ItemClick {
    SurfaceView surfaceView;
    RecyclerView rcv_additems;
    private BarcodeDetector barcodeDetector;
    TextView txtBarcodeValue;
    CircleImageView img_profile;
    TextView activity_name;
    ImageView img_cancel, img_scan, img_edit;
    EditText edt_barcode;
    SessionManager sessionManager;
    Button btn_continue, btn_submit;
    /**
     * Last value read by the camera: the email address when the barcode carries one, otherwise its
     * display value.
     */
    String intentData = "";
    private CameraSource cameraSource;
    private SurfaceHolder.Callback surfaceCallback;
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    CardView card_itemsss, card_category;
    LinearLayout layout_addcategory, lay_scan1, lay_edt, layout_invnum;


    /**
     * Set by the detector's processor to record whether the last scanned barcode carried an email.
     */
    boolean isEmail = false;

    /**
     * Sent with every product lookup and checked in Success, so that replies are handed to
     * ExtractBarcodeProductData. Typed and scanned lookups share it.
     */
    private final int GetBarcodeProductConstant = 1001;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * Holds either the products of the last lookup reply or the stored list read from the
     * database. ExtractBarcodeProductData and getBarcodeProducts each replace it, and the adapter
     * is given the list from getBarcodeProducts.
     */
    ArrayList<BarcodeProductModel> barcodeModels = new ArrayList<>();


    /**
     * Both come from the intent extras. A gsttype of "nongst" selects company "2" and any other
     * value selects "1"; gid is sent only with typed lookups.
     */
    String gsttype, gid;
    ProgressDialog progressBar;
    private DatabaseHelper db;
    LinearLayoutManager layoutManager;
    AddItemAdapter addItemAdapter;
    String mobile;
    /**
     * Non-empty only after the scan icon was tapped, which is when cameraSource and
     * barcodeDetector get built. onDestroy, the scan icon and ExtractBarcodeProductData release
     * them only when this is set; the edit icon releases the camera source and clears it.
     */
    String Scanner = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        init();
        initVariable();
        // The extras are read before getBarcodeProducts, because the stored list is filtered by
        // mobile and gsttype.
        if (getIntent().getExtras() != null) {
            mobile = getIntent().getExtras().getString("mobile");

            gsttype = getIntent().getExtras().getString("gst");
            gid = getIntent().getExtras().getString("gid");
        }
        getBarcodeProducts();


        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed lookup also carries gid, which the scanned request built in countbarcode
                // leaves out.
                JsonObject request = new JsonObject();
                request.addProperty("barcode", edt_barcode.getText().toString());
                if (gsttype.equals("nongst")) {
                    request.addProperty("company", "2");
                } else {
                    request.addProperty("company", "1");
                }
                request.addProperty("gid", gid);

                networkCaller.getProductByBarcode(RetroFetcher, GetBarcodeProductConstant, request);

            }
        });

        card_itemsss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddItemActivity.this, CreateNewItemActivity.class);
                startActivity(intent);
            }
        });

        // Returns RESULT_OK with an empty intent. The chosen items stay in the local database and
        // are not put in the result.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        img_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_edt.setVisibility(View.GONE);
                lay_scan1.setVisibility(View.VISIBLE);
                img_edit.setVisibility(View.VISIBLE);
                img_scan.setVisibility(View.GONE);


                // A source left running by an earlier scan of this visit is released first. The
                // flag must be set before the camera is built so that onDestroy knows there is a
                // source to release.
                if (!Scanner.equals("")) {
                    cameraSource.release();
                }
                Scanner = "scanner";
                initialiseDetectorsAndSources();

            }
        });

        // This icon becomes visible only after the scan icon has built a camera source, so
        // cameraSource is set when it is released here.
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_edt.setVisibility(View.VISIBLE);

                lay_scan1.setVisibility(View.GONE);
                img_edit.setVisibility(View.GONE);
                img_scan.setVisibility(View.VISIBLE);
                cameraSource.release();
                Scanner = "";
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cameraSource exists only once scanning has been started, so this guard keeps release off
        // a null reference. While the screen is away the surface is destroyed, which stops the
        // camera, and the source starts again when the surface is created on return.
        if (!Scanner.equals("")) {
            cameraSource.release();
        }


    }

    /**
     * Binds the views and starts in typing mode, with the scan icon shown and the edit icon
     * hidden.
     */
    private void init() {
        surfaceView = findViewById(R.id.surfaceView);
        txtBarcodeValue = findViewById(R.id.txtBarcodeValue);
        img_profile = findViewById(R.id.img_profile);
        activity_name = findViewById(R.id.activity_name);
        img_scan = findViewById(R.id.img_scan);
        img_edit = findViewById(R.id.img_edit);
        img_scan.setVisibility(View.VISIBLE);
        img_edit.setVisibility(View.GONE);

        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        activity_name.setText("Scan Barcode");

        rcv_additems = findViewById(R.id.rcv_additems);

        img_cancel = findViewById(R.id.img_cancel);

        edt_barcode = findViewById(R.id.edt_barcode);
        btn_continue = findViewById(R.id.btn_continue);
        btn_submit = findViewById(R.id.btn_submit);
        card_itemsss = findViewById(R.id.card_itemsss);
        card_category = findViewById(R.id.card_category);
        layout_addcategory = findViewById(R.id.layout_addcategory);
        lay_scan1 = findViewById(R.id.lay_scan1);
        lay_edt = findViewById(R.id.lay_edt);
    }

    /**
     * The network caller is given this activity as its ResponseCarrier, so replies come back
     * through Success and Error.
     */
    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        db = new DatabaseHelper(this);
    }

    /**
     * Builds a new detector and camera source each time scanning starts, with a surface callback
     * in place of the one of an earlier scan. The camera starts when the surface is created if
     * CAMERA permission is already granted; otherwise permission is requested and the camera
     * starts in onRequestPermissionsResult once it is granted.
     */
    private void initialiseDetectorsAndSources() {

        Toast.makeText(getApplicationContext(), "Barcode scanner started", Toast.LENGTH_SHORT).show();

        // Drops the callback from an earlier scan so that only one callback starts the camera when
        // the surface is created.
        surfaceView.getHolder().removeCallback(surfaceCallback);

        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        // Requests a 640x480 preview at 30 fps with autofocus, feeding frames to the new detector.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(640, 480)
                .setRequestedFps(30.0f)
                .setAutoFocusEnabled(true)
                .build();

        // The callback is kept in a field so that onRequestPermissionsResult can call
        // surfaceCreated itself and a later scan can remove it.
        surfaceView.getHolder().addCallback(surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {

                    if (ActivityCompat.checkSelfPermission(AddItemActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(AddItemActivity.this, new
                                String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only stops the preview; the source itself is released in onDestroy.
                cameraSource.stop();
            }
        });

        // Detections arrive off the UI thread, so handling is posted through txtBarcodeValue. Each
        // frame that holds a barcode posts a lookup until a lookup returns products and the
        // detector is released.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() != 0) {
                    txtBarcodeValue.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first detected barcode (valueAt(0)) is used when a frame
                            // holds several.
                            if (barcodes.valueAt(0).email != null) {
                                txtBarcodeValue.removeCallbacks(null);
                                intentData = barcodes.valueAt(0).email.address;
                                isEmail = true;
                                countbarcode(intentData);

                            } else {
                                isEmail = false;
                                intentData = barcodes.valueAt(0).displayValue;
                                countbarcode(intentData);

                            }
                        }
                    });

                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The surface was created before the permission was granted, so the camera starts now.
        if (requestCode == REQUEST_CAMERA_PERMISSION && !Scanner.equals("") && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            surfaceCallback.surfaceCreated(surfaceView.getHolder());
        }
    }

    /**
     * Builds the same lookup as the continue button, with the scanned value as the barcode and the
     * company chosen from gsttype, but without gid.
     */
    private void countbarcode(String intentData) {

        JsonObject request = new JsonObject();
        request.addProperty("barcode", intentData);

        if (gsttype.equals("nongst")) {
            request.addProperty("company", "2");
        } else {
            request.addProperty("company", "1");
        }

        networkCaller.getProductByBarcode(RetroFetcher, GetBarcodeProductConstant, request);


    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == GetBarcodeProductConstant) {
            ExtractBarcodeProductData(response);
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    /**
     * The body is parsed as JSON whose "data" field is itself JSON text holding a "product" array.
     * Status is compared case-insensitively, so "Success" also matches. An empty array shows
     * "Insufficient Stock" and leaves scanning running. A non-empty one stops detection, switches
     * back to the typing layout and stores the items. Any other status shows the server's message.
     * A parse or read failure is only printed.
     */
    private void ExtractBarcodeProductData(Response<ResponseBody> response) {
        try {
            JSONObject mainobj = new JSONObject(response.body().string());
            if (mainobj.optString("status").equalsIgnoreCase("success")) {
                JSONObject obj = new JSONObject(mainobj.optString("data"));
                // Replaces the list with the reply's products, which is the input addToDatabase
                // reads next.
                barcodeModels = new Gson().fromJson(obj.optString("product"), new TypeToken<ArrayList<BarcodeProductModel>>() {
                }.getType());

                if(barcodeModels.size() == 0){
                    Toast.makeText(this, "Insufficient Stock", Toast.LENGTH_SHORT).show();
                }else {
                    // Only the detector is released here. The camera source stays until the next
                    // scan tap or onDestroy, since Scanner is still set.
                    if (!Scanner.equals("")) {
                        barcodeDetector.release();
                    }

                    lay_edt.setVisibility(View.VISIBLE);
                    lay_scan1.setVisibility(View.GONE);
                    img_edit.setVisibility(View.GONE);
                    img_scan.setVisibility(View.VISIBLE);

                    addToDatabase();
                }


            } else {
                Toast.makeText(this, mainobj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }

    }


    /**
     * Turns each reply product into a stored row with quantity fixed at 1, treating the rate as
     * tax-inclusive. Example with rate "118" and cgst "18": taxrate = 1.18, plainrate = 100, amt =
     * 118, cgstamt = 118 - 100 = 18, and plainamt = 100. These are stored as "100.00", "18.00" and
     * "100.00", with amt as "118.0".
     */
    private void addToDatabase() {

        double cgstrate;
        double amt;


        String company = "";
        double cgstamt = 0, plainamt = 0;
        for (int i = 0; i < barcodeModels.size(); i++) {
            // A serial number already stored for this mobile is skipped further down, so scanning
            // the same item twice adds no second row.
            boolean ispresent = db.checkSelectedbarcode(barcodeModels.get(i).getSerialno(), mobile,"","");

            double salerate, qty, plainrate;
            qty = 1;
            // An empty rate counts as 0, giving zero amounts rather than a parse failure.
            if (TextUtils.isEmpty(barcodeModels.get(i).getRate())) {
                salerate = 0;
            } else {
                salerate = Double.parseDouble(barcodeModels.get(i).getRate());
            }

            // Non-GST sales carry no tax, so the whole rate becomes the plain rate.
            if (gsttype.equals("nongst")) {
                cgstrate =0;
                company = "2";

            } else {
                company = "1";
                if (barcodeModels.get(i).getCgst().equals("")) {
                    cgstrate = 0;
                } else {
                    cgstrate = Double.parseDouble(barcodeModels.get(i).getCgst());
                }
            }


            amt = salerate * qty ;
            // rate is tax-inclusive: split it into the plain rate and the tax part
            if (cgstrate > 0){
                double taxrate = (cgstrate / 100) + 1;
                plainrate = salerate / taxrate;
                cgstamt = amt - (amt / taxrate);
            }else {
                plainrate = salerate;
                cgstamt = 0;
            }
            plainamt = amt - cgstamt ;  //sub total

            // Besides the computed values, the raw rate and raw cgst strings from the reply are
            // stored alongside them.
            if (!ispresent) {
                db.addSelectedBarcode(barcodeModels.get(i).getId(),
                        barcodeModels.get(i).getPcode(),
                        barcodeModels.get(i).getName(),
                        barcodeModels.get(i).getSerialno(),
                        barcodeModels.get(i).getBatch(),
                        String.valueOf(cgstrate),
                        barcodeModels.get(i).getIgst(),
                        company,
                        String.valueOf(salerate),
                        barcodeModels.get(i).getStock(),
                        "1",
                        mobile,
                        barcodeModels.get(i).getRate(),
                        String.format("%.2f", plainrate),
                        "0",
                        String.format("%.2f", plainamt),
                        barcodeModels.get(i).getCgst(),
                        String.format("%.2f", cgstamt),
                        String.valueOf(amt), gsttype  ,"","","");

            }
        }
        // Reloads from the database so the new rows appear; this also replaces barcodeModels with
        // the stored list.
        getBarcodeProducts();

    }

    /**
     * Builds a new layout manager and adapter on every call instead of updating the existing
     * adapter, so the list always mirrors the database for this mobile and gsttype.
     */
    private void getBarcodeProducts() {
        barcodeModels.clear();
        barcodeModels = db.getSelectedBarcodes(mobile, gsttype,"","");


        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rcv_additems.setLayoutManager(layoutManager);
        addItemAdapter = new AddItemAdapter(barcodeModels, AddItemActivity.this, this);
        rcv_additems.setAdapter(addItemAdapter);
    }

    @Override
    public void ItemClick(String models) {

    }

    @Override
    public void ItemClick(BarcodeProductModel listmodel, String number) {

    }

    /**
     * Deletes by the row's database id, then rebuilds the list from the database.
     */
    @Override
    public void ItemClickRemove(BarcodeProductModel listmodel) {
        db.RemoveSelectedBarcode(listmodel.getSqlid());
        getBarcodeProducts();
    }

}
