package com.teldadex.sdk.uikit.utils.mentions;

/**
 * 自定义扩展使用
 * 描述：可以实现此接口，自定义实现业务功能
 */
public interface Mentionable {

    /** 返回显示的 文本 */
    String showText();

    /** 返回用默认color */
    int color();

    /** 返回上传至服务器的 文本 */
    String uploadFormatText();
}
