/*
 * Declares the organization calls on the gateway: department lists, user info lists and contact
 * search. Department and user info lookups each come in a callback form and a Sync form without a
 * callback. Contact search exists only in the Sync form.
 */
package com.ixtero.android.biz.serviceprovider;

import com.ixtero.android.retrofitnetwork.entity.FetchDepartReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchDepartResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchUserInfoReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchUserInfoResProto;
import com.ixtero.android.retrofitnetwork.entity.SearchContractReqProto;
import com.ixtero.android.retrofitnetwork.entity.SearchContractResProto;

import retrofit2.Callback;

public interface OrganizationProvider extends ApiGatewayServiceProvider {
       /**
        * The callback form also declares the reply as its return type, as does its Sync twin
        * below.
        */
       FetchDepartResProto.FetchDepartRes fetchDepartList(FetchDepartReqProto.FetchDepartReq fetchDepartReq, Callback<FetchDepartResProto.FetchDepartRes> callback);

       FetchDepartResProto.FetchDepartRes fetchDepartListSync(FetchDepartReqProto.FetchDepartReq fetchDepartReq);

       FetchUserInfoResProto.FetchUserInfoRes fetchUserInfoList(FetchUserInfoReqProto.FetchUserInfoReq fetchUserInfoReq, Callback<FetchUserInfoResProto.FetchUserInfoRes> callback);

       FetchUserInfoResProto.FetchUserInfoRes fetchUserInfoListSync(FetchUserInfoReqProto.FetchUserInfoReq fetchUserInfoReq);

       /**
        * Has no callback version, so callers must take the reply from the return value.
        */
       SearchContractResProto.SearchContractRes searchContractSync(SearchContractReqProto.SearchContractReq searchContractReq);
}
