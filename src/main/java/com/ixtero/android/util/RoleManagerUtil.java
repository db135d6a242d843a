/*
 * Holds the signed-in user's role, business role, domain and sample domain in one process-wide
 * singleton, and answers role questions for display and filtering. Each getter returns its
 * in-memory field and falls back to SDKSharedPreferences when that field is empty. Each setter
 * writes both places, except for the sample domain and the default role, which live only in
 * memory. The role checks match role names by substring and reassign userRole from getRole, so
 * calling any of them copies a persisted role into memory.
 */
package com.ixtero.android.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class RoleManagerUtil {
    /**
     * 参数错误
     */
    public static final int CODE_PARAM_ERROR = 8001;
    /**
     * 不存在的服务
     */
    public static final int CODE_NOEXIST_SERVICE = 8002;
    /**
     * 不在工作时间
     */
    public static final int CODE_NOT_WORKTIME = 8003;
    /**
     * 服务未关闭
     */
    public static final int CODE_NOT_CLOSED = 8004;
    /**
     * 没有客服在线
     */
    public static final int CODE_NO_AGENT_ONLINE = 8005;
    /**
     * 排队中
     */
    public static final int CODE_QUEUING = 8006;
    /**
     * 不是客服
     */
    public static final int CODE_NOT_AGENT_ADMIN = 8007;
    /**
     * 无会话
     */
    public static final int CODE_NO_SESSION = 8010;
    /**
     * 人工客服忙
     */
    public static final int CODE_AGENT_BUSY = 8020;
    /**
     * 人工客服离线
     */
    public static final int CODE_AGENT_OFFLINE = 8021;

    /**
     * 请求成功
     */
    public static final int CODE_OK = 0;

    /**
     * 被拉黑
     */
    public static final int CODE_IN_BLACKLIST = 8015;

    /**
     * The is... checks match these role names as substrings of the stored role, while shouldIgnore
     * and showColumnName compare whole strings.
     */
    public final String CustomerManager = "商务专员";

    public final String BusinessManager = "商务经理";

    public final String Teacher = "老师";

    public final String Student = "学生";


    /**
     * The holder class is loaded on the first getInstance call, so the singleton is created
     * lazily, and JVM class initialisation makes that creation thread safe.
     */
    static class RoleManagerHolder {
        private static RoleManagerUtil instance = new RoleManagerUtil();
    }

    public static RoleManagerUtil getInstance() {
        return RoleManagerHolder.instance;
    }

    private RoleManagerUtil(){}

    private Map<String ,String > configMap = new ConcurrentHashMap<>();

    private Map<String ,String > queueNameMap = new ConcurrentHashMap<>();

    private String userRole = "";

    private String userDefaultRole = "";

    private String bizRole = "";

    private String sampledomain = "";

    private String domain = "";


    /**
     * Values for bizRole; setBizRole stores Role_Customer when it is given an empty role.
     */
    public static final String Role_Customer = "1";

    public static final String Role_Customer_Service = "2";

    public String getBizRole() {
        return TextUtils.isEmpty(bizRole) ? SDKSharedPreferences.getInstance().getBizRole() : bizRole;
    }

    public String getDomain(){
        return TextUtils.isEmpty(domain) ? SDKSharedPreferences.getInstance().getDomain() : domain;
    }

    public String getRole() {
        return TextUtils.isEmpty(userRole) ? SDKSharedPreferences.getInstance().getUserRole() : userRole;
    }

    /**
     * Returns only the in-memory role with no preference fallback, so it is empty in a new process
     * until something sets or reloads the role.
     */
    public  String getRoleWihtOutPreFerence(){
        return userRole ;
    }

    /**
     * There is no preference fallback here; JWTUtil.getId sets this value from the token claim,
     * and it stays empty until then.
     */
    public String getSampledomain() {
        return sampledomain;
    }

    public boolean isBusinessManager(){
        userRole = getRole() ;
        if (!TextUtils.isEmpty(userRole)) {
            // This is a substring match, so a stored role such as "区域商务经理" also counts.
            return userRole.contains(BusinessManager);
        } else {
            // With no role at all, a non-empty domain alone makes the user a business manager;
            // otherwise the equals test against an empty or null role gives false.
            if(!TextUtils.isEmpty(getDomain()))
                return true;
            else
            return BusinessManager.equals(userRole);
        }
    }

    public boolean isCustomerManager(){
        userRole = getRole() ;
        if (!TextUtils.isEmpty(userRole)) {
            return userRole.contains(CustomerManager);
        } else {
            return CustomerManager.equals(userRole);
        }
    }

    public boolean isStudent(){
        userRole = getRole() ;
        if (!TextUtils.isEmpty(userRole)) {
            return userRole.contains(Student);
        } else {
            return Student.equals(userRole);
        }
    }

    public boolean isTeacher(){
        userRole = getRole() ;
        if (!TextUtils.isEmpty(userRole)) {
            return userRole.contains(Teacher);
        } else {
            return Teacher.equals(userRole);
        }
    }

    /**
     * This does not leave every field empty: setBizRole stores Role_Customer, and setRole stores
     * the default role if one was set.
     */
    public  void logOut(){
        setBizRole("");
        setSampledomain("");
        setDomain("");
        setRole("");
    }

    public  void setBizRole(String role){
        if(TextUtils.isEmpty(role)){
            bizRole = Role_Customer;
            SDKSharedPreferences.getInstance().saveBizRole(bizRole);
        }else{
            bizRole = role;
            SDKSharedPreferences.getInstance().saveBizRole(bizRole);
        }

    }

    /**
     * Kept only in memory; setRole falls back to it when it is given an empty role.
     */
    public void setDefaultRole(String role ){
        this.userDefaultRole = role;
    }

    public  void setDomain(String d){
        if(TextUtils.isEmpty(d)){
            d = "";
        }
        domain = d;
        SDKSharedPreferences.getInstance().saveDomain(domain);
    }

    public void setRole(String role){
        // There are three cases: an empty role with a default set stores the default, an empty
        // role without one stores "", and any other role is stored as given; each result is also
        // saved to preferences.
        if(TextUtils.isEmpty(role) && !TextUtils.isEmpty(userDefaultRole)){
            this.userRole = userDefaultRole;
            SDKSharedPreferences.getInstance().saveUserRole(userRole);
        }else if(TextUtils.isEmpty(role)){
            this.userRole = "";
            SDKSharedPreferences.getInstance().saveUserRole(userRole);
        }else{
            this.userRole = role;
            SDKSharedPreferences.getInstance().saveUserRole(userRole);
        }
    }

    public void setSampledomain(String sampleDomain) {
        this.sampledomain = sampleDomain;
    }

    public boolean  shouldIgnore(String targetRole , int roleType){
        userRole = getRole() ;
        // A roleType of -1 means no team type; any other value is mapped through TeamTypeEnum.
        if(roleType != -1) {
            TeamTypeEnum type = TeamTypeEnum.typeOfValue(roleType);
            // In a Customer team, a customer-manager target is never ignored, and any other target
            // is ignored unless the current user is a customer manager; Train teams follow the
            // same rule with Teacher, and other team types never ignore.
            if (type == TeamTypeEnum.Customer) {
                if(!TextUtils.isEmpty(targetRole) && targetRole.equals(CustomerManager)){
                    return false;
                }
                return !isCustomerManager();
            } else if(type == TeamTypeEnum.Train){
                if(!TextUtils.isEmpty(targetRole) && targetRole.equals(Teacher)){
                    return false;
                }
                return !isTeacher();
            }
            return false;
        }else{
            // Without a team type, only a target equal to the current role is ignored, and only
            // for business managers or students; for example, target "学生" with role "学生" returns
            // true through isStudent.
            if(TextUtils.isEmpty(targetRole) || !userRole.equals(targetRole))
                return false;
            else
                return  isBusinessManager() || isStudent();
        }
    }

    public String  showColumnName(){
        // Order matters: a role containing both manager names gets the customer-manager label, and
        // each role sees its counterpart, so a business manager (including a domain-only user)
        // gets "我的商务专员". Teacher and student use exact equality here, unlike isTeacher and
        // isStudent.
        if (isCustomerManager()){
            return  "我的商务经理";
        } else if(isBusinessManager()) {
            return  "我的商务专员";
        }else if(Teacher.equals(getRole())){
            return  "我的学生";
        }
        else if(Student.equals(getRole())){
            return  "我的老师";
        }else {
            return "";
        }
    }

}
