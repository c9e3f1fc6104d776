/*
 * Lists BillModel entries from list_bill. Each row shows the bill number, the bill date and
 * whether the bill has ended; the end date appears only for ended bills. Tapping a row reports the
 * bill number through ItemClick. updateList replaces the list and redraws every row.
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

public class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.ClientViewHolder> {

    public interface ItemClick {
        void ItemClick(String id);
    }

    String TAG = "LeadListAdapter";
    /**
     * Replaced by the constructor argument and by updateList; rows are read from it at bind time.
     */
    ArrayList<BillModel> models = new ArrayList<>();
    int count = 0;
    Context context;
    ItemClick listItemClick;
    private boolean zoomOut = false;
    String name;
    String from = "";

    public BillListAdapter(Context context, ArrayList<BillModel> models, ItemClick listItemClick) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.from = "";
    }

    @NonNull
    @Override
    public BillListAdapter.ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_bill, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final ClientViewHolder holder, final int position) {
        final BillModel listModel = models.get(position);

        // Bill number, date and end date are set on every bind, even when the end-date layout is
        // hidden below.
        holder.txt_bill.setText(listModel.getBillno());
        holder.txt_date.setText(listModel.getDate());
        holder.txt_end_date.setText(listModel.getEnddate());

        // getEnd() must not be null, or equals throws. Only "0" counts as not ended: it shows "No"
        // and hides the end-date layout. Any other value, such as "1", shows "Yes" and the end
        // date. Both branches set the text and the visibility, so a recycled row never keeps the
        // previous bill's state.
        if (listModel.getEnd().equals("0")) {
            holder.txt_end.setText("No");
            holder.lay_end.setVisibility(View.GONE);
        } else {
            holder.txt_end.setText("Yes");
            holder.lay_end.setVisibility(View.VISIBLE);
        }

        holder.lay_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the bill number, not an id, so the host looks up the bill by its number.
                listItemClick.ItemClick(listModel.getBillno());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ClientViewHolder extends RecyclerView.ViewHolder {
        TextView txt_bill;
        TextView txt_date;
        TextView txt_end;
        TextView txt_end_date;
        LinearLayout lay_end;
        LinearLayout lay_bill;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_bill = itemView.findViewById(R.id.txt_bill);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_end = itemView.findViewById(R.id.txt_end);
            txt_end_date = itemView.findViewById(R.id.txt_end_date);
            lay_end = itemView.findViewById(R.id.lay_end);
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
