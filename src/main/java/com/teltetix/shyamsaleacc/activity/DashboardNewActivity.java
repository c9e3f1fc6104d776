/*
 * Hosts DashboardFragment in fragment_container and offers logout through the user icon in its
 * header. onCreate creates the SessionManager before init wires that icon. A click on the icon
 * clears the session and opens LoginActivity.
 */
package com.teltetix.shyamsaleacc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.fragment.DashboardFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public class DashboardNewActivity extends AppCompatActivity {

    CircleImageView img_profile;
    AppCompatImageView img_msg,img_user;
    TextView activity_name;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_new);
        // The logout click uses sessionManager, so it is created before init sets up the listener.
        initVariable();
        init();


        loadFragment(new DashboardFragment());




    }
    private void initVariable() {
        sessionManager = new SessionManager(this);
    }

    private void init()
    {
        img_msg = findViewById(R.id.img_msg);
        img_user = findViewById(R.id.img_user);
        // The message icon is hidden and the user icon shown, so the user icon is the only header
        // action.
        img_msg.setVisibility(View.GONE);
        img_user.setVisibility(View.VISIBLE);
        img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.logoutUser();
                Intent intent = new Intent(DashboardNewActivity.this, LoginActivity.class);
                // Login is not kept in history, and finishing this screen stops back from reaching
                // the dashboard after logout.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
            }
        });

    }
    /**
     * Returns true only when a transaction is committed; replace drops any fragment already in the
     * container, and a null argument leaves it unchanged and returns false.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment

        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

}
