/*
 * Turns a decoded EPOS response object into two lists: elements of its thirdPartyModelSetupUsers
 * array become ThirdPartyModelSetupUser models and elements of activatedModels become
 * ActivatedThirdPartyModel models. parse relies on the base parser to fill mResponseObject. parse
 * only appends to the two lists, and clearHandler empties both.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.ActivatedThirdPartyModel
import com.drarefen.epos.models.ThirdPartyModelSetupUser
import java.io.InputStream

/** Parsing of third-party model setup users and activated models from EPOS. */
class JSONActivatedThirdPartyModelParser : JSONDefaultParser() {

    val thirdPartyModelSetupUsers: MutableList<ThirdPartyModelSetupUser> = ArrayList()
    val activatedThirdPartyModels: MutableList<ActivatedThirdPartyModel> = ArrayList()

    /** {@inheritDoc}  */
    override fun parse(input: InputStream): Boolean {
        val jsonReadSuccess = super.parse(input)
        if (!jsonReadSuccess) {
            return false
        }
        // A reported error still returns true, so callers must check hasError() before trusting
        // the lists, which are left unchanged in that case.
        if (hasError()) {
            return true
        }
        mResponseObject?.let { root ->
            root.optJSONArray("thirdPartyModelSetupUsers")?.let {
                // Each index goes through optJSONObject, so an element that is not an object
                // reaches the model constructor as null.
                for (i in 0 until it.length()) {
                    val setupUser = ThirdPartyModelSetupUser(it.optJSONObject(i))
                    thirdPartyModelSetupUsers.add(setupUser)
                }
            }
            root.optJSONArray("activatedModels")?.let {
                for (i in 0 until it.length()) {
                    val activatedThirdPartyModel = ActivatedThirdPartyModel(it.optJSONObject(i))
                    activatedThirdPartyModels.add(activatedThirdPartyModel)
                }
            }
        }
        return true
    }

    /** {@inheritDoc}  */
    override fun clearHandler() {
        super.clearHandler()
        thirdPartyModelSetupUsers.clear()
        activatedThirdPartyModels.clear()
    }
}
