/*
 * Robolectric tests for goods received notes. On the GRN form the user picks a company, enters a
 * supplier and an invoice number, and goes on to a product screen and then a scan screen. Each
 * serial scanned there is written to stock, linked to a GRN row that keeps the invoice. Tests go
 * through openGrn, which signs in and fills the form. Scanning needs wifi() first, as the first
 * test shows. The static helpers read texts, row counts, laid-out rows and dialog texts, and pick
 * waits for suggestions before choosing one.
 */
package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

public class GrnTest extends AppTest {

    @Test
    public void goodsReceivedOnASupplierInvoiceGoIntoStock() {
        // The scan screens need an active Wi-Fi connection, which Robolectric does not provide by
        // default.
        wifi();
        Activity grn = openGrn("abc traders", "INV-900");
        AppHost.click(grn, R.id.btn_continue);
        Activity product = AppHost.next(grn);
        pick(product, R.id.auto_product_name, "Redmi 12 5G");
        // The amount is the number of serials expected on this product, 2, which txt_tamt then
        // counts down.
        AppHost.type(product, R.id.edt_amount, "2");
        AppHost.click(product, R.id.btn_scan);
        Activity scan = AppHost.next(product);
        RecyclerView list = scan.findViewById(R.id.rv_barcode);
        AppHost.waitFor(() -> list.getAdapter() != null);

        // A serial containing a letter is not taken into stock. Only the valid one is, leaving
        // txt_tamt at 2 - 1 = 1 and one row.
        scan(scan, "35100000000000A");
        scan(scan, "351000000000001");
        AppHost.waitFor(() -> text(scan, R.id.txt_tamt).equals("1") && rows(list) == 1);
        assertNull(service.store().find("stock", "serial", "35100000000000A"));
        // A code already on the bill is not sent again.
        ShadowToast.reset();
        scan(scan, "351000000000001");
        // Gives any reply to the repeated scan 300 ms to show up before asserting that none did.
        AppHost.idleFor(300);
        assertNull(ShadowToast.getTextOfLatestToast());
        scan(scan, "351000000000002");
        // The second valid serial brings the count to 0. At that point the action button appears
        // and the completion dialog shows.
        AppHost.waitFor(() -> text(scan, R.id.txt_tamt).equals("0") && rows(list) == 2);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.btnAction).getVisibility());
        assertEquals("Scanning Complete", dialogText(R.id.txt_msg));
        JsonObject item = service.store().find("stock", "serial", "351000000000002");
        // The stock row keeps the picked product's id (2), gid "1" and a link to the GRN row that
        // holds the invoice number.
        assertEquals("2", item.get("product").getAsString());
        assertEquals("1", item.get("gid").getAsString());
        assertEquals("INV-900", service.store().find("grns", "id", item.get("grn").getAsString())
                .get("invoice").getAsString());

        // Cancelling a scanned row removes its serial from stock, so that GRN has one stock row
        // left and the count goes back to 1.
        row(list, 0).findViewById(R.id.img_cancel).performClick();
        AppHost.waitFor(() -> text(scan, R.id.txt_tamt).equals("1") && rows(list) == 1);
        assertEquals(1, service.store().where("stock", "grn", item.get("grn").getAsString()).size());

        AppHost.click(scan, R.id.btnAction);
        // Reads the one serial still linked to the GRN, so the result intent can be compared
        // against it.
        String left = service.store().where("stock", "grn", item.get("grn").getAsString()).get(0).get("serial").getAsString();
        // The result intent carries the remaining serials as a bracketed list.
        assertEquals("[" + left + "]", shadowOf(scan).getResultIntent().getStringExtra("barcodes"));
        // Continuing again from the same GRN opens a product screen that lists what was received:
        // one row, quantity 1.
        AppHost.click(grn, R.id.btn_continue);
        Activity again = AppHost.next(grn);
        RecyclerView received = again.findViewById(R.id.rv_barcode);
        AppHost.waitFor(() -> rows(received) == 1);
        assertEquals("Redmi 12 5G", ((TextView) row(received, 0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("1", ((TextView) row(received, 0).findViewById(R.id.txt_qty)).getText().toString());
    }

    @Test
    public void aSupplierAndAnInvoiceAreRequired() {
        // An empty supplier is refused on the supplier field, and so is a name that is not in the
        // company's supplier list.
        Activity grn = openGrn("", "INV-900");
        AppHost.click(grn, R.id.btn_continue);
        assertEquals("Enter Supplier Name", ((TextView) grn.findViewById(R.id.auto_supplier)).getError().toString());
        AppHost.type(grn, R.id.auto_supplier, "Sai Accessories");
        AppHost.click(grn, R.id.btn_continue);
        assertEquals("Enter Supplier Name", ((TextView) grn.findViewById(R.id.auto_supplier)).getError().toString());
        AppHost.type(grn, R.id.auto_supplier, "ABC Traders");
        // With a valid supplier, an empty invoice gets its own error.
        AppHost.type(grn, R.id.edt_supplier_invoice, "");
        AppHost.click(grn, R.id.btn_continue);
        assertEquals("Enter Supplier Invoice", ((TextView) grn.findViewById(R.id.edt_supplier_invoice)).getError().toString());
        // None of the refused attempts started another activity.
        assertNull(shadowOf(grn).getNextStartedActivity());
    }

    @Test
    public void theSupplierSentIsTheOneShownAfterAPickIsChanged() {
        Activity grn = openGrn("", "INV-900");
        // The name typed after the pick decides the supplier: the id sent is "2", the typed
        // supplier's, not that of the earlier pick.
        pick(grn, R.id.auto_supplier, "ABC TRADERS");
        AppHost.type(grn, R.id.auto_supplier, "Mobile World Distributors");
        AppHost.click(grn, R.id.btn_continue);
        assertEquals("2", AppHost.next(grn).getIntent().getStringExtra("supplier_id"));

        pick(grn, R.id.auto_supplier, "ABC TRADERS");
        AutoCompleteTextView suppliers = grn.findViewById(R.id.auto_supplier);
        ListAdapter first = suppliers.getAdapter();
        ((Spinner) grn.findViewById(R.id.spinner_company)).setSelection(2);
        AppHost.waitFor(() -> suppliers.getAdapter() != first);
        AppHost.click(grn, R.id.btn_continue);
        assertEquals("Enter Supplier Name", suppliers.getError().toString());
    }

    @Test
    public void withoutTheCompanyListContinueAsksForACompany() {
        Activity dashboard = signIn("ravi", "ravi123");
        AppHost.click(dashboard, R.id.card_grn);
        // The service stops after the dashboard card is clicked but before the GRN screen loads,
        // so the company spinner never gets its list.
        service.stop();
        Activity grn = AppHost.next(dashboard);
        AppHost.type(grn, R.id.auto_supplier, "ABC Traders");
        AppHost.type(grn, R.id.edt_supplier_invoice, "INV-900");
        AppHost.click(grn, R.id.btn_continue);
        assertTrue(ShadowToast.showedToast("Select Company Name"));
    }

    /** Signs in, opens GRN from the dashboard, picks the GST company and fills supplier and invoice. */
    private Activity openGrn(String supplier, String invoice) {
        Activity dashboard = signIn("ravi", "ravi123");
        AppHost.click(dashboard, R.id.card_grn);
        Activity grn = AppHost.next(dashboard);
        Spinner company = grn.findViewById(R.id.spinner_company);
        AutoCompleteTextView suppliers = grn.findViewById(R.id.auto_supplier);
        // The placeholder's empty supplier list lands first, so that it cannot replace the company's.
        AppHost.waitFor(() -> company.getCount() == 3 && suppliers.getAdapter() != null);
        // Position 1 is the GST company. Its supplier list has two entries, which the next wait
        // checks.
        company.setSelection(1);
        AppHost.waitFor(() -> suppliers.getAdapter() != null && suppliers.getAdapter().getCount() == 2);
        AppHost.type(grn, R.id.auto_supplier, supplier);
        AppHost.type(grn, R.id.edt_supplier_invoice, invoice);
        return grn;
    }

    /** Wi-Fi, the connection the scan screens need. */
    static void wifi() {
        // Marks a connected Wi-Fi network as the active one through the ConnectivityManager
        // shadow.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Waits for the suggestions, then picks the entry as a tap in the drop-down does. */
    static void pick(Activity activity, int id, String name) {
        AutoCompleteTextView view = activity.findViewById(id);
        // A pick only happens once the adapter holds at least one suggestion.
        AppHost.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
        // Setting the text with filtering off keeps the drop-down from refiltering on the new
        // text.
        view.setText(name, false);
        // Calls the click listener directly with a null parent and position 0, whatever name was
        // set.
        view.getOnItemClickListener().onItemClick(null, view, 0, 0);
        AppHost.waitFor(() -> true);
    }

    /** Types a serial as a hardware scanner does and continues. */
    static void scan(Activity activity, String serial) {
        AppHost.type(activity, R.id.edt_barcode, serial);
        AppHost.click(activity, R.id.btn_continue);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int rows(RecyclerView list) {
        // -1 means the adapter is not set yet, which tells "not loaded" apart from an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row's view, laid out as the screen shows it. */
    static View row(RecyclerView list, int position) {
        // Measures and lays out the list at a fixed 1080 by 1920 size, so the layout manager has
        // placed its children even though nothing is drawn on screen. A position outside that area
        // finds no view and fails the assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertTrue("no row " + position, row != null);
        return row;
    }

    /** A text of the dialog shown last; null while none shows. */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog was shown and when the latest one is already dismissed.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
