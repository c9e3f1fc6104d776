/*
 * Lists CompanyModel entries from list_company. Each row shows the company name and a logo, which
 * Glide loads from the web-service base URL joined with the model's image path. Tapping a row
 * reports the company id through ItemClick. updateList replaces the list and redraws every row.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.shyamsaleacc.NetworkStuff.APIClient;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.CompanyModel;

import java.util.ArrayList;

public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.ClientViewHolder> {

    public interface ItemClick {
        void ItemClick(String id);
    }

    String TAG = "LeadListAdapter";
    /**
     * Replaced by the constructor argument and by updateList; rows read from it at bind time.
     */
    ArrayList<CompanyModel> models = new ArrayList<>();
    int count = 0;
    Context context;
    ItemClick listItemClick;
    private boolean zoomOut = false;
    String name;
    String from = "";

    public CompanyListAdapter(Context context, ArrayList<CompanyModel> models, ItemClick listItemClick) {
        this.context = context;
        this.models = models;
        this.listItemClick = listItemClick;
        this.from = "";
    }

    @NonNull
    @Override
    public CompanyListAdapter.ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_company, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final ClientViewHolder holder, final int position) {
        final CompanyModel listModel = models.get(position);

        // The name is set on every bind, before the logo, which may load later.
        holder.txt_name.setText(listModel.getName());

        // Glide loads the logo only when an image path is present, and the path is appended to the
        // web-service base URL. getImage() must therefore hold a path relative to that base. The
        // load is tied to the lifecycle of the adapter's context. Without a path, the logo a
        // recycled row showed is cleared.
        if (listModel.getImage()!=null && !listModel.getImage().isEmpty()){
            // Example: a path of "logo/a.png" is loaded from the base URL with "logo/a.png" added
            // to its end, with no separator inserted between them.
            Glide.with(context)
                    .load(APIClient.baseUrl() + listModel.getImage())
                    .into(holder.img_logo);
        } else {
            Glide.with(context).clear(holder.img_logo);
        }

        // Reports the company id, not the position, so the host acts by id.
        holder.lay_company.setOnClickListener(new View.OnClickListener() {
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

    static class ClientViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        ImageView img_logo;
        RelativeLayout lay_company;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_name = itemView.findViewById(R.id.txt_name);
            img_logo = itemView.findViewById(R.id.img_logo);
            lay_company = itemView.findViewById(R.id.lay_company);
        }
    }

    /**
     * Takes the new list by reference, resets count and redraws every row, which also reloads each
     * logo.
     */
    public void updateList(ArrayList<CompanyModel> list) {
        count = 0;
        models = list;
        notifyDataSetChanged();
    }
}
