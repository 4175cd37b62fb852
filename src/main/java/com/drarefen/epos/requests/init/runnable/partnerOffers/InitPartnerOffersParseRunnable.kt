/*
 * Hands a partner offers init response, as raw bytes plus its header map, to the shared parser
 * singleton, under the PartnerOffers mask passed to the base class.
 */
package com.drarefen.epos.requests.init.runnable.partnerOffers

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitPartnerOffersParseRunnable(
    content: ByteArray,
    headers: Map<String, String>) :
    InitParseRunnable(
        EPInitMask.PartnerOffers,
        content,
        headers) {
    override fun processTask(
        content: ByteArray,
        headers: Map<String, String>) {
        InitParserManager.getInstance().processPartnerOffers(content, headers)
    }
}
