/*
 * Robolectric tests for the GST and non-GST sale reports reached from the dashboard. Each report
 * lists the sales of one date, filters them by sale number and reloads when another date is
 * picked. When the service refuses the request or cannot be reached, the loading dialog is closed
 * and a toast says why. rows reads the list's adapter size, returning -1 until an adapter exists.
 */
package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import host.AppHost;

public class SaleReportTest extends AppTest {

    private static int rows(Activity report) {
        RecyclerView list = report.findViewById(R.id.rv_productdc);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void reportsListTheSalesOfTheChosenDate() {
        Activity dashboard = signIn("ravi", "ravi123");
        AppHost.click(dashboard, R.id.card_rgstsale);
        Activity report = AppHost.next(dashboard);
        assertEquals("GST Sale Report", SaleTest.text(report, R.id.activity_name));
        // The report opens on today's date with a single sale totalling 18598.00.
        AppHost.waitFor(() -> rows(report) == 1);
        assertEquals("18598.00", SaleTest.text(report, R.id.txt_finalamt));
        View row = SaleTest.row(report, R.id.rv_productdc, 0);
        assertEquals("1/4", SaleTest.text(row, R.id.txt_saleno));
        assertEquals("Meena Shah", SaleTest.text(row, R.id.txt_customer));
        assertEquals("Samsung Galaxy A15 5G, Ambrane 20W Charger", SaleTest.text(row, R.id.txt_product_name));
        assertEquals("Main Branch", SaleTest.text(row, R.id.txt_branchn));

        // The search box filters by sale number; the close button clears it.
        AppHost.type(report, R.id.edt_search, "9");
        assertEquals(0, rows(report));
        AppHost.click(report, R.id.btn_close);
        assertEquals(1, rows(report));

        // Another date reloads: forty days ago holds sale 2.
        LocalDate day = LocalDate.now().minusDays(40);
        AppHost.click(report, R.id.txt_datepicker);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence getMonthValue() - 1. The positive button applies
        // the date as a user would.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date label is day-month-year without zero padding, built from the same LocalDate
        // fields.
        AppHost.waitFor(() -> SaleTest.text(report, R.id.txt_datepicker)
                .equals(day.getDayOfMonth() + "-" + day.getMonthValue() + "-" + day.getYear()));
        // The new date's total replaces the old one while the list keeps one row.
        AppHost.waitFor(() -> SaleTest.text(report, R.id.txt_finalamt).equals("13999.00"));
        assertEquals(1, rows(report));

        AppHost.click(dashboard, R.id.card_rnongstsale);
        Activity nonGst = AppHost.next(dashboard);
        assertEquals("Non GST Sale Report", SaleTest.text(nonGst, R.id.activity_name));
        AppHost.waitFor(() -> rows(nonGst) == 1);
        assertEquals("1299.00", SaleTest.text(nonGst, R.id.txt_finalamt));
    }

    @Test
    public void aRefusedOrFailedReportClosesItsDialogAndSaysWhy() {
        Activity dashboard = signIn("ravi", "ravi123");
        // Waits for the dashboard to fill both labels before removing the branch row, so the
        // dashboard's own loading has finished first.
        AppHost.waitFor(() -> SignInTest.text(dashboard, R.id.txt_fromname).length() > 0
                && SignInTest.text(dashboard, R.id.txt_shyamsale).length() > 0);
        // The web service refuses the sales of a branch it no longer knows.
        service.store().delete("branches", "1");
        AppHost.click(dashboard, R.id.card_rgstsale);
        AppHost.next(dashboard);
        Dialog loading = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> "Unknown location".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal also closes the loading dialog.
        assertFalse(loading.isShowing());

        // With the service stopped, the non-GST report fails to connect. Its dialog closes and the
        // toast names the service's host.
        service.stop();
        AppHost.click(dashboard, R.id.card_rnongstsale);
        AppHost.next(dashboard);
        Dialog failing = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> !failing.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }
}
