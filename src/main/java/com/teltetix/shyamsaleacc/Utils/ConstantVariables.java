/*
 * Static helpers for screens. One is a connected check that, unlike Connectivity.isConnectedFast,
 * ignores speed; the other is a dialog that reports the missing connection.
 */
package com.teltetix.shyamsaleacc.Utils;

import android.app.Dialog;
import android.content.Context;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetix.shyamsaleacc.R;

public class ConstantVariables {

    public static boolean haveNetworkConnection(Context context) {
        NetworkInfo info = Connectivity.getNetworkInfo(context);
        // A connection on any transport counts, even a slow mobile one. No active network gives
        // false.
        return info != null && info.isConnected();
    }

    /** Tells the user that there is no internet connection. */
    public static void openDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_check_internate);
        // Cancelable, so the back key closes it as well as the OK button.
        dialog.setCancelable(true);
        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        Button btn_view_list = dialog.findViewById(R.id.btn_view_list);
        Button btn_dashboard = dialog.findViewById(R.id.btn_dashboard);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        ImageView img_success = dialog.findViewById(R.id.img_success);
        // The dialog layout also holds list and dashboard buttons. Both are hidden so only OK
        // remains, and the success image is replaced by the error icon.
        btn_view_list.setVisibility(View.GONE);
        btn_dashboard.setVisibility(View.GONE);
        btn_ok.setVisibility(View.VISIBLE);
        img_success.setImageResource(R.drawable.erroricon);
        txt_msg.setText("No Internet Connection");
        btn_ok.setText("OK");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
