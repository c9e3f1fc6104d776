/*
 * Drives the stock transfer screen end to end under Robolectric and checks the result against the
 * web service's store and the app's local database. Each test signs in and opens the transfer
 * screen from the dashboard card. Then choose picks a destination, scan adds serials on the item
 * screen, and back hands that screen's result to the transfer screen. Lists are read and clicked
 * by binding each adapter row directly, so rows not laid out still count. Service replies land on
 * the main looper, so every check that depends on them goes through AppHost.waitFor.
 */
package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltetix.shyamsaleacc.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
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
        // The source location is filled in by the screen itself once the service replies; the
        // tests never type it, except after a failed load.
        Activity transfer = openTransfer();
        assertEquals("Main Branch", ((EditText) transfer.findViewById(R.id.edt_stockfrom)).getText().toString());
        choose(transfer, "City Branch");
        AppHost.type(transfer, R.id.edt_handovrname, "Suresh");
        AppHost.click(transfer, R.id.btn_addItem);

        Activity items = AppHost.next(transfer);
        // scan is given the row count expected after the scan, so each call also proves how many
        // rows the item list holds.
        scan(items, "356789012345671", 1);
        // A serial the service has no stock for adds no row and only raises a toast, which is why
        // the next scan still expects only two rows.
        AppHost.type(items, R.id.edt_barcodeemi, "111122223333");
        AppHost.click(items, R.id.btn_continuee);
        AppHost.waitFor(() -> "Insufficient Stock".equals(ShadowToast.getTextOfLatestToast()));
        scan(items, "356789012345673", 2);
        back(transfer, items);

        // The selected rows come back to the transfer screen in scan order.
        assertEquals(List.of("356789012345671", "356789012345673"),
                texts(transfer.findViewById(R.id.rcv_selecteditems), R.id.txt_serialno));
        RecyclerView tiles = transfer.findViewById(R.id.rcv_imges);
        // One tile per company of the selected items: both serials belong to the same company, so
        // exactly one tile appears.
        AppHost.waitFor(() -> texts(tiles, R.id.txt_name).equals(List.of("Shyam Telecom")));
        assertTrue(tiles.isShown());
        clickRow(tiles, R.id.txt_name, "Shyam Telecom", R.id.lay_company);

        Activity list = AppHost.next(transfer);
        assertEquals("City Branch", ((TextView) list.findViewById(R.id.txt_stocktoloc)).getText().toString());
        assertEquals(2, texts(list.findViewById(R.id.rcv_stocktr), R.id.txt_serialno).size());
        AppHost.click(list, R.id.btn_submit);
        AppHost.waitFor(() -> "Stock transferred".equals(ShadowToast.getTextOfLatestToast()));

        // The store already holds two transfers (the row counts checked in other tests show this),
        // so the new one is looked up as id 3.
        JsonObject sent = service.store().find("transfers", "id", "3");
        // The fields are joined in one string so a mismatch shows them all: source 1, destination
        // 2, company 1, handover name, status 0.
        assertEquals("1 2 1 Suresh 0", Store.get(sent, "fromlc") + " " + Store.get(sent, "tolc") + " "
                + Store.get(sent, "company") + " " + Store.get(sent, "handover") + " " + Store.get(sent, "status"));
        assertEquals(2, service.store().where("stock", "transfer", "3").size());
        // The last two arguments match the fromlc and tolc values above; after a successful submit
        // no local rows for that pair remain.
        assertTrue(new DatabaseHelper(list).getSelectedBarcodes1("", "", "1", "2").isEmpty());
    }

    @Test
    public void transferAsksForDestinationAndHandoverName() {
        // Validation order: the destination is checked before the handover name, and neither
        // failure starts the item screen.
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
        // The serial is marked sold in the store only after it was added locally, so the refusal
        // has to come from the check made at submit time.
        service.store().find("stock", "serial", "8901234500021").addProperty("sold", "1");

        AppHost.click(transfer, R.id.btn_submit);
        AppHost.waitFor(() -> "Serial 8901234500021 is not in stock at Main Branch"
                .equals(ShadowToast.getTextOfLatestToast()));
        // No transfer row is added; the store still holds the two it started with.
        assertEquals(2, service.store().rows("transfers").size());
        // The refused row stays in the local database under destination 3 (Station Road).
        assertEquals(1, new DatabaseHelper(transfer).getSelectedBarcodes1("", "", "1", "3").size());

        // The kept row is for Station Road; the item screen for City Branch lists only its own rows.
        choose(transfer, "City Branch");
        AppHost.click(transfer, R.id.btn_addItem);
        // Expecting one row after the first scan proves the City Branch item screen starts without
        // the kept Station Road row.
        scan(AppHost.next(transfer), "356789012345671", 1);
    }

    @Test
    public void companyTilesAndTheirSubmitKeepToTheDestination() {
        // Company 2 gets a blank image, so its tile has no logo to load.
        service.store().find("companies", "id", "2").addProperty("image", "");
        Activity transfer = openTransfer();
        choose(transfer, "City Branch");
        AppHost.type(transfer, R.id.edt_handovrname, "Suresh");
        AppHost.click(transfer, R.id.btn_addItem);
        Activity items = AppHost.next(transfer);
        scan(items, "356789012345671", 1);
        scan(items, "353456789012341", 2);
        back(transfer, items);
        RecyclerView tiles = transfer.findViewById(R.id.rcv_imges);
        AppHost.waitFor(() -> texts(tiles, R.id.txt_name).equals(List.of("Shyam Telecom", "Shyam Sales")));

        // A tile scrolled from the first company to the second, which has no logo, shows none.
        RecyclerView.ViewHolder tile = tiles.getAdapter().createViewHolder(tiles, 0);
        tiles.getAdapter().bindViewHolder(tile, 0);
        ImageView logo = tile.itemView.findViewById(R.id.img_logo);
        // The logo loads asynchronously, so the test waits for it before rebinding the same holder
        // to the second company.
        AppHost.waitFor(() -> logo.getDrawable() != null);
        tiles.getAdapter().bindViewHolder(tile, 1);
        assertNull(logo.getDrawable());

        // Station Road gets an item of the first company only: its one tile sends it, City Branch's rows stay.
        choose(transfer, "Station Road Branch");
        AppHost.click(transfer, R.id.btn_addItem);
        Activity station = AppHost.next(transfer);
        scan(station, "8901234500021", 1);
        back(transfer, station);
        AppHost.waitFor(() -> texts(tiles, R.id.txt_name).equals(List.of("Shyam Telecom")));
        clickRow(tiles, R.id.txt_name, "Shyam Telecom", R.id.lay_company);
        // Submit is pressed on the list screen that the tile opens.
        AppHost.click(AppHost.next(transfer), R.id.btn_submit);
        AppHost.waitFor(() -> "Stock transferred".equals(ShadowToast.getTextOfLatestToast()));
        DatabaseHelper db = new DatabaseHelper(transfer);
        // Only the Station Road row is sent; the two City Branch rows, which still show in the
        // tile list, stay local.
        assertTrue(db.getSelectedBarcodes1("", "", "1", "3").isEmpty());
        assertEquals(2, db.getSelectedBarcodes1("", "", "1", "2").size());
    }

    @Test
    public void submitAsksForTheDestinationAndSendsTheItemsOnce() {
        Activity transfer = openTransfer();
        // Submit with no destination is stopped by the same toast that guards adding items.
        AppHost.click(transfer, R.id.btn_submit);
        assertEquals("Select To Stock Location", ShadowToast.getTextOfLatestToast());
        choose(transfer, "City Branch");
        AppHost.type(transfer, R.id.edt_handovrname, "Suresh");
        AppHost.click(transfer, R.id.btn_addItem);
        Activity items = AppHost.next(transfer);
        scan(items, "356789012345671", 1);
        back(transfer, items);
        // Submit from the transfer screen itself, without going through a company tile.
        AppHost.click(transfer, R.id.btn_submit);
        AppHost.waitFor(() -> "Stock transferred".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful transfer the destination is cleared, so a second submit asks again
        // and sends nothing more: the store gains just one transfer.
        AppHost.click(transfer, R.id.btn_submit);
        assertEquals("Select To Stock Location", ShadowToast.getTextOfLatestToast());
        assertEquals(3, service.store().rows("transfers").size());
    }

    @Test
    public void failedRequestsCloseTheDialogAndSayWhy() {
        Activity dashboard = signIn("ravi", "ravi123");
        Activity transfer = openTransfer(dashboard);
        choose(transfer, "City Branch");
        AppHost.type(transfer, R.id.edt_handovrname, "Suresh");
        AppHost.click(transfer, R.id.btn_addItem);
        Activity items = AppHost.next(transfer);
        scan(items, "356789012345671", 1);
        back(transfer, items);
        RecyclerView tiles = transfer.findViewById(R.id.rcv_imges);
        AppHost.waitFor(() -> texts(tiles, R.id.txt_name).equals(List.of("Shyam Telecom")));
        // Stopping the service makes every later request fail, while the screens already loaded
        // keep their data.
        service.stop();

        saysWhyItFailed(() -> AppHost.click(transfer, R.id.btn_submit));
        clickRow(tiles, R.id.txt_name, "Shyam Telecom", R.id.lay_company);
        Activity list = AppHost.next(transfer);
        // Both submit paths, from the transfer screen and from the tile's list screen, must report
        // the failure.
        saysWhyItFailed(() -> AppHost.click(list, R.id.btn_submit));
        // The failed submits leave the local row in place.
        assertEquals(1, new DatabaseHelper(list).getSelectedBarcodes1("", "", "1", "2").size());

        // A transfer screen opened now gets no destinations; adding an item asks for one.
        ShadowToast.reset();
        AppHost.click(dashboard, R.id.card_stocktransfer);
        Activity again = AppHost.next(dashboard);
        // The failed load of destinations shows a toast; waiting for it means the load has ended.
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The source field is filled by hand here, since its load failed as well.
        AppHost.type(again, R.id.edt_stockfrom, "Main Branch");
        AppHost.click(again, R.id.btn_addItem);
        assertEquals("Select To Stock Location", ShadowToast.getTextOfLatestToast());
    }

    /** After the action the request fails: the screen closes its progress dialog and shows why. */
    static void saysWhyItFailed(Runnable action) {
        // Clearing the toasts first means any toast seen afterwards came from this action.
        ShadowToast.reset();
        action.run();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown, as well as when one was shown and then dismissed.
        assertFalse(dialog != null && dialog.isShowing());
    }

    private Activity openTransfer() {
        return openTransfer(signIn("ravi", "ravi123"));
    }

    private Activity openTransfer(Activity dashboard) {
        AppHost.click(dashboard, R.id.card_stocktransfer);
        Activity transfer = AppHost.next(dashboard);
        Spinner to = transfer.findViewById(R.id.spinner_tolocation);
        EditText from = transfer.findViewById(R.id.edt_stockfrom);
        // Waits until the spinner holds its three entries and the source field is filled, both of
        // which come from service replies.
        AppHost.waitFor(() -> to.getCount() == 3 && from.length() > 0);
        return transfer;
    }

    private static void choose(Activity transfer, String destination) {
        Spinner to = transfer.findViewById(R.id.spinner_tolocation);
        // Every matching entry is selected in turn, so with duplicates the last one wins; a
        // missing name leaves the selection unchanged.
        for (int i = 0; i < to.getCount(); i++) {
            if (to.getItemAtPosition(i).equals(destination)) {
                to.setSelection(i);
            }
        }
        // Idling lets the spinner's selection listener and any request it starts run before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void scan(Activity items, String serial, int rows) {
        AppHost.type(items, R.id.edt_barcodeemi, serial);
        AppHost.click(items, R.id.btn_continuee);
        RecyclerView list = items.findViewById(R.id.rcv_transferitem);
        AppHost.waitFor(() -> texts(list, R.id.txt_serialno).size() == rows);
        // New serials are expected at the end of the list, so the row at index rows - 1 must be
        // the serial just scanned.
        assertEquals(serial, texts(list, R.id.txt_serialno).get(rows - 1));
    }

    /** The item screen's Submit closes it; its result goes back to the transfer screen. */
    private static void back(Activity transfer, Activity items) {
        AppHost.click(items, R.id.btn_submit);
        assertTrue(items.isFinishing());
        // Robolectric does not route a finished activity's result back by itself, so the transfer
        // screen is handed the item screen's result code and data here.
        shadowOf(transfer).receiveResult(items.getIntent(), shadowOf(items).getResultCode(),
                shadowOf(items).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The text of one view of each row of a list, bound as the list shows it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<String> texts(RecyclerView list, int id) {
        // Idling first lets pending adapter changes land before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A list with no adapter yet reads as empty rather than failing.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so rows the RecyclerView has
            // not laid out are read too.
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
                // Only the first row showing the text is clicked.
                row.itemView.findViewById(clicked).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no row shows the text.
        throw new AssertionError("no row shows " + text);
    }
}
