package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltetix.shyamsaleacc.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.AppHost;
import webservice.Store;

/** Stock transfer from the dashboard: destination, items by serial, company tiles and submit. */
public class StockTransferTest extends AppTest {

    @Test
    public void transferSendsTwoSerialsToAnotherBranch() {
        Activity transfer = openTransfer();
        assertEquals("Main Branch", ((EditText) transfer.findViewById(R.id.edt_stockfrom)).getText().toString());
        choose(transfer, "City Branch");
        AppHost.type(transfer, R.id.edt_handovrname, "Suresh");
        AppHost.click(transfer, R.id.btn_addItem);

        Activity items = AppHost.next(transfer);
        scan(items, "356789012345671", 1);
        AppHost.type(items, R.id.edt_barcodeemi, "111122223333");
        AppHost.click(items, R.id.btn_continuee);
        AppHost.waitFor(() -> "Insufficient Stock".equals(ShadowToast.getTextOfLatestToast()));
        scan(items, "356789012345673", 2);
        back(transfer, items);

        assertEquals(List.of("356789012345671", "356789012345673"),
                texts(transfer.findViewById(R.id.rcv_selecteditems), R.id.txt_serialno));
        RecyclerView tiles = transfer.findViewById(R.id.rcv_imges);
        AppHost.waitFor(() -> texts(tiles, R.id.txt_name).equals(List.of("Shyam Telecom")));
        assertTrue(tiles.isShown());
        clickRow(tiles, R.id.txt_name, "Shyam Telecom", R.id.lay_company);

        Activity list = AppHost.next(transfer);
        assertEquals("City Branch", ((TextView) list.findViewById(R.id.txt_stocktoloc)).getText().toString());
        assertEquals(2, texts(list.findViewById(R.id.rcv_stocktr), R.id.txt_serialno).size());
        AppHost.click(list, R.id.btn_submit);
        AppHost.waitFor(() -> "Stock transferred".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject sent = service.store().find("transfers", "id", "3");
        assertEquals("1 2 1 Suresh 0", Store.get(sent, "fromlc") + " " + Store.get(sent, "tolc") + " "
                + Store.get(sent, "company") + " " + Store.get(sent, "handover") + " " + Store.get(sent, "status"));
        assertEquals(2, service.store().where("stock", "transfer", "3").size());
        assertTrue(new DatabaseHelper(list).getSelectedBarcodes1("", "", "1", "2").isEmpty());
    }

    @Test
    public void transferAsksForDestinationAndHandoverName() {
        Activity transfer = openTransfer();
        AppHost.click(transfer, R.id.btn_addItem);
        assertEquals("Select To Stock Location", ShadowToast.getTextOfLatestToast());
        choose(transfer, "City Branch");
        AppHost.click(transfer, R.id.btn_addItem);
        assertEquals("Enter Handover Name", ((EditText) transfer.findViewById(R.id.edt_handovrname)).getError());
        assertNull(shadowOf(transfer).peekNextStartedActivity());
    }

    @Test
    public void transferOfASerialNoLongerInStockIsRefusedAndKept() {
        Activity transfer = openTransfer();
        choose(transfer, "Station Road Branch");
        AppHost.type(transfer, R.id.edt_handovrname, "Suresh");
        AppHost.click(transfer, R.id.btn_addItem);
        Activity items = AppHost.next(transfer);
        scan(items, "8901234500021", 1);
        back(transfer, items);
        service.store().find("stock", "serial", "8901234500021").addProperty("sold", "1");

        AppHost.click(transfer, R.id.btn_submit);
        AppHost.waitFor(() -> "Serial 8901234500021 is not in stock at Main Branch"
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, service.store().rows("transfers").size());
        assertEquals(1, new DatabaseHelper(transfer).getSelectedBarcodes1("", "", "1", "3").size());

        // The kept row is for Station Road; the item screen for City Branch lists only its own rows.
        choose(transfer, "City Branch");
        AppHost.click(transfer, R.id.btn_addItem);
        scan(AppHost.next(transfer), "356789012345671", 1);
    }

    private Activity openTransfer() {
        Activity dashboard = signIn("ravi", "ravi123");
        AppHost.click(dashboard, R.id.card_stocktransfer);
        Activity transfer = AppHost.next(dashboard);
        Spinner to = transfer.findViewById(R.id.spinner_tolocation);
        EditText from = transfer.findViewById(R.id.edt_stockfrom);
        AppHost.waitFor(() -> to.getCount() == 3 && from.length() > 0);
        return transfer;
    }

    private static void choose(Activity transfer, String destination) {
        Spinner to = transfer.findViewById(R.id.spinner_tolocation);
        for (int i = 0; i < to.getCount(); i++) {
            if (to.getItemAtPosition(i).equals(destination)) {
                to.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void scan(Activity items, String serial, int rows) {
        AppHost.type(items, R.id.edt_barcodeemi, serial);
        AppHost.click(items, R.id.btn_continuee);
        RecyclerView list = items.findViewById(R.id.rcv_transferitem);
        AppHost.waitFor(() -> texts(list, R.id.txt_serialno).size() == rows);
        assertEquals(serial, texts(list, R.id.txt_serialno).get(rows - 1));
    }

    /** The item screen's Submit closes it; its result goes back to the transfer screen. */
    private static void back(Activity transfer, Activity items) {
        AppHost.click(items, R.id.btn_submit);
        assertTrue(items.isFinishing());
        shadowOf(transfer).receiveResult(items.getIntent(), shadowOf(items).getResultCode(),
                shadowOf(items).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The text of one view of each row of a list, bound as the list shows it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<String> texts(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            texts.add(((TextView) row.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Clicks a view of the row of a list that shows the text. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static void clickRow(RecyclerView list, int id, String text, int clicked) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (((TextView) row.itemView.findViewById(id)).getText().toString().equals(text)) {
                row.itemView.findViewById(clicked).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
