package com.ixtero.android.retrofitnetwork.interfaceservice;

import com.ixtero.android.retrofitnetwork.entity.FetchDepartReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchDepartResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchUserInfoReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchUserInfoResProto;
import com.ixtero.android.retrofitnetwork.entity.SearchContractReqProto;
import com.ixtero.android.retrofitnetwork.entity.SearchContractResProto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * searchContract posts under /v1/auth/, not /v1/organization/, as in Constant_http_Enviroment.
 */
public interface OrganizationRetrofitService {

    //获取部门列表
    @POST("/v1/organization/fetchdepartlist")
    Call<FetchDepartResProto.FetchDepartRes> fetchDepartList(@Body FetchDepartReqProto.FetchDepartReq fetchDepartReq);

    //批量获取用户信息
    @POST("/v1/organization/fetchuserinfolist")
    Call<FetchUserInfoResProto.FetchUserInfoRes> fetchUserInfoList(@Body FetchUserInfoReqProto.FetchUserInfoReq fetchUserInfoReq);

    //检索联系人
    @POST("/v1/auth/searchcontract")
    Call<SearchContractResProto.SearchContractRes> searchContract(@Body SearchContractReqProto.SearchContractReq searchContractReq);
}
