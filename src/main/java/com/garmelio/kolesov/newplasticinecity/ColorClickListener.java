/*
 * Click handler that ignores which view was clicked and forwards every click to the activity's
 * onColorClicked method.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class ColorClickListener implements View.OnClickListener {
    final KMLWPLauncherActivity activity;

    ColorClickListener(KMLWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onColorClicked();
    }
}
