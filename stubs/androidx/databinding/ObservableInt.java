/*
 * Replacement for androidx.databinding.ObservableInt (data binding runtime, not served here).
 * Not the original library: written for this project from the calls its view models and
 * generated binding classes make.
 */
package androidx.databinding;

/**
 * A int value that tells its callbacks (field id 0) when {@link #set} changes it.
 */
public class ObservableInt extends BaseObservable {
    private int mValue;

    public ObservableInt() {
        this(0);
    }

    public ObservableInt(int value) {
        mValue = value;
    }

    public int get() {
        return mValue;
    }

    /** Stores the value; the callbacks hear of it only when it differs from the current one. */
    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
