/*
 * Shows SaleModel entries in a RecyclerView, each R.layout.list_sale row giving sale number, date,
 * customer, serial number, product name, total and branch. onBindViewHolder copies these strings
 * into the row, and a tap on the row passes the sale's id to the ItemClick callback given to the
 * constructor. updateList swaps in a new list and redraws every row.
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
import com.teltetix.shyamsaleacc.model.SaleModel;

import java.util.ArrayList;

public class SaleListAdapter extends RecyclerView.Adapter<SaleListAdapter.ClientViewHolder>  {
    String TAG="LeadListAdapter";
     ArrayList<SaleModel> models=new ArrayList<>();
    int count=0;
    private boolean zoomOut=false;
    String from="";
    Context context;
    ItemClick listItemClick;
    String name;
    /**
     * Implemented by the owning screen, which receives the id of the tapped sale.
     */
    public interface ItemClick{
        public void ItemClick(String id);
    }
    public SaleListAdapter(Context context, ArrayList<SaleModel> models, ItemClick list)
    {
        this.context=context;
        this.models=models;
        this.listItemClick=list;
        from="";
    }
    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_sale, parent, false));
    }


    @Override
    public void onBindViewHolder(final ClientViewHolder holder,  int position) {
        final SaleModel listModel = models.get(position);
         // Year and sale number are joined with a slash, so year 7 and sale 105 read "7/105".
         holder.txt_saleno.setText(listModel.getYear()+"/"+listModel.getSaleno());
        holder.txt_date.setText(listModel.getDate());
        holder.txt_customer.setText(listModel.getCustomer());
        // txt_branch receives the serial number; the branch itself goes to txt_branchn two lines
        // below.
        holder.txt_branch.setText(listModel.getSerialno());
        holder.txt_product_name.setText(listModel.getName());
        // The total is shown exactly as the model holds it, with no number formatting.
        holder.txt_totalamt.setText(listModel.getTotal());
        holder.txt_branchn.setText(listModel.getBranch());

        // A fresh listener on each bind keeps a recycled row pointing at the sale it now shows.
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
     * Replaces the list by reference and redraws all rows, since which rows changed is not known.
     */
    public void  updateList(ArrayList<SaleModel> models1)
    {
        count=0;
         this.models=models1;
        notifyDataSetChanged();
    }


    static class ClientViewHolder extends RecyclerView.ViewHolder {

        TextView txt_saleno,txt_date,txt_customer,txt_branch,txt_product_name,txt_totalamt,txt_branchn;
        ImageView img_status;
        LinearLayout lay_end,lay_bill;
        public ClientViewHolder(View itemView) {
            super(itemView);
            txt_saleno=itemView.findViewById(R.id.txt_saleno);
            txt_date=itemView.findViewById(R.id.txt_date);
            txt_customer=itemView.findViewById(R.id.txt_customer);
            txt_branch=itemView.findViewById(R.id.txt_branch);
            txt_product_name=itemView.findViewById(R.id.txt_product_name);
            txt_totalamt=itemView.findViewById(R.id.txt_totalamt);
            txt_branchn=itemView.findViewById(R.id.txt_branchn);
            img_status=itemView.findViewById(R.id.img_status);
            lay_end=itemView.findViewById(R.id.lay_end);
            lay_bill=itemView.findViewById(R.id.lay_bill);

        }


    }
}
