/*
 * Holds a gateway reachable on the local network by name, IP address and port. It is Parcelable,
 * so it can be passed between Android components. Fields are written and read in the order name,
 * IP, port.
 */
package com.drarefen.epos.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class representing a local gateway
 */
public class LocalGateway implements Parcelable {
    private String mName;
    private String mIpAddress;
    private int mPort;

    public LocalGateway(String name) {
        mName = name;
    }

    public LocalGateway(String name, String ipAddress, int port) {
        mName = name;
        mIpAddress = ipAddress;
        mPort = port;
    }

    /**
     * Reads in the same order writeToParcel writes; changing one order without the other mixes up
     * fields.
     */
    public LocalGateway(Parcel in) {
        mName = in.readString();
        mIpAddress = in.readString();
        mPort = in.readInt();
    }

    public String getName() {
        return mName;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public int getPort() {
        return mPort;
    }

    /**
     * A gateway built with only a name is invalid, since its IP is null and its port is 0.
     */
    public boolean isValid() {
        return mName != null && mIpAddress != null && mPort > 0;
    }

    @Override
    public String toString() {
        return "Name : " + mName + " IP : " + mIpAddress + " Port : " + mPort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mIpAddress);
        dest.writeInt(mPort);
    }

    /**
     * Used by the Android Parcelable machinery to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<LocalGateway> CREATOR = new Creator<LocalGateway>() {
        @Override
        public LocalGateway createFromParcel(Parcel in) {
            return new LocalGateway(in);
        }

        @Override
        public LocalGateway[] newArray(int size) {
            return new LocalGateway[size];
        }
    };
}
