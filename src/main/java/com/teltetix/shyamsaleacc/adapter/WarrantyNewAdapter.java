/*
 * Shows products with a date, a warranty length and the time elapsed, and labels each row as in or
 * out of warranty. Each bind parses the warranty (in months) and the interval (in days) from
 * strings into doubles. It renders the interval as whole 30-day months plus leftover days. It then
 * compares the fractional month count against the warranty.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.WarrantyNewModel;

import java.util.ArrayList;

public class WarrantyNewAdapter extends RecyclerView.Adapter<WarrantyNewAdapter.myViewHolder> {
    ArrayList<WarrantyNewModel> data = new ArrayList<>();
    Context context;

    public WarrantyNewAdapter(Context context, ArrayList<WarrantyNewModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.singlerow_warnew, parent, false);

        return new myViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        WarrantyNewModel listmodel = data.get(position);

        holder.txt_datee.setText(listmodel.getDate());
        holder.txt_prodname.setText(listmodel.getName());
        // The warranty string is shown as is with " Months" appended, so "12" becomes "12 Months".
        holder.txt_warranty.setText(listmodel.getWarranty() + " Months");

        String warranty = listmodel.getWarranty();
        // Both parses throw NumberFormatException for non-numeric text and NullPointerException
        // for null, so every model needs numeric warranty and interval strings.
        double warrantym = Double.parseDouble(warranty);
        String interval = listmodel.getInterval();
        double intervalnew = Double.parseDouble(interval);
        // Interval is in days; split it into 30-day months and the remaining days
        double totalmonths = intervalnew / 30;
        // The cast truncates toward zero. For example, 75 days gives 2.5 months, so totmonths is
        // 2, newdays is 60 and totaldays is 15, shown as "2 months 15 days".
        int totmonths = (int) totalmonths;
        int newdays = totmonths * 30;
        int totaldays = (int) (intervalnew-newdays);
        holder.txt_interval.setText(totmonths+" months "+totaldays+ " days");
        Log.d("intervalnew", String.valueOf(intervalnew));
        Log.d("warrantym", String.valueOf(warrantym));
        Log.d("totalmonths", String.valueOf(totalmonths));

        // The comparison uses the unrounded month count. With a 3-month warranty, 75 days (2.5) is
        // In Warranty, while 90 days (3.0) is Out of Warranty, so reaching the boundary counts as
        // expired.
        if (totalmonths < warrantym) {
            holder.txt_warantynew.setText("In Warranty");
        } else {
            holder.txt_warantynew.setText("Out of Warranty");
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView txt_prodname, txt_warranty, txt_datee, txt_interval,
                txt_compwar, txt_warantynew;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_prodname = itemView.findViewById(R.id.txt_prodname);
            txt_warranty = itemView.findViewById(R.id.txt_warranty);
            txt_datee = itemView.findViewById(R.id.txt_datee);
            txt_interval = itemView.findViewById(R.id.txt_interval);
            txt_compwar = itemView.findViewById(R.id.txt_compwar);
            txt_warantynew = itemView.findViewById(R.id.txt_warantynew);
        }
    }
}
