/*
 * Exercises the stock search screen opened from the dashboard card. Picking a category selects a
 * flow. Accessories shows layout_type1, with brand and product dropdowns, and the product pick
 * runs the search. Mobiles uses company, model and brand dropdowns, and btn_go runs the search.
 * Results appear in rcv_stocklist as numbered branch rows with stock counts. choices and pick wait
 * for the server to fill a dropdown, and pick replays a tap by calling the field's item-click
 * listener; StockTransferTest's helpers read rows and check failures.
 */
package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;

/** Stock search from the dashboard, in both of its flows. */
public class StockSearchTest extends AppTest {

    @Test
    public void searchShowsStockPerLocationInBothFlows() {
        Activity search = open(signIn("ravi", "ravi123"));
        RecyclerView stock = search.findViewById(R.id.rcv_stocklist);

        pick(search, R.id.auto_cat, "Accessories");
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_type1).getVisibility());
        // Each server-filled brand or company list is offered with "--Select--" as its first
        // entry.
        assertEquals(List.of("--Select--", "boAt", "Ambrane"), choices(search, R.id.auto_brand1));
        pick(search, R.id.auto_brand1, "Ambrane");
        pick(search, R.id.auto_prodcode1, "Ambrane 20W Charger");
        // Picking the product starts the search, so the test waits for the two branch rows before
        // checking them.
        AppHost.waitFor(() -> StockTransferTest.texts(stock, R.id.txt_branchname).size() == 2);
        assertEquals(List.of("1. Main Branch", "2. City Branch"), StockTransferTest.texts(stock, R.id.txt_branchname));
        assertEquals(List.of("1", "1"), StockTransferTest.texts(stock, R.id.txt_stock));

        pick(search, R.id.auto_cat, "Mobiles");
        assertEquals(View.VISIBLE, search.findViewById(R.id.btn_go).getVisibility());
        assertEquals(List.of("--Select--", "Samsung", "Xiaomi", "Nokia"), choices(search, R.id.auto_comp2));
        pick(search, R.id.auto_comp2, "Samsung");
        pick(search, R.id.auto_model2, "SM-A155");
        assertEquals(List.of("--Select--", "Galaxy"), choices(search, R.id.auto_brand2));
        pick(search, R.id.auto_brand2, "Galaxy");
        AppHost.click(search, R.id.btn_go);
        // The wait is on the exact counts, not on the row count. The first flow's two rows are
        // still listed, and a row-count wait would pass on them at once.
        AppHost.waitFor(() -> StockTransferTest.texts(stock, R.id.txt_stock).equals(List.of("2", "1")));
        assertEquals(List.of("1. Main Branch", "2. City Branch"), StockTransferTest.texts(stock, R.id.txt_branchname));
        assertTrue(stock.isShown());
    }

    @Test
    public void searchWithoutStockShowsTheNoRecordText() {
        Activity search = open(signIn("ravi", "ravi123"));
        pick(search, R.id.auto_cat, "Mobiles");
        pick(search, R.id.auto_comp2, "Nokia");
        pick(search, R.id.auto_model2, "TA-1557");
        pick(search, R.id.auto_brand2, "Nokia");
        // Marking both Nokia serials sold before the search leaves that model with no stock. The
        // screen must then hide the list and show the no-record text.
        service.store().find("stock", "serial", "353456789012341").addProperty("sold", "1");
        service.store().find("stock", "serial", "353456789012342").addProperty("sold", "1");
        AppHost.click(search, R.id.btn_go);
        AppHost.waitFor(() -> search.findViewById(R.id.txt_record1).isShown());
        assertEquals(View.GONE, search.findViewById(R.id.rcv_stocklist).getVisibility());
    }

    @Test
    public void searchGoesBackToTheFirstFlowAndSaysWhenItFails() {
        Activity search = open(signIn("ravi", "ravi123"));
        pick(search, R.id.auto_cat, "Mobiles");
        pick(search, R.id.auto_comp2, "Samsung");
        // Switching back to Accessories after a Mobiles pick must bring back the first flow's
        // dropdowns, filled afresh.
        pick(search, R.id.auto_cat, "Accessories");
        assertEquals(List.of("--Select--", "boAt", "Ambrane"), choices(search, R.id.auto_brand1));
        pick(search, R.id.auto_brand1, "Ambrane");
        assertEquals(List.of("Ambrane 20W Charger"), choices(search, R.id.auto_prodcode1));
        // The service stops after the product list has loaded but before the product pick sends
        // the search, so it is the search that fails.
        service.stop();
        StockTransferTest.saysWhyItFailed(() -> pick(search, R.id.auto_prodcode1, "Ambrane 20W Charger"));
    }

    static Activity open(Activity dashboard) {
        AppHost.click(dashboard, R.id.card_stocksearching);
        return AppHost.next(dashboard);
    }

    /** The entries a dropdown offers, once the server has filled it. */
    static List<String> choices(Activity activity, int id) {
        AutoCompleteTextView field = activity.findViewById(id);
        // An adapter with no entries counts as not yet filled, so this waits for at least one
        // entry.
        AppHost.waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            // String.valueOf uses each item's toString, so entries compare as the text the
            // dropdown shows.
            choices.add(String.valueOf(field.getAdapter().getItem(i)));
        }
        return choices;
    }

    /** Picks an entry from a dropdown as a tap on it does: the text is set and the field's listener told. */
    static void pick(Activity activity, int id, String text) {
        AutoCompleteTextView field = activity.findViewById(id);
        // The wait is needed because a dropdown can still hold its earlier list until the reply
        // arrives.
        AppHost.waitFor(() -> choices(activity, id).contains(text));
        ListAdapter adapter = field.getAdapter();
        // The position is looked up after the wait, so it indexes the list as it is now.
        int position = choices(activity, id).indexOf(text);
        // Passing false stops the text change from filtering the list, as a tap on an entry would.
        field.setText(text, false);
        // The parent and view are passed as null, so the listener can rely only on the position
        // and the id.
        field.getOnItemClickListener().onItemClick(null, null, position, adapter.getItemId(position));
        AppHost.waitFor(() -> true);
    }
}
