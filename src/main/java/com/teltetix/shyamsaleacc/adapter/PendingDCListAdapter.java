/*
 * Shows a RecyclerView list of PendingDCModel entries, each row giving the sale number, date,
 * customer, branch and product name plus a status icon. Rows are inflated from
 * R.layout.list_product_dc and filled in onBindViewHolder. Tapping a row passes the entry's id to
 * the ItemClick callback given to the constructor. updateList swaps in a new list and redraws
 * every row.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.PendingDCModel;

import java.util.ArrayList;

public class PendingDCListAdapter extends RecyclerView.Adapter<PendingDCListAdapter.ClientViewHolder>  {
    String TAG="LeadListAdapter";
    ArrayList<PendingDCModel> models=new ArrayList<>();
    int count=0;
    private boolean zoomOut=false;
    String from="";
    Context context;
    ItemClick listItemClick;
    String name;
    /**
     * Implemented by the screen that owns the list; it receives the id of the tapped entry.
     */
    public interface ItemClick{
        public void ItemClick(String id);
    }
    public PendingDCListAdapter(Context context, ArrayList<PendingDCModel> models, ItemClick list)
    {
        this.context=context;
        this.models=models;
        this.listItemClick=list;
        from="";
    }
    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_product_dc, parent, false));
    }


    @Override
    public void onBindViewHolder(final ClientViewHolder holder,  int position) {
        final PendingDCModel listModel = models.get(position);
        // Year and sale number are joined with a slash, so a year of 7 and sale number 105 show as
        // "7/105".
        holder.txt_saleno.setText(listModel.getYear()+"/"+listModel.getSaleno());
        holder.txt_date.setText(listModel.getDate());
        holder.txt_customer.setText(listModel.getCustomer());
        holder.txt_branch.setText(listModel.getBranch());
        holder.txt_product_name.setText(listModel.getName());

        // A DC number of "0" gets the error icon, and any other value gets the tick.
        if(listModel.getDcno().equals("0"))
        {
            holder.img_status.setImageResource(R.drawable.erroricon);
        }else
        {
            holder.img_status.setImageResource(R.drawable.ticksymbol);
        }
        // The listener is set again on every bind, so a recycled row reports the entry it now
        // shows rather than the one it showed before.
        holder.lay_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItemClick.ItemClick(listModel.getId());

            }
        });


    }


    @Override
    public int getItemCount() {
        return models.size();
    }
    /**
     * The adapter keeps the given list by reference, and notifyDataSetChanged redraws all rows
     * because no finer change is known.
     */
    public void  updateList(ArrayList<PendingDCModel> models1)
    {
        count=0;
        this.models=models1;
        notifyDataSetChanged();
    }


    static class ClientViewHolder extends RecyclerView.ViewHolder {

        TextView txt_saleno,txt_date,txt_customer,txt_branch,txt_product_name;
        ImageView img_status;
        LinearLayout lay_end,lay_bill;
        public ClientViewHolder(View itemView) {
            super(itemView);
            txt_saleno=itemView.findViewById(R.id.txt_saleno);
            txt_date=itemView.findViewById(R.id.txt_date);
            txt_customer=itemView.findViewById(R.id.txt_customer);
            txt_branch=itemView.findViewById(R.id.txt_branch);
            txt_product_name=itemView.findViewById(R.id.txt_product_name);
            img_status=itemView.findViewById(R.id.img_status);
            lay_end=itemView.findViewById(R.id.lay_end);
            lay_bill=itemView.findViewById(R.id.lay_bill);

        }


    }
}
