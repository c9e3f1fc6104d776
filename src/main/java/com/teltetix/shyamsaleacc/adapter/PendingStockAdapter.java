/*
 * Lists PendingStockModel entries in a RecyclerView, one R.layout.single_row_pendingstock row each
 * showing bill number, date, company and the from and to locations. The accept button on a row
 * hands that entry's id to the Itemclick callback, leaving the accepting and any list refresh to
 * the caller.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.PendingStockModel;

import java.util.ArrayList;

public class PendingStockAdapter extends RecyclerView.Adapter<PendingStockAdapter.myViewHolder> {
    ArrayList<PendingStockModel> data;
    Context context;
    Itemclick itemclick;
    /**
     * Implemented by the owning screen; ItemClick receives the id of the entry whose accept button
     * was pressed.
     */
    public interface Itemclick{
        void ItemClick(String Id);
    }

    /**
     * The list is held by reference, so a caller that changes it must notify the adapter itself
     * for the rows to update.
     */
    public PendingStockAdapter(ArrayList<PendingStockModel> data, Context context, Itemclick itemclick) {
        this.data = data;
        this.context = context;
        this.itemclick = itemclick;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_pendingstock,parent,false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        final PendingStockModel listmodel=data.get(position);
        holder.txt_fromloc.setText(listmodel.getFromlc());
        holder.txt_datenew.setText(listmodel.getDate());
        holder.txt_comp.setText(listmodel.getCompany());
        holder.txt_toloc.setText(listmodel.getTolc());
        holder.txt_billno.setText(listmodel.getBillno());
        // The click listener is replaced on each bind, so a reused row always reports the entry it
        // currently shows.
        holder.btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemclick.ItemClick(listmodel.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's five text views and the accept button once per inflated row, so binding
     * only sets values.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        TextView txt_datenew,txt_comp,txt_fromloc,txt_toloc,txt_billno;
        AppCompatButton btn_accept;
        public myViewHolder(View itemView) {
            super(itemView);
            txt_datenew=itemView.findViewById(R.id.txt_datenew);
            txt_comp=itemView.findViewById(R.id.txt_comp);
            txt_fromloc=itemView.findViewById(R.id.txt_fromloc);
            txt_toloc=itemView.findViewById(R.id.txt_toloc);
            txt_billno=itemView.findViewById(R.id.txt_billno);
            btn_accept=itemView.findViewById(R.id.btn_accept);
        }
    }

}
