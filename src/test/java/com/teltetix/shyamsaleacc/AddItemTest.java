/*
 * Drives the item-adding screen of a GST sale from sign-in onward. Each test signs in, opens the
 * GST sale from the dashboard, types a customer's mobile number and waits for the customer name to
 * appear before opening Add Item. Items then arrive either by typed barcode or by a value passed
 * to CameraSource.scan. The tests check the list rows and the barcodes that DatabaseHelper stores
 * under the mobile number and sale type "gst". The camera tests call surfaceCreated on the fake
 * surface holder themselves so that the screen's surface callbacks run.
 */
package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.CameraSource;
import com.teltetix.shyamsaleacc.activity.AddItemActivity;
import com.teltetix.shyamsaleacc.activity.CreateNewItemActivity;
import com.teltetix.shyamsaleacc.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

public class AddItemTest extends AppTest {

    private static final String MOBILE = "9876543210";

    /** The GST sale for the known customer, then "Add Item". */
    private Activity openAddItem() {
        Activity dashboard = signIn("ravi", "ravi123");
        AppHost.click(dashboard, R.id.card_gstsale);
        Activity sale = AppHost.next(dashboard);
        AppHost.type(sale, R.id.edt_mobile, MOBILE);
        AppHost.waitFor(() -> SaleTest.text(sale, R.id.edt_custname).equals("Anil Kumar"));
        AppHost.click(sale, R.id.txt_addItem);
        Activity add = AppHost.next(sale);
        assertTrue(add instanceof AddItemActivity);
        return add;
    }

    /**
     * Counts items through the adapter rather than through visible children, so rows scrolled off
     * screen still count.
     */
    private static int rows(Activity add) {
        return ((RecyclerView) add.findViewById(R.id.rcv_additems)).getAdapter().getItemCount();
    }

    /**
     * Resetting toasts and recording the count first lets the wait end on either outcome: a new
     * row for a serial that is found, or a toast for one that is refused. Without the reset, an
     * older toast would end the wait at once.
     */
    private static void lookUp(Activity add, String barcode) {
        ShadowToast.reset();
        int before = rows(add);
        AppHost.type(add, R.id.edt_barcode, barcode);
        AppHost.click(add, R.id.btn_continue);
        AppHost.waitFor(() -> rows(add) != before || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void typedBarcodesAreStoredOnceAndRemoved() {
        Activity add = openAddItem();
        lookUp(add, "356789012340001");
        assertEquals("Insufficient Stock", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(add));

        lookUp(add, "356789012345671");
        assertEquals(1, rows(add));
        View row = SaleTest.row(add, R.id.rcv_additems, 0);
        assertEquals("Samsung Galaxy A15 5G", ((TextView) row.findViewById(R.id.txt_itemname)).getText().toString());

        // Looking the same serial up again adds no second row.
        AppHost.type(add, R.id.edt_barcode, "356789012345671");
        AppHost.click(add, R.id.btn_continue);
        // A repeat cannot change the row count, so this wait ends instead when row 0 is bound to a
        // different view object.
        AppHost.waitFor(() -> SaleTest.row(add, R.id.rcv_additems, 0) != row);
        assertEquals(1, rows(add));

        // Cancelling must remove the item from both the list and the database; a fresh
        // DatabaseHelper, with empty third and fourth arguments, reads back what is stored.
        SaleTest.row(add, R.id.rcv_additems, 0).findViewById(R.id.img_cancel).performClick();
        assertEquals(0, rows(add));
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication())
                .getSelectedBarcodes(MOBILE, "gst", "", "").isEmpty());
    }

    @Test
    public void scannedBarcodeIsLookedUpAndStored() {
        Activity add = openAddItem();
        // Here permission is granted before the scan icon is tapped, the opposite order to
        // cameraStartsOnceAllowedAndScanningAgainUsesOneCamera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppHost.click(add, R.id.img_scan);
        SurfaceView surface = add.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Calling surfaceCreated on every registered callback plays the part of the system
        // creating the surface.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // assertTrue fails the test at once if the scan is not taken, instead of leaving it to
        // wait for a row.
        assertTrue(CameraSource.scan("356789012345673"));
        AppHost.waitFor(() -> rows(add) == 1);
        // get(0) relies on exactly one barcode being stored for this customer and sale type.
        assertEquals("356789012345673", new DatabaseHelper(RuntimeEnvironment.getApplication())
                .getSelectedBarcodes(MOBILE, "gst", "", "").get(0).getSerialno());
    }

    @Test
    public void createNewItemOpensAndBackReturns() {
        Activity add = openAddItem();
        AppHost.click(add, R.id.card_itemsss);
        Activity create = AppHost.next(add);
        assertTrue(create instanceof CreateNewItemActivity);
        assertEquals("Create New Item", SaleTest.text(create, R.id.activity_name));
        // The test checks only that the screen is finishing, not which screen shows next.
        AppHost.click(create, R.id.img_profile);
        assertTrue(create.isFinishing());
    }

    /**
     * The same surface step as in scannedBarcodeIsLookedUpAndStored, shared by the camera test
     * that needs it twice.
     */
    private static void surfaceCreated(Activity add) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) add.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    @Test
    public void cameraStartsOnceAllowedAndScanningAgainUsesOneCamera() {
        Activity add = openAddItem();
        AppHost.click(add, R.id.img_scan);
        // The surface exists before permission is given, so the camera has to start from the
        // permission result delivered below.
        surfaceCreated(add);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission callback is called directly with a granted result, since no dialog is
        // answered under Robolectric.
        add.onRequestPermissionsResult(201, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(CameraSource.scan("356789012345673"));
        AppHost.waitFor(() -> rows(add) == 1);

        // The match hands back to typed entry; scanning again builds one camera for the surface.
        AppHost.click(add, R.id.img_scan);
        SurfaceView surface = add.findViewById(R.id.surfaceView);
        // Exactly one callback on the holder after the second tap shows that the earlier callback
        // was not stacked with a new one.
        assertEquals(1, shadowOf(surface).getFakeSurfaceHolder().getCallbacks().size());
        surfaceCreated(add);
        assertTrue(CameraSource.scan("356789012345674"));
        // The second serial differs from the first, so it adds a second row instead of being
        // skipped as a repeat.
        AppHost.waitFor(() -> rows(add) == 2);
    }

    @Test
    public void expandedRowReusedForAnotherItemCanExpandAgain() {
        Activity add = openAddItem();
        // Six lookups fill the list beyond one screen so scrolling recycles row views; the last
        // two barcodes have 13 digits rather than 15.
        for (String serial : new String[]{"356789012345671", "356789012345672", "356789012345673", "356789012345674", "8901234500012", "8901234500021"}) {
            lookUp(add, serial);
        }
        RecyclerView list = add.findViewById(R.id.rcv_additems);
        // Only row 0 is expanded; the arrow on every other row must stay visible afterwards.
        SaleTest.row(add, R.id.rcv_additems, 0).findViewById(R.id.img_downarrow).performClick();
        // Scrolling down hands the first row's view to the items further on, collapsed.
        for (int step = 0; step < 10; step++) {
            // Ten steps of 100 pixels, each followed by a short idle, give the list time to lay
            // out and rebind rows as they scroll into view.
            list.scrollBy(0, 100);
            AppHost.idleFor(20);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Position 0 is skipped because it is the row that was expanded.
                if (list.getChildAdapterPosition(row) > 0) {
                    assertEquals(View.VISIBLE, row.findViewById(R.id.img_downarrow).getVisibility());
                }
            }
        }
    }
}
