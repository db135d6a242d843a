/*
 * Pairs a pid with department and user lists; the constructor sets only pid, leaving both lists
 * null until assigned.
 */
package com.ixtero.android.sdk.depart;

import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.List;

public class DepartAndUserWraper {

    public String pid;

    public List<IxteRoDepartInfo> departs;

    public List<IxteRoUserInfo> users;


    public DepartAndUserWraper(String pid){
        this.pid = pid;
    }

}
