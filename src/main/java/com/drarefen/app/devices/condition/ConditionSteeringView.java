/*
 * Abstract base for views that let the user set a condition on one device's state. Subclasses
 * receive a device through setDevice and an existing condition through setCondition. They report
 * the chosen state name, values, single-value flag and operator through notifyListener to the one
 * registered ConditionViewListener.
 */
package com.drarefen.app.devices.condition;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.epos.models.StaticDeviceStateCondition;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class ConditionSteeringView<D extends InstallerDevice> extends LinearLayout {

    /**
     * Subclasses read this through getDevice() when they notify, so it must be set before any of
     * their notifications can run.
     */
    protected D m_device;

    /**
     * Held weakly, so this view does not keep its listener alive. It stays null until
     * registerListener is called.
     */
    private WeakReference<ConditionViewListener> m_listener;

    public ConditionSteeringView(Context context) {
        super(context);
    }

    public ConditionSteeringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConditionSteeringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setCondition(StaticDeviceStateCondition condition);

    public void setDevice(D device) {
        this.m_device = device;
    }

    public D getDevice() {
        return m_device;
    }

    /**
     * Replaces any earlier listener, because only one is kept. The caller must hold its own strong
     * reference to the listener, or callbacks silently stop once it is collected.
     */
    public void registerListener(ConditionViewListener listener) {
        this.m_listener = new WeakReference<>(listener);
    }

    protected void notifyListener(String param_device_url, String param_epos_state_name, List<String>
            param_epos_state_value, boolean param_allow_only_one, StaticDeviceStateCondition.Operator param_epos_state_operator) {
        // If the listener has been collected, get() returns null and nothing is notified.
        ConditionViewListener listener = m_listener != null ? m_listener.get() : null;
        if (listener != null) {
            listener.onConditionSet(param_device_url, param_epos_state_name, param_epos_state_value,
                    param_allow_only_one, param_epos_state_operator);
        }
    }


    /**
     * Receives the device URL, state name, value list, single-value flag and operator each time a
     * subclass reports a change.
     */
    public interface ConditionViewListener {

        void onConditionSet(String param_device_url, String param_epos_state_name, List<String> param_epos_state_value,
                            boolean param_allow_only_one, StaticDeviceStateCondition.Operator param_epos_state_operator);

    }
}
