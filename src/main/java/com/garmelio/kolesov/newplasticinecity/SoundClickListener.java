/*
 * Click handler that ignores which view was clicked and forwards every click to the activity's
 * onSoundClicked method.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.View;

class SoundClickListener implements View.OnClickListener {
    final KMLWPLauncherActivity activity;

    SoundClickListener(KMLWPLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onSoundClicked();
    }
}
