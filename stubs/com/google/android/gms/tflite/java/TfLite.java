// Stand-in for TensorFlow Lite in Google Play services (play-services-tflite-java is not served by
// any registry here). getClient only names the optional module for a ModuleInstall request (the
// OptionalModuleApi interface is the real one from play-services-base); no TFLite runtime exists.
package com.google.android.gms.tflite.java;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;

public final class TfLite {

    private TfLite() {
    }

    public static OptionalModuleApi getClient(Context context) {
        return () -> new Feature[]{new Feature("tflite_dynamite", 1L)};
    }
}
