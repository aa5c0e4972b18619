/*
 * Holds one record's values as private fields, each read and written only through its own getter
 * and setter pair, with no validation, conversion or link between fields. Nothing in the class
 * orders those calls, so any getter may run before its setter and then returns the field's default
 * value.
 */
package com.example.zhuxiaoming.newsweethome.bean;

public class GjInfo {

    private String callNumber;
    private String sid;
    private String webName;
    private String userPhoto;
    private String regTime;
    private String userSex;
    private String userGz;
    private String userSourcePlace;
    private String userRzTime;
    /**
     * Boxed Float rather than float, so the value stays null until setLocateX runs; unboxing it
     * while null, for example into a float or a double, throws NullPointerException.
     */
    private Float locateX;
    /**
     * Same null rule as locateX; the two are set independently, so one may hold a value while the
     * other is still null.
     */
    private Float locateY;
    private String userLevel;
    /**
     * Primitive ints default to 0, so an unset nianling or jfCount reads back as 0 and cannot be
     * told apart from an explicit 0.
     */
    private int nianling;
    private int jfCount;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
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

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserGz() {
        return userGz;
    }

    public void setUserGz(String userGz) {
        this.userGz = userGz;
    }

    public String getUserSourcePlace() {
        return userSourcePlace;
    }

    public void setUserSourcePlace(String userSourcePlace) {
        this.userSourcePlace = userSourcePlace;
    }

    public String getUserRzTime() {
        return userRzTime;
    }

    public void setUserRzTime(String userRzTime) {
        this.userRzTime = userRzTime;
    }

    public Float getLocateX() {
        return locateX;
    }

    public void setLocateX(Float locateX) {
        this.locateX = locateX;
    }

    public Float getLocateY() {
        return locateY;
    }

    public void setLocateY(Float locateY) {
        this.locateY = locateY;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public int getNianling() {
        return nianling;
    }

    public void setNianling(int nianling) {
        this.nianling = nianling;
    }

    public void setJfCount(int jfCount) {
        this.jfCount = jfCount;
    }
    public int getJfCount() {
        return jfCount;
    }
}
