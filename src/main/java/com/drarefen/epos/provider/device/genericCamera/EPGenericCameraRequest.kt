/*
 * Builds and sends requests for pictures taken by a camera device. Every URL starts with
 * setup/devices/, then the camera URL after it passes through encodeUtf8, then pictures. Further
 * segments follow for an id, a time range or a page. Each method returns the Int from
 * EPRequestBuilder.send().
 */
package com.drarefen.epos.provider.device.genericCamera

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import kotlin.jvm.JvmStatic

class EPGenericCameraRequest {

    companion object {

        @JvmStatic
        fun startGetPictureURL(cameraUrl: String, pictureId: String): Int {

            // This adds a trailing url segment. Here pictureId goes in as given, without
            // encodeUtf8, unlike cameraUrl.
            return EPRequestBuilder
                .create()
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "devices", cameraUrl.encodeUtf8(), "pictures", pictureId, "url")
                .send()

        }
        @JvmStatic
        fun startGetPicturewithCamera(cameraUrl: String,pictureId: String): Int {
            return EPRequestBuilder
                .create()
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "devices", cameraUrl.encodeUtf8(), "pictures",pictureId)
                .send()
        }

        /**
         * The from and to values become decimal path segments. Nothing checks that from is not
         * after to.
         */
        @JvmStatic
        fun startGetPictures(cameraUrl: String , from :Long , to :Long): Int {

            return EPRequestBuilder
                    .create()
                    .headerContentTypeJsonUtf8()
                    .setUrl("setup", "devices", cameraUrl.encodeUtf8(), "pictures",from.toString(),to.toString())
                    .send()
        }

        @JvmStatic
        fun startDeletePictures(cameraUrl: String, listPictureId: String): Int {
            // This uses the DELETE method with explicitly null post data and no JSON content-type
            // header. listPictureId becomes one unencoded path segment.
            return EPRequestBuilder
                    .create()
                    .setMethod(EPRequest.Method.delete)
                    .setUrl("setup", "devices", cameraUrl.encodeUtf8() , "pictures" ,listPictureId)
                    .setPostData(null as String?)
                    .send()
        }

        @JvmStatic
        fun startGetPicturesRange(cameraUrl: String , from :Long , to :Long, offset: Int , size : Int): Int {
            // The path is the range and then the paging values. For example, from=100, to=200,
            // offset=0, size=20 gives …/pictures/100/200/0/20.
            return EPRequestBuilder
                    .create()
                    .headerContentTypeJsonUtf8()
                    .setUrl("setup", "devices", cameraUrl.encodeUtf8(), "pictures",from.toString(),to.toString(),offset.toString(),size.toString())
                    .send()
        }
    }
}
