package com.example.zhuxiaoming.newsweethome.testclass;

/*
   用户信息变化的事件
 */

public class UserEvent {
}
