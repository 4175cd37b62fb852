/*
 * Replacement for androidx.databinding.ObservableField (data binding runtime, not served here).
 * Not the original library: written for this project from the calls its view models and
 * generated binding classes make.
 */
package androidx.databinding;

/**
 * An object value that tells its callbacks (field id 0) when {@link #set} replaces it.
 */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    /** Stores the value; the callbacks hear of it only when it is another object than the current one. */
    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
