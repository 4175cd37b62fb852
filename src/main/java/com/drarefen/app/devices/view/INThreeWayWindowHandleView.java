/*
 * Device view for a three-way window handle. Every override from KizyDeviceView is empty: it takes
 * no action, refresh does nothing and it sends no commands, so its content comes only from its
 * layout and base class.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;

import java.util.ArrayList;
import java.util.List;

public class INThreeWayWindowHandleView extends KizyDeviceView {
    public INThreeWayWindowHandleView(Context context) {
        super(context);
    }

    public INThreeWayWindowHandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INThreeWayWindowHandleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAction(Action action) {

    }

    @Override
    public void refresh() {

    }

    @Override
    protected List<Command> getCommands(Object... params) {
        // A new empty list on each call, so a caller that adds to it affects no later call.
        return new ArrayList<>();
    }

    @Override
    protected void sendCommands(Object... params) {

    }

}
