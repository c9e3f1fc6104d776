/*
 * Shows one image per BarcodeProductModel in a RecyclerView, choosing which remote picture to load
 * from the item's company code. Glide fetches the picture, centre-crops it and places it in the
 * row's ImageView. The adapter holds no state other than the context and the list.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.BarcodeProductModel;

import java.util.ArrayList;

public class StockIsueImageAdapter extends RecyclerView.Adapter<StockIsueImageAdapter.myViewHolder>  {
    Context context;
    ArrayList<BarcodeProductModel> data;
    public StockIsueImageAdapter(Context context, ArrayList<BarcodeProductModel> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_images,parent,false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        // The company code is logged under the tag "companydemo" before it is compared.
        final BarcodeProductModel listmodel=data.get(position);
        String company=listmodel.getCompany();
        Log.d("companydemo",company);
        // Both image URLs are fixed in code, so every row with the same code shows the same
        // picture.
        String url1="https://203.0.113.10/erp/images/button2.jpg";
        String url2="https://203.0.113.10/erp/images/button3.jpg";
        // Code "1" loads the first image and "2" the second. Any other code clears the image a
        // recycled view may still show.
        if(company.equals("1"))
        {
            // Glide loads the picture off the main thread and cancels any earlier request on the
            // same view, so a fast-scrolled row ends with the image for its current item.
            Glide.with(context)
                    .load(url1)
                    .centerCrop()

                    .into(holder.img_sale);
        }
            else  if(company.equals("2")){
            Glide.with(context)
                .load(url2)
                .centerCrop()

                .into(holder.img_sale);

    } else {
        Glide.with(context).clear(holder.img_sale);
    }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class myViewHolder extends RecyclerView.ViewHolder {
        ImageView img_sale;
        public myViewHolder(View itemView) {
            super(itemView);
            img_sale=itemView.findViewById(R.id.img_sale);
        }
    }
}
