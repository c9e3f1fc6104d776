/*
 * Robolectric test that opens the product order screen and checks that each list fills in turn.
 * Every list starts with a "--Select--" entry, and picking an entry loads the next list: category,
 * then subcategory, then model, then brand.
 */
package com.teltetix.shyamsaleacc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

import java.util.List;

import host.AppHost;

/** Product order lookup from the dashboard: category, subcategory, model and brand lists in turn. */
public class ProductOrderTest extends AppTest {

    @Test
    public void orderListsFillFromTheServerInTurn() {
        Activity dashboard = signIn("ravi", "ravi123");
        AppHost.click(dashboard, R.id.card_order);
        Activity order = AppHost.next(dashboard);

        assertEquals(List.of("--Select--", "Mobiles", "Accessories"), StockSearchTest.choices(order, R.id.auto_cat));
        StockSearchTest.pick(order, R.id.auto_cat, "Mobiles");
        assertEquals(List.of("--Select--", "Smartphones", "Feature Phones"), StockSearchTest.choices(order, R.id.auto_subcat));
        StockSearchTest.pick(order, R.id.auto_subcat, "Smartphones");
        assertEquals(List.of("--Select--", "SM-A155", "23053RN02I"), StockSearchTest.choices(order, R.id.auto_model));
        // Picking the second model leaves one brand, showing that the brand list follows the model
        // chosen.
        StockSearchTest.pick(order, R.id.auto_model, "23053RN02I");
        assertEquals(List.of("--Select--", "Redmi"), StockSearchTest.choices(order, R.id.auto_brand));
    }
}
