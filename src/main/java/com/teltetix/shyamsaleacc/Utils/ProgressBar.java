/*
 * Static showProgress and hideProgress hooks; both bodies are empty, so calls have no effect.
 */
package com.teltetix.shyamsaleacc.Utils;

import android.content.Context;

public class ProgressBar {

    private static ProgressBar progress;

    public static void showProgress(Context context){

    }

    public static void hideProgress() {

    }


}
