/*
 * Covers stock taking in three parts. The inward scan screen is reached from the dashboard. The
 * bill reports drill down from bill to products to serials. Per-product stock taking starts from
 * the older DashBoardActivity, and its scan screen returns a result for request code 999. Tests
 * compare screen counts and messages with rows in the service Store's stbills and stscans tables,
 * and several stop the service to check that the failure is reported. signedIn, openInwardScan and
 * choose prepare screens, while the other helpers come from GrnTest.
 */
package com.teltetix.shyamsaleacc;

import static com.teltetix.shyamsaleacc.GrnTest.dialogText;
import static com.teltetix.shyamsaleacc.GrnTest.pick;
import static com.teltetix.shyamsaleacc.GrnTest.row;
import static com.teltetix.shyamsaleacc.GrnTest.rows;
import static com.teltetix.shyamsaleacc.GrnTest.scan;
import static com.teltetix.shyamsaleacc.GrnTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.shyamsaleacc.activity.DashBoardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.AppHost;
import webservice.Store;

public class StockTakingTest extends AppTest {

    @Test
    public void inwardStockTakingRecordsTheScannedSerialsOfACategory() {
        Activity dashboard = signIn("ravi", "ravi123");
        // The dashboard card opens the stock taking screen, and its scan button opens the scan
        // screen.
        AppHost.click(dashboard, R.id.card_stocktaking);
        Activity taking = AppHost.next(dashboard);
        AppHost.click(taking, R.id.btn_scan);
        Activity scan = AppHost.next(taking);
        RecyclerView list = scan.findViewById(R.id.rv_barcode);
        // The category is picked only once the scan list's adapter is in place.
        AppHost.waitFor(() -> list.getAdapter() != null);
        pick(scan, R.id.auto_cat, "Mobiles");
        // Picking Mobiles loads the category's actual stock of 6. With nothing scanned yet,
        // remaining equals actual.
        AppHost.waitFor(() -> text(scan, R.id.txt_actualstock).equals("6"));
        assertEquals("0", text(scan, R.id.txt_scanstock));
        assertEquals("6", text(scan, R.id.txt_remainstock));

        // One scan makes scanned 1 and remaining 6 - 1 = 5, and it adds one list row.
        scan(scan, "356789012345671");
        AppHost.waitFor(() -> text(scan, R.id.txt_scanstock).equals("1") && rows(list) == 1);
        assertEquals("5", text(scan, R.id.txt_remainstock));
        assertEquals("Samsung Galaxy A15 5G", text(scan, R.id.txt_product_name));
        // The scan is saved under bill STK-0002. That bill's row id links the stscans row to it.
        String bill = service.store().find("stbills", "billno", "STK-0002").get("id").getAsString();
        assertEquals("356789012345671", service.store().find("stscans", "bill", bill).get("serial").getAsString());

        // A repeated serial gets a toast, and an unknown code opens the message dialog. Neither
        // adds a row, so the bill still has one scan.
        scan(scan, "356789012345671");
        assertEquals("356789012345671 Already Exist", ShadowToast.getTextOfLatestToast());
        scan(scan, "999000111");
        AppHost.waitFor(() -> "This Product does not Exist".equals(dialogText(R.id.txt_msg)));
        assertEquals(1, service.store().where("stscans", "bill", bill).size());

        // Cancelling the row must remove the scan from both the list and the store.
        row(list, 0).findViewById(R.id.img_cancel).performClick();
        AppHost.waitFor(() -> rows(list) == 0);
        assertEquals(0, service.store().where("stscans", "bill", bill).size());
    }

    @Test
    public void theBillReportsListBillsProductsAndSerials() {
        Activity dashboard = signIn("ravi", "ravi123");
        AppHost.click(dashboard, R.id.card_rstocktaking);
        Activity bills = AppHost.next(dashboard);
        RecyclerView billList = bills.findViewById(R.id.rv_bill);
        // The store starts with one bill, STK-0001, which is shown as ended.
        AppHost.waitFor(() -> rows(billList) == 1);
        View bill = row(billList, 0);
        assertEquals("STK-0001", ((TextView) bill.findViewById(R.id.txt_bill)).getText().toString());
        assertEquals("Yes", ((TextView) bill.findViewById(R.id.txt_end)).getText().toString());

        bill.findViewById(R.id.lay_bill).performClick();
        Activity products = AppHost.next(bills);
        RecyclerView productList = products.findViewById(R.id.rv_bill);
        // The bill lists three products, and the first has one scanned serial.
        AppHost.waitFor(() -> rows(productList) == 3);
        View product = row(productList, 0);
        assertEquals("Samsung Galaxy A15 5G", ((TextView) product.findViewById(R.id.txt_product)).getText().toString());
        assertEquals("1", ((TextView) product.findViewById(R.id.txt_qty)).getText().toString());

        product.findViewById(R.id.lay_bill).performClick();
        Activity serials = AppHost.next(products);
        RecyclerView serialList = serials.findViewById(R.id.rv_bill);
        AppHost.waitFor(() -> rows(serialList) == 1);
        View serial = row(serialList, 0);
        assertEquals("356789012345671", ((TextView) serial.findViewById(R.id.txt_name)).getText().toString());
        // The serial card's background is read as a ColorDrawable, so it must be a plain colour
        // for this comparison to work.
        assertEquals(ContextCompat.getColor(serials, R.color.green_100),
                ((ColorDrawable) serial.findViewById(R.id.card_barcode).getBackground()).getColor());
    }

    @Test
    public void perProductStockTakingScansTheProductsSerials() {
        // Wi-Fi is set before the screen opens so that its company list loads at the start (see
        // the slow-connection test below).
        GrnTest.wifi();
        signIn("ravi", "ravi123");
        Activity old = AppHost.launch(DashBoardActivity.class);
        // lay_h1 on the older dashboard opens per-product stock taking.
        AppHost.click(old, R.id.lay_h1);
        Activity products = AppHost.next(old);
        choose(products, "Nokia 105");
        // The amount is the number of serials to scan. The scan screen counts it down once per
        // scan: 2, then 1, then 0.
        AppHost.type(products, R.id.edt_amount, "2");
        AppHost.click(products, R.id.btn_scan);
        // The scan screen is started for a result with request code 999, and its intent is kept so
        // the result can be handed back.
        AppHost.waitFor(() -> shadowOf(products).peekNextStartedActivityForResult() != null
                && shadowOf(products).peekNextStartedActivityForResult().requestCode == 999);
        Intent started = shadowOf(products).peekNextStartedActivityForResult().intent;
        Activity scan = AppHost.next(products);
        assertEquals("2", text(scan, R.id.txt_tamt));

        scan(scan, "353456789012341");
        AppHost.waitFor(() -> text(scan, R.id.txt_tamt).equals("1"));
        scan(scan, "353456789012342");
        AppHost.waitFor(() -> text(scan, R.id.txt_tamt).equals("0"));
        assertEquals("Scanning Complete", dialogText(R.id.txt_msg));
        AppHost.click(scan, R.id.btnAction);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The scan's result is delivered to the products screen with the intent that started it,
        // as the system would do.
        shadowOf(products).receiveResult(started, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        // Receiving the result clears the amount and product fields and sets the company spinner
        // back to position 0.
        assertEquals("", text(products, R.id.edt_amount));
        assertEquals("", text(products, R.id.auto_product_name));
        assertEquals(0, ((Spinner) products.findViewById(R.id.spinner_company)).getSelectedItemPosition());
        Store store = service.store();
        // This flow saves bill STK-0002 with inward "0", and both scans are stored against product
        // "3".
        assertEquals("0", store.find("stbills", "billno", "STK-0002").get("inward").getAsString());
        assertEquals(2, store.where("stscans", "product", "3").size());

        // Choosing the same product again lists its two saved serials, in scan order.
        choose(products, "Nokia 105");
        RecyclerView list = products.findViewById(R.id.rv_barcode);
        AppHost.waitFor(() -> rows(list) == 2);
        assertEquals("353456789012341", ((TextView) row(list, 0).findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void aPerProductStockTakingInProgressHoldsBackTheInwardOne() {
        // An unended bill with inward "0" stands for per-product stock taking in progress. Inward
        // stock taking must refuse to start and name that bill.
        service.store().insert("stbills", Store.row("billno", "STK-0002", "gid", "1", "userid", "1",
                "date", Store.today(), "enddate", "", "end", "0", "inward", "0"));
        Activity dashboard = signIn("ravi", "ravi123");
        AppHost.click(dashboard, R.id.card_stocktaking);
        Activity taking = AppHost.next(dashboard);
        AppHost.click(taking, R.id.btn_scan);
        AppHost.waitFor(() -> ("Inward Stock taking No. STK-0002 is Still in Progress.\n Contact Branch Administrator")
                .equals(dialogText(R.id.txt_msg)));
        // No app screen opens; a system screen (the sign-in's permission request) may be queued.
        for (Intent started; (started = shadowOf(taking).getNextStartedActivity()) != null; ) {
            // A null component marks an implicit intent, so none of the started screens belongs to
            // the app.
            assertNull(started.getComponent());
        }
    }

    @Test
    public void aScanBeforeACategoryIsPickedIsSavedAndItsTonesAreReleased() {
        List<ShadowMediaPlayer> tones = new ArrayList<>();
        // Every MediaPlayer created is recorded, so that the state of each can be checked
        // afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> tones.add(shadow));
        Activity scan = openInwardScan();
        RecyclerView list = scan.findViewById(R.id.rv_barcode);
        scan(scan, "356789012345671");
        AppHost.waitFor(() -> text(scan, R.id.txt_scanstock).equals("1") && rows(list) == 1);
        scan(scan, "356789012345671");
        assertEquals("356789012345671 Already Exist", ShadowToast.getTextOfLatestToast());
        // One second of main-looper time lets any delayed release run. The two players, one per
        // scan, must then both be in END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, tones.size());
        for (ShadowMediaPlayer tone : tones) {
            assertEquals(ShadowMediaPlayer.State.END, tone.getState());
        }
    }

    @Test
    public void aFailedLookupIsToldAndTheCodeCanBeScannedAgain() {
        Activity scan = openInwardScan();
        service.stop();
        // The toast count is kept so that the waits below notice a new toast even when its text
        // repeats an earlier one.
        int toasts = ShadowToast.shownToastCount();
        scan(scan, "356789012345671");
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        String failure = ShadowToast.getTextOfLatestToast();
        // A second scan of the same code must give another toast with the same failure, which
        // shows the failed code was not counted as scanned.
        scan(scan, "356789012345671");
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts + 1);
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedBillProductsRequestClosesTheDialogAndSaysWhy() {
        Activity dashboard = signedIn();
        AppHost.click(dashboard, R.id.card_rstocktaking);
        Activity bills = AppHost.next(dashboard);
        RecyclerView billList = bills.findViewById(R.id.rv_bill);
        AppHost.waitFor(() -> rows(billList) == 1);
        row(billList, 0).findViewById(R.id.lay_bill).performClick();
        // The service stops after the bill row click but before the products screen opens, so that
        // screen's request fails. Its loading dialog is the newest dialog.
        service.stop();
        int toasts = ShadowToast.shownToastCount();
        AppHost.next(bills);
        Dialog loading = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> !loading.isShowing() && ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void perProductStockTakingSaysWhyTheProductsDidNotLoad() {
        signedIn();
        Activity old = AppHost.launch(DashBoardActivity.class);
        AppHost.click(old, R.id.lay_h1);
        // The service stops after the click but before the products screen opens, so that screen's
        // loading request fails.
        service.stop();
        int toasts = ShadowToast.shownToastCount();
        AppHost.next(old);
        Dialog loading = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> !loading.isShowing() && ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void perProductScanWithoutACompanyListAsksForACompany() {
        signIn("ravi", "ravi123");
        Activity old = AppHost.launch(DashBoardActivity.class);
        AppHost.click(old, R.id.lay_h1);
        // A slow connection at the start loads no company list; the scan goes out on Wi-Fi.
        Activity products = AppHost.next(old);
        // Wi-Fi is set only after the products screen has opened, so the company list was not
        // loaded at the start.
        GrnTest.wifi();
        AppHost.click(products, R.id.btn_scan);
        // With no company list to choose from, the scan must ask for a company instead of
        // starting.
        AppHost.waitFor(() -> "Select Company Name".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in and waits for the dashboard's own replies, so a later failure is the screen's. */
    private Activity signedIn() {
        Activity dashboard = signIn("ravi", "ravi123");
        // Both fields are filled only by the dashboard's replies, so waiting on them means those
        // requests are done.
        AppHost.waitFor(() -> !text(dashboard, R.id.txt_fromname).isEmpty()
                && !text(dashboard, R.id.txt_shyamsale).isEmpty());
        return dashboard;
    }

    /** Opens the inward stock taking scan screen from the dashboard once its lists are in. */
    private Activity openInwardScan() {
        Activity dashboard = signedIn();
        AppHost.click(dashboard, R.id.card_stocktaking);
        Activity taking = AppHost.next(dashboard);
        AppHost.click(taking, R.id.btn_scan);
        Activity scan = AppHost.next(taking);
        AutoCompleteTextView categories = scan.findViewById(R.id.auto_cat);
        RecyclerView list = scan.findViewById(R.id.rv_barcode);
        // The scan list and the category list must both have adapters before any scan. The 500 ms
        // idle then lets replies still in flight be handled.
        AppHost.waitFor(() -> list.getAdapter() != null && categories.getAdapter() != null);
        AppHost.idleFor(500);
        return scan;
    }

    /** Picks the GST company and the product on the per-product stock taking screen. */
    private static void choose(Activity products, String product) {
        Spinner company = products.findViewById(R.id.spinner_company);
        // The spinner has three entries once the company list is loaded. Position 1 is picked,
        // since position 0 is where the spinner is reset after a scan.
        AppHost.waitFor(() -> company.getCount() == 3);
        company.setSelection(1);
        // Both lookups refill the list with whichever reply lands last: a user picks the product
        // after the company's reply is in.
        AppHost.idleFor(500);
        pick(products, R.id.auto_product_name, product);
    }
}
