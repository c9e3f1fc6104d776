/*
 * Robolectric tests for the GST and non-GST sale screens. A sale has a customer looked up by
 * mobile, items added through the add-item screen, per-item rate, discount and free-item edits, a
 * promoter and one or more payment modes. openSale signs in and waits for the promoters. addItems
 * runs the add-item screen and feeds its result back by hand. Every test submits and then reads
 * the test service's store for the sale, its lines, payments and stock. After a sale is saved, its
 * done dialog's OK clears the screen for the next one.
 */
package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltetix.shyamsaleacc.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.AppHost;
import webservice.Store;

public class SaleTest extends AppTest {

    private static final String MOBILE = "9876543210";

    /** Signs in, taps the dashboard card and waits for the branch's promoters. */
    private Activity openSale(int card) {
        Activity dashboard = signIn("ravi", "ravi123");
        AppHost.click(dashboard, card);
        Activity sale = AppHost.next(dashboard);
        // Three promoter entries mean the branch's promoters have loaded, so select can find them.
        AppHost.waitFor(() -> ((Spinner) sale.findViewById(R.id.spinner_promoter)).getCount() == 3);
        return sale;
    }

    /** "Add Item", types each barcode into AddItemActivity, then its Submit back to the sale. */
    static Activity addItems(Activity sale, String... barcodes) {
        AppHost.click(sale, R.id.txt_addItem);
        // The request intent is captured before next() takes the started activity, because
        // receiveResult needs the same intent.
        Intent request = shadowOf(sale).peekNextStartedActivityForResult().intent;
        Activity add = AppHost.next(sale);
        RecyclerView list = add.findViewById(R.id.rcv_additems);
        for (String barcode : barcodes) {
            // Each barcode has to add a row before the next one is typed, which keeps the scans
            // from overlapping.
            int before = list.getAdapter().getItemCount();
            AppHost.type(add, R.id.edt_barcode, barcode);
            AppHost.click(add, R.id.btn_continue);
            AppHost.waitFor(() -> ((RecyclerView) add.findViewById(R.id.rcv_additems)).getAdapter().getItemCount() > before);
        }
        AppHost.click(add, R.id.btn_submit);
        // Robolectric does not pass an activity result back to its caller on its own. The add
        // screen's result code and intent are handed to the sale screen here.
        shadowOf(sale).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        return add;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void select(Activity activity, int spinner, String name) {
        Spinner view = activity.findViewById(spinner);
        // More than one entry means the list has loaded past its first entry.
        AppHost.waitFor(() -> view.getCount() > 1);
        // The loop does not stop at a match, so the last entry with that name wins. If no entry
        // matches, the wait below never succeeds.
        for (int i = 0; i < view.getCount(); i++) {
            if (view.getItemAtPosition(i).toString().equals(name)) {
                view.setSelection(i);
            }
        }
        AppHost.waitFor(() -> view.getSelectedItem().toString().equals(name));
    }

    static View row(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        // Counts laid-out children, so position here is a child index within what is shown, not an
        // adapter position.
        AppHost.waitFor(() -> view.getChildCount() > position);
        return view.getChildAt(position);
    }

    @Test
    public void gstSaleIsRecordedAndItsItemsLeaveStock() {
        Activity sale = openSale(R.id.card_gstsale);
        AppHost.type(sale, R.id.edt_mobile, MOBILE);
        // A known mobile fills the customer's name, address and GSTIN from the service.
        AppHost.waitFor(() -> text(sale, R.id.edt_custname).equals("Anil Kumar"));
        assertEquals("Shivaji Nagar, Pune", text(sale, R.id.edt_address));
        assertEquals("27ABCDE1234F1Z5", text(sale, R.id.edt_gstin));

        addItems(sale, "356789012345671", "356789012345673");
        assertEquals(2, ((RecyclerView) sale.findViewById(R.id.rcv_selecteditems)).getAdapter().getItemCount());
        // 31998.0 is the two phones' prices added together.
        assertEquals("31998.0", text(sale, R.id.txt_finalamt));
        // The prices include 18% GST: 31998 / 1.18 ≈ 27116.95 is the taxable amount and 31998 −
        // 27116.95 ≈ 4881.05 the GST. A tolerance of 0.02 allows for rounding.
        assertEquals(31998 / 1.18, Double.parseDouble(text(sale, R.id.txt_totalamt)), 0.02);
        assertEquals(31998 - 31998 / 1.18, Double.parseDouble(text(sale, R.id.txt_totalgst)), 0.02);

        // A discount of 100 on the first item, within the customer's remaining allowance of 300.
        row(sale, R.id.rcv_selecteditems, 0).findViewById(R.id.layout_itemcard).performClick();
        Dialog item = ShadowDialog.getLatestDialog();
        // This customer has a discount allowance of 300 left.
        assertEquals("300.0", ((TextView) item.findViewById(R.id.txt_remainamt)).getText().toString());
        ((EditText) item.findViewById(R.id.edt_discount)).setText("100");
        item.findViewById(R.id.btn_ok).performClick();
        // 31998 − 100 = 31898.
        AppHost.waitFor(() -> text(sale, R.id.txt_finalamt).equals("31898.0"));

        AppHost.click(sale, R.id.card_cash);
        AppHost.type(sale, R.id.edt_cashamount, "11898");
        AppHost.click(sale, R.id.card_card);
        select(sale, R.id.spinner_card, "ICICI Card");
        // 11898 in cash plus 20000 on card pays the 31898 exactly.
        AppHost.type(sale, R.id.edt_cardamount, "20000");
        AppHost.type(sale, R.id.edt_cardprn, "PRN5501");
        select(sale, R.id.spinner_promoter, "Kavita");
        AppHost.click(sale, R.id.btn_submit);

        // The first new dialog after the item dialog is the sale-done dialog, which shows the new
        // sale's id, 6.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != item);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("6", ((TextView) done.findViewById(R.id.txt_saleid)).getText().toString());
        assertEquals("Anil Kumar", ((TextView) done.findViewById(R.id.txt_partyname)).getText().toString());
        assertEquals("31898.00", ((TextView) done.findViewById(R.id.txt_tamt)).getText().toString());

        JsonObject recorded = service.store().find("sales", "id", "6");
        // Company "1" is the GST company, and promoter "2" is the one selected above.
        assertEquals("1", Store.get(recorded, "company"));
        assertEquals("2", Store.get(recorded, "promoter"));
        assertEquals("1", Store.get(recorded, "custid"));
        assertEquals(2, service.store().where("salelines", "sale", "6").size());
        assertEquals("100.0", Store.get(service.store().where("salelines", "sale", "6").get(0), "discount"));
        // Payments are stored in the order cash then card. The card row at index 1 keeps type "F",
        // the card ledger id "2" and the PRN as its transaction id.
        JsonObject card = service.store().where("payments", "sale", "6").get(1);
        assertEquals("F", Store.get(card, "payment_type"));
        assertEquals("2", Store.get(card, "cardpay"));
        assertEquals("PRN5501", Store.get(card, "tranxid"));
        assertEquals("1", Store.get(service.store().find("stock", "serial", "356789012345671"), "sold"));
        assertEquals("1", Store.get(service.store().find("stock", "serial", "356789012345673"), "sold"));
        // After a saved sale, the local database holds no selected barcodes for this mobile and
        // sale type.
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication())
                .getSelectedBarcodes(MOBILE, "gst", "", "").isEmpty());

        done.findViewById(R.id.btn_ok).performClick();
        // OK on the done dialog clears the mobile for the next sale.
        assertEquals("", text(sale, R.id.edt_mobile));
    }

    @Test
    public void nonGstSaleIsRecordedWithoutGst() {
        Activity sale = openSale(R.id.card_nongstsale);
        AppHost.type(sale, R.id.edt_mobile, "9123456780");
        AppHost.waitFor(() -> text(sale, R.id.edt_custname).equals("Meena Shah"));
        // The GSTIN field is hidden on a non-GST sale.
        assertEquals(View.GONE, sale.findViewById(R.id.edt_gstin).getVisibility());

        addItems(sale, "353456789012341", "8901234500011");
        assertEquals("1598.0", text(sale, R.id.txt_finalamt));
        // A non-GST sale shows no GST, and its sale row and lines store zero GST.
        assertEquals("0.0", text(sale, R.id.txt_totalgst));

        AppHost.click(sale, R.id.card_online);
        select(sale, R.id.spinner_onlinele, "PhonePe Business");
        select(sale, R.id.spinner_online, "Paytm");
        AppHost.type(sale, R.id.edt_onlineamount, "1598");
        AppHost.type(sale, R.id.edt_txnid, "TXN9001");
        select(sale, R.id.spinner_promoter, "Suresh");
        AppHost.click(sale, R.id.btn_submit);

        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("1598.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_tamt)).getText().toString());
        JsonObject recorded = service.store().find("sales", "id", "6");
        assertEquals("2", Store.get(recorded, "company"));
        assertEquals("0.00", Store.get(recorded, "gst"));
        assertEquals("0", Store.get(service.store().where("salelines", "sale", "6").get(1), "gst"));
        JsonObject online = service.store().where("payments", "sale", "6").get(0);
        // An online payment is stored with type "C", ledger id "3" and the second spinner's choice
        // as sub_type.
        assertEquals("C", Store.get(online, "payment_type"));
        assertEquals("3", Store.get(online, "cardpay"));
        assertEquals("Paytm", Store.get(online, "sub_type"));
        assertEquals("1", Store.get(service.store().find("stock", "serial", "8901234500011"), "sold"));
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication())
                .getSelectedBarcodes("9123456780", "nongst", "", "").isEmpty());
    }

    @Test
    public void saleChecksCustomerItemsDiscountPromoterAndPayment() {
        Activity sale = openSale(R.id.card_gstsale);
        // The sales count is taken first, so later refusals can be shown to store nothing.
        int sales = service.store().rows("sales").size();
        AppHost.type(sale, R.id.edt_mobile, "9000000001");
        // An unknown mobile with no name is refused both by a toast and by an error on the name
        // field.
        AppHost.click(sale, R.id.btn_submit);
        assertEquals("Enter Customer Name", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter Customer Name", ((EditText) sale.findViewById(R.id.edt_custname)).getError().toString());

        // A new customer: "More info" opens the customer fields; a name is needed for items.
        AppHost.click(sale, R.id.txt_moreinfo);
        AppHost.type(sale, R.id.edt_address, "MG Road, Pune");
        // Items cannot be added until a customer name is entered.
        AppHost.click(sale, R.id.txt_addItem);
        assertEquals("Add Customer Details", ShadowToast.getTextOfLatestToast());
        AppHost.type(sale, R.id.edt_custname, "Farhan Ali");
        addItems(sale, "356789012345672");

        // The new customer has no discount allowance; a rate below the stored one is refused.
        row(sale, R.id.rcv_selecteditems, 0).findViewById(R.id.layout_itemcard).performClick();
        Dialog item = ShadowDialog.getLatestDialog();
        ((EditText) item.findViewById(R.id.edt_discount)).setText("50");
        assertEquals("Insufficient Discount Amount", ShadowToast.getTextOfLatestToast());
        ((EditText) item.findViewById(R.id.edt_discount)).setText("");
        ((EditText) item.findViewById(R.id.edt_rate)).setText("17000");
        // btn_go checks the rate: 17000 is below the item's stored 17999 and is refused.
        item.findViewById(R.id.btn_go).performClick();
        assertEquals("Rate Cannot be less than 17999.0", ((EditText) item.findViewById(R.id.edt_rate)).getError().toString());
        item.dismiss();

        AppHost.click(sale, R.id.btn_submit);
        assertEquals("Select Promoter", ShadowToast.getTextOfLatestToast());
        select(sale, R.id.spinner_promoter, "Suresh");
        AppHost.click(sale, R.id.btn_submit);
        assertEquals("Please Select Payment Type", ShadowToast.getTextOfLatestToast());
        AppHost.click(sale, R.id.card_cash);
        AppHost.click(sale, R.id.btn_submit);
        assertEquals("Enter Valid Data", ShadowToast.getTextOfLatestToast());
        assertEquals(sales, service.store().rows("sales").size());

        // The item was sold elsewhere meanwhile: the server refuses and the local item stays.
        AppHost.type(sale, R.id.edt_cashamount, "17999");
        // The serial is marked sold in the store behind the screen's back, so the service refuses
        // the sale and nothing is saved.
        service.store().find("stock", "serial", "356789012345672").addProperty("sold", "1");
        AppHost.click(sale, R.id.btn_submit);
        AppHost.waitFor(() -> "Serial No. 356789012345672 is not in stock".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sales, service.store().rows("sales").size());

        // With the serial back in stock the same submit goes through. The new customer is created
        // and sale 6 points at that customer's id.
        service.store().find("stock", "serial", "356789012345672").addProperty("sold", "0");
        AppHost.click(sale, R.id.btn_submit);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != item);
        JsonObject customer = service.store().find("customers", "mobile", "9000000001");
        assertEquals("Farhan Ali", Store.get(customer, "name"));
        assertEquals(Store.get(customer, "id"), Store.get(service.store().find("sales", "id", "6"), "custid"));
    }

    /** Taps an item of the sale and returns its rate and discount dialog. */
    static Dialog itemDialog(Activity sale, int position) {
        // Reuses the row helper, so position is a shown child index.
        row(sale, R.id.rcv_selecteditems, position).findViewById(R.id.layout_itemcard).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void gstSaleChecksEveryModeAndKeepsDiscountsFreeItemsAndCustomersApart() {
        Activity sale = openSale(R.id.card_gstsale);
        AppHost.type(sale, R.id.edt_mobile, MOBILE);
        AppHost.waitFor(() -> text(sale, R.id.edt_custname).equals("Anil Kumar"));
        addItems(sale, "356789012345671", "356789012345673");

        // 200 of the allowance of 300 goes to the first item; 100 is left for the second.
        Dialog first = itemDialog(sale, 0);
        ((EditText) first.findViewById(R.id.edt_discount)).setText("200");
        // 31998 − 200 = 31798, which leaves 100 of the 300 allowance for the second item.
        first.findViewById(R.id.btn_ok).performClick();
        AppHost.waitFor(() -> text(sale, R.id.txt_finalamt).equals("31798.0"));
        Dialog second = itemDialog(sale, 1);
        assertEquals("100.0", ((TextView) second.findViewById(R.id.txt_remainamt)).getText().toString());
        // The free-item checkbox takes the second item out of the total: 31798 − 17799 = 13999 is
        // that item's amount, and its line is saved with freeqty "1".
        second.findViewById(R.id.checkbox_skim).performClick();
        second.findViewById(R.id.btn_ok).performClick();
        AppHost.waitFor(() -> text(sale, R.id.txt_finalamt).equals("17799.0"));

        // Cash is on with no amount while the card is filled in: the sale is refused.
        AppHost.click(sale, R.id.card_cash);
        AppHost.click(sale, R.id.card_card);
        select(sale, R.id.spinner_card, "ICICI Card");
        AppHost.type(sale, R.id.edt_cardamount, "10000");
        AppHost.type(sale, R.id.edt_cardprn, "PRN5502");
        select(sale, R.id.spinner_promoter, "Kavita");
        // Cash is switched on with no amount while the card carries 10000, and the sale is
        // refused.
        AppHost.click(sale, R.id.btn_submit);
        assertEquals("Enter Valid Data", ShadowToast.getTextOfLatestToast());

        // A lone "." in the cash field counts as nothing, so the entered total stays at the card's
        // 10000.0.
        AppHost.type(sale, R.id.edt_cashamount, ".");
        assertEquals("10000.0", text(sale, R.id.edt_bentertotal));
        // 7799 cash plus 10000 card = 17799, the total after the free item.
        AppHost.type(sale, R.id.edt_cashamount, "7799");
        AppHost.click(sale, R.id.btn_submit);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != second);
        List<JsonObject> lines = service.store().where("salelines", "sale", "6");
        assertEquals("0", Store.get(lines.get(0), "freeqty"));
        assertEquals("1", Store.get(lines.get(1), "freeqty"));

        // The next sale starts without the last customer, and a payment typed before its items is taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // OK on the done dialog clears the last customer from the form.
        assertEquals("", text(sale, R.id.edt_custname));
        AppHost.click(sale, R.id.txt_amountrec);
        AppHost.click(sale, R.id.card_cash);
        AppHost.type(sale, R.id.edt_cashamount, "100");
        // Cash typed before any item is counted: 0 due − 100 = −100.0 remaining.
        assertEquals("-100.0", text(sale, R.id.edt_bremainingtotal));

        // Another number after a known customer's: nothing of that customer stays.
        AppHost.type(sale, R.id.edt_mobile, "9123456780");
        AppHost.waitFor(() -> text(sale, R.id.edt_custname).equals("Meena Shah"));
        // An unknown number entered after a known one clears the name and the address, instead of
        // leaving the previous customer's details.
        AppHost.type(sale, R.id.edt_mobile, "9000000002");
        AppHost.waitFor(() -> text(sale, R.id.edt_custname).isEmpty());
        assertEquals("", text(sale, R.id.edt_address));
    }

    @Test
    public void nonGstSaleChecksEveryModeKeepsThePromoterAndFreesOneItem() {
        Activity sale = openSale(R.id.card_nongstsale);
        AppHost.type(sale, R.id.edt_mobile, "9123456780");
        AppHost.waitFor(() -> text(sale, R.id.edt_custname).equals("Meena Shah"));
        addItems(sale, "353456789012341", "8901234500011");

        // A rate below the item's own, typed after a discount, is refused on OK and nothing is stored.
        Dialog first = itemDialog(sale, 0);
        ((EditText) first.findViewById(R.id.edt_discount)).setText("50");
        ((EditText) first.findViewById(R.id.edt_rate)).setText("1000");
        // A discount alone is not enough: a rate below the item's 1299 is refused on OK. After
        // dismissing the dialog the total is still 1598.0.
        first.findViewById(R.id.btn_ok).performClick();
        assertEquals("Rate Cannot be less than 1299.0", ((EditText) first.findViewById(R.id.edt_rate)).getError().toString());
        first.dismiss();
        assertEquals("1598.0", text(sale, R.id.txt_finalamt));

        Dialog second = itemDialog(sale, 1);
        second.findViewById(R.id.checkbox_skim).performClick();
        second.findViewById(R.id.btn_ok).performClick();
        // Freeing the second item leaves 1598 − 1299 = 299 out of the total, so the first item's
        // 1299 remains.
        AppHost.waitFor(() -> text(sale, R.id.txt_finalamt).equals("1299.0"));

        // The promoter is chosen first; loading the card ledgers keeps it.
        select(sale, R.id.spinner_promoter, "Suresh");
        AppHost.click(sale, R.id.card_cash);
        AppHost.click(sale, R.id.card_card);
        select(sale, R.id.spinner_card, "HDFC Card");
        AppHost.type(sale, R.id.edt_cardamount, "1299");
        AppHost.type(sale, R.id.edt_cardprn, "PRN7001");
        // Cash on with no amount next to a full card payment is refused here too.
        AppHost.click(sale, R.id.btn_submit);
        assertEquals("Enter Valid Data", ShadowToast.getTextOfLatestToast());

        // A second click on the cash card switches cash off, leaving the card's 1299 as the only
        // payment, and the sale saves.
        AppHost.click(sale, R.id.card_cash);
        AppHost.click(sale, R.id.btn_submit);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != second);
        assertEquals("1", Store.get(service.store().find("sales", "id", "6"), "promoter"));
        List<JsonObject> lines = service.store().where("salelines", "sale", "6");
        assertEquals("0", Store.get(lines.get(0), "freeqty"));
        assertEquals("1", Store.get(lines.get(1), "freeqty"));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("", text(sale, R.id.edt_custname));
        AppHost.click(sale, R.id.txt_amountrec);
        AppHost.click(sale, R.id.card_cash);
        AppHost.type(sale, R.id.edt_cashamount, "100");
        // After the done dialog, cash typed before any item shows as the entered total of 100.0.
        assertEquals("100.0", text(sale, R.id.edt_bentertotal));
    }
}
