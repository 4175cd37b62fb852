/*
 * Singleton that connects the IO configuration library to the KizyConfigurator listener.
 * startPairing runs IO device discovery and passes the found device URLs through. The three key
 * flows (receiving a key, sending the transfer key, and generating then propagating a key) each
 * report success with a null device list and failure with the library's error text. setInternal
 * sets a flag on the shared library singleton, so it affects every later IO call.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.IOConfigurator;
import com.drarefen.epos.listeners.IOConfiguratorDiscoverListener;
import com.drarefen.epos.listeners.IOConfiguratorGenerateKeyListener;
import com.drarefen.epos.listeners.IOConfiguratorRCMListener;
import com.drarefen.epos.listeners.IOConfiguratorTransferKeyListener;

import java.util.List;

public class KizyIOConfigurator extends KizyConfigurator {
    private static KizyIOConfigurator m_instance;

    public static KizyIOConfigurator getInstance() {
        if(m_instance == null) {
            m_instance = new KizyIOConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(final String deviceURL) {
        // Discovery results go straight to the registered listener; nothing is kept here.
        IOConfigurator.getInstance().startIODiscover(deviceURL, new IOConfiguratorDiscoverListener() {
            @Override
            public void onIODiscoverSuccess(List<String> devices) {
                notifyFinishedListener(devices);
            }

            @Override
            public void onIODiscoverFail(String error) {
                notifyFailedListener(error);
            }

            // Server errors during discovery end pairing as a failure.
            @Override
            public void onIODiscoverServerError(String error) {
                notifyFailedListener(error);
            }
        });
    }

    public void setInternal(boolean inter) {
        IOConfigurator.getInstance().setInternal(inter);
    }

    public void startReceiveKeyPairing(final String deviceURL) {
        IOConfigurator.getInstance().startTransferKey(deviceURL, new IOConfiguratorTransferKeyListener() {
            @Override
            public void onTransferKeySuccess() {
                // Key transfer yields no device list, so listeners get null.
                notifyFinishedListener(null);
            }

            @Override
            public void onTransferKeyError(String error) {
                notifyFailedListener(error);
            }
        }, true);
    }

    public void startPropagateTransferKeyPairing(final String deviceURL) {
        // The library reports this flow through its RCM callbacks; a successful RCM open counts as
        // pairing finished.
        IOConfigurator.getInstance().startIOSendTransferKey(deviceURL, new IOConfiguratorRCMListener() {
            @Override
            public void onOpenRCMError(String error) {
                notifyFailedListener(error);
            }

            @Override
            public void onOpenRCMSuccess() {
                notifyFinishedListener(null);
            }
        });
    }

    public void startGeneratePropagateTransferKeyPairing(final String deviceURL) {
        IOConfigurator.getInstance().startGenerateKeyAndPropagate(deviceURL, new IOConfiguratorGenerateKeyListener() {
            @Override
            public void onGenerateKeySuccess() {
                notifyFinishedListener(null);
            }

            @Override
            public void onGenerateKeyFailed(String error) {
                notifyFailedListener(error);
            }
        });
    }

    @Override
    public int getImageDevice() {
        return R.drawable.ic_io;
    }

    @Override
    public int getInstructionString() {
        return R.string.pairing_programmation_mode;
    }
}
