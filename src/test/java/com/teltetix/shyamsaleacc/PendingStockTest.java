/*
 * Robolectric tests for the pending-stock screen, used by the receiving branch to list and accept
 * stock sent from another branch. Each transfer is created directly through the test service's
 * stock-issue request, from branch 1 to branch 2, instead of through the sending screens. A user
 * of the receiving branch then lists and accepts it, and stock search confirms where the items
 * ended up. List texts and row clicks come from StockTransferTest's helpers and stock search from
 * StockSearchTest.
 */
package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import host.AppHost;
import webservice.Store;

/** Accepting stock sent from another branch, as the receiving branch's user. */
public class PendingStockTest extends AppTest {

    @Test
    public void acceptedTransferJoinsTheReceiversStock() {
        // Two serials go to City Branch as a new transfer, numbered TRF-0003 in the list below.
        sendFromMainToCity("356789012345671", "356789012345673");
        Activity dashboard = signIn("anita", "anita123");
        Activity pending = openPending(dashboard);
        // btn_go loads the pending list for the date range shown.
        AppHost.click(pending, R.id.btn_go);
        RecyclerView list = pending.findViewById(R.id.rcv_pendinglist);
        AppHost.waitFor(() -> StockTransferTest.texts(list, R.id.txt_billno).equals(List.of("TRF-0003")));
        assertEquals(List.of("Main Branch"), StockTransferTest.texts(list, R.id.txt_fromloc));
        StockTransferTest.clickRow(list, R.id.txt_billno, "TRF-0003", R.id.btn_accept);

        Activity accept = AppHost.next(pending);
        // The accept screen fills in the handover name, both branches and the serials from the
        // transfer.
        AppHost.waitFor(() -> text(accept, R.id.edt_handovrname).equals("Suresh"));
        assertEquals("Main Branch", text(accept, R.id.edt_stockfrom));
        assertEquals("City Branch", text(accept, R.id.edt_stockto));
        RecyclerView serials = accept.findViewById(R.id.rcv_acceptlist);
        AppHost.waitFor(() -> StockTransferTest.texts(serials, R.id.txt_serialno)
                .equals(List.of("356789012345671", "356789012345673")));
        AppHost.click(accept, R.id.btn_submit);
        AppHost.waitFor(() -> "Stock accepted".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting sets the transfer's status to "1".
        assertEquals("1", Store.get(service.store().find("transfers", "id", "3"), "status"));

        // Stock search now finds the Samsung phone in City Branch twice and in Main Branch once.
        Activity search = StockSearchTest.open(dashboard);
        StockSearchTest.pick(search, R.id.auto_cat, "Mobiles");
        StockSearchTest.pick(search, R.id.auto_comp2, "Samsung");
        StockSearchTest.pick(search, R.id.auto_model2, "SM-A155");
        StockSearchTest.pick(search, R.id.auto_brand2, "Galaxy");
        AppHost.click(search, R.id.btn_go);
        RecyclerView stock = search.findViewById(R.id.rcv_stocklist);
        AppHost.waitFor(() -> StockTransferTest.texts(stock, R.id.txt_branchname)
                .equals(List.of("1. Main Branch", "2. City Branch")));
        // Stock counts follow the branch order above: one in Main Branch, two in City Branch.
        assertEquals(List.of("1", "2"), StockTransferTest.texts(stock, R.id.txt_stock));
    }

    @Test
    public void pendingListKeepsToTheBranchAndDates() {
        sendFromMainToCity("356789012345672");
        // Signs in as a user of the sending branch. Its pending list for the default range is
        // empty, so the no-record text shows instead of the list.
        Activity pending = openPending(signIn("ravi", "ravi123"));
        AppHost.click(pending, R.id.btn_go);
        AppHost.waitFor(() -> pending.findViewById(R.id.txt_record).isShown());
        assertFalse(pending.findViewById(R.id.rcv_pendinglist).isShown());

        // From three days back, the transfer City Branch sent to this branch shows.
        AppHost.click(pending, R.id.txt_datepicker);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate from = LocalDate.now().minusDays(3);
        // The date listener is called directly. Its month is zero-based, hence getMonthValue() -
        // 1.
        shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(),
                from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        // Calling the listener does not close the picker, so it is dismissed by hand.
        dialog.dismiss();
        AppHost.click(pending, R.id.btn_go);
        RecyclerView list = pending.findViewById(R.id.rcv_pendinglist);
        // Only the transfer sent to this branch within the wider range shows; the one it sent
        // itself does not.
        AppHost.waitFor(() -> StockTransferTest.texts(list, R.id.txt_billno).equals(List.of("TRF-0002")));
        assertTrue(list.isShown());
    }

    @Test
    public void transferNoLongerThereClosesTheDialogAndIsRefused() {
        sendFromMainToCity("356789012345671");
        Activity pending = openPending(signIn("anita", "anita123"));
        AppHost.click(pending, R.id.btn_go);
        RecyclerView list = pending.findViewById(R.id.rcv_pendinglist);
        AppHost.waitFor(() -> StockTransferTest.texts(list, R.id.txt_billno).equals(List.of("TRF-0003")));
        // The transfer is deleted after the list has shown it, so the accept screen's load finds
        // nothing.
        service.store().delete("transfers", "3");
        StockTransferTest.clickRow(list, R.id.txt_billno, "TRF-0003", R.id.btn_accept);

        Activity accept = AppHost.next(pending);
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed load leaves the fields empty once its dialog closes.
        assertEquals("", text(accept, R.id.edt_handovrname));
        AppHost.type(accept, R.id.edt_stockfrom, "Main Branch");
        AppHost.type(accept, R.id.edt_stockto, "City Branch");
        AppHost.type(accept, R.id.edt_handovrname, "Suresh");
        // Even with the fields typed in by hand, the submit is refused because the transfer is no
        // longer pending.
        AppHost.click(accept, R.id.btn_submit);
        AppHost.waitFor(() -> "This transfer is not pending".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Main Branch sends serials to City Branch, as its stock transfer list screen does. */
    private void sendFromMainToCity(String... serials) {
        // Each serial is sent with an empty product id.
        JsonArray data = new JsonArray();
        for (String serial : serials) {
            data.add(Store.row("prodid", "", "serialkey", serial));
        }
        // The request goes from location 1 to location 2 for company 1 with an empty transfer
        // number. The assertion requires the service to answer "success".
        JsonObject request = Store.row("gid", "1", "userid", "1", "fromlocation", "1", "tolocation", "2",
                "company_id", "1", "handovername", "Suresh", "doc", "5", "stkno", "");
        request.add("data", data);
        assertEquals("success", Store.get(service.answer("addAccstkissue.php", request), "status"));
    }

    private static Activity openPending(Activity dashboard) {
        AppHost.click(dashboard, R.id.card_pendingstock);
        return AppHost.next(dashboard);
    }

    private static String text(Activity activity, int id) {
        // The accept screen's fields are EditTexts, so this cast is narrower than the TextView
        // helpers elsewhere.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
