package com.teltetix.shyamsaleacc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltetix.shyamsaleacc.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The screen for a new item, reached from the add-item screen. Nothing in the app tells what it
 * creates, so it shows only its header.
 */
public class CreateNewItemActivity extends AppCompatActivity {

    TextView activity_name;
    CircleImageView img_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_item);
        activity_name = findViewById(R.id.activity_name);
        img_profile = findViewById(R.id.img_profile);

        activity_name.setText("Create New Item");
        img_profile.setImageResource(R.drawable.backarrow);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
