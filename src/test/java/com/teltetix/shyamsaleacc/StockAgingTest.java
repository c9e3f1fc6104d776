/*
 * Checks stock ageing from the dashboard's ageing card, in three cases. A serial in stock fills
 * the ageing card with the product name, serial and day count. A sold serial shows only the
 * no-record text. An empty search sets an error on the id field. text reads a TextView's current
 * text, as in the other tests.
 */
package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import host.AppHost;

/** Stock ageing from the dashboard: the age of an item in stock by its serial. */
public class StockAgingTest extends AppTest {

    @Test
    public void ageingShowsTheProductAndDaysOfASerialInStock() {
        Activity dashboard = signIn("ravi", "ravi123");
        AppHost.click(dashboard, R.id.card_stockaging);
        Activity ageing = AppHost.next(dashboard);

        AppHost.type(ageing, R.id.edt_productid, "356789012345671");
        AppHost.click(ageing, R.id.btn_search);
        // The ageing card becomes visible only once the reply is in, so its visibility is the wait
        // condition.
        AppHost.waitFor(() -> ageing.findViewById(R.id.card_aging).isShown());
        assertEquals("Samsung Galaxy A15 5G", text(ageing, R.id.txt_productname));
        assertEquals("356789012345671", text(ageing, R.id.txt_serialkey));
        // The day count is compared as the screen's text, "60", not as a number.
        assertEquals("60", text(ageing, R.id.txt_aging));

        // A sold item is in no stock, like a serial the shop never had.
        AppHost.type(ageing, R.id.edt_productid, "356789012340001");
        AppHost.click(ageing, R.id.btn_search);
        AppHost.waitFor(() -> ageing.findViewById(R.id.txt_record1).isShown());
        // The card from the previous result must be hidden when the no-record text shows.
        assertFalse(ageing.findViewById(R.id.card_aging).isShown());

        // An empty id is refused on the screen, so the error is checked without waiting. The
        // no-record text from the previous search is still shown.
        AppHost.type(ageing, R.id.edt_productid, "");
        AppHost.click(ageing, R.id.btn_search);
        assertEquals("Enter ProductId", String.valueOf(((EditText) ageing.findViewById(R.id.edt_productid)).getError()));
        assertTrue(ageing.findViewById(R.id.txt_record1).isShown());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
