/*
 * Shows a list of ProductModel entries as display-only rows, each giving the item's name and
 * serial number in the single_row_stocklist layout. The adapter keeps the caller's list by
 * reference. Row count and contents are read from that list at bind time, so after changing it the
 * caller must call a notify method before the rows change.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.ProductModel;

import java.util.ArrayList;

public class AcceptlistAdapter extends RecyclerView.Adapter<AcceptlistAdapter.myViewholder>{

    /**
     * Held by reference from the constructor; getItemCount and onBindViewHolder both read this
     * same list.
     */
    ArrayList<ProductModel> data;
    Context context;
    ItemClick listItemClick;

    public AcceptlistAdapter(Context context,ArrayList<ProductModel> data, ItemClick listItemClick) {
        this.context = context;
        this.data = data;
        this.listItemClick = listItemClick;
    }

    @Override
    public myViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_stocklist, parent, false);
        return new myViewholder(view);
    }

    @Override
    public void onBindViewHolder(myViewholder holder, int position) {
        final ProductModel listmodel = data.get(position);

        holder.txt_itemname.setText(listmodel.getName());
        holder.txt_serialno.setText(listmodel.getSerialno());

        // The cancel button is hidden on each bind, so every row, recycled holders included, shows
        // no remove control.
        holder.img_cancel.setVisibility(View.GONE);

    }


    @Override
    public int getItemCount() {

        return data.size();
    }

    /**
     * Looks up the three views once when the holder is created, so binding a row does no view
     * lookups.
     */
    public class myViewholder extends RecyclerView.ViewHolder {

        TextView txt_itemname,txt_serialno;
        ImageButton img_cancel;

        public myViewholder(View itemView) {


            super(itemView);
            txt_itemname = itemView.findViewById(R.id.txt_itemname);
            txt_serialno = itemView.findViewById(R.id.txt_serialno);
            img_cancel = itemView.findViewById(R.id.img_cancel);

        }
    }

    /**
     * Callback contract a host passes to the constructor: a model with a string, a bare string,
     * and a model to remove.
     */
    public interface ItemClick{
        void ItemClick(ProductModel listModel, String string);
        void ItemClick(String string);
        void ItemClickRemove(ProductModel listModel);
    }
}
