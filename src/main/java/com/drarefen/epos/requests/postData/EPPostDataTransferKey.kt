package com.drarefen.epos.requests.postData

class EPPostDataTransferKey : EPPostData() {

    /**
     * No defaults are set, so only the fields set through the setters are sent.
     */
    override fun initDefaultData() {
        // nothing
    }

    /**
     * Saves the user or other actor's key as a master key.
     */
    fun setSaveMasterNode(saveMasterNode: Boolean = true) {
        // Sent under the "saveMasterNode" key; true by default.
        putDataAndCatchException("saveMasterNode", saveMasterNode)
    }

    /**
     * Should the key transfer be propagated
     */
    fun setPropagate(propagate: Boolean = true) {
        // Sent under the "propagate" key; true by default.
        putDataAndCatchException("propagate", propagate)
    }
}
