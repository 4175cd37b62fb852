package com.drarefen.kizyplay.helpers;

import android.view.View;

public class ParrallaxScrollHelper {

    /**
     * Centralized method to change a view alpha value for a parallax scroll effect
     * @param scrollY value from scroll in px
     * @param view to apply the fading effect to
     */
    public static void changeViewAlpha(int scrollY, View view) {
        // Alpha drops linearly from 1 at scroll 0 to 0 at half the view height; for a 400 px view,
        // scrollY 100 gives (200-100)/200 = 0.5.
        float alphaFactor = ((float)view.getMeasuredHeight() / 2 - scrollY) / ((float)view.getMeasuredHeight() / 2);
        if (alphaFactor <= 0) {
            // Alpha cannot go below 0 (fully transparent)
            alphaFactor = 0;
        }
        //Translate the header regarding scrollY
        view.setTop(-scrollY / 2); //Sets the top position of this view relative to its parent.
        view.setAlpha(alphaFactor);
    }
}
