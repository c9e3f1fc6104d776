/*
 * Opens the warranty search from the dashboard and the warranty menu, then checks the row shown
 * for each searched serial. search waits until the list gets a new adapter and lays out all of its
 * rows, so getChildAt(0) is the first row of that reply.
 */
package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import host.AppHost;

public class WarrantyNewTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Searches the serial and waits for the list of the reply. */
    private static RecyclerView search(Activity warranty, String serial) {
        RecyclerView list = warranty.findViewById(R.id.rv_warranty);
        RecyclerView.Adapter<?> before = list.getAdapter();
        AppHost.type(warranty, R.id.edt_serialno, serial);
        AppHost.click(warranty, R.id.btn_search);
        // Each reply installs a new adapter, so comparing with the adapter from before the search
        // detects the reply even when the row count stays the same.
        AppHost.waitFor(() -> list.getAdapter() != before
                && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void soldSerialsShowTheirWarrantyStatus() {
        Activity dashboard = signIn("ravi", "ravi123");
        AppHost.click(dashboard, R.id.card_warranty);
        Activity menu = AppHost.next(dashboard);
        AppHost.click(menu, R.id.btn_warnew);
        Activity warranty = AppHost.next(menu);

        AppHost.click(warranty, R.id.btn_search);
        // Searching with an empty serial only sets a field error.
        assertEquals("Enter Serial No.", ((EditText) warranty.findViewById(R.id.edt_serialno)).getError().toString());

        // Sold 40 days ago, 12 months of warranty.
        View row = search(warranty, "356789012340002").getChildAt(0);
        assertEquals("Redmi 12 5G", text(row, R.id.txt_prodname));
        assertEquals("12 Months", text(row, R.id.txt_warranty));
        // The interval counts 30-day months: 40 days is 30 + 10, shown as 1 month and 10 days.
        assertEquals("1 months 10 days", text(row, R.id.txt_interval));
        assertEquals("In Warranty", text(row, R.id.txt_warantynew));

        // Sold 500 days ago.
        row = search(warranty, "356789012340001").getChildAt(0);
        assertEquals("Samsung Galaxy A15 5G", text(row, R.id.txt_prodname));
        // 500 days is 16 × 30 + 20, beyond the 12-month warranty.
        assertEquals("16 months 20 days", text(row, R.id.txt_interval));
        assertEquals("Out of Warranty", text(row, R.id.txt_warantynew));

        // An unknown serial produces an empty list.
        assertEquals(0, search(warranty, "356789012349999").getAdapter().getItemCount());
    }
}
