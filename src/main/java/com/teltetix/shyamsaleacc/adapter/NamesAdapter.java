/*
 * Supplies product suggestions for an autocomplete text field, matching typed text against product
 * names without regard to case. The filter runs performFiltering off the UI thread over tempItems,
 * a copy of the starting list. publishResults then clears the adapter and refills it with the
 * matches, and getView draws each entry's name from R.layout.lay_autotext. Because every search
 * runs over that copy, narrowing and then widening the query still finds items that an earlier
 * pass removed from the shown list.
 */
package com.teltetix.shyamsaleacc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.model.ProductListModel;

import java.util.ArrayList;
import java.util.List;

public class NamesAdapter extends ArrayAdapter<ProductListModel> {
    Context context;
    int resource, textViewResourceId;
    /**
     * items is the list handed to ArrayAdapter, tempItems the fixed search set, and suggestions
     * the latest match list.
     */
    List<ProductListModel> items, tempItems, suggestions;

    public NamesAdapter(Context context, int resource, int textViewResourceId, List<ProductListModel> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        tempItems = new ArrayList<ProductListModel>(items);
        suggestions = new ArrayList<ProductListModel>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is; only a missing one is inflated, with the fixed layout
        // rather than the resource passed to the constructor.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.lay_autotext, parent, false);
        }
        ProductListModel names = items.get(position);
        if (names != null) {

            TextView lblName = view.findViewById(R.id.text1);

            if (lblName != null)
                lblName.setText(names.getName());
        }
        return view;
    }

    /**
     * Custom Filter implementation for custom suggestions we provide.
     */
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String str = ((ProductListModel) (resultValue)).getName();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each pass fills a new list, so the one handed to publishResults on the UI thread
                // is never changed by a later pass.
                suggestions = new ArrayList<ProductListModel>();
                for (ProductListModel names : tempItems) {
                    // Both sides are lowercased, so typing "sam" or "SAM" matches a product named
                    // "Samsung A5".
                    if (names.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(names);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<ProductListModel> filterList = (ArrayList<ProductListModel>) results.values;
            // When nothing matches or the constraint was null, the count is 0 and the adapter
            // keeps the entries it already showed instead of going empty.
            if (results != null && results.count > 0) {
                clear();
                for (ProductListModel names : filterList) {
                    add(names);
                    notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
}
