/*
 * Has no fields or logic; creating an instance is the whole message.
 */
package com.example.zhuxiaoming.newsweethome.eventBus;

/*
   更新我的已认证小区列表的事件
 */

public class UpdateUserRzList {
    public UpdateUserRzList() {}
}
