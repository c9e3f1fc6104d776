package com.teltetix.shyamsaleacc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltetix.shyamsaleacc.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Scans the serials of one product into the current stock-taking bill.
 */
public class ScannedBarcodeActivity extends AppCompatActivity {

    TextView activity_name;
    CircleImageView img_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_barcode);
        activity_name = findViewById(R.id.activity_name);
        img_profile = findViewById(R.id.img_profile);

        activity_name.setText("Scan Barcode");
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
