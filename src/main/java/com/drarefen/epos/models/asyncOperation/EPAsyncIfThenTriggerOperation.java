package com.drarefen.epos.models.asyncOperation;

import android.text.TextUtils;

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.parsers.JSONSetupTriggerParser;

import java.io.ByteArrayInputStream;

/**
 * <p>Specific behaviour for if/then operations</p>
 */
abstract class EPAsyncIfThenTriggerOperation extends EPAsyncSingleOperation {


    /**
     * Constructor
     *
     * @param oid      the oid of the event to look for (call will be the result of an event)
     * @param listener the listener of the operation
     */
    EPAsyncIfThenTriggerOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    /**
     * Only if/then triggers are searched. Those with an empty oid are skipped, so the
     * equalsIgnoreCase call never runs on one. The first match is stored and returned.
     */
    @Override
    protected Object parseObject(byte[] data) {
        JSONSetupTriggerParser parser = new JSONSetupTriggerParser();
        if(parser.parse(new ByteArrayInputStream(data))) {
            if (parser.hasError()) {
                return parser.getError();
            }
            for (SetupTrigger trigger : parser.getAllIfThenTriggers()) {
                if (!TextUtils.isEmpty(trigger.getOid())) {
                    if (trigger.getOid().equalsIgnoreCase(getCurrentObjectId())) {
                        SetupTriggerManager.getInstance().addOrUpdateIfThenTrigger(trigger);
                        return trigger;
                    }
                }
            }
            return null;
        }
        return null;
    }
}
