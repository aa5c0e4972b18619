/*
 * Declares four void callback methods that any implementing class must supply.
 */
package com.example.zhuxiaoming.newsweethome.MyViews;

public interface Callback {
    void onCancel();

    void onForgetPassword();

    void onInputCompleted(CharSequence input);

    void onPasswordCorrectly();
}
