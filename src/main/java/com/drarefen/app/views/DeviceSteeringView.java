/*
 * Base view for steering a device by testing its discrete trigger. Click listeners from
 * getTestTriggerOnClickListener call testTrigger, which looks up the trigger by the device URL
 * through the SetupTriggerManager singleton and tests the given action. The constructors set
 * neither field, so initView must set the context and init must set the device before any click.
 */
package com.drarefen.app.views;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.DiscreteTrigger;

@Deprecated
public class DeviceSteeringView extends LinearLayout {

    protected Context mContext;
    protected InstallerDevice mDevice;

    public DeviceSteeringView(Context context) {
        super(context);
    }

    public DeviceSteeringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceSteeringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initView(Context context) {
        mContext = context;
    }

    public void init(InstallerDevice device) {
        mDevice = device;
    }

    protected View.OnClickListener getTestTriggerOnClickListener(final String action) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                testTrigger(action);
            }
        };
    }

    protected void testTrigger(String action) {
        // mDevice is cast to Device, so the object given to init must also be one. When no trigger
        // matches the URL, nothing is tested and there is no vibration.
        DiscreteTrigger installerTrigger = SetupTriggerManager.getInstance().getDiscreteTriggerByUrl(((Device) mDevice).getDeviceUrl());

        if (installerTrigger != null) {
            installerTrigger.test(action);
            ((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
        }
    }
}
