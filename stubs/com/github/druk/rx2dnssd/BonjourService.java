// Stand-in for com.github.druk.rx2dnssd.BonjourService (rx2dnssd, not served by Maven):
// a DNS-SD service as browsed and resolved by the Rx2DnssdBindable stand-in.
package com.github.druk.rx2dnssd;

import java.net.Inet4Address;
import java.net.InetAddress;

public class BonjourService {

    private final String mServiceName;
    private final String mRegType;
    private final InetAddress mHost;
    private final int mPort;

    BonjourService(String serviceName, String regType, InetAddress host, int port) {
        mServiceName = serviceName;
        mRegType = regType;
        mHost = host;
        mPort = port;
    }

    public String getServiceName() {
        return mServiceName;
    }

    String getRegType() {
        return mRegType;
    }

    /**
     * The resolved IPv4 address; null before resolution or for an IPv6 host.
     */
    public Inet4Address getInet4Address() {
        return mHost instanceof Inet4Address ? (Inet4Address) mHost : null;
    }

    public int getPort() {
        return mPort;
    }

    @Override
    public String toString() {
        return "BonjourService{serviceName='" + mServiceName + "', regType='" + mRegType + "', host=" + mHost + ", port=" + mPort + "}";
    }
}
