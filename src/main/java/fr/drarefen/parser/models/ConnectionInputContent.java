/*
 * Holds a box PIN and WiFi settings so they can be passed between Android components, either as a
 * Parcelable or through Java serialization. The Parcel constructor reads the four fields in the
 * same order that writeToParcel writes them. isValid checks only the PIN, SSID and password.
 */
package fr.drarefen.parser.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * This class stores the box PIN and the WiFi connection settings.
 */
public class ConnectionInputContent implements Parcelable, Serializable {

    private String boxPin;
    private String ssid;
    private String password;
    private String encryptionMode;

    public ConnectionInputContent(String boxPin, String ssid, String password, String encryptionMode) {
        this.boxPin = boxPin;
        this.ssid = ssid;
        this.password = password;
        this.encryptionMode = encryptionMode;
    }

    /**
     * Must read the fields in the same order as writeToParcel (PIN, SSID, password, encryption
     * mode). Changing the order in only one place would put values into the wrong fields.
     */
    public ConnectionInputContent(Parcel in) {
        boxPin = in.readString();
        ssid = in.readString();
        password = in.readString();
        encryptionMode = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ConnectionInputContent> CREATOR = new Creator<ConnectionInputContent>() {
        @Override
        public ConnectionInputContent createFromParcel(Parcel in) {
            return new ConnectionInputContent(in);
        }

        @Override
        public ConnectionInputContent[] newArray(int size) {
            return new ConnectionInputContent[size];
        }
    };

    public String getBoxPin() {
        return boxPin;
    }

    public String getSSID() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getEncryptionMode() {
        return encryptionMode;
    }

    /**
     * A null or empty PIN, SSID or password makes the content invalid. The encryption mode can be
     * null or empty.
     */
    public boolean isValid() {
        return boxPin != null && !TextUtils.isEmpty(boxPin)
                && ssid != null && password != null && !TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(password);
    }

    @Override
    public String toString() {
        return "PIN : " + boxPin + " SSID : " + ssid + " Password : " + password +
                " EncryptionMode : " + encryptionMode;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(boxPin);
        dest.writeString(ssid);
        dest.writeString(password);
        dest.writeString(encryptionMode);
    }
}
