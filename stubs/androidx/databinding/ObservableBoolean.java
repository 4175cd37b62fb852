/*
 * Replacement for androidx.databinding.ObservableBoolean (data binding runtime, not served here).
 * Not the original library: written for this project from the calls its view models and
 * generated binding classes make.
 */
package androidx.databinding;

/**
 * A boolean value that tells its callbacks (field id 0) when {@link #set} changes it.
 */
public class ObservableBoolean extends BaseObservable {
    private boolean mValue;

    public ObservableBoolean() {
        this(false);
    }

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public boolean get() {
        return mValue;
    }

    /** Stores the value; the callbacks hear of it only when it differs from the current one. */
    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
