/*
 * Fixed field values: three verify-code source codes, the Android registration channel and the PNG
 * media type.
 */
package cn.aldevia.workgo.http.interfaces;

/**
 * 和http接口相关的一些常量
 */

public interface ApiValues {


    String VERIFY_CODE_SOURCE_REGISTER = "1";
    String VERIFY_CODE_SOURCE_LOGIN= "2";
    String VERIFY_CODE_SOURCE_ALTER= "3";

    String RE_GCHANNEL_ANDROID = "1";
    String IMAGE_PNG = "image/png";
}
