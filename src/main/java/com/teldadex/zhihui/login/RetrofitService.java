/*
 * Declares the app's HTTP endpoints as a Retrofit interface. A Retrofit instance builds the
 * implementation from the annotations: path and method, query, path, header, form and multipart
 * parameters, and bodies. Each method returns a Call that the caller runs once, with execute for a
 * blocking call or enqueue for a callback. The reply body is converted into the declared generic
 * type by the converters the Retrofit instance was built with, or returned raw as ResponseBody.
 * Most paths start with a slash, so they resolve from the host root of the base URL and ignore any
 * path segment in it. That lets the ucwebservice, ucloud-*, api and v1 prefixes share one base
 * host.
 */
package com.teldadex.zhihui.login;

import com.teldadex.zhihui.ally.model.AllyHandleModel;
import com.teldadex.zhihui.ally.model.AllyTreeModel;
import com.teldadex.zhihui.ally.model.BusinessMemberModel;
import com.teldadex.zhihui.ally.model.ListNumModel;
import com.teldadex.zhihui.bean.VerifyCodeResponse;
import com.teldadex.zhihui.contact.model.AddEmployeeMobileRequest;
import com.teldadex.zhihui.contact.model.AgreeJoinRequest;
import com.teldadex.zhihui.contact.model.BusinessCardModel;
import com.teldadex.zhihui.contact.model.DepartModel;
import com.teldadex.zhihui.contact.model.DutyModel;
import com.teldadex.zhihui.contact.model.ExternalContactsModel;
import com.teldadex.zhihui.contact.model.InviteMessageRequest;
import com.teldadex.zhihui.contact.model.InviteStaffModel;
import com.teldadex.zhihui.contact.model.JobMangeModel;
import com.teldadex.zhihui.contact.model.JoinRequestModel;
import com.teldadex.zhihui.contact.model.OrganizeInfoModel;
import com.teldadex.zhihui.contact.model.OrganizeInfoRequest;
import com.teldadex.zhihui.contact.model.OrganizeShareModel;
import com.teldadex.zhihui.contact.model.PageRequest;
import com.teldadex.zhihui.contact.model.ProvinceInfoModel;
import com.teldadex.zhihui.contact.model.RefuseJoinRequest;
import com.teldadex.zhihui.contact.model.RoleModel;
import com.teldadex.zhihui.contact.model.StaffInfoModel;
import com.teldadex.zhihui.contact.model.UpdateStaffRequest;
import com.teldadex.zhihui.main.model.AllPagerMenuCount;
import com.teldadex.zhihui.main.model.AppGroupModel;
import com.teldadex.zhihui.main.model.ApplyOrderModel;
import com.teldadex.zhihui.main.model.ArticleUnReadCount;
import com.teldadex.zhihui.main.model.BoardSettingData;
import com.teldadex.zhihui.main.model.DynamicCommentInfo;
import com.teldadex.zhihui.main.model.DynamicModel;
import com.teldadex.zhihui.main.model.DynamicNewsModel;
import com.teldadex.zhihui.main.model.HomePageBean;
import com.teldadex.zhihui.main.model.KanbanModel;
import com.teldadex.zhihui.main.model.MineInfoModel;
import com.teldadex.zhihui.main.model.RealauthInfoModel;
import com.teldadex.zhihui.main.model.ReleaseDynamicRequest;
import com.teldadex.zhihui.main.model.SaveBoardRequest;
import com.teldadex.zhihui.main.model.TabSettingModel;
import com.teldadex.zhihui.main.model.UserInfoResp;
import com.teldadex.zhihui.main.model.VideoResponse;
import com.teldadex.zhihui.main.model.WorkbenchAppModel;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.organization.model.MainMemberModel;
import com.teldadex.zhihui.organization.model.MembersParam;
import com.teldadex.zhihui.organization.model.PagingRecordsModel;
import com.teldadex.zhihui.organization.model.SearchOrganizeModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.Data;
import com.teldadex.zhihui.retrofit.KanbanRole;
import com.teldadex.zhihui.retrofit.PageRecordResponse;
import com.teldadex.zhihui.retrofit.RegisterBean;
import com.teldadex.zhihui.schedule.model.DailyTaskModel;
import com.teldadex.zhihui.schedule.model.DailyTaskResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Has no state or default methods. Several methods share one endpoint and differ only in their
 * parameters or in the type the reply is parsed into, so pick a method by the model you need.
 */
public interface RetrofitService {

    /**
     * The caller builds the JSON RequestBody. The Accept header asks for a JSON reply, which is
     * read into Data wrapping a RegisterBean.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/ucwebservice/api/v1/uccall/smsRegister/register")
    Call<Data<RegisterBean>> register(@Body RequestBody videoJson);

    /**
     * Sends no parameters, only the path. The reply is parsed into a BaseResponse of
     * RealauthInfoModel.
     */
    @GET("/ucwebservice/api/v1/uccall/smsRegister/realauthInfo")
    Call<BaseResponse<RealauthInfoModel>> realauthInfo();

    /**
     * A POST without a body. The card number and name go in the query string as num and name,
     * URL-encoded by Retrofit.
     */
    @POST("/ucwebservice/api/v1/uccall/smsRegister/authenticate")
    Call<Data> authenticate(@Query("num") String cardnum, @Query("name") String name);

    //业务经理组接口
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("/ucwebservice/api/v1/uccall/businessManager/insertGroup")
    Call<Data> insertGroup(@Body RequestBody videoJson);

    /**
     * Same JSON body contract as insertGroup, but sent with PUT, and the reply has the same
     * untyped Data shape.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @PUT("/ucwebservice/api/v1/uccall/businessManager/updateGroup")
    Call<Data> updateGroup(@Body RequestBody videoJson);

    /**
     * This path has no ucwebservice prefix, so it resolves to the host root's api segment. The
     * group to delete is passed as the uri query parameter.
     */
    @DELETE("/api/v1/uccall/businessManager/deleteGroup")
    Call<BaseResponse<Object>> deleteDepartById(@Query("uri") String uri);

    /**
     * A POST whose only input is the uri query parameter. The same endpoint is declared again as
     * getGroupTree2, which reads the reply as AllyTreeModel instead of DepartModel.
     */
    @POST("/ucwebservice/openapi/internal/org/group/tree")
    Call<BaseResponse<DepartModel>> queryCurrentGroupTree(@Query("uri") String uri);


    //业务经理-----------------------------------------------------------------------------
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucwebservice/openapi/internal/org/group/adduser")
    Call<BaseResponse<Object>> adduser(@Body AddEmployeeMobileRequest request);

    /**
     * All three identifiers travel as query parameters on a DELETE: domain, username and group
     * uri. The path sits under the host root's api segment, like deleteDepartById.
     */
    @DELETE("/api/v1/uccall/businessManager/deleteUser")
    Call<BaseResponse<Object>> deleteMember(@Query("fkDomain") String fkdomain, @Query("username") String username,
                                            @Query("groupuri") String groupUri);

    /**
     * The reply's Data carries a String payload, which the caller reads after creating the group.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucwebservice/api/v1/uccall/businessManager/createGroup")
    Call<Data<String>> createGroup(@Body RequestBody body);

    /**
     * The phone number is a query parameter on a GET, and the raw BaseResponse type leaves the
     * payload untyped.
     */
    @GET("/ucwebservice/api/v1/uccall/businessManager/sendDisbandDomainSms")
    Call<BaseResponse> sendDisbandDomainSms(@Query("phone") String phone);

    /**
     * Takes a JSON body the caller builds, presumably holding the code sent by
     * sendDisbandDomainSms. The pairing is by name only, and nothing here enforces the order of
     * the two calls.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucwebservice/api/v1/uccall/businessManager/disbandDomain")
    Call<BaseResponse> disbandDomain(@Body RequestBody body);

    /**
     * The useCache flag is sent as the literal true or false in the query string. The reply is a
     * list of ProvinceInfoModel.
     */
    @GET("/ucwebservice/api/v1/uccall/region/list")
    Call<BaseResponse<List<ProvinceInfoModel>>> queryAreaData(@Query("useCache") boolean useCache);

    /**
     * Looks up one user by the username query parameter.
     */
    @GET("/ucwebservice/openapi/internal/user/get")
    Call<BaseResponse<UserInfoResp>> getUserInfo(@Query("username") String username);

    /**
     * Both the domain and the username are needed to select the staff record. The parameter name
     * fkMomain is only the Java name; the query key sent is fkDomain.
     */
    @GET("/ucwebservice/api/v1/uccall/businessManager/getUserById")
    Call<BaseResponse<StaffInfoModel>> queryStaffInfo(@Query("fkDomain") String fkMomain,
                                                      @Query("username") String username);

    /**
     * The UpdateStaffRequest object is serialized as the body by the configured converter. No
     * Content-Type header is declared here, so the converter's media type applies.
     */
    @POST("/ucwebservice/api/v1/uccall/businessManager/updateUser")
    Call<BaseResponse<Object>> updateStaffInfo(@Body UpdateStaffRequest request);

    //加入机构
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucwebservice/openapi/internal/user/apply/add")
    Call<Data> applyJoinDomain(@Body RequestBody registerJson);

    //===================================获取个人信息==========================================
    @GET("/ucloud-backfrontend/api-front/v1/user/get")
    Call<BaseResponse<MineInfoModel>> getMineInfo(@Query("username") String username);

    /**
     * 修改用户基本信息
     */
    @PUT("/ucwebservice/openapi/internal/user/updateByKey")
    Call<Data> updateByKeyUserInfo(@Query("propertyName") String name, @Query("propertyValue") String sex,
                                   @Query("type") String type, @Query("username") String userName);

    /**
     * Shares this path with getTeamMark. The server can only tell them apart by the JSON body
     * content, and this method reads the reply as untyped Data.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/v1/auth/customcmd")
    Call<Data> changeuserdomain(@Body RequestBody registerJson);

    /**
     * Same endpoint as changeuserdomain, but the reply is read as a BaseResponse carrying a
     * String.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/v1/auth/customcmd")
    Call<BaseResponse<String>> getTeamMark(@Body RequestBody body);

    /**
     * Returns the duties of the domain given by the fkdomain query parameter. jobManageList hits
     * the same path with no parameter and parses JobMangeModel items instead.
     */
    @GET("/ucwebservice/openapi/internal/org/duty/query")
    Call<BaseResponse<List<DutyModel>>> queryDutyList(@Query("fkdomain") String fkdomain);

    /**
     * Both source and version go in the query string to select the tab menu configuration.
     */
    @GET("/ucwebservice/openapi/internal/menu/get")
    Call<BaseResponse<TabSettingModel>> queryTabsSetting(@Query("source") String source,
                                                         @Query("version") String version);

    /**
     * No parameters. The reply holds the menu counters as AllPagerMenuCount.
     */
    @GET("/ucwebservice/openapi/internal/menu/count")
    Call<BaseResponse<AllPagerMenuCount>> queryMenuCount();

    //获取验证码
    @POST("/api/v1/uccall/smslogin/sendLoginSms")
    Call<ResponseBody> getVerifyCode(@Query("phone") String phone);

    /**
     * 注册发送短信验证码
     */
    @POST("/ucwebservice/api/v1/uccall/smsRegister/sendRegisterSms")
    Call<VerifyCodeResponse> sendRegisterSms(@Query("phone") String phone);

    /**
     * A POST with no parameters and no body declared. The reply is returned raw as a ResponseBody,
     * left for the caller to parse.
     */
    @POST("/ucwebservice/openapi/internal/user/authcode")
    Call<ResponseBody> getAuthCode();

    //============================================团队类信息============================================
    ///////////////////////////////////////申请加入机构类接口////////////////////////////////////////////////

    //搜索机构
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucwebservice/openapi/internal/domain/search")
    Call<BaseResponse<PagingRecordsModel<SearchOrganizeModel>>> searchOrganize(@Body RequestBody json);

    /**
     * Shares the apply/save endpoint with refuseStaffJoin. Only the body type differs,
     * AgreeJoinRequest here against RefuseJoinRequest there.
     */
    @POST("/ucwebservice/openapi/internal/org/apply/save")
    Call<BaseResponse<Object>> agreeJoinOrganize(@Body AgreeJoinRequest json);

    /**
     * Same endpoint as agreeJoinOrganize. The RefuseJoinRequest body is what marks the request as
     * a refusal.
     */
    @POST("/ucwebservice/openapi/internal/org/apply/save")
    Call<BaseResponse<Object>> refuseStaffJoin(@Body RefuseJoinRequest json);

    /**
     * The paging and filter JSON is built by the caller. The reply nests a PageRecordResponse
     * around a list of JoinRequestModel.
     */
    @POST("/ucwebservice/openapi/internal/org/apply/query")
    Call<BaseResponse<PageRecordResponse<List<JoinRequestModel>>>> staffJoinOrganizeRequest(@Body RequestBody json);

    //发送短信邀请员工
    @POST("/ucwebservice/openapi/internal/org/invite/sms")
    Call<BaseResponse<Object>> inviteBySms(@Body List<InviteStaffModel> staffList);

    /**
     * The InviteMessageRequest is serialized as the body. An empty payload is read back as Object.
     */
    @POST("/ucwebservice/openapi/internal/user/invite/join")
    Call<BaseResponse<Object>> inviteMessage(@Body InviteMessageRequest json);


    ///////////////////////////////////////机构创建、管理类接口///////////////////////////////////////////////////////

    //获取二维码
    @GET("/ucwebservice/openapi/internal/org/invite/qrcode")
    Call<ResponseBody> getQRCode(@Query("fkDomain") String fkDomain, @Query("linkType") int linkType);

    /**
     * Takes the same fkDomain and linkType inputs as getQRCode, but returns parsed share data
     * instead of raw bytes.
     */
    @GET("/ucwebservice/openapi/internal/org/invite/link")
    Call<BaseResponse<OrganizeShareModel>> getOrganizeShareInfo(@Query("fkDomain") String fkDomain,
                                                                @Query("linkType") int linkType);

    /**
     * The OrganizeInfoRequest object is the body. An empty result is expected back.
     */
    @POST("/ucwebservice/openapi/internal/domain/update")
    Call<BaseResponse<Object>> updateDomainInfo(@Body OrganizeInfoRequest json);

    /**
     * The query key here is lower-case fkdomain, unlike the fkDomain used by the invite endpoints.
     */
    @GET("/ucwebservice/openapi/internal/domain/get")
    Call<BaseResponse<OrganizeInfoModel>> requestOrganizeInfo(@Query("fkdomain") String fkdomain);

    /**
     * The int is sent under the query key statue as it stands. The count comes back as an Integer.
     */
    @GET("/ucwebservice/openapi/internal/org/invite/listnum")
    Call<BaseResponse<Integer>> requestDutyNumber(@Query("statue") int statue);

    /**
     * Resolves the caller's role type within a domain from the username and fkdomain query values.
     */
    @GET("/ucwebservice/openapi/internal/role/roleType")
    Call<BaseResponse<Integer>> roleType(@Query("username") String userName,
                                         @Query("fkdomain") String fkdomain);
    //////////////////////////////////////机构成员管理类接口///////////////////////////////////////////////////////////////

    //获取主成员列表
    @GET("/ucwebservice/openapi/internal/domain/query")
    Call<BaseResponse<List<MainMemberModel>>> getDomainMembers();

    //获取审核人数
    @GET("/ucwebservice/openapi/internal/org/v2/invite/listnum")
    Call<BaseResponse<ListNumModel>> getListNum();

    //添加主成员

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucwebservice/openapi/internal/domain/add")
    Call<BaseResponse<Object>> addOrganizeMainMembers(@Header("token") String token,
                                                      @Body List<MembersParam> memberList);

    /**
     * 成员主动选择离开
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/ucwebservice/openapi/internal/domain/delete")
    Call<BaseResponse<Object>> deleteMainMember(@Header("token") String token, @Query("uri") String uri);

    //修改机构分工
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/ucwebservice/openapi/internal/domain/updateDuty")
    Call<BaseResponse<Object>> updateOrganizeDuty(@Header("token") String token, @Query("uri") String uri,
                                                  @Query("value") String value);

    /**
     * Shares this path with getDomainRole. This method parses the items as RoleModel, the other as
     * JobMangeModel.
     */
    @GET("/ucwebservice/openapi/internal/role/query")
    Call<BaseResponse<List<RoleModel>>> queryRoleList();

    //////////////////////////////职务类接口///////////////////////////////////////////////////////////////////////
    //新增职务
    @POST("/ucwebservice/openapi/internal/org/duty/add")
    Call<BaseResponse<String>> addNewDuty(@Query("name") String name);

    /**
     * The duty is identified by the uri query value, and name carries the new title.
     */
    @POST("/ucwebservice/openapi/internal/org/duty/update")
    Call<BaseResponse<Object>> updateJobDuty(@Query("uri") String uri, @Query("name") String name);

    /**
     * A POST whose only input is the duty uri in the query string.
     */
    @POST("/ucwebservice/openapi/internal/org/duty/delete")
    Call<BaseResponse<Object>> deleteJobDuty(@Query("uri") String uri);

    //职务列表管理
    @GET("/ucwebservice/openapi/internal/org/duty/query")
    Call<BaseResponse<List<JobMangeModel>>> jobManageList();

    //角色管理列表
    @GET("/ucwebservice/openapi/internal/role/query")
    Call<BaseResponse<List<JobMangeModel>>> getDomainRole();

    ////////////////////////////////////////团队申请类接口/////////////////////////////////////////////////////////
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucwebservice/openapi/internal/franchisee/addFranchiseeGroup")
    Call<BaseResponse> addFranchiseeGroup(@Body RequestBody request);

    //修改申请组织组别
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucwebservice/openapi/internal/franchisee/updateFranchiseeGroup")
    Call<BaseResponse> updateFranchiseeGroup(@Body RequestBody request);

    //删除申请组织组别
    @DELETE("/ucwebservice/openapi/internal/franchisee/deleteGroup")
    Call<BaseResponse> deleteAllyGroup(@Query("uri") String uri);

    /**
     * The caller builds the audit decision as a RequestBody. No Content-Type header is declared
     * here, so the body's own media type is sent.
     */
    @POST("/ucwebservice/openapi/internal/franchisee/auditApply")
    Call<BaseResponse<Object>> auditApply(@Body RequestBody request);

    ///////////////////////////////////////申请组织查询类接口///////////////////////////////////////////////////////////
    // 申请后的企业列表
    @GET("/ucwebservice/openapi/internal/user/domains")
    Call<BaseResponse<List<JoinedOrganizeModel>>> getAllyLists(@Query("type") String type);

    /**
     * Same path as getAllyLists but without the type query parameter.
     */
    @GET("/ucwebservice/openapi/internal/user/domains")
    Call<BaseResponse<List<JoinedOrganizeModel>>> getUserDomains();

    /**
     * Reads a group tree rooted at the given uri. getChildTree uses a parallel endpoint and the
     * same AllyTreeModel reply.
     */
    @GET("/ucwebservice/openapi/internal/franchisee/groupTree")
    Call<BaseResponse<AllyTreeModel>> getGroupTree(@Query("uri") String uri);

    /**
     * Same input and reply shape as getGroupTree, on the childTree path.
     */
    @GET("/ucwebservice/openapi/internal/franchisee/childTree")
    Call<BaseResponse<AllyTreeModel>> getChildTree(@Query("uri") String uri);

    /**
     * A GET paged by pageSize and pageNo. status filters the applications and fkDomain picks the
     * domain, for example pageSize 20, pageNo 1 asks for the first 20 records.
     */
    @GET("/ucwebservice/openapi/internal/franchisee/auditApplyList")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseResponse<PageRecordResponse<List<AllyHandleModel>>>> getAuditApplyList(@Query("pageSize") int pageSize,
                                                                                    @Query("pageNo") int pageNo,
                                                                                    @Query("status") int status,
                                                                                    @Query("fkDomain") String fkDomain);

    /**
     * No parameters. The card returned is the one the server ties to the current request.
     */
    @GET("/ucwebservice/openapi/internal/user/businessCard/get")
    Call<BaseResponse<BusinessCardModel>> getBusinessCardInfo();

    /**
     * The whole BusinessCardModel is sent as the body, and a String comes back.
     */
    @POST("/ucwebservice/openapi/internal/user/businessCard/update")
    Call<BaseResponse<String>> updateBusinessCardInfo(@Body BusinessCardModel json);

    /**
     * 二维码分享接口 get请求保存路径
     */
    @GET("/ucwebservice/openapi/internal/user/businessCard/qrcode")
    Call<ResponseBody> getBusinessCardQRCode();

    //主页接口
    @GET("/ucloud-backfrontend/api-front/v1/homePage/domain")
    Call<BaseResponse<HomePageBean>> getOrganizeHomePage(@Query("fkDomain") String fkDomain);

    /**
     * The person counterpart of getOrganizeHomePage, keyed by username instead of fkDomain. It
     * also returns a HomePageBean.
     */
    @GET("/ucloud-backfrontend/api-front/v1/homePage/user")
    Call<BaseResponse<HomePageBean>> getPersonHomePage(@Query("username") String username);

    //通知接口

    @POST("/api/v1/uccall/ding/mark")
    Call<ResponseBody> markDingRead(@Body Map<String, String> map);

    /**
     * Under the host root's api segment. The unread count comes back as a raw ResponseBody for the
     * caller to parse.
     */
    @POST("/api/v1/uccall/ding/getcount")
    Call<ResponseBody> getDingUnReadCount();

    /**
     * This path has no leading slash, so it resolves relative to the base URL's own path. The
     * fixed type=username query is kept, and userid is appended after it.
     */
    @POST("ucintegrator/tx/getUnreadNumber?type=username")
    Call<ResponseBody> getEmailUnReadCount(@Query("userid") String userid);

    /**
     * Retrofit substitutes userid into the {userid} segment and URL-encodes it.
     */
    @GET("/api/v1/uccall/sysNotify/todoCount/get/{userid}")
    Call<BaseResponse<Integer>> getTodoNotifyCount(@Path("userid") String userid);

    /**
     * Parameterless count, read as a BaseResponse Integer.
     */
    @GET("/ucloud-provider-ucsyncstart/api/v1/ucloud/jiveuser/getTodoCount")
    Call<BaseResponse<Integer>> getTodoCount();

    /**
     * Returns the workbench apps from a versioned appcenter query path. The reply is the same
     * WorkbenchAppModel list as queryFavApp.
     */
    @GET("/ucloud-appcenter/app/v3.1.6/query")
    Call<BaseResponse<List<WorkbenchAppModel>>> newQueryFavApp();

    //获取工作状态列表
    @POST("/v1/configure/fetchworkstatus")
    Call<ResponseBody> getWorkStatusList(@Body Map<String, String> map);

    //选择工作状态
    @POST("/v1/configure/selectworkstatus")
    Call<ResponseBody> setWorkStatus(@Body Map<String, String> map);

    //获取工作状态详细列表
    @POST("/v1/configure/fetchworkstatusmsg")
    Call<ResponseBody> getWorkStatusDetailInfo(@Body Map<String, String> map);

    //创建增加工作状态
    @POST("/v1/configure/createhworkstatusmsg")
    Call<ResponseBody> createhWorkStatusMsg(@Body Map<String, String> map);

    //删除工作状态
    @POST("/v1/configure/createhworkstatusmsg")
    Call<ResponseBody> deleteWorkStatusMsg(@Body Map<String, String> map);

    /**
     * channelId and articleId together select one article. A Content-Type header is declared even
     * though the GET sends no body.
     */
    @GET("/ucloud-cmsfront/article/v3.1.0/info")
    @Headers("Content-Type: application/json")
    Call<BaseResponse<DynamicModel>> getDynamicDetail(@Query("channelId") String channelId, @Query("articleId") String articleId);

    /**
     * Pages the caller's own articles by pageSize and pageNo within a channel, filtered by
     * userType sent as a String.
     */
    @GET("/ucloud-cmsfront/article/v3.1.0/myList")
    Call<BaseResponse<PageRecordResponse<List<DynamicModel>>>> queryDynamicList(@Query("pageSize") int pageSize,
                                                                                @Query("pageNo") int pageNo,
                                                                                @Query("channelId") String channelId,
                                                                                @Query("userType") String userType);

    /**
     * The path fixes pageSize 20 and channelId 701. Retrofit appends pageNo, username and userType
     * after them, so page 2 asks for items 21 to 40.
     */
    @GET("/ucloud-cmsfront/article/v3.1.0/list?pageSize=20&channelId=701")
    Call<BaseResponse<PageRecordResponse<List<DynamicModel>>>> queryAllDynamicList(@Query("pageNo") int pageNo,
                                                                                   @Query("username") String userName,
                                                                                   @Query("userType") int userType);

    /**
     * userType is passed as a String here but as an int in the three-argument queryAllDynamicList.
     */
    @GET("/ucloud-cmsfront/article/v3.1.0/count")
    Call<BaseResponse<Integer>> getDynamicNumber(@Query("userType") String userType);

    /**
     * An overload with only pageNo. It hits the same fixed pageSize 20 and channelId 701 list with
     * no username or userType.
     */
    @GET("/ucloud-cmsfront/article/v3.1.0/list?pageSize=20&channelId=701")
    Call<BaseResponse<PageRecordResponse<List<DynamicModel>>>> queryAllDynamicList(@Query("pageNo") int pageNo);

    /**
     * The PageRequest object is serialized as the body. The reply pages ApplyOrderModel records.
     */
    @POST("/ucloud-appcenter/app/order/query")
    Call<BaseResponse<PageRecordResponse<List<ApplyOrderModel>>>> queryOrderList(@Body PageRequest request);

    /**
     * The caller's JSON selects the article and the page of top-level comments.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucloud-cmsfront/comment/v3.1.0/list")
    Call<BaseResponse<PageRecordResponse<List<DynamicCommentInfo>>>> getDynamicCommentList(@Body RequestBody json);

    /**
     * Same paged shape as getDynamicCommentList, for the replies under a comment.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucloud-cmsfront/comment/v3.1.4/childList")
    Call<BaseResponse<PageRecordResponse<List<DynamicCommentInfo>>>> getCommentChildList(@Body RequestBody json);

    /**
     * Posts a new comment from the caller's JSON and returns the created DynamicCommentInfo.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucloud-cmsfront/comment/v1")
    Call<BaseResponse<DynamicCommentInfo>> commentOnDynamic(@Body RequestBody json);

    /**
     * The comment id is a long sent in the query string of a DELETE, even though a form
     * Content-Type header is declared.
     */
    @DELETE("/ucloud-cmsfront/comment/v3.1.4/remove")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Call<BaseResponse<Object>> deleteCommentById(@Query("commentId") long commentId);

    /**
     * The forward reuses ReleaseDynamicRequest as its body. The raw BaseResponse leaves the
     * payload untyped.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucloud-cmsfront/article/v3.1.3/forwardArticle")
    Call<BaseResponse> forwardArticle(@Body ReleaseDynamicRequest request);

    /**
     * articleId fills the {articleId} path segment, URL-encoded by Retrofit.
     */
    @DELETE("/ucloud-cmsfront/article/v1/{articleId}")
    Call<BaseResponse<Object>> deleteDynamicById(@Path("articleId") String articleId);

    /**
     * Publishes an article from ReleaseDynamicRequest, the same body type forwardArticle uses.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucloud-cmsfront/article/v3.1.0/add")
    Call<BaseResponse<Object>> releaseDynamic(@Body ReleaseDynamicRequest request);

    /**
     * Same endpoint and uri parameter as queryCurrentGroupTree, but the reply is parsed as
     * AllyTreeModel.
     */
    @POST("/ucwebservice/openapi/internal/org/group/tree")
    Call<BaseResponse<AllyTreeModel>> getGroupTree2(@Query("uri") String uri);

    /**
     * The caller's JSON is posted to addRecord, and an empty payload comes back.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucloud-cmsfront/article/v3.1.0/addRecord")
    Call<BaseResponse<Object>> dynamicShareComment(@Body RequestBody json);

    /**
     * The JSON body describes what to share, and the reply payload is untyped.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucloud-cmsfront/article/message/shareToApp")
    Call<BaseResponse> shareToApp(@Body RequestBody body);

    /**
     * The report is sent as a caller-built JSON body, and a String comes back.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucloud-backfrontend/api-front/v1/board/userSuggestionsSave")
    Call<BaseResponse<String>> complaintsReport(@Body RequestBody body);

    /**
     * The only method on the public path segment. It takes no parameters and returns a String.
     */
    @GET("/ucwebservice/openapi/public/getExpireTime")
    Call<BaseResponse<String>> getExpireTime();

    /**
     * With FormUrlEncoded, token is sent as a form field in the request body, not as a header or
     * query value. The reply is raw.
     */
    @FormUrlEncoded
    @POST("/api/v1/uccall/tencentTRTC/getUserSig")
    Call<ResponseBody> getUserSig(@Field("token") String token);

    /**
     * Counts external contacts. getMyContacts lists them.
     */
    @GET("/ucwebservice/openapi/internal/externalContacts/myContactsNumber")
    Call<BaseResponse<Integer>> getMyContactsNumber();

    /**
     * name goes in the query string to filter contacts. Retrofit leaves a null name out of the
     * URL.
     */
    @GET("/ucwebservice/openapi/internal/externalContacts/myContacts")
    Call<BaseResponse<List<ExternalContactsModel>>> getMyContacts(@Query("name") String name);

    /**
     * The Java parameter is id, but the value is sent under the query key uri.
     */
    @DELETE("/ucwebservice/openapi/internal/externalContacts/delete")
    Call<BaseResponse> deleteExternalContacts(@Query("uri") String id);

    //首页最新动态
    @GET("/ucloud-cmsfront/article/message/list")
    Call<BaseResponse<PageRecordResponse<List<DynamicNewsModel>>>> queryNewDynamicMessage(@Query("pageSize") int pageSize,
                                                                                          @Query("pageNo") int pageNo,
                                                                                          @Query("type") int type);

    /**
     * Parameterless unread count, parsed into ArticleUnReadCount.
     */
    @GET("/ucloud-cmsfront/article/message/v3.1.4/unReadCount")
    Call<BaseResponse<ArticleUnReadCount>> queryUnReadCount();

    //上传文件
    @Multipart
    @POST("")
    Call<String> getUploadRes(@Url String url, @Part("description") RequestBody description, @Part MultipartBody.Part file);

    /**
     * A GET with no parameters that returns an empty payload.
     */
    @GET("/ucloud-cmsfront/article/message/changeStatus")
    Call<BaseResponse<Object>> clearDynamicNews();

    /**
     * Lists the app groups. queryMarketApp takes a group's id to list its apps.
     */
    @GET("/ucloud-appcenter/app/group/query")
    Call<BaseResponse<List<AppGroupModel>>> queryAppGroup();

    /**
     * The id is sent under the query key categroyId exactly as spelled.
     */
    @GET("/ucloud-appcenter/app/query")
    Call<BaseResponse<List<WorkbenchAppModel>>> queryMarketApp(@Query("categroyId") String id);

    /**
     * Parameterless list of favourite apps, in the same WorkbenchAppModel shape as newQueryFavApp.
     */
    @GET("/ucloud-appcenter/user/favapp/query")
    Call<BaseResponse<List<WorkbenchAppModel>>> queryFavApp();

    //检测应用是否有权限
    @GET("/ucloud-appcenter/app/check")
    Call<BaseResponse> appCheck(@Query("applicationUri") String url);

    /**
     * Returns the kanban roles that userRoleQuery and userRoleSave work with.
     */
    @GET("/ucloud-backfrontend/api-front/v1/board/getRoleList")
    Call<BaseResponse<List<KanbanRole>>> getRoleList();

    //校验验证码
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucwebservice/openapi/internal/user/checkCode")
    Call<BaseResponse<Object>> proofVerifyCode(@Body RequestBody json);

    //更改手机号
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucwebservice/openapi/internal/user/updateMobile")
    Call<BaseResponse<Object>> proofVerifyNewCode(@Body RequestBody json);

    //消除退出信息
    @GET("/ucwebservice/openapi/internal/user/logout")
    Call<BaseResponse<Object>> unregisterUser();

    //发送历史验证码
    @GET("/ucwebservice/openapi/internal/user/sendOldUpdateCode")
    Call<BaseResponse<Object>> getAlterPhoneVerify(@Query("mobile") String mobile);

    //修改新手机号
    @GET("/ucwebservice/openapi/internal/user/sendNewUpdateCode")
    Call<BaseResponse<Object>> getChangePhoneVerify(@Query("mobile") String mobile);

    //看板接口-----获取看板信息
    @GET("/ucloud-backfrontend/api-front/v1/board/getModuleList")
    Call<BaseResponse<BoardSettingData>> requestBoardData();

    //看板接口-----看板排序保存
    @POST("/ucloud-backfrontend/api-front/v1/board/userModuleSave")
    Call<BaseResponse<String>> saveBoardSetting(@Body SaveBoardRequest request);

    //业务专员看板
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/ucwebservice/openapi/internal/franchisee/contactList")
    Call<BaseResponse<PageRecordResponse<List<BusinessMemberModel>>>> requestBusinessSpecialist(@Query("pageSize") int pageSize,
                                                                                                @Query("pageNo") int pageNo, @Query("fkDomain") String fkDomain, @Query("name") String name);

    //获取看板唯独信息
    @GET("/ucloud-backfrontend/api-front/v1/board/app/query")
    Call<BaseResponse<KanbanModel>> getBoardInfo(@Query("boardRoleId") String boardRoleId);

    //获取看板角色详细信息
    @GET("/ucloud-backfrontend/api-front/v1/board/userRoleQuery")
    Call<BaseResponse<KanbanRole>> userRoleQuery();

    //保存看板角色信息
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucloud-backfrontend/api-front/v1/board/userRoleSave")
    Call<BaseResponse<String>> userRoleSave(@Body KanbanRole request);

    /**
     * Saves a task from caller-built JSON and returns the saved DailyTaskModel.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucloud-oa-admin/daylytask/save")
    Call<BaseResponse<DailyTaskModel>> saveDaylyTask(@Body RequestBody json);

    /**
     * A POST with no body or parameters. The reply wraps the list in DailyTaskResult.
     */
    @POST("/ucloud-oa-admin/daylytask/getList")
    Call<BaseResponse<DailyTaskResult>> getScheduleList();

    /**
     * Fetches one task by the id query value.
     */
    @GET("/ucloud-oa-admin/daylytask/getById")
    Call<BaseResponse<DailyTaskModel>> getByIdDailyTask(@Query("id") String id);

    /**
     * Removes the task whose id is given in the query string. This is done with a GET, not a
     * DELETE.
     */
    @GET("/ucloud-oa-admin/daylytask/remove")
    Call<BaseResponse<Object>> removeByIdDailyTask(@Query("id") String id);

    /**
     * content is sent in the query string as the search text, and the matches come back as a list.
     */
    @GET("/ucloud-oa-admin/daylytask/search")
    Call<BaseResponse<List<DailyTaskModel>>> searchDailyTask(@Query("content") String content);

    /**
     * Updates a task from caller-built JSON. Nothing is returned beyond the BaseResponse status.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/ucloud-oa-admin/daylytask/update")
    Call<BaseResponse<Object>> updateDailyTask(@Body RequestBody json);

    /**
     * The token goes as a header, and action=1 is fixed in the path. Each metadata value and the
     * file go as separately built MultipartBody parts, and the reply is read into VideoResponse.
     */
    @Multipart
    @POST("/fileservice/ucstarftp/IxteroFileUploadServlet?action=1")
    Call<VideoResponse> uploadVideoResource(@Header("token") String token, @Part MultipartBody.Part description,
                                            @Part MultipartBody.Part fileType, @Part MultipartBody.Part fileName,
                                            @Part MultipartBody.Part size);

    /**
     * A bare GET needs the full address from the Url parameter, which overrides the base URL. The
     * body is handed back raw as a ResponseBody for the caller to write out and close.
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

}
