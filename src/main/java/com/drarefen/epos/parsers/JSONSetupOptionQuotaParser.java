package com.drarefen.epos.parsers;

import com.drarefen.epos.models.Quota;

import java.io.InputStream;

/**
 * A class that is meant to parse the JSON that contains the quota on a setup option.
 */
public class JSONSetupOptionQuotaParser extends JSONDefaultParser {

    /**
     * The unique quota.
     */
    private Quota mQuota;

    public JSONSetupOptionQuotaParser() {
        mQuota = null;
    }

    @Override
    public boolean parse(InputStream source) {
        if (!super.parse(source)) {
            return false;
        }

        if (hasError()) {
            return true;
        }

        // The quota is built only from an object response; an array response leaves getQuota()
        // returning null.
        if (mResponseObject != null) {
            mQuota = new Quota(mResponseObject);
        }

        return true;
    }

    public Quota getQuota() {
        return mQuota;
    }
}
