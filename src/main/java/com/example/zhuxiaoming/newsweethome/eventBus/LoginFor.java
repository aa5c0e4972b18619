/*
 * Event that carries the login type it was created with.
 */
package com.example.zhuxiaoming.newsweethome.eventBus;

/*
   登录状态变化的事件，携带触发它的登录方式
 */

public class LoginFor {
    private int loginType;

    public LoginFor(int loginType) {
        this.loginType = loginType;
    }
}
