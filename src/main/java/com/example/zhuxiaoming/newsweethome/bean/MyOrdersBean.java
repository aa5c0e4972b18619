/*
 * Flat holder for one order row together with the values of the other party shown beside it, read
 * and written through one getter and setter per field. No method computes anything: prices,
 * counts, tax and the total are all kept as Strings, so totals are not checked against their parts
 * and any arithmetic needs the caller to parse them first. Fields are independent, so setting one
 * leaves every other unchanged.
 */
package com.example.zhuxiaoming.newsweethome.bean;

public class MyOrdersBean {

    /**
     * Several separate id fields (mySid, sid, gid, provideSid and, further down, friendSid) sit
     * side by side; nothing here ties one to another or checks that they differ.
     */
    private String mySid;
    private String sid;
    private String gid;
    private String provideSid;
    private String mainProjectContent;
    /**
     * The getter and setter keep the field's spelling, mainProjectePrice, so any code that maps
     * fields by accessor name has to use that exact form.
     */
    private String mainProjectePrice;
    private String mainProjectNum;
    private String mainProjectCount;
    private String otherProjectContent;
    private String otherProjectCount;
    /**
     * hasFaPiao is an int, not a boolean, and no set of allowed values is enforced here; it reads
     * as 0 until set.
     */
    private int hasFaPiao;
    private String tax;
    /**
     * totalFee is stored as given and is never derived from mainProjectePrice, the counts or tax,
     * so changing one of those leaves totalFee as it was until the caller sets it too.
     */
    private String totalFee;
    private String gidCreateTime;
    private String postPlace;

    private String webName;
    private String userPhoto;
    private String gidState;
    private String userGz;
    private int jfCount;
    private String userLevel;
    private String sysState;
    /**
     * btn1 and btn2 are free Strings with no link to gidState or sysState inside this class;
     * updating either state leaves them as they were.
     */
    private String btn1;
    private String btn2;

    /**
     * isWorker is an int, defaulting to 0, with no range check.
     */
    private int isWorker;
    public String getMySid() {
        return mySid;
    }

    public void setMySid(String mySid) {
        this.mySid = mySid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
    public String getProvideSid() {
        return provideSid;
    }

    public void setProvideSid(String provideSid) {
        this.provideSid = provideSid;
    }

    public String getMainProjectContent() {
        return mainProjectContent;
    }

    public void setMainProjectContent(String mainProjectContent) {
        this.mainProjectContent = mainProjectContent;
    }

    public String getMainProjectePrice() {
        return mainProjectePrice;
    }

    public void setMainProjectePrice(String mainProjectePrice) {
        this.mainProjectePrice = mainProjectePrice;
    }

    public String getMainProjectNum() {
        return mainProjectNum;
    }

    public void setMainProjectNum(String mainProjectNum) {
        this.mainProjectNum = mainProjectNum;
    }

    public String getMainProjectCount() {
        return mainProjectCount;
    }

    public void setMainProjectCount(String mainProjectCount) {
        this.mainProjectCount = mainProjectCount;
    }

    public String getOtherProjectContent() {
        return otherProjectContent;
    }

    public void setOtherProjectContent(String otherProjectContent) {
        this.otherProjectContent = otherProjectContent;
    }

    public String getOtherProjectCount() {
        return otherProjectCount;
    }

    public void setOtherProjectCount(String otherProjectCount) {
        this.otherProjectCount = otherProjectCount;
    }

    public int getHasFaPiao() {
        return hasFaPiao;
    }

    public void setHasFaPiao(int hasFaPiao) {
        this.hasFaPiao = hasFaPiao;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getGidCreateTime() {
        return gidCreateTime;
    }

    public void setGidCreateTime(String gidCreateTime) {
        this.gidCreateTime = gidCreateTime;
    }

    public String getPostPlace() {
        return postPlace;
    }

    public void setPostPlace(String postPlace) {
        this.postPlace = postPlace;
    }

    public String getGidState() {
        return gidState;
    }

    public void setGidState(String gidState) {
        this.gidState = gidState;
    }

    public int getJfCount() {
        return jfCount;
    }

    public void setJfCount(int jfCount) {
        this.jfCount = jfCount;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    private String friendSid;

    public String getFriendSid() {
        return friendSid;
    }

    public void setFriendSid(String friendSid) {
        this.friendSid = friendSid;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    /**
     * Java allows fields anywhere in the class body, so the callNumber accessors above this
     * declaration compile and behave exactly as if it were declared first.
     */
    private String callNumber;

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

    public void setUserGz(String userGz) {
        this.userGz = userGz;
    }

    public int getIsWorker() {
        return isWorker;
    }

    public void setIsWorker(int isWorker) {
        this.isWorker = isWorker;
    }

    public String getSysState() {
        return sysState;
    }

    public void setSysState(String sysState) {
        this.sysState = sysState;
    }

    public String getBtn1() {
        return btn1;
    }

    public void setBtn1(String btn1) {
        this.btn1 = btn1;
    }

    public String getBtn2() {
        return btn2;
    }

    public void setBtn2(String btn2) {
        this.btn2 = btn2;
    }
}
