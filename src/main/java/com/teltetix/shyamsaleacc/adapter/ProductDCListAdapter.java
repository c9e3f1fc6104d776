/*
 * Shows one row per product and makes the user confirm a serial number when the product has none
 * yet. A row whose serial is set just displays it. Otherwise the row offers a spinner of that
 * product's serials, each with a day count, and a text box where the serial must be typed. A
 * TextWatcher compares the typed text with the spinner choice and writes the result back into the
 * model through setIsserialnoselected and setSerialno, so the caller can read from the models
 * which rows are confirmed.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.ProductDataDCModel;
import com.teltetix.shyamsaleacc.model.ProductSerialDCModel;

import java.util.ArrayList;

public class ProductDCListAdapter extends RecyclerView.Adapter<ProductDCListAdapter.ClientViewHolder>  {
    String TAG="LeadListAdapter";
    ArrayList<ProductDataDCModel> models=new ArrayList<>();
    int count=0;
    private boolean zoomOut=false;
    String from="";
    Context context;
    ItemClick listItemClick;
    String name;
    public interface ItemClick{
        public void ItemClick(String id);
    }
    public ProductDCListAdapter(Context context, ArrayList<ProductDataDCModel> models, ItemClick list)
    {
        this.context=context;
        this.models=models;
        this.listItemClick=list;
        from="";
    }
    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_product_datadc, parent, false));
    }


    @Override
    public void onBindViewHolder(final ClientViewHolder holder,  int position) {
        final ProductDataDCModel listModel = models.get(position);
        final ArrayList<String> serial_names;
        holder.txt_product.setText(listModel.getProduct_name());
        holder.txt_barcode.setText(listModel.getSerialno());
        // The check reads the text view after setText, so a serial that is empty in the model
        // selects the spinner mode.
        if(holder.txt_barcode.getText().toString().equals("")) {
            holder.txt_barcode.setVisibility(View.GONE);
            holder.spinner_barcode.setVisibility(View.VISIBLE);
            holder.edt_barcode.setVisibility(View.VISIBLE);
            serial_names= new ArrayList<>();
            serial_names.add("-- Select IMIE --");
            // Only serials whose product id equals this row's product id are offered, each listed
            // as "serial (days)", for example "ABC123 (4)".
            for (int k = 0; k < listModel.getSerial_data().size(); k++) {
                if (listModel.getProduct_id().equals(listModel.getSerial_data().get(k).getProdid())) {
                    serial_names.add(listModel.getSerial_data().get(k).getSserialno() + " (" + listModel.getSerial_data().get(k).getDays() + ")");

                }
            }
            ArrayAdapter serialAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, serial_names);
            serialAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.spinner_barcode.setAdapter(serialAdapter);
            // Every bind of a spinner row rebuilds the spinner and sets the flag back to "0", so
            // an earlier choice must be made again after the row is redrawn; a matched serial is
            // already stored in the model, so that row comes back in text mode instead.
            listModel.setIsserialnoselected("0");
        }else
        {
            holder.txt_barcode.setVisibility(View.VISIBLE);
            holder.spinner_barcode.setVisibility(View.GONE);
            holder.edt_barcode.setVisibility(View.GONE);
            // A row that arrives with a serial counts as confirmed.
            listModel.setIsserialnoselected("1");
        }

        holder.txt_stock.setText(listModel.getStock());

        // A recycled row drops the watcher of the row it showed before.
        holder.edt_barcode.removeTextChangedListener(holder.watcher);
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(!holder.spinner_barcode.getSelectedItem().toString().equals("-- Select IMIE --"))
                {
                    // Keeps the text before the opening parenthesis, so "ABC123 (4)" gives
                    // "ABC123".
                    String selectedSerial=holder.spinner_barcode.getSelectedItem().toString().substring(0,holder.spinner_barcode.getSelectedItem().toString().indexOf("(")).trim();
                    // Nothing is checked until the typed text is at least as long as the serial,
                    // so "abc12" against "ABC123" is left alone while "abc123" is compared.
                    if(holder.edt_barcode.getText().toString().length()>=selectedSerial.length())
                    {
                        Log.d("llllllllllll",selectedSerial);
                        Log.d("llllllllllll1",holder.edt_barcode.getText().toString());
                        // The comparison ignores case and surrounding spaces; on a match the typed
                        // text, not the spinner label, becomes the model's serial.
                        if(holder.edt_barcode.getText().toString().trim().equalsIgnoreCase(selectedSerial.trim())) {
                            listModel.setIsserialnoselected("1");
                            listModel.setSerialno(holder.edt_barcode.getText().toString());

                            Toast.makeText(context,"Match",Toast.LENGTH_SHORT).show();
                        }   else
                        {
                            holder.edt_barcode.setError("Not Match");
                            // A mismatch marks the row unconfirmed again, even if an earlier text
                            // had matched.
                            listModel.setIsserialnoselected("0");

                        }
                    }
                }else if(editable.length()>0){
                    // clearing the text calls this watcher again, so only clear non-empty text
                    holder.edt_barcode.setText("");
                    Toast.makeText(context, "Select IMIE", Toast.LENGTH_SHORT).show();
                }
            }
        };
        holder.edt_barcode.addTextChangedListener(holder.watcher);


    }


    @Override
    public int getItemCount() {
        return models.size();
    }



    static class ClientViewHolder extends RecyclerView.ViewHolder {

        TextView txt_product,txt_barcode,txt_stock;
        EditText edt_barcode;
        Spinner spinner_barcode;
        ImageView img_cancel;
        /**
         * Holds the watcher attached to edt_barcode so the next bind can remove it.
         */
        TextWatcher watcher;
        public ClientViewHolder(View itemView) {
            super(itemView);
            txt_product=itemView.findViewById(R.id.txt_product);
            txt_barcode=itemView.findViewById(R.id.txt_barcode);
            txt_stock=itemView.findViewById(R.id.txt_stock);
             edt_barcode=itemView.findViewById(R.id.edt_barcode);
            spinner_barcode=itemView.findViewById(R.id.spinner_barcode);
            img_cancel=itemView.findViewById(R.id.img_cancel);

        }


    }
}
