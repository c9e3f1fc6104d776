/*
 * Queues each web-service call from APIInterface and reports its outcome to one ResponseCarrier,
 * tagged with the requestCase the caller chose. A screen creates one caller with itself as carrier
 * and builds an APIInterface from APIClient.StringClient(). It then calls a method here with a
 * JsonObject body, and the reply arrives later in Success or Error, where the tag picks the
 * parser. The public methods differ only in which APIInterface call they queue, and none of them
 * reads the reply.
 */
package com.teltetix.shyamsaleacc.NetworkStuff;

import android.content.Context;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the app's requests and hands each reply, or failure, to the screen that asked, on the main thread.
 */
public class RegiatrationNetworkCaller {

    /**
     * The only receiver of every reply from this caller. Screens pass themselves, so each pending
     * callback holds a reference to that screen until it runs.
     */
    private final ResponseCarrier carrier;

    public RegiatrationNetworkCaller(Context context, ResponseCarrier carrier) {
        this.carrier = carrier;
    }

    /**
     * Queues the call without blocking. With a client from APIClient.StringClient(), Retrofit
     * posts the callback to the main thread. The requestCase is captured per call, so a carrier
     * with several requests in flight can still tell the replies apart.
     */
    private void send(Call<ResponseBody> call, final int requestCase) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit calls onResponse for any HTTP reply, including error statuses, so the
                // carrier must check the response itself. The body is left unread for the carrier
                // to consume.
                carrier.Success(response, requestCase);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP reply was obtained, for example after a network error or a
                // cancelled call. The carrier gets the throwable with the same tag.
                carrier.Error(t, requestCase);
            }
        });
    }

    public void addAccGRN(APIInterface api, int requestCase, JsonObject jsonRequest) {
        // Like every public method below, this only pairs the JsonObject with its endpoint and
        // queues it. The body's fields are whatever the calling screen put in.
        send(api.addAccGRN(jsonRequest), requestCase);
    }

    public void addBarcode(APIInterface api, int requestCase, JsonObject jsonRequest) {
        // ScannedBarcodeActivity sends one serial per request here, tagged 1001.
        send(api.addBarcode(jsonRequest), requestCase);
    }

    public void addDC(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.addDC(jsonRequest), requestCase);
    }

    public void addSale(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.addSale(jsonRequest), requestCase);
    }

    public void addStockTransferData(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.addStockTransferData(jsonRequest), requestCase);
    }

    public void deleteAccGRN(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.deleteAccGRN(jsonRequest), requestCase);
    }

    public void deleteBarcode(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.deleteBarcode(jsonRequest), requestCase);
    }

    public void getAccBarcodeByBill(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccBarcodeByBill(jsonRequest), requestCase);
    }

    public void getAccBarcodes(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccBarcodes(jsonRequest), requestCase);
    }

    public void getAccBillNo(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccBillNo(jsonRequest), requestCase);
    }

    public void getAccBrands(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccBrands(jsonRequest), requestCase);
    }

    public void getAccCategory(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccCategory(jsonRequest), requestCase);
    }

    public void getAccCompany(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccCompany(jsonRequest), requestCase);
    }

    public void getAccGRNNo(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccGRNNo(jsonRequest), requestCase);
    }

    public void getAccGRNbyBill(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccGRNbyBill(jsonRequest), requestCase);
    }

    public void getAccGenerateAcceptList(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccGenerateAcceptList(jsonRequest), requestCase);
    }

    public void getAccModel(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccModel(jsonRequest), requestCase);
    }

    public void getAccPendingAccept(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccPendingAccept(jsonRequest), requestCase);
    }

    public void getAccPendingStockData(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccPendingStockData(jsonRequest), requestCase);
    }

    public void getAccProductCompany(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccProductCompany(jsonRequest), requestCase);
    }

    public void getAccProductnew(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccProductnew(jsonRequest), requestCase);
    }

    public void getAccProducts(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccProducts(jsonRequest), requestCase);
    }

    public void getAccStockSearchNew(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccStockSearchNew(jsonRequest), requestCase);
    }

    public void getAccStockTakingBillBarcodes(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccStockTakingBillBarcodes(jsonRequest), requestCase);
    }

    public void getAccStockTakingBills(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccStockTakingBills(jsonRequest), requestCase);
    }

    public void getAccStockTakingBillsByProducts(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccStockTakingBillsByProducts(jsonRequest), requestCase);
    }

    public void getAccStockcount(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccStockcount(jsonRequest), requestCase);
    }

    public void getAccSubCategory(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccSubCategory(jsonRequest), requestCase);
    }

    public void getAccSupplierProducts(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAccSupplierProducts(jsonRequest), requestCase);
    }

    public void getAccWarrantydata(APIInterface api, int requestCase, JsonObject jsonRequest) {
        // WarrantyNewActivity uses this for its serial-number search, tagged 1004.
        send(api.getAccWarrantydata(jsonRequest), requestCase);
    }

    public void getAgeingStock(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getAgeingStock(jsonRequest), requestCase);
    }

    public void getBankLedger(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getBankLedger(jsonRequest), requestCase);
    }

    public void getBarcodesByBill(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getBarcodesByBill(jsonRequest), requestCase);
    }

    public void getBillNo(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getBillNo(jsonRequest), requestCase);
    }

    public void getCompany(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getCompany(jsonRequest), requestCase);
    }

    public void getDashboardData(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getDashboardData(jsonRequest), requestCase);
    }

    public void getGrnProducts(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getGrnProducts(jsonRequest), requestCase);
    }

    public void getLogin(APIInterface api, int requestCase, JsonObject jsonRequest) {
        // Queues APIInterface.getlogin, whose name differs in case from this method's.
        send(api.getlogin(jsonRequest), requestCase);
    }

    public void getParty(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getParty(jsonRequest), requestCase);
    }

    public void getProduct(APIInterface api, int requestCase, JsonObject jsonRequest) {
        // Queues APIInterface.getproducts, whose name differs from this method's.
        send(api.getproducts(jsonRequest), requestCase);
    }

    public void getProductByBarcode(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getProductByBarcode(jsonRequest), requestCase);
    }

    public void getProductDC(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getProductDC(jsonRequest), requestCase);
    }

    public void getPromoters(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getPromoters(jsonRequest), requestCase);
    }

    public void getSale(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getSale(jsonRequest), requestCase);
    }

    public void getStockFrom(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getStockFrom(jsonRequest), requestCase);
    }

    public void getStocklist(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getStocklist(jsonRequest), requestCase);
    }

    public void getSuppliers(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getSuppliers(jsonRequest), requestCase);
    }

    public void getToStock(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getToStock(jsonRequest), requestCase);
    }

    public void getnDcProducts(APIInterface api, int requestCase, JsonObject jsonRequest) {
        send(api.getnDcProducts(jsonRequest), requestCase);
    }
}
