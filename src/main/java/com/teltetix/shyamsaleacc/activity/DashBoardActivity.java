/*
 * Home screen with six tiles, each opening a different activity, plus the signed-in user's name
 * and email. onCreate binds the views and the SessionManager, then sends a user without a session
 * to LoginActivity and stops. Otherwise it reads the name, email, user id and group id from the
 * session and hides the fifth tile unless the group id is "22". The settings menu item works as
 * logout.
 */
package com.teltetix.shyamsaleacc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.Utils.SessionManager;
import com.teltetix.shyamsaleacc.activity.grn.GRNActivity;
import com.teltetix.shyamsaleacc.activity.stocklist.ListBillActivity;
import com.teltetix.shyamsaleacc.adapter.AppsAdapter;
import com.teltetix.shyamsaleacc.model.AppModel;

import java.util.ArrayList;
import java.util.HashMap;

public class DashBoardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tiles h1 to h6 open, in turn, product scan, stock taking, bill list, company list, GRN and
     * sale.
     */
    LinearLayout lay_h1,lay_h2,lay_h3,lay_h4,lay_h5,lay_h6;
    RecyclerView rv_apps;
    AppsAdapter appsAdapter;
    LinearLayoutManager layoutManager;
    TextView txt_name,txt_mail;
    SessionManager sessionManager;
    ArrayList<AppModel> appModels=new ArrayList<>();

    String name,mail,UserId,GroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        init();
        initVariable();
        // sessionManager comes from initVariable above, so that call must come first.
        if (!sessionManager.isLoggedIn())
        {
            startActivity(new Intent(DashBoardActivity.this, LoginActivity.class));
            finish();
            // finish() does not end onCreate, so the return keeps the code below from reading
            // details for a session that does not exist.
            return;
        }
        HashMap<String, String> user = sessionManager.getUserDetails();
        name = user.get("name");
        mail= user.get("email");
        UserId= user.get("user_id");
        GroupId= user.get("group_id");
        // Only the group id "22" keeps the fifth tile; any other value hides it with GONE, so it
        // takes no space in the layout.
        if (!GroupId.equals("22"))
            lay_h5.setVisibility(View.GONE);
        txt_name.setText(name);
        txt_mail.setText(mail);
    }

    private void init()
    {
        txt_name=findViewById(R.id.txt_name);
        txt_mail=findViewById(R.id.txt_mail);
        lay_h1=findViewById(R.id.lay_h1);
        lay_h2=findViewById(R.id.lay_h2);
        lay_h3=findViewById(R.id.lay_h3);
        lay_h4=findViewById(R.id.lay_h4);
        lay_h5=findViewById(R.id.lay_h5);
        lay_h6=findViewById(R.id.lay_h6);

        rv_apps=findViewById(R.id.rv_apps);
        // Every tile shares this activity as its listener, and onClick tells them apart by view
        // id.
        lay_h1.setOnClickListener(this);
        lay_h2.setOnClickListener(this);
        lay_h3.setOnClickListener(this);
        lay_h4.setOnClickListener(this);
        lay_h5.setOnClickListener(this);
        lay_h6.setOnClickListener(this);


    }
    private void initVariable()
    {
        sessionManager=new SessionManager(this);


    }

    private void getAppPermissions() {
    }

    @Override
    public void onClick(View v) {
        // Each case starts its own activity and leaves the dashboard in the back stack, so back
        // returns here; ids without a case do nothing.
        switch (v.getId())
        {
            case R.id.lay_h1:
                Intent intent=new Intent(this, ProductScanActivity.class);
                startActivity(intent);
                break;
            case R.id.lay_h2:
                Intent intent1=new Intent(this, StockTakingActivity.class);
                startActivity(intent1);
                break;
            case R.id.lay_h3:
                Intent intent3=new Intent(this, ListBillActivity.class);
                startActivity(intent3);
                break;
            case R.id.lay_h4:
                Intent intent4=new Intent(this, CompanyActivity.class);
                startActivity(intent4);
                break;
            case R.id.lay_h5:
                Intent intent5=new Intent(this, GRNActivity.class);
                startActivity(intent5);
                break;
            case R.id.lay_h6:
                Intent intent6=new Intent(this, SaleActivity.class);
                startActivity(intent6);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu_main visible.
        getMenuInflater().inflate(R.menu.menu_main,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The settings item clears the session rather than opening settings.
            case R.id.action_settings:
                sessionManager.logoutUser();
                Intent intent = new Intent(DashBoardActivity.this,LoginActivity.class);
                // NO_HISTORY keeps the login screen out of the back stack once it is left, and
                // finish removes the dashboard so back cannot return to it after logout.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
