/*
 * Renders a list of serial numbers as numbered text rows, used as the nested list inside each
 * stock transfer row. Either constructor stores the given list by reference. The list-only
 * constructor leaves the context field unset.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.StockTransferChildModel;

import java.util.ArrayList;
import java.util.List;

public class StockTransferChildAdapter extends RecyclerView.Adapter<StockTransferChildAdapter.childViewholder> {
    Context context;
    /**
     * The empty list is replaced by whichever constructor runs, so rows always come from the
     * caller's list.
     */
    ArrayList<StockTransferChildModel> models = new ArrayList<>();

    public StockTransferChildAdapter(Context context, ArrayList<StockTransferChildModel> models) {
        this.context = context;
        this.models = models;
    }

    public StockTransferChildAdapter(List<StockTransferChildModel> serialno) {
        // The cast needs the argument to be an ArrayList at runtime; any other List implementation
        // makes this constructor throw ClassCastException.
        this.models = (ArrayList<StockTransferChildModel>) serialno;
    }

    @NonNull
    @Override
    public childViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new childViewholder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_childstocktransfer, parent, false));

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull childViewholder holder, int position) {
        StockTransferChildModel listmodel = models.get(position);
        // Numbering is one-based, so position 0 reads "1. " followed by its serial number.
        holder.txt_serialkey.setText((position + 1) + ". " + listmodel.getSerialno());

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class childViewholder extends RecyclerView.ViewHolder {
        TextView txt_serialkey;

        public childViewholder(@NonNull View itemView) {
            super(itemView);
            txt_serialkey = itemView.findViewById(R.id.txt_serialkey);

        }
    }
}
