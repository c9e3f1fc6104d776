/*
 * Robolectric tests for the delivery challan flow, which runs from the dashboard to the company
 * list, then to a company's pending sales, then to one sale's challan screen. On that screen a
 * serial is chosen and typed for each line before submitting. openPending must run first in every
 * test, because it signs in, walks that path and stores the company list in the companies field.
 * The service-down test later reopens a company from that field. Each test checks the screens'
 * toasts, icons and lists, then reads the test service's store to confirm what the submit wrote,
 * or that it wrote nothing.
 */
package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.teltetix.shyamsaleacc.activity.DashBoardActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import webservice.Store;

public class DeliveryChallanTest extends AppTest {

    /**
     * Set by openPending and read again in the service-down test to open the second company, so it
     * is only valid after openPending has run in the same test.
     */
    private Activity companies;

    /**
     * Returns the bound row view for an adapter position, scrolling there first, because a
     * RecyclerView only creates holders for rows it has laid out. Each check of the wait condition
     * both scrolls and asks for the holder, so an off-screen position gets bound.
     */
    static View row(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        AppHost.waitFor(() -> {
            // Scrolling is skipped while the adapter is still null or shorter than the position,
            // so a list that is still loading is not scrolled past its end.
            if (view.getAdapter() != null && view.getAdapter().getItemCount() > position) {
                view.scrollToPosition(position);
            }
            return view.findViewHolderForAdapterPosition(position) != null;
        });
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Compares status icons by the drawable resource they were inflated from, read through the
     * Robolectric shadow, so the tests check against R.drawable ids instead of bitmaps.
     */
    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_status)).getDrawable()).getCreatedFromResId();
    }

    /** The company list from the old dashboard; its first company's pending sales. */
    private Activity openPending() {
        signIn("ravi", "ravi123");
        Activity dashboard = AppHost.launch(DashBoardActivity.class);
        // lay_h4 is the dashboard entry that opens the company list.
        AppHost.click(dashboard, R.id.lay_h4);
        companies = AppHost.next(dashboard);
        assertEquals("Shyam Telecom", text(row(companies, R.id.rv_company, 0), R.id.txt_name));
        assertEquals("Shyam Sales", text(row(companies, R.id.rv_company, 1), R.id.txt_name));
        // The logo comes from the web service, under its base URL.
        ImageView logo = row(companies, R.id.rv_company, 0).findViewById(R.id.img_logo);
        // The test does not go on until the first company's logo drawable has been set.
        AppHost.waitFor(() -> logo.getDrawable() != null);
        row(companies, R.id.rv_company, 0).performClick();
        Activity pending = AppHost.next(companies);
        // The list is asked for on opening and again as the screen resumes: wait until it settles.
        RecyclerView list = pending.findViewById(R.id.rv_productdc);
        // Records the adapter seen at every check of the wait.
        List<Object> seen = new ArrayList<>();
        AppHost.waitFor(() -> {
            seen.add(list.getAdapter());
            // The wait ends only when the last 25 checks all saw the same non-null adapter. A
            // second load replaces the adapter, so a plain non-null check could pass on the first
            // one. For example, if adapter A is seen 10 times and then B appears, 25 more
            // sightings of B are needed.
            return list.getAdapter() != null && seen.size() > 25
                    && seen.subList(seen.size() - 25, seen.size()).stream().allMatch(a -> a == list.getAdapter());
        });
        assertEquals(3, list.getAdapter().getItemCount());
        return pending;
    }

    /** Sale 4, found by its number, opened from the pending list. */
    private Activity openSale(Activity pending) {
        // Typing the sale number into the search box filters the pending list down to a single
        // row.
        AppHost.type(pending, R.id.edt_search, "4");
        RecyclerView list = pending.findViewById(R.id.rv_productdc);
        // This counts laid-out children rather than adapter items, so it waits for the filtered
        // row to actually be shown.
        AppHost.waitFor(() -> list.getChildCount() == 1);
        View sale = list.getChildAt(0);
        assertTrue(text(sale, R.id.txt_saleno).endsWith("/4"));
        // The error icon marks a sale that has no challan yet; after a submit the same row shows
        // the tick instead.
        assertEquals(R.drawable.erroricon, icon(sale));
        // lay_bill is the part of the row that opens the challan screen for that sale.
        sale.findViewById(R.id.lay_bill).performClick();
        Activity challan = AppHost.next(pending);
        // Waits for the second line's row, so both lines of sale 4 are bound before a test touches
        // them.
        row(challan, R.id.rv_productdc, 1);
        return challan;
    }

    /**
     * Selects the serial in a line's spinner, then types it into that line's barcode field, which
     * the screen compares against the selection. Spinner entries read "serial (age)", so the
     * prefix serial + " (" matches one serial and not a longer one that merely starts with it. The
     * loop does not stop early, so if several entries match, the last one stays selected; if none
     * match, the selection is left as it was.
     */
    private static void choose(Activity challan, int position, String serial) {
        View row = row(challan, R.id.rv_productdc, position);
        Spinner serials = row.findViewById(R.id.spinner_barcode);
        for (int i = 0; i < serials.getCount(); i++) {
            if (serials.getItemAtPosition(i).toString().startsWith(serial + " (")) {
                serials.setSelection(i);
            }
        }
        ((EditText) row.findViewById(R.id.edt_barcode)).setText(serial);
    }

    @Test
    public void challanAssignsTheChosenSerialsAndMarksTheSaleDone() {
        Activity pending = openPending();
        Activity challan = openSale(pending);
        assertEquals("4", ((TextView) challan.findViewById(R.id.txt_sale_no)).getText().toString());
        assertEquals("Main Branch", ((TextView) challan.findViewById(R.id.txt_salefrom)).getText().toString());

        // The first product's serials in the branch's stock, with their age in days.
        Spinner serials = row(challan, R.id.rv_productdc, 0).findViewById(R.id.spinner_barcode);
        // The first product's spinner has three entries; entry 1 carries a serial aged 60 days.
        assertEquals(3, serials.getCount());
        assertEquals("356789012345671 (60)", serials.getItemAtPosition(1).toString());
        // Chooses the other serial of the same product, so the test can later see that the stock
        // of the unchosen serial stays unsold.
        choose(challan, 0, "356789012345672");
        assertEquals("Match", ShadowToast.getTextOfLatestToast());
        // The second line takes a barcode rather than an IMEI-style serial.
        choose(challan, 1, "8901234500021");
        AppHost.click(challan, R.id.btn_submit);
        // A successful submit finishes the challan activity; the toast is read only after that.
        AppHost.waitFor(challan::isFinishing);
        assertEquals("DC 4 saved", ShadowToast.getTextOfLatestToast());

        // The sale's dcno takes the challan number, and each sale line (ids 4 and 5) stores the
        // serial typed for it.
        assertEquals("4", service.store().find("sales", "id", "4").get("dcno").getAsString());
        assertEquals("356789012345672", service.store().find("salelines", "id", "4").get("serial").getAsString());
        assertEquals("8901234500021", service.store().find("salelines", "id", "5").get("serial").getAsString());
        // Only the chosen serial is marked sold (1); the other serial of the same product stays 0.
        assertEquals("1", service.store().find("stock", "serial", "356789012345672").get("sold").getAsString());
        assertEquals("0", service.store().find("stock", "serial", "356789012345671").get("sold").getAsString());

        // Back on the pending list, which reloads as it comes to the front again, still filtered.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pending);
        AppHost.waitFor(() -> icon(row(pending, R.id.rv_productdc, 0)) == R.drawable.ticksymbol);
        View done = row(pending, R.id.rv_productdc, 0);
        assertTrue(text(done, R.id.txt_saleno).endsWith("/4"));
        assertEquals(R.drawable.ticksymbol, icon(done));
    }

    @Test
    public void unmatchedSerialsKeepTheChallanFromBeingSubmitted() {
        Activity challan = openSale(openPending());
        // Submitting with no serial chosen on any line is refused with the "Scan Products" toast.
        AppHost.click(challan, R.id.btn_submit);
        assertEquals("Scan Products", ShadowToast.getTextOfLatestToast());

        // Typing before a serial is chosen clears the entry.
        EditText first = row(challan, R.id.rv_productdc, 0).findViewById(R.id.edt_barcode);
        // Typing a serial before one is selected in the spinner shows a toast and empties the
        // field again.
        first.setText("356789012345671");
        assertEquals("Select IMIE", ShadowToast.getTextOfLatestToast());
        assertEquals("", first.getText().toString());

        choose(challan, 0, "356789012345671");
        // A typed serial that differs from the selected one is marked on the field with a "Not
        // Match" error.
        first.setText("356789012345679");
        assertEquals("Not Match", first.getError().toString());
        // The second line matches, but the first line's mismatch still blocks the submit: the
        // activity stays open and dcno stays "0".
        choose(challan, 1, "8901234500021");
        AppHost.click(challan, R.id.btn_submit);
        assertEquals("Scan Products", ShadowToast.getTextOfLatestToast());
        assertFalse(challan.isFinishing());
        assertEquals("0", service.store().find("sales", "id", "4").get("dcno").getAsString());
    }

    @Test
    public void aSerialTypedIntoARecycledRowConfirmsThatRowAlone() {
        // Sale 4 gets more lines than the screen shows at once, so rows are reused while scrolling.
        for (int i = 0; i < 20; i++) {
            // Twenty extra lines for sale 4, each with product 1 and an empty serial, so the list
            // is longer than one screen.
            service.store().insert("salelines", Store.row("sale", "4", "product", "1", "serial", ""));
        }
        Activity challan = openSale(openPending());
        int last = ((RecyclerView) challan.findViewById(R.id.rv_productdc)).getAdapter().getItemCount() - 1;
        // Scrolling through every position makes the RecyclerView recycle row views for later
        // positions.
        for (int i = 0; i <= last; i++) {
            row(challan, R.id.rv_productdc, i);
        }
        // The serial goes into the last row, which is drawn in a recycled view.
        choose(challan, last, "356789012345671");
        assertEquals("Match", ShadowToast.getTextOfLatestToast());
        // Every other row must still show an empty barcode, so the typed value belongs to that one
        // line and not to a shared, reused view.
        for (int i = 0; i < last; i++) {
            assertEquals("row " + i, "", text(row(challan, R.id.rv_productdc, i), R.id.txt_barcode));
        }
    }

    @Test
    public void withTheServiceDownScreensSayWhyAndAnUnloadedChallanIsNotSent() {
        Activity pending = openPending();
        // The service is stopped after the pending list has loaded, so every later load fails.
        service.stop();
        // Opens the third pending sale, whose challan lines can no longer be fetched.
        row(pending, R.id.rv_productdc, 2).findViewById(R.id.lay_bill).performClick();
        Activity challan = AppHost.next(pending);
        assertLoadingClosedWithTheFailure();
        // A challan with no lines loaded is refused like an unscanned one and stays open.
        AppHost.click(challan, R.id.btn_submit);
        assertEquals("Scan Products", ShadowToast.getTextOfLatestToast());
        assertFalse(challan.isFinishing());

        // Opening the second company from the list kept in companies fails the same way.
        row(companies, R.id.rv_company, 1).performClick();
        AppHost.next(companies);
        assertLoadingClosedWithTheFailure();

        // A fresh dashboard's company list fails too, so all three screens share the same failure
        // handling.
        Activity dashboard = AppHost.launch(DashBoardActivity.class);
        AppHost.click(dashboard, R.id.lay_h4);
        AppHost.next(dashboard);
        assertLoadingClosedWithTheFailure();
    }

    /**
     * Takes the dialog shown last, which is the loading dialog of the screen just opened, and
     * waits for it to be dismissed. It then checks that the failure toast names the host the test
     * service runs on.
     */
    private static void assertLoadingClosedWithTheFailure() {
        Dialog loading = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> !loading.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }
}
