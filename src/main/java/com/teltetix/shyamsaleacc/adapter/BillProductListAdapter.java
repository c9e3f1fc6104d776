/*
 * Lists the products of a bill, from BillModel entries in list_bill_product. Each row shows a
 * one-based line number, the product name and its quantity. Tapping a row reports the product's
 * propid and name through ItemClick. updateList replaces the list and redraws every row.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.BillModel;

import java.util.ArrayList;

public class BillProductListAdapter extends RecyclerView.Adapter<BillProductListAdapter.ClientViewHolder> {

    public interface ItemClick {
        /**
         * Receives propid as id and the product name as code.
         */
        void ItemClick(String id,String code);
    }

    String TAG = "LeadListAdapter";
    ArrayList<BillModel> models = new ArrayList<>();
    int count = 0;
    Context context;
    ItemClick listItemClick;
    private boolean zoomOut = false;
    String name;
    String from = "";

    public BillProductListAdapter(Context context, ArrayList<BillModel> models, ItemClick listItemClick) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.from = "";
    }

    @NonNull
    @Override
    public BillProductListAdapter.ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_bill_product, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final ClientViewHolder holder, final int position) {
        final BillModel listModel = models.get(position);
        count++;

        // One-based line number: position 0 shows 1. It is recomputed on every bind, so it follows
        // list order after a notify.
        holder.txt_count.setText(String.valueOf(position+1));
        holder.txt_product.setText(listModel.getName());
        // getQty() is passed straight to setText, so the quantity is shown exactly as the model
        // holds it.
        holder.txt_qty.setText(listModel.getQty());

        holder.lay_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is the product's name, which arrives in the callback's
                // parameter called code.
                listItemClick.ItemClick(listModel.getPropid(),listModel.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ClientViewHolder extends RecyclerView.ViewHolder {
        TextView txt_count;
        TextView txt_product;
        TextView txt_qty;
        LinearLayout lay_bill;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_count = itemView.findViewById(R.id.txt_count);
            txt_product = itemView.findViewById(R.id.txt_product);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            lay_bill = itemView.findViewById(R.id.lay_bill);
        }
    }

    /**
     * Takes the new list by reference, resets count and redraws every row.
     */
    public void updateList(ArrayList<BillModel> list) {
        count = 0;
        models = list;
        notifyDataSetChanged();
    }
}
