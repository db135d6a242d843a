/*
 * Response holding a list of App entries, exposed through the FetchAppListResOrBuilder read
 * interface with access by index, by count and to the whole list.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FetchAppListResProto {
    private FetchAppListResProto() {
    }

    public interface FetchAppListResOrBuilder {

        AppProto.App getApps(int index);

        int getAppsCount();

        List<AppProto.App> getAppsList();
    }

    public static final class FetchAppListRes
            implements FetchAppListResOrBuilder {

        List<AppProto.App> apps = new ArrayList<AppProto.App>();

        /**
         * Replaces the field's initial ArrayList with Collections.emptyList(), so a new instance
         * reports a count of 0 and holds a list that rejects additions.
         */
        public FetchAppListRes() {
            apps = Collections.emptyList();
        }

        @Override
        public AppProto.App getApps(int index) {
            return apps.get(index);
        }

        @Override
        public int getAppsCount() {
            return apps.size();
        }

        @Override
        public List<AppProto.App> getAppsList() {
            return apps;
        }

    }
}
