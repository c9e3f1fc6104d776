/*
 * Builds the Retrofit client for the web service. The base URL comes from the system property or
 * the constant, JSON goes through Gson, and callbacks are posted to the main thread's Handler so
 * replies can update views. Each StringClient call builds a new client.
 */
package com.teltetix.shyamsaleacc.NetworkStuff;

import android.os.Handler;
import android.os.Looper;

import com.teltetix.shyamsaleacc.Utils.ConstantValues;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /** Base URL of the web service; the "shyamsaleacc.baseurl" system property points it elsewhere. */
    public static String baseUrl() {
        return System.getProperty("shyamsaleacc.baseurl", ConstantValues.BASEURL);
    }

    public static Retrofit StringClient() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}
