/*
 * Converts between dp, sp and px using a display density that findScale rounds up to a fixed step,
 * and reads the screen size in pixels.
 */
package com.example.zhuxiaoming.newsweethome;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
        /**
         * 根据手机的分辨率从 dp 的单位转成为 px
         */
        public static int dp2px(Context context, float dpValue) {
            // The dp methods use density, while the sp methods use scaledDensity, which also
            // carries the user's font-size setting. For example, density 2.625 is raised to 3.0,
            // so dp2px(10) gives 10 * 3 + 0.5 = 30.5, cut to 30.
            float scale=findScale(context.getResources().getDisplayMetrics().density);
            return (int) (dpValue *scale+ 0.5f);
        }

        /**
         * 根据手机的分辨率从 px 的单位转成为 dp
         */
        public static int px2dip(Context context, float pxValue) {
            float scale=findScale(context.getResources().getDisplayMetrics().density);
            // Adding 0.5 before the int cast rounds positive results to the nearest whole number.
            return (int) (pxValue / scale + 0.5f);
        }

        /**
         * 根据手机的分辨率从 px(像素) 的单位转成为 sp
         */
        public static int px2sp(Context context, float pxValue) {
            float scale=getScale(context);
            return (int) (pxValue / scale + 0.5f);
        }


        /**
         * 根据手机的分辨率从 sp 的单位转成为 px(像素)
         */
        public static int sp2px(Context context, float spValue) {
            float scale=getScale(context);
            return (int) (spValue * scale+ 0.5f);
        }
        private static float getScale(Context context){
            float scale = context.getResources().getDisplayMetrics().scaledDensity;
            return findScale(scale);

        }
        /**
         * Rounds a density up to 1, 1.5, 2 or 3. Anything at or below 1 becomes 1, and values
         * above 3 pass through unchanged; for example, 1.75 becomes 2.0 and 3.5 stays 3.5.
         */
        private static float findScale(float scale){
            if(scale<=1.0f){
                return 1.0f;
            }else if(scale>1.0f&&scale<=1.5){
                return 1.5f;
            }else if(scale>1.5&&scale<=2.00f){
                return 2.00f;
            }else if(scale>2.00f&&scale<=3.00f){
                return 3.00f;
            }
            return scale;
        }

        /**
         * 获取屏幕宽度
         */
        public static int getScreenWidth(Context pContext) {
            // These are pixel sizes from the current display metrics, so they follow the present
            // orientation.
            DisplayMetrics metrics = pContext.getResources().getDisplayMetrics();
            return metrics.widthPixels;
        }

        /**
         * 获取屏幕高度
         */
        public static int getScreenHeight(Context pContext) {
            DisplayMetrics metrics = pContext.getResources().getDisplayMetrics();
            return metrics.heightPixels;
        }

        public static String getSid(){
            return null;
        }
        public static String getUsid(){
            return null;
        }
        public static String getUserName(){
            return null;
        }
        public static String getUserPwd(){
            return null;
        }
        public static Boolean storeLogin(String sid,String usid,String userName,String userPwd){

            return true;
        }

}
