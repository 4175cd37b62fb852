/*
 * Switches a command row between a check icon with the "condition is true" text and a delete icon
 * with the "condition is false" text, setting both the image and the title from resources.
 */
package com.drarefen.app.devices.condition.helpers;

import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.app.R;

public class ConditionLayoutHelper {

    public static void changeLayoutIfConditionIsTrue(boolean condition, ImageView commandIcon, TextView commandTitle) {
        if (condition) {
            commandIcon.setImageResource(R.drawable.ic_check_white_filled);
            commandTitle.setText(R.string.device_condition_is_true);
        } else {
            commandIcon.setImageResource(R.drawable.ic_delete_filled);
            commandTitle.setText(R.string.device_condition_is_false);
        }
    }
}
