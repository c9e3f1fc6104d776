/*
 * Declares a Retrofit service: each method maps to a POST on a relative PHP path, resolved against
 * whatever base URL the Retrofit instance is built with. All but one send a Gson JsonObject as the
 * request body through @Body, so the Retrofit instance needs a converter that can serialize
 * JsonObject. Every method returns Call<ResponseBody>, the raw unparsed body, which matches the
 * Response<ResponseBody> type ResponseCarrier.Success receives. A Call sends nothing until execute
 * or enqueue is invoked, and each Call can be run only once.
 */
package com.teltetix.shyamsaleacc.NetworkStuff;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface APIInterface {


    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path instead of
     * replacing that path.
     */
    @POST("login.php")
   Call<ResponseBody> getlogin(@Body JsonObject jsonRequest);

    @POST("getAccWarrantydata.php")
   Call<ResponseBody> getAccWarrantydata(@Body JsonObject jsonRequest);

    @POST("addAccWarranty.php")
    @Multipart
    Call<ResponseBody> addwarrantyData(@PartMap Map<String, JsonObject> jsonRequest, @Part MultipartBody.Part partFile);



    /**
     * The endpoint is set by the annotation and not by the method name; this one posts to
     * getAccProductList.php.
     */
    @POST("getAccProductList.php")
   Call<ResponseBody> getAccProductnew(@Body JsonObject jsonRequest);

    /**
     * This endpoint and getProductDC.php below are separate paths, despite the similar names.
     */
    @POST("getnDcProducts.php")
   Call<ResponseBody> getnDcProducts(@Body JsonObject jsonRequest);

    @POST("addDC.php")
   Call<ResponseBody> addDC(@Body JsonObject jsonRequest);


    /**
     * Non-Acc barcode lookups; the Acc variants further down hit different scripts and are not
     * interchangeable.
     */
    @POST("getBarcodes.php")
   Call<ResponseBody> getBarcodes(@Body JsonObject jsonRequest);
    @POST("getBarcodesByBill.php")
   Call<ResponseBody> getBarcodesByBill(@Body JsonObject jsonRequest);



    @POST("getProductByBarcode.php")
   Call<ResponseBody> getProductByBarcode(@Body JsonObject jsonRequest);


    @POST("getBillNo.php")
   Call<ResponseBody> getBillNo(@Body JsonObject jsonRequest);
    @POST("getGRNNo.php")
   Call<ResponseBody> getGRNNo(@Body JsonObject jsonRequest);

    @POST("getCompany.php")
   Call<ResponseBody> getCompany(@Body JsonObject jsonRequest);

    @POST("getSuppliers.php")
   Call<ResponseBody> getSuppliers(@Body JsonObject jsonRequest);

    @POST("getProducts.php")
   Call<ResponseBody> getproducts(@Body JsonObject jsonRequest);


    @POST("getSupplierProducts.php")
   Call<ResponseBody> getSupplierProducts(@Body JsonObject jsonRequest);

    @POST("addGRN.php")
   Call<ResponseBody> addGRN(@Body JsonObject jsonRequest);

    @POST("getGRNbyBill.php")
   Call<ResponseBody> getGRNbyBill(@Body JsonObject jsonRequest);

    @POST("deletegrn.php")
   Call<ResponseBody> deletegrn(@Body JsonObject jsonRequest);

    @POST("getSale.php")
   Call<ResponseBody> getSale(@Body JsonObject jsonRequest);
    @POST("getParty.php")
   Call<ResponseBody> getParty(@Body JsonObject jsonRequest);
    @POST("getPromoters.php")
   Call<ResponseBody> getPromoters(@Body JsonObject jsonRequest);

    @POST("getDashboardData.php")
   Call<ResponseBody> getDashboardData(@Body JsonObject jsonRequest);

    @POST("getProductDC.php")
   Call<ResponseBody> getProductDC(@Body JsonObject jsonRequest);

    @POST("addSale.php")
   Call<ResponseBody> addSale(@Body JsonObject jsonRequest);

    @POST("getStockTakingBills.php")
   Call<ResponseBody> getStockTakingBills(@Body JsonObject jsonRequest);

    @POST("getStockTakingBillBarcodes.php")
   Call<ResponseBody> getStockTakingBillBarcodes(@Body JsonObject jsonRequest);

    @POST("getStockTakingBillsByProducts.php")
   Call<ResponseBody> getStockTakingBillsByProducts(@Body JsonObject jsonRequest);


    @POST("addAccGRN.php")
   Call<ResponseBody> addAccGRN(@Body JsonObject jsonRequest);

    /**
     * Posts to the Acc script although the method name drops the Acc prefix.
     */
    @POST("getAccGrnProducts.php")
   Call<ResponseBody> getGrnProducts(@Body JsonObject jsonRequest);

    @POST("getAccCompany.php")
   Call<ResponseBody> getAccCompany(@Body JsonObject jsonRequest);

    @POST("getAccCategory.php")
   Call<ResponseBody> getAccCategory(@Body JsonObject jsonRequest);

    @POST("getAccModel.php")
   Call<ResponseBody> getAccModel(@Body JsonObject jsonRequest);

    @POST("getAccSubcategory.php")
   Call<ResponseBody> getAccSubCategory(@Body JsonObject jsonRequest);
    @POST("getAccCategoryStatus.php")
   Call<ResponseBody> getAccCategoryStatus(@Body JsonObject jsonRequest);

    @POST("deleteAccGRN.php")
   Call<ResponseBody> deleteAccGRN(@Body JsonObject jsonRequest);

    @POST("getAccGRNbyBill.php")
   Call<ResponseBody> getAccGRNbyBill(@Body JsonObject jsonRequest);
    @POST("getAccGRNNo.php")
   Call<ResponseBody> getAccGRNNo(@Body JsonObject jsonRequest);
    @POST("getAccProducts.php")
   Call<ResponseBody> getAccProducts(@Body JsonObject jsonRequest);


    /**
     * Both barcode add and delete go to the Acc scripts despite their unprefixed method names.
     */
    @POST("addAccBarcode.php")
   Call<ResponseBody> addBarcode(@Body JsonObject jsonRequest);
    @POST("deleteAccBarcode.php")
   Call<ResponseBody> deleteBarcode(@Body JsonObject jsonRequest);
    @POST("getAccBarcodeByBill.php")
   Call<ResponseBody> getAccBarcodeByBill(@Body JsonObject jsonRequest);
    @POST("getAccBarcodes.php")
   Call<ResponseBody> getAccBarcodes(@Body JsonObject jsonRequest);


    /**
     * getAgeingStock posts to getAccProductage.php; the path string is sent exactly as spelled.
     */
    @POST("getAccProductage.php")
   Call<ResponseBody> getAgeingStock(@Body JsonObject jsonRequest);
    @POST("getAccPendingAccept.php")
   Call<ResponseBody> getAccPendingAccept(@Body JsonObject jsonRequest);
    @POST("getAccPendingStockData.php")
   Call<ResponseBody> getAccPendingStockData(@Body JsonObject jsonRequest);
    /**
     * The stock calls below have names that differ from their paths: getStocklist posts to
     * getAccStockSearch.php, getStockFrom to getAccStock.php and getToStock to getAccToStock.php.
     */
    @POST("getAccStockSearch.php")
   Call<ResponseBody> getStocklist(@Body JsonObject jsonRequest);
    @POST("getAccStock.php")
   Call<ResponseBody> getStockFrom(@Body JsonObject jsonRequest);
    @POST("getAccToStock.php")
   Call<ResponseBody> getToStock(@Body JsonObject jsonRequest);
    /**
     * The path uses a lowercase s in stockCount, and it is sent exactly as written.
     */
    @POST("getAccstockCount.php")
   Call<ResponseBody> getAccStockcount(@Body JsonObject jsonRequest);
    @POST("getAccStockTakingBills.php")
   Call<ResponseBody> getAccStockTakingBills(@Body JsonObject jsonRequest);
    /**
     * Stock transfer data posts to addAccstkissue.php.
     */
    @POST("addAccstkissue.php")
   Call<ResponseBody> addStockTransferData(@Body JsonObject jsonRequest);
    @POST("getAccStockTakingBillBarcodes.php")
   Call<ResponseBody> getAccStockTakingBillBarcodes(@Body JsonObject jsonRequest);

    @POST("getAccBillNo.php")
   Call<ResponseBody> getAccBillNo(@Body JsonObject jsonRequest);

    /**
     * This endpoint is separate from getAccStockSearch.php, which getStocklist uses.
     */
    @POST("getAccStockSearchNew.php")
    Call<ResponseBody> getAccStockSearchNew(@Body JsonObject jsonRequest);
    @POST("getAccGenerateAcceptList.php")
   Call<ResponseBody> getAccGenerateAcceptList(@Body JsonObject jsonRequest);





    @POST("getAccStockTakingBillsByProducts.php")
   Call<ResponseBody> getAccStockTakingBillsByProducts(@Body JsonObject jsonRequest);
    @POST("getAccSupplierProducts.php")
   Call<ResponseBody> getAccSupplierProducts(@Body JsonObject jsonRequest);
    @POST("getAccBrands.php")
   Call<ResponseBody> getAccBrands(@Body JsonObject jsonRequest);
    @POST("getBankLedger.php")
   Call<ResponseBody> getBankLedger(@Body JsonObject jsonRequest);
    @POST("getAccProductCompany.php")
   Call<ResponseBody> getAccProductCompany(@Body JsonObject jsonRequest);
}
