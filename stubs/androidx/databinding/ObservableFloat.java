/*
 * Replacement for androidx.databinding.ObservableFloat (data binding runtime, not served here).
 * Not the original library: written for this project from the calls its view models and
 * generated binding classes make.
 */
package androidx.databinding;

/**
 * A float value that tells its callbacks (field id 0) when {@link #set} changes it.
 */
public class ObservableFloat extends BaseObservable {
    private float mValue;

    public ObservableFloat() {
        this(0f);
    }

    public ObservableFloat(float value) {
        mValue = value;
    }

    public float get() {
        return mValue;
    }

    /** Stores the value; the callbacks hear of it only when it differs from the current one. */
    public void set(float value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
