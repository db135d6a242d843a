/*
 * Turns a successful reply's property items into RecordInfo objects and passes them to
 * UploadManager.returnTokens.
 */
package com.ixtero.android.biz.handler.reply;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.misc.ItemListSid6Response;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.net.http.upload.UploadManager;
import com.ixtero.android.net.http.upload.model.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public final class RecordListHandler extends BaseHandler {
    @Override
    public final void onResponse(Response response) {
        // The list is built before the success check, so a failed reply still calls returnTokens,
        // with an empty list.
        ArrayList<RecordInfo> infos = new ArrayList<RecordInfo>();
        if (response.isSuccess()) {
            List<SparsePropertyData> properties = ((ItemListSid6Response) response).getItems();

            // Property keys map as 1 url, 2 path, 3 name and 4 size; size is read as an int.
            for (SparsePropertyData property : properties) {
                RecordInfo info = new RecordInfo();
                //名称
                info.setName(property.getString(3));
                //路径
                info.setPath(property.getString(2));
                //链接
                info.setUrl(property.getString(1));
                //大小
                info.setSize(property.getInt(4));

                //添加到集合
                infos.add(info);
            }
        }
        //归还上传凭证
        UploadManager.getInstance().returnTokens(infos);
    }
}
