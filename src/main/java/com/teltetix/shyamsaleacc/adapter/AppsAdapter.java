/*
 * Shows BarcodeModel entries from list_barcodes as numbered rows, each with the item's stock
 * number. A cancel icon reports the entry's id through ItemClick. Row numbers count down from the
 * list size. When from is "main" the cancel icon is hidden. updateList swaps in a whole new list
 * and redraws every row.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.BarcodeModel;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ClientViewHolder> {

    public interface ItemClick {
        void ItemClick(String id);
    }

    String TAG = "LeadListAdapter";
    /**
     * Replaced by the constructor argument and by updateList; the adapter only reads it.
     */
    ArrayList<BarcodeModel> models = new ArrayList<>();
    int count = 0;
    Context context;
    ItemClick listItemClick;
    private boolean zoomOut = false;
    String name;
    String from = "";

    public AppsAdapter(Context context, ArrayList<BarcodeModel> models, ItemClick listItemClick, String from) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.from = from;
    }

    @NonNull
    @Override
    public AppsAdapter.ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_barcodes, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final ClientViewHolder holder, final int position) {
        final BarcodeModel listModel = models.get(position);
        count++;

        // Countdown numbering, recomputed on each bind. With a list of 4, positions 0 to 3 show 4,
        // 3, 2, 1, so the first row always carries the highest number.
        holder.txt_sr.setText(String.valueOf(models.size()-position));
        holder.txt_name.setText(listModel.getStkno());
        // from must not be null, since equals is called on it at every bind. The constructor
        // stores whatever the caller passes.
        if (from.equals("main")) {
            holder.img_cancel.setVisibility(View.GONE);
        }

        holder.img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the entry's id, not its position, so the host must find the item by id
                // to act on it.
                listItemClick.ItemClick(listModel.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ClientViewHolder extends RecyclerView.ViewHolder {
        TextView txt_sr;
        TextView txt_name;
        ImageView img_check;
        ImageView img_cancel;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_sr = itemView.findViewById(R.id.txt_sr);
            txt_name = itemView.findViewById(R.id.txt_name);
            img_check = itemView.findViewById(R.id.img_check);
            img_cancel = itemView.findViewById(R.id.img_cancel);
        }
    }

    /**
     * Takes the new list by reference and redraws every row; count is reset to 0.
     */
    public void updateList(ArrayList<BarcodeModel> list) {
        count = 0;
        models = list;
        notifyDataSetChanged();
    }
}
