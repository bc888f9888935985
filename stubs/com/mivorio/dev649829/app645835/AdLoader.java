/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad.
 */
package com.mivorio.dev649829.app645835;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

final class AdLoader {

    static void initialize(Context context) {
    }

    static void loadAd(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
    }

    static void onActivityCreated() {
    }
}
