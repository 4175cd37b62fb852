/*
 * Holds the details of a camera's picture set read from the attributes of one XML element via SAX.
 * The constructor reads the count, the camera and gateway ids, and both URL templates. sessionId
 * is never read from the attributes and is only filled in through its setter.
 */
package com.drarefen.epos.models;

import org.xml.sax.Attributes;

public class CameraPicturesInfo {
    private static final Class<CameraPicturesInfo> TAG = CameraPicturesInfo.class;
    private String sessionId;
    private int totalPictures;
    private String gatewayId;
    private String cameraId;
    private String thumbnailUrlTemplate;
    private String pictureUrlTemplate;

    public CameraPicturesInfo(Attributes attributes) {
        try {
            // A missing attribute makes parseInt(null) throw NumberFormatException, as does a
            // non-numeric one; either is printed and totalPictures stays 0.
            this.totalPictures = Integer.parseInt(attributes.getValue("availablePictures"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These reads return null for attributes absent from the element.
        this.cameraId = attributes.getValue("cameraId");
        this.gatewayId = attributes.getValue("gatewayId");
        this.thumbnailUrlTemplate = attributes.getValue("thumbnailUrlTemplate");
        this.pictureUrlTemplate = attributes.getValue("pictureUrlTemplate");

    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getTotalPictures() {
        return totalPictures;
    }

    public void setTotalPictures(int totalPictures) {
        this.totalPictures = totalPictures;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getThumbnailUrlTemplate() {
        return thumbnailUrlTemplate;
    }

    public void setThumbnailUrlTemplate(String thumbnailUrlTemplate) {
        this.thumbnailUrlTemplate = thumbnailUrlTemplate;
    }

    public String getPictureUrlTemplate() {
        return pictureUrlTemplate;
    }

    public void setPictureUrlTemplate(String pictureUrlTemplate) {
        this.pictureUrlTemplate = pictureUrlTemplate;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }
}
