/*
 * Callback pair for requests, each call tagged with the caller's requestCase.
 */
package com.teltetix.shyamsaleacc.NetworkStuff;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface ResponseCarrier {


     void Error(Throwable t, int requestCase);
     void Success(Response<ResponseBody> response, int requestCase);


}
