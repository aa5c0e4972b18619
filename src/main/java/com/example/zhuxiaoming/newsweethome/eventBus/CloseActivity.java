package com.example.zhuxiaoming.newsweethome.eventBus;

/*
   关闭当前页面的事件
 */

public class CloseActivity {
}
