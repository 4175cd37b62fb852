// Stand-in for com.github.druk.rx2dnssd.Rx2DnssdBindable (rx2dnssd, not served by Maven): browses and
// resolves DNS-SD services through Android's NsdManager instead of the dns_sd daemon binding.
package com.github.druk.rx2dnssd;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

public class Rx2DnssdBindable {

    private final NsdManager mNsdManager;

    public Rx2DnssdBindable(Context context) {
        mNsdManager = (NsdManager) context.getApplicationContext().getSystemService(Context.NSD_SERVICE);
    }

    /**
     * Emits each service of regType found on the network until unsubscribed; a failure to start
     * the discovery ends the stream with an error.
     */
    public Flowable<BonjourService> browse(final String regType, final String domain) {
        return Flowable.create(emitter -> {
            final NsdManager.DiscoveryListener listener = new NsdManager.DiscoveryListener() {
                @Override
                public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                    emitter.onError(new IllegalStateException("DNS-SD browse failed: " + errorCode));
                }

                @Override
                public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                }

                @Override
                public void onDiscoveryStarted(String serviceType) {
                }

                @Override
                public void onDiscoveryStopped(String serviceType) {
                }

                @Override
                public void onServiceFound(NsdServiceInfo serviceInfo) {
                    emitter.onNext(new BonjourService(serviceInfo.getServiceName(), regType, null, 0));
                }

                @Override
                public void onServiceLost(NsdServiceInfo serviceInfo) {
                }
            };
            mNsdManager.discoverServices(regType, NsdManager.PROTOCOL_DNS_SD, listener);
            emitter.setCancellable(() -> {
                try {
                    mNsdManager.stopServiceDiscovery(listener);
                } catch (IllegalArgumentException ignored) {
                    // The discovery already stopped
                }
            });
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Resolves each browsed service to its host and port; a service that cannot be resolved is
     * dropped.
     */
    public FlowableTransformer<BonjourService, BonjourService> resolve() {
        return upstream -> upstream.flatMap(service -> Flowable.<BonjourService>create(emitter -> {
            NsdServiceInfo serviceInfo = new NsdServiceInfo();
            serviceInfo.setServiceName(service.getServiceName());
            serviceInfo.setServiceType(service.getRegType());
            mNsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {
                @Override
                public void onResolveFailed(NsdServiceInfo info, int errorCode) {
                    emitter.onComplete();
                }

                @Override
                public void onServiceResolved(NsdServiceInfo info) {
                    emitter.onNext(new BonjourService(info.getServiceName(), service.getRegType(), info.getHost(), info.getPort()));
                    emitter.onComplete();
                }
            });
        }, BackpressureStrategy.BUFFER));
    }

    /**
     * NsdManager gives the host address when it resolves a service, so the resolved services
     * already hold their IP address.
     */
    public FlowableTransformer<BonjourService, BonjourService> queryIPRecords() {
        return upstream -> upstream;
    }
}
