/*
 * Lists stock transfer entries, each row showing a name and a nested vertical list of that entry's
 * serial numbers. Binding a parent row builds a fresh child adapter over the entry's serial list.
 * All nested lists share one pool of recycled child views that this adapter owns.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.StockTransferMainModel;

import java.util.ArrayList;

public class StockTransferAdapter extends RecyclerView.Adapter<StockTransferAdapter.tranViewHolder> {
    /**
     * Shared by every nested serial list this adapter binds, so child row views scrolled away in
     * one parent row can be reused in another.
     */
    private RecyclerView.RecycledViewPool viewPool
            = new RecyclerView.RecycledViewPool();
    Context context;
    ArrayList<StockTransferMainModel> data;

    public StockTransferAdapter(Context context, ArrayList<StockTransferMainModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public tranViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_stocktransfer, parent, false);
        return new tranViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull tranViewHolder holder, int position) {

        // parentItem and listmodel are the same element at this position: one supplies the serial
        // list, the other the name.
        StockTransferMainModel parentItem = data.get(position);

        StockTransferMainModel listmodel = data.get(position);

        holder.txt_brname.setText(listmodel.getName());

        // Only rows with at least one serial number get a layout manager and child adapter on this
        // bind. Other rows drop the child adapter a recycled row may still hold.
        if (parentItem.getSerialno().size() != 0) {
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(
                    holder.rcv_serialno.getContext());
            // The prefetch count equals the serial count, so a row with five serials asks for all
            // five child views when its nested list is prefetched.
            layoutManager.setInitialPrefetchItemCount(
                    parentItem.getSerialno().size());

            // Create sub item view adapter
            StockTransferChildAdapter childItemAdapter
                    = new StockTransferChildAdapter(
                    parentItem.getSerialno());

            // A new layout manager and adapter are set on every bind, so a recycled row never
            // keeps the serials of the entry it showed before.
            holder.rcv_serialno.setLayoutManager(layoutManager);
            holder.rcv_serialno.setAdapter(childItemAdapter);
            holder.rcv_serialno.setRecycledViewPool(viewPool);
        } else {
            holder.rcv_serialno.setAdapter(null);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class tranViewHolder extends RecyclerView.ViewHolder {
        TextView txt_brname;
        RecyclerView rcv_serialno;

        public tranViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_brname = itemView.findViewById(R.id.txt_brname);
            rcv_serialno = itemView.findViewById(R.id.rcv_serialno);
        }
    }
}
