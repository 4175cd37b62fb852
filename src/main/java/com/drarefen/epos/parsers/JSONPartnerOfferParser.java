/*
 * Turns a top-level array into PartnerOffer objects, one per entry, each built from the entry's
 * string value, and exposes them through getPartnerOffers.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.PartnerOffer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JSONPartnerOfferParser extends JSONDefaultParser {

    private List<PartnerOffer> mPartnerOffers;

    public JSONPartnerOfferParser() {
        mPartnerOffers = new ArrayList<PartnerOffer>();
    }

    @Override
    public boolean parse(InputStream pStream) {
        if (!super.parse(pStream)) {
            return false;
        }
        if (hasError()) {
            return true;
        }

        String url;
        // Cleared on each non-error parse, so the list reflects only the latest response. An error
        // response keeps the previous offers.
        mPartnerOffers.clear();
        if (mResponseArray != null) {
            for (int i = 0; i < mResponseArray.length(); i++) {
                // optString turns a non-string entry into its string form.
                url = mResponseArray.optString(i);
                PartnerOffer partnerOffer = new PartnerOffer(url);
                mPartnerOffers.add(partnerOffer);
            }
        }
        return true;
    }

    public List<PartnerOffer> getPartnerOffers() { return mPartnerOffers; }
}
