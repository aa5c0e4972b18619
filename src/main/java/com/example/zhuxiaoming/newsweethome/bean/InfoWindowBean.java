/*
 * Carries a smaller set of per-user values, with coordinates held as primitive doubles; every
 * accessor reads or writes one field directly.
 */
package com.example.zhuxiaoming.newsweethome.bean;

public class InfoWindowBean {
    private String sid;
    private String webName;
    private String userPhoto;
    private String userGz;
    private String callNumber;
    private int jfCount;
    /**
     * lat and lot are primitive doubles that default to 0.0, so an unset pair reads as 0.0, 0.0;
     * filling them from a null boxed Float, such as a GjInfo locate value, throws
     * NullPointerException on unboxing.
     */
    private double lat;
    private double lot;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getWebName() {
        return webName;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserGz() {
        return userGz;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setUserGz(String userGz) {
        this.userGz = userGz;
    }

    public int getJfCount() {
        return jfCount;
    }

    public void setJfCount(int jfCount) {
        this.jfCount = jfCount;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLot() {
        return lot;
    }

    public void setLot(double lot) {
        this.lot = lot;
    }
}
