/*
 * Read-only, Serializable view of a department record, exposing id, pid, name, counts, flags,
 * priority, update time and domain.
 */
package com.ixtero.android.sdk.depart.model;

import java.io.Serializable;

public interface IxteRoDepartInfo extends Serializable {

    String getId();

    String getPid();

    int getCount();

    String getName();

    int getType();

    String getExtension();

    long getBits();

    long getPriority();

    long getUpdatetime();

    String getDomain();

}
