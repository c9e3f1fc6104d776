/*
 * Lists BarcodeProductModel items that can be added to a sale. Each row shows name, rate, stock
 * and serial number, with a price section that expands and collapses. onBindViewHolder resets each
 * row to its collapsed, add-only state and then sets click handlers. Some handlers only change
 * visibility inside the row, and others report to the host through ItemClick. Both add paths check
 * the item's stock string first, and removal goes to ItemClickRemove. The host owns the list and
 * must notify the adapter after it changes it.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.BarcodeProductModel;

import java.util.ArrayList;

public class AddItemAdapter extends RecyclerView.Adapter<AddItemAdapter.myViewHolder> {

    /**
     * Caller's list, held by reference; the adapter never changes it.
     */
    ArrayList<BarcodeProductModel> data;
    Context context;
    ItemClick listItemClick;

    public AddItemAdapter(ArrayList<BarcodeProductModel> data, Context context, ItemClick listItemClick) {
        this.data = data;
        this.context = context;
        this.listItemClick = listItemClick;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_additem, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {

        // Declared final so the anonymous listeners below can capture it. Each bind replaces every
        // listener, so a recycled holder always reports the model it was bound to last.
        final BarcodeProductModel listmodel = data.get(position);

        holder.txt_itemname.setText(listmodel.getName());
        holder.txt_rate.setText(listmodel.getRate());
        holder.txt_pcs.setText(listmodel.getStock());
        holder.txt_serialno.setText(listmodel.getSerialno());

        // Rows start collapsed, with the price rows and up arrow hidden and the down arrow shown.
        holder.layout_pp_mrp.setVisibility(View.GONE);
        holder.layout_price.setVisibility(View.GONE);

        // The edit card and counter are hidden on each bind, so every row shows only the add card.
        // The edit handler below returns a row to this same state.
        holder.cardview_edit.setVisibility(View.GONE);
        holder.layout_counter.setVisibility(View.GONE);

        holder.img_uparrow.setVisibility(View.GONE);
        holder.img_downarrow.setVisibility(View.VISIBLE);

        // Both cards are given the same drawable on each bind, so switching between them keeps one
        // background.
        holder.cardview_add.setBackgroundResource(R.drawable.card_bgnew);
        holder.cardview_edit.setBackgroundResource(R.drawable.card_bgnew);

        // Expanding shows both price layouts and swaps the arrows. Only visibility changes, so the
        // next bind of this holder collapses it again.
        holder.img_downarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                holder.layout_pp_mrp.setVisibility(View.VISIBLE);
                holder.layout_price.setVisibility(View.VISIBLE);
                holder.img_uparrow.setVisibility(View.VISIBLE);
                holder.img_downarrow.setVisibility(View.GONE);

            }
        });

        // Collapse is the exact reverse of expand, so the two arrows are never visible together.
        holder.img_uparrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                holder.layout_price.setVisibility(View.GONE);
                holder.layout_pp_mrp.setVisibility(View.GONE);

                holder.img_downarrow.setVisibility(View.VISIBLE);
                holder.img_uparrow.setVisibility(View.GONE);

            }
        });

        // Removal hands the model to the host without touching data. The host must remove the item
        // and notify the adapter.
        holder.img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItemClick.ItemClickRemove(listmodel);
            }
        });

        holder.cardview_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plain string compare: only the exact text "0" blocks the add. A stock of "5"
                // sends quantity "1". getStock() must not be null, or equals throws.
                if (!listmodel.getStock().equals("0")){
                    listItemClick.ItemClick(listmodel,"1");
                }else {
                    Toast.makeText(context, "Product Out Off Stock!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Returns the row to the add state by showing the add card and hiding the edit card and
        // counter. Nothing is reported to the host.
        holder.cardview_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.cardview_add.setVisibility(View.VISIBLE);
                holder.cardview_edit.setVisibility(View.GONE);

                holder.layout_counter.setVisibility(View.GONE);

            }
        });

        holder.elegantNumberButton.setOnClickListener(new ElegantNumberButton.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: number "3" with stock "5" parses to 3 and 5, and 3 <= 5, so the
                // listener gets "3". Number "6" with stock "5" shows the toast instead.
                String num = holder.elegantNumberButton.getNumber();
                String Stock = listmodel.getStock();

                // getNumber() and the product's stock must hold ints, or parseInt throws
                // NumberFormatException. A quantity above the stock shows the out-of-stock toast
                // and never reaches the listener.
                int elegant = Integer.parseInt(num);
                int stockno = Integer.parseInt(Stock);

                if (elegant > stockno){
                    Toast.makeText(context, "Product Out Off Stock!", Toast.LENGTH_SHORT).show();
                }else {
                    // getNumber() is read again here, so the listener receives the button's
                    // current number as a string.
                    listItemClick.ItemClick(listmodel,holder.elegantNumberButton.getNumber());
                }
            }
        });


    }


    @Override
    public int getItemCount() {

        return data.size();
    }

    /**
     * Holds every view the bind step and the click handlers use, looked up once when the holder is
     * created.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {

        TextView txt_itemname, txt_pcs, txt_pp, txt_mrp, txt_rate, txt_serialno;
        ElegantNumberButton elegantNumberButton;
        ImageButton img_cancel;
        LinearLayout layout_counter, layout_price, layout_pp_mrp;
        CardView cardview_edit, cardview_add;
        ImageView img_downarrow, img_uparrow;

        public myViewHolder(View itemView) {

            super(itemView);

            txt_itemname = itemView.findViewById(R.id.txt_itemname);
            txt_pcs = itemView.findViewById(R.id.txt_pcs);
            txt_pp = itemView.findViewById(R.id.txt_pp);
            txt_mrp = itemView.findViewById(R.id.txt_mrp);
            txt_rate = itemView.findViewById(R.id.txt_rate);
            txt_serialno = itemView.findViewById(R.id.txt_serialno);
            elegantNumberButton = itemView.findViewById(R.id.elegantNumberButton);
            img_cancel = itemView.findViewById(R.id.img_cancel);
            layout_counter = itemView.findViewById(R.id.layout_counter);
            layout_price = itemView.findViewById(R.id.layout_price);
            layout_pp_mrp = itemView.findViewById(R.id.layout_pp_mrp);
            cardview_edit = itemView.findViewById(R.id.cardview_edit);
            cardview_add = itemView.findViewById(R.id.cardview_add);

            img_downarrow = itemView.findViewById(R.id.img_downarrow);
            img_uparrow = itemView.findViewById(R.id.img_uparrow);

        }
    }

    /**
     * Callback contract: the first ItemClick gets the model with a quantity string, either "1"
     * from the add card or the number button's value. ItemClickRemove gets the model from the
     * cancel button.
     */
    public interface ItemClick {
        void ItemClick(BarcodeProductModel listModel, String string);
        void ItemClick(String id);
        void ItemClickRemove(BarcodeProductModel listModel);
    }
}
