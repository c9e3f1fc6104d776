/*
 * Displays scanned barcode products, each row with a name, a serial number and a cancel button.
 * The adapter never removes rows itself. A cancel tap hands the row's model to the caller's
 * ItemClick callback, so the caller has to change the list and notify the adapter before the row
 * disappears.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.BarcodeProductModel;

import java.util.ArrayList;

public class StockTransferlistAdapter extends RecyclerView.Adapter<StockTransferlistAdapter.myViewHolder> {
    ArrayList<BarcodeProductModel> data;
    Context context;
    /**
     * Called on every cancel tap, so a null listener makes that tap throw NullPointerException.
     */
    ItemClick listItemClick;

    public StockTransferlistAdapter(ArrayList<BarcodeProductModel> data, Context context, ItemClick listItemClick) {
        this.data = data;
        this.context = context;
        this.listItemClick = listItemClick;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.single_row_stocklist, parent, false);

        return new myViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {

        final BarcodeProductModel listmodel = data.get(position);

        holder.txt_itemname.setText(listmodel.getName());
        holder.txt_serialno.setText(listmodel.getSerialno());

        // A new listener is set on each bind and captures that bind's model rather than its
        // position. The callback therefore gets the item the row currently shows, even after
        // positions have shifted.
        holder.img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItemClick.ItemClickRemove(listmodel);

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView txt_itemname, txt_serialno;
        ImageButton img_cancel;

        public myViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_itemname = itemView.findViewById(R.id.txt_itemname);
            txt_serialno = itemView.findViewById(R.id.txt_serialno);
            img_cancel = itemView.findViewById(R.id.img_cancel);
        }
    }

    /**
     * This adapter calls only ItemClickRemove. The two ItemClick overloads, one taking a string
     * and one taking a model and a text, are not called here, but every implementer must still
     * provide them.
     */
    public interface ItemClick {
        void ItemClickRemove(BarcodeProductModel listmodel);

        void ItemClick(String spacemodel);

        void ItemClick(BarcodeProductModel listmodel,String text);
    }
}
