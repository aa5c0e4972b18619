/*
 * Holds one user record's values, each set and read through its own getter and setter with no
 * validation, parsing or derived fields. Every field is a String, including userRzMoney,
 * userRzTime and userRzExpire, so any numeric or date handling happens outside this class, and
 * every getter returns null until its setter has run.
 */
package com.example.zhuxiaoming.newsweethome.bean;

public class UserListInfo {

    /**
     * sid, payId and userID are three distinct fields; setting one does not touch the others, and
     * nothing here checks that they are consistent.
     */
    private String sid;
    private String payId;
    private String userName;
    private String userSex;
    private String userGz;
    /**
     * userRzMoney is kept as text exactly as set, so formatting such as decimal places is whatever
     * the caller supplied.
     */
    private String userRzMoney;
    private String userPayType;
    private String userID;
    private String userSourcePlace;
    private String userRegPlace;
    /**
     * userIDForceImg, userIDBackImg and userYYZZ are plain Strings that this class stores without
     * any check of their content.
     */
    private String userIDForceImg;
    private String userIDBackImg;
    private String userYYZZ;
    private String userType;
    private String userRzTime;
    /**
     * userRzState is a free String with no fixed set of values here, and it is not updated when
     * userRzTime or userRzExpire change.
     */
    private String userRzState;
    private String userRzExpire;
    private String userPhoto;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getUserRzMoney() {
        return userRzMoney;
    }

    public void setUserRzMoney(String userRzMoney) {
        this.userRzMoney = userRzMoney;
    }

    public String getUserPayType() {
        return userPayType;
    }

    public void setUserPayType(String userPayType) {
        this.userPayType = userPayType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserSourcePlace() {
        return userSourcePlace;
    }

    public void setUserSourcePlace(String userSourcePlace) {
        this.userSourcePlace = userSourcePlace;
    }

    public String getUserRegPlace() {
        return userRegPlace;
    }

    public void setUserRegPlace(String userRegPlace) {
        this.userRegPlace = userRegPlace;
    }

    public String getUserIDForceImg() {
        return userIDForceImg;
    }

    public void setUserIDForceImg(String userIDForceImg) {
        this.userIDForceImg = userIDForceImg;
    }

    public String getUserIDBackImg() {
        return userIDBackImg;
    }

    public void setUserIDBackImg(String userIDBackImg) {
        this.userIDBackImg = userIDBackImg;
    }

    public String getUserYYZZ() {
        return userYYZZ;
    }

    public void setUserYYZZ(String userYYZZ) {
        this.userYYZZ = userYYZZ;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserRzTime() {
        return userRzTime;
    }

    public void setUserRzTime(String userRzTime) {
        this.userRzTime = userRzTime;
    }

    public String getUserRzState() {
        return userRzState;
    }

    public void setUserRzState(String userRzState) {
        this.userRzState = userRzState;
    }

    public String getUserRzExpire() {
        return userRzExpire;
    }

    /**
     * setUserRzExpire stores the value without comparing it to userRzTime, so an expire value
     * earlier than the time value is accepted as is.
     */
    public void setUserRzExpire(String userRzExpire) {
        this.userRzExpire = userRzExpire;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
