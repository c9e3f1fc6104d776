/*
 * Lists selected BarcodeProductModel items, each R.layout.single_row_selecteditem row showing
 * name, rate, serial number, quantity and a line total. Tapping the cancel button asks the owning
 * screen to remove the item through ItemClickRemove. Tapping the card sends the item with flag "1"
 * through ItemClick. The adapter itself changes neither its list nor the model.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.BarcodeProductModel;

import java.util.ArrayList;

public class SelectedItemAdapter extends RecyclerView.Adapter<SelectedItemAdapter.myViewHolder> {
    ArrayList<BarcodeProductModel> data;
    Context context;
    ItemClick listItemClick;
    public interface ItemClick{
        void ItemClick(BarcodeProductModel model,String flag);
        void ItemClick(String id);

        void ItemClickRemove(BarcodeProductModel model);
    }
    public SelectedItemAdapter(ArrayList<BarcodeProductModel> data, Context context,ItemClick itemClick) {
        this.data = data;
        this.context = context;
        this.listItemClick=itemClick;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_selecteditem,parent,false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        final BarcodeProductModel listmodel=data.get(position);
        holder.txt_itemname.setText(listmodel.getName());
        holder.txt_rate.setText(listmodel.getRate());
        holder.txt_serialno.setText(listmodel.getSerialno());
        holder.txt_quantity.setText(listmodel.getQuantity());
        // Rate and quantity are parsed from strings on each bind, so "250.5" and "2" give 501.0,
        // shown as "501.0"; text that is not a number makes Double.parseDouble throw
        // NumberFormatException here.
        double total=Double.parseDouble(listmodel.getRate())*Double.parseDouble(listmodel.getQuantity());
        holder.txt_total.setText(String.valueOf(total));

        // Listeners are set on every bind so a reused row acts on the model it currently shows.
        holder.img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItemClick.ItemClickRemove(listmodel);
            }
        });

        holder.layout_itemcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag "1" is the only value this adapter sends with the model.
                listItemClick.ItemClick(listmodel,"1");
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the row's views once per inflated row so binding only fills in values.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView txt_itemname,txt_rate,txt_serialno,txt_total,txt_quantity;
        LinearLayout layout_itemcard;
        ImageButton img_cancel;
        public myViewHolder(View itemView) {
            super(itemView);
            txt_itemname=itemView.findViewById(R.id.txt_itemname);
            txt_rate=itemView.findViewById(R.id.txt_rate);
            txt_serialno=itemView.findViewById(R.id.txt_serialno);
            txt_total=itemView.findViewById(R.id.txt_total);
            txt_quantity=itemView.findViewById(R.id.txt_quantity);
            layout_itemcard=itemView.findViewById(R.id.layout_itemcard);
            img_cancel=itemView.findViewById(R.id.img_cancel);
        }
    }

}
