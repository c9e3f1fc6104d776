/*
 * Shows stock search results as a numbered RecyclerView list, one row per model with a title and a
 * stock value. Each bind reads the model at the row's position from the list passed to the
 * constructor. The adapter keeps a reference to that list rather than a copy, so any change to it
 * appears only after the caller notifies the adapter.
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
import com.teltetix.shyamsaleacc.model.StockSearchModel;

import java.util.ArrayList;

public class StockSearchingAdapter extends RecyclerView.Adapter<StockSearchingAdapter.searchViewHolder> {
    Context context;
    ArrayList<StockSearchModel> data;

    public StockSearchingAdapter(Context context, ArrayList<StockSearchModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public searchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_stocksearching, parent, false);
        return new searchViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull searchViewHolder holder, int position) {
        StockSearchModel listmodel = data.get(position);

        // Numbering is one-based from the adapter position, so position 0 reads "1. " followed by
        // its title.
        holder.txt_branchname.setText((position + 1) + ". " + listmodel.getTitle());
        holder.txt_stock.setText(listmodel.getStock());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class searchViewHolder extends RecyclerView.ViewHolder {
        TextView txt_branchname,txt_stock;
        public searchViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_branchname = itemView.findViewById(R.id.txt_branchname);
            txt_stock= itemView.findViewById(R.id.txt_stock);
        }
    }
}
