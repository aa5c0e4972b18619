/*
 * Holds one news item's values for display, each behind a plain getter and setter with no checks.
 * imgCount and imgList are set separately, and nothing keeps imgCount equal to imgList.size(), so
 * only the list's own size bounds its elements.
 */
package com.example.zhuxiaoming.newsweethome.bean;

import java.util.List;

public class NewsPic {

    private String newsId;
    private String authName;
    private String publishTime;
    private String newsTitle;
    private int imgCount;
    private String newsUrl;
    /**
     * The three counts are boxed Integer, so each is null until set, and unboxing a null one, for
     * example in arithmetic or into an int, throws NullPointerException.
     */
    private Integer countZan;
    private Integer countPL;
    private Integer countFenxian;
    /**
     * setImgList keeps the caller's list object and getImgList returns it unchanged, so edits
     * through either reference are shared.
     */
    private List<String> imgList;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public Integer getCountZan() {
        return countZan;
    }

    public void setCountZan(Integer countZan) {
        this.countZan = countZan;
    }

    public Integer getCountPL() {
        return countPL;
    }

    public void setCountPL(Integer countPL) {
        this.countPL = countPL;
    }

    public Integer getCountFenxian() {
        return countFenxian;
    }

    public void setCountFenxian(Integer countFenxian) {
        this.countFenxian = countFenxian;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
