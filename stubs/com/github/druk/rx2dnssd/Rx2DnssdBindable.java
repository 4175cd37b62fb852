/*
 * Replacement for rx2dnssd (com.github.druk.rx2dnssd, RxJava 2 DNS-SD browsing over Android's
 * mDNS daemon), which no registry here serves. Not the original library: it hands the work to JmDNS
 * (org.jmdns:jmdns), bound to the loopback address, because the app's host here is this machine
 * and its boxes are played on it.
 */
package com.github.druk.rx2dnssd;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

/**
 * Browses DNS-SD services and resolves them, as RxJava 2 streams:
 * {@code browse(type, domain).compose(resolve()).compose(queryIPRecords())}.
 */
public class Rx2DnssdBindable {
    /** How long resolving one service may take, in milliseconds. */
    private static final long RESOLVE_TIMEOUT_MS = 6000;

    public Rx2DnssdBindable(Context context) {
    }

    /**
     * Emits each service of type {@code regType} (such as {@code _https._tcp.}) in {@code domain}
     * (such as {@code local.}) as it is found, until cancelled.
     */
    public Flowable<BonjourService> browse(final String regType, final String domain) {
        return Flowable.create(emitter -> {
            final JmDNS jmDNS = JmDNS.create(InetAddress.getLoopbackAddress(), "rx2dnssd");
            final String type = regType + domain;
            // JmDNS calls its listeners from several threads
            final FlowableEmitter<BonjourService> out = emitter.serialize();
            final ServiceListener listener = new ServiceListener() {
                @Override
                public void serviceAdded(ServiceEvent event) {
                    out.onNext(new BonjourService(event.getName(), regType, domain, jmDNS));
                }

                @Override
                public void serviceRemoved(ServiceEvent event) {
                }

                @Override
                public void serviceResolved(ServiceEvent event) {
                }
            };
            emitter.setCancellable(() -> {
                jmDNS.removeServiceListener(type, listener);
                // closing says goodbye on the network and takes a while: not on the caller's thread
                new Thread(() -> {
                    try {
                        jmDNS.close();
                    } catch (java.io.IOException ignored) {
                        // nothing more to release
                    }
                }, "rx2dnssd-close").start();
            });
            jmDNS.addServiceListener(type, listener);
        }, BackpressureStrategy.BUFFER);
    }

    /** Resolves each service to its host and port; services that cannot be resolved are dropped. */
    public FlowableTransformer<BonjourService, BonjourService> resolve() {
        return upstream -> upstream.flatMapMaybe(service -> Maybe.fromCallable(() -> {
            ServiceInfo info = service.mJmDNS.getServiceInfo(service.getRegType() + service.getDomain(),
                    service.getServiceName(), RESOLVE_TIMEOUT_MS);
            if (info == null) {
                return null;
            }
            return new BonjourService(service.getServiceName(), service.getRegType(), service.getDomain(),
                    info.getServer(), info.getPort(), null, service.mJmDNS, info);
        }).subscribeOn(Schedulers.io()));
    }

    /** Adds the IPv4 address of each resolved service's host (left null when it has none). */
    public FlowableTransformer<BonjourService, BonjourService> queryIPRecords() {
        return upstream -> upstream.map(service -> {
            Inet4Address address = null;
            if (service.mInfo != null && service.mInfo.getInet4Addresses().length > 0) {
                address = service.mInfo.getInet4Addresses()[0];
            }
            return new BonjourService(service.getServiceName(), service.getRegType(), service.getDomain(),
                    service.getHostname(), service.getPort(), address, service.mJmDNS, service.mInfo);
        });
    }
}
