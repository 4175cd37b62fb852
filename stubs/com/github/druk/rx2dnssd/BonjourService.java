/*
 * Replacement for rx2dnssd (com.github.druk.rx2dnssd, RxJava 2 DNS-SD browsing over Android's
 * mDNS daemon), which no registry here serves. Not the original library: it hands the work to JmDNS
 * (org.jmdns:jmdns), bound to the loopback address, because the app's host here is this machine
 * and its boxes are played on it.
 */
package com.github.druk.rx2dnssd;

import java.net.Inet4Address;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * A DNS-SD service instance: found by {@link Rx2DnssdBindable#browse} (name, type, domain), then
 * given its host and port by {@code resolve()} and its IPv4 address by {@code queryIPRecords()}.
 */
public class BonjourService {
    private final String mServiceName;
    private final String mRegType;
    private final String mDomain;
    private final String mHostname;
    private final int mPort;
    private final Inet4Address mInet4Address;
    /** The JmDNS that found it, to resolve it with. */
    final transient JmDNS mJmDNS;
    /** What resolving found, or null before. */
    final transient ServiceInfo mInfo;

    BonjourService(String serviceName, String regType, String domain, JmDNS jmDNS) {
        this(serviceName, regType, domain, null, 0, null, jmDNS, null);
    }

    BonjourService(String serviceName, String regType, String domain, String hostname, int port,
                   Inet4Address inet4Address, JmDNS jmDNS, ServiceInfo info) {
        mServiceName = serviceName;
        mRegType = regType;
        mDomain = domain;
        mHostname = hostname;
        mPort = port;
        mInet4Address = inet4Address;
        mJmDNS = jmDNS;
        mInfo = info;
    }

    public String getServiceName() {
        return mServiceName;
    }

    /** The IPv4 address, once {@code queryIPRecords()} found one; else null. */
    public Inet4Address getInet4Address() {
        return mInet4Address;
    }

    /** The port, once resolved; else 0. */
    public int getPort() {
        return mPort;
    }

    String getRegType() {
        return mRegType;
    }

    String getDomain() {
        return mDomain;
    }

    String getHostname() {
        return mHostname;
    }

    @Override
    public String toString() {
        return "BonjourService{serviceName='" + mServiceName + "', regType='" + mRegType + "', domain='" + mDomain
                + "', hostname='" + mHostname + "', port=" + mPort + ", inet4Address=" + mInet4Address + "}";
    }
}
