package com.teldadex.sdk.uikit.common.ui.widget;

/**
 * What a MultipleStatusView shows, with its default message.
 */
public enum MultipleStatusEnum {
    LOADING_DATA("正在加载..."),
    NO_DATA("暂无数据"),
    EMPTY("暂无内容"),
    NET_ERROR("网络异常，请检查网络后重试"),
    LOAD_FAIL("加载失败"),
    NO_PERMISSION("暂无权限");

    final String message;

    MultipleStatusEnum(String message) {
        this.message = message;
    }
}
