/*
 * Mutable holder for one account's values, set and read through one getter and setter pair per
 * field with no checks or derived state. The times are kept as plain Strings, so any parsing or
 * comparison of them is left to the caller.
 */
package com.example.zhuxiaoming.newsweethome.bean;

import java.util.List;

public class MyInfoBean {

    private String sid;
    private String callNumber;
    private String wecharID;
    private String QQID;
    private String webName;
    private String userPhoto;
    private String regTime;
    private String lastLoginTime;
    private String lastTimes;
    private String locatePlace;
    /**
     * locateX and locateY are boxed Float and stay null until set, so unboxing either one, or
     * using it in arithmetic, while it is null throws NullPointerException.
     */
    private Float locateX;
    private Float locateY;
    private String userRzExpire;
    private String userLevel;
    /**
     * The list is kept by reference: setUserGzList stores the given list object and getUserGzList
     * returns that same object, so changes made through either reference show up in the other, and
     * the field is null until set.
     */
    private List<String> userGzList;
    private int jfCount;


    public String getSid()
    {
        return sid;
    }
    public void setSid(String sid)
    {
        this.sid = sid;
    }
    public String getCallNumber() {
        return callNumber;
    }
    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getWecharID() {
        return wecharID;
    }

    public void setWecharID(String wecharID) {
        this.wecharID = wecharID;
    }

    public String getQQID() {
        return QQID;
    }

    public void setQQID(String QQID) {
        this.QQID = QQID;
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

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getLocatePlace() {
        return locatePlace;
    }

    public void setLocatePlace(String locatePlace) {
        this.locatePlace = locatePlace;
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

    public String getLastTimes() {
        return lastTimes;
    }

    public void setLastTimes(String lastTimes) {
        this.lastTimes = lastTimes;
    }

    public String getUserRzExpire() {
        return userRzExpire;
    }

    public void setUserRzExpire(String userRzExpire) {
        this.userRzExpire = userRzExpire;
    }

    public List<String> getUserGzList() {
        return userGzList;
    }

    public void setUserGzList(List<String> userGzList) {
        this.userGzList = userGzList;
    }

    public int getJfCount() {
        return jfCount;
    }

    /**
     * jfCount is a primitive int, so it reads as 0 before setJfCount runs, unlike the boxed locate
     * fields, which read as null.
     */
    public void setJfCount(int jfCount) {
        this.jfCount = jfCount;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }
}
