/*
 * Wraps a NewsPic and classifies it by image count: no images gives type 0, one or two give 1, and
 * three or more give 2, which selects its row adapter.
 */
package com.example.zhuxiaoming.newsweethome.adapter_home;

import com.example.zhuxiaoming.newsweethome.bean.NewsPic;

/**
 * 对应的adapter数据类型
 */

public class News {
    public int newsType = 0;  /*0:没有图片，1:有1到2张图片 2:有大于等于3张图片*/
    public NewsPic newsData = null;
    public News(NewsPic data){
        this.newsData = data;
        //判断数据的图片类型
        if(data.getImgList().size()>0 && data.getImgList().size()<3){
            newsType = 1;
        }else if(data.getImgList().size()>=3){
            newsType = 2;
        }else newsType = 0;
    }

}
