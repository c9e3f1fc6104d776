/*
 * Shows BarcodeModel entries from list_barcodes as numbered rows. Each row gives the stock number
 * and tints its card according to the item's isgrn flag. A from value of "main" numbers rows
 * upward and hides the cancel icon. Any other value numbers rows downward from the list size and
 * lets the cancel icon report the entry's id through ItemClick. updateList replaces the whole list
 * and redraws.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.BarcodeModel;

import java.util.ArrayList;

public class BarcodeListAdapter extends RecyclerView.Adapter<BarcodeListAdapter.ClientViewHolder> {

    public interface ItemClick {
        void ItemClick(String id);
    }

    String TAG = "LeadListAdapter";
    /**
     * Replaced by the constructor argument and by updateList; the adapter reads it but never
     * changes it.
     */
    ArrayList<BarcodeModel> models = new ArrayList<>();
    int count = 0;
    Context context;
    ItemClick listItemClick;
    private boolean zoomOut = false;
    String name;
    String from = "";

    public BarcodeListAdapter(Context context, ArrayList<BarcodeModel> models, ItemClick listItemClick, String from) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.from = from;
    }

    @NonNull
    @Override
    public BarcodeListAdapter.ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_barcodes, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final ClientViewHolder holder, final int position) {
        final BarcodeModel listModel = models.get(position);
        count++;

        holder.txt_name.setText(listModel.getStkno());

        // An isgrn of "1" gives a green background and any other non-null value gives blue. A null
        // flag gives the plain white card, so a recycled card does not keep another row's tint.
        if (listModel.getIsgrn()!=null){
            if (listModel.getIsgrn().equals("1")){
                holder.card_barcode.setBackgroundColor(ContextCompat.getColor(context,R.color.green_100));
            }else {
                holder.card_barcode.setBackgroundColor(ContextCompat.getColor(context,R.color.blue_100));
            }
        }else {
            holder.card_barcode.setBackgroundColor(Color.WHITE);
        }

        // Example with 3 rows: "main" shows 1, 2, 3 from position + 1, and any other value shows
        // 3, 2, 1 from size - position. from must not be null.
        if (from.equals("main")){
            holder.txt_sr.setText(String.valueOf(position+1));
            holder.img_cancel.setVisibility(View.GONE);
        }else {
            holder.txt_sr.setText(String.valueOf(models.size()-position));
        }

        // The listener is set in both modes. It reports the entry's id, so the host removes by id,
        // not by position.
        holder.img_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Includes card_barcode, the view whose background the bind step tints.
     */
    static class ClientViewHolder extends RecyclerView.ViewHolder {
        TextView txt_sr;
        TextView txt_name;
        ImageView img_check;
        ImageView img_cancel;
        CardView card_barcode;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_sr = itemView.findViewById(R.id.txt_sr);
            txt_name = itemView.findViewById(R.id.txt_name);
            img_check = itemView.findViewById(R.id.img_check);
            img_cancel = itemView.findViewById(R.id.img_cancel);
            card_barcode = itemView.findViewById(R.id.card_barcode);

        }
    }

    /**
     * Takes the new list by reference, resets count and redraws every row, so numbering and tints
     * are all recomputed.
     */
    public void updateList(ArrayList<BarcodeModel> list) {
        count = 0;
        models = list;
        notifyDataSetChanged();
    }
}
