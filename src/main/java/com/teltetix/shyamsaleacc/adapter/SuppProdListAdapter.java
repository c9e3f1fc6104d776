/*
 * Lists products with a one-based row number, name, quantity and serial number on each row. The
 * adapter keeps the caller's list by reference. It logs each product name at debug level whenever
 * a row binds.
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
import com.teltetix.shyamsaleacc.model.ProductModel;

import java.util.ArrayList;

public class SuppProdListAdapter extends RecyclerView.Adapter<SuppProdListAdapter.ViewHolder> {
    Context context;
    /**
     * The initial empty list is always replaced by the constructor argument.
     */
    ArrayList<ProductModel> models = new ArrayList<>();

    public SuppProdListAdapter(Context context, ArrayList<ProductModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_products, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductModel listModel = models.get(position);
        // The row number comes from the adapter position, not from the model. After items are
        // inserted or removed, rows renumber once they are bound again.
        holder.txt_sr.setText(String.valueOf(position + 1));
        holder.txt_name.setText(listModel.getProd_name());
        holder.txt_qty.setText(listModel.getQuantity());
        holder.txt_serialno.setText(listModel.getSerialno());

        // Runs on every bind, including when a row scrolls back into view, so the same name can
        // appear many times in the log.
        Log.d("sssssssssss", listModel.getProd_name());
    }

    @Override
    public int getItemCount() {

        return models.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name, txt_qty, txt_sr,txt_serialno;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_sr = itemView.findViewById(R.id.txt_sr);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            txt_serialno = itemView.findViewById(R.id.txt_serialno);
        }
    }
}
