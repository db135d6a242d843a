// Stand-in for the image preview library's builder (com.previewlibrary, not served by any registry
// reached here): opens GPreviewActivity on the given pictures at the given one. Fling and drag
// gestures to close have no counterpart on the stand-in's page.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {

    public enum IndicatorType { Dot, Number }

    private final Activity activity;
    private final ArrayList<String> urls = new ArrayList<>();
    private int index;
    private IndicatorType type = IndicatorType.Dot;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        for (T item : data) {
            urls.add(item.getUrl());
        }
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        this.index = index;
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean singleFling) {
        return this;
    }

    public GPreviewBuilder setDrag(boolean drag, float sensitivity) {
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        this.type = type;
        return this;
    }

    public void start() {
        activity.startActivity(new Intent(activity, GPreviewActivity.class).putStringArrayListExtra("urls", urls)
                .putExtra("index", index).putExtra("number", type == IndicatorType.Number));
    }
}
