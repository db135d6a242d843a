/*
 * Declares lookups and deletions of departments and users keyed by a pid or an id, plus three ways
 * to obtain both lists together in one DepartAndUserWraper.
 */
package com.ixtero.android.sdk.depart;

import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.List;

public interface DepartService {

    DepartAndUserWraper getDepartAndUserList(String pid);

    /**
     * Returns an InvocationFuture typed to the wrapper rather than the wrapper itself, unlike the
     * two neighbouring methods.
     */
    InvocationFuture<DepartAndUserWraper> fetchDepartAndUserList(final String pid);

    DepartAndUserWraper syncFetchDepartAndUserList(final String pid);


    List<IxteRoDepartInfo> getDepartList(String pid);

    IxteRoDepartInfo getDepartInfo(String id);

    void deleteDepartsByDepartId(String pid);

    void deleteAllDeparts();


    List<IxteRoUserInfo> getUserList(String pid);

    List<IxteRoUserInfo> getUserListLimit(String pid, int limit);

    /**
     * Takes a tel string rather than a pid and returns department id strings.
     */
    List<String> getDepartIdByUser(String tel);

    void deleteUsersByDepartId(String pid);

    void deleteAllUsers();

}
