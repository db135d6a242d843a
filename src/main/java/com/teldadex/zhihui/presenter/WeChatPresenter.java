package com.teldadex.zhihui.presenter;

import android.content.Context;

import com.tencent.liteav.GlobalToastUtils;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * The app's side of the picture/video picker: shows the picker's tips, naming what is being
 * chosen (selectType 1: pictures, 2: a video).
 */
public class WeChatPresenter implements IPickerPresenter {

    private int selectType;

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    @Override
    public void tip(Context context, String msg) {
        GlobalToastUtils.showNormalShort((selectType == 2 ? "视频：" : "图片：") + msg);
    }
}
