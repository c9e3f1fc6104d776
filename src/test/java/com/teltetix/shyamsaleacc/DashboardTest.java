/*
 * Checks the two dashboards reachable after sign-in: the card dashboard that signIn returns and
 * DashBoardActivity launched directly. Each navigation test clicks a control and hands the source
 * screen to assertOpens, which takes the next started screen, compares its class, and lets it
 * handle its opening replies before checking it was not destroyed. Other tests cover a signed-out
 * launch, the GRN tile hidden for one account, and the messages shown when the web service lacks
 * the branch or is stopped.
 */
package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.teltetix.shyamsaleacc.activity.AgingStockActivity;
import com.teltetix.shyamsaleacc.activity.CompanyActivity;
import com.teltetix.shyamsaleacc.activity.DashBoardActivity;
import com.teltetix.shyamsaleacc.activity.LoginActivity;
import com.teltetix.shyamsaleacc.activity.NonGstSaleActivity;
import com.teltetix.shyamsaleacc.activity.PendingStockActivity;
import com.teltetix.shyamsaleacc.activity.ProductOrderActivity;
import com.teltetix.shyamsaleacc.activity.ProductScanActivity;
import com.teltetix.shyamsaleacc.activity.ProductWarrantyActivity;
import com.teltetix.shyamsaleacc.activity.SaleActivity;
import com.teltetix.shyamsaleacc.activity.StockSearchingActivity;
import com.teltetix.shyamsaleacc.activity.StockTakingActivity;
import com.teltetix.shyamsaleacc.activity.StockTransferActivity;
import com.teltetix.shyamsaleacc.activity.grn.GRNActivity;
import com.teltetix.shyamsaleacc.activity.report.SaleReportActivity;
import com.teltetix.shyamsaleacc.activity.stocklist.ListBillActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

public class DashboardTest extends AppTest {

    @Test
    public void eachCardOfTheDashboardOpensItsScreen() {
        Activity dashboard = signIn("ravi", "ravi123");
        // Each pair is a view id and the activity class it should open; both sale report cards
        // expect SaleReportActivity, so a class can appear more than once.
        Object[][] cards = {
                {R.id.card_gstsale, SaleActivity.class}, {R.id.card_nongstsale, NonGstSaleActivity.class},
                {R.id.card_rgstsale, SaleReportActivity.class}, {R.id.card_rnongstsale, SaleReportActivity.class},
                {R.id.card_rstocktaking, ListBillActivity.class}, {R.id.card_stocktaking, StockTakingActivity.class},
                {R.id.card_grn, GRNActivity.class}, {R.id.card_stockaging, AgingStockActivity.class},
                {R.id.card_stocksearching, StockSearchingActivity.class},
                {R.id.card_stocktransfer, StockTransferActivity.class},
                {R.id.card_pendingstock, PendingStockActivity.class},
                {R.id.card_warranty, ProductWarrantyActivity.class}, {R.id.card_order, ProductOrderActivity.class}};
        for (Object[] card : cards) {
            // The cast unboxes the id stored in the Object array; swapping the two entries of a
            // pair would throw ClassCastException.
            AppHost.click(dashboard, (Integer) card[0]);
            assertOpens(dashboard, (Class<?>) card[1]);
        }
    }

    @Test
    public void theOldDashboardShowsTheUserAndOpensEachTile() {
        // Signing in first lets the directly launched old dashboard stay open and show the user;
        // theOldDashboardSendsASignedOutUserToTheLogin launches it without a sign-in and it
        // finishes.
        signIn("ravi", "ravi123");
        Activity old = AppHost.launch(DashBoardActivity.class);
        assertEquals("Ravi Patil", SignInTest.text(old, R.id.txt_name));
        assertEquals("ravi@shyam.example", SignInTest.text(old, R.id.txt_mail));
        Object[][] tiles = {
                {R.id.lay_h1, ProductScanActivity.class}, {R.id.lay_h2, StockTakingActivity.class},
                {R.id.lay_h3, ListBillActivity.class}, {R.id.lay_h4, CompanyActivity.class},
                {R.id.lay_h5, GRNActivity.class}, {R.id.lay_h6, SaleActivity.class}};
        for (Object[] tile : tiles) {
            AppHost.click(old, (Integer) tile[0]);
            assertOpens(old, (Class<?>) tile[1]);
        }
    }

    @Test
    public void theOldDashboardSendsASignedOutUserToTheLogin() {
        // No sign-in comes before this launch, so the screen finishes itself and the next screen
        // is the login.
        Activity old = AppHost.launch(DashBoardActivity.class);
        assertTrue(old.isFinishing());
        Activity login = AppHost.next(old);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void theGrnTileShowsOnlyForGroup22() {
        // With anita's account instead of ravi's, the GRN tile is hidden while the company tile
        // still shows.
        signIn("anita", "anita123");
        Activity old = AppHost.launch(DashBoardActivity.class);
        assertEquals(View.GONE, old.findViewById(R.id.lay_h5).getVisibility());
        assertEquals(View.VISIBLE, old.findViewById(R.id.lay_h4).getVisibility());
        assertFalse(old.isFinishing());
    }

    @Test
    public void theDashboardOfABranchWithoutLocationsOrServiceSaysWhy() {
        // The web service knows no stock location and refuses the totals for a branch it lost.
        service.store().delete("branches", "1");
        Activity dashboard = signIn("ravi", "ravi123");
        AppHost.waitFor(() -> "Unknown location".equals(ShadowToast.getTextOfLatestToast()));
        // After the toast, the idle lets the remaining replies arrive before the empty
        // from-location name and the still-open screen are checked.
        AppHost.idleFor(500);
        assertEquals("", SignInTest.text(dashboard, R.id.txt_fromname));
        assertFalse(dashboard.isFinishing());

        // Reopened with the web service down, the dashboard says why its figures are missing.
        service.stop();
        Activity login = AppHost.launch(LoginActivity.class);
        // The result of next is unused; the call only moves on to whatever screen the login screen
        // starts.
        AppHost.next(login);
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }

    /** The screen opens and takes the replies to what it asks on opening. */
    private static void assertOpens(Activity from, Class<?> screen) {
        Activity opened = AppHost.next(from);
        assertEquals(screen, opened.getClass());
        // The idle lets the opened screen receive the replies to its opening requests, so a screen
        // torn down while handling them fails the isDestroyed check.
        AppHost.idleFor(500);
        assertFalse(opened.isDestroyed());
    }
}
