/*
 * Static entry points for place operations that choose an offline or online IPlaceRequest on every
 * call and pass the arguments through unchanged, returning its Int result. Factory checks
 * EPOSAgent.isOffLine() on each call, so a change of mode applies from the next call onward.
 */
package com.drarefen.epos.provider.place

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.Place
import com.drarefen.epos.provider.IProvider

class EPPlaceRequest {

    companion object {

        /**
         * Both implementations are Kotlin objects, so provide() returns a shared singleton rather
         * than a new instance.
         */
        object Factory : IProvider<IPlaceRequest> {
            override fun provide(): IPlaceRequest {
                return if (EPOSAgent.isOffLine())
                    PlaceRequestOffline
                else
                    PlaceRequestOnline
            }
        }

        @JvmStatic
        fun getPlaces(): Int {
            return Factory.provide().getPlaces()
        }

        @JvmStatic
        fun getPlace(placeOID: String): Int {
            return Factory.provide().getPlace(placeOID)
        }

        @JvmStatic
        fun createPlace(parentPlaceOID: String, type: String, label: String, metaData: String): Int {
            return Factory.provide().createPlace(parentPlaceOID, type, label, metaData)
        }

        @JvmStatic
        fun updatePlace(place: Place): Int {
            return Factory.provide().updatePlace(place)
        }

        @JvmStatic
        fun relocatePlace(placeOID: String, newParentPlaceOID: String): Int {
            return Factory.provide().relocatePlace(placeOID, newParentPlaceOID)
        }

        @JvmStatic
        fun deletePlace(placeOID: String): Int {
            return Factory.provide().deletePlace(placeOID)
        }
    }
}
