/*
 * Endpoint paths for the SDK's HTTP API, as compile-time String constants, so they can be used
 * where Java requires a constant expression such as an annotation value. They fall into auth,
 * configure, organization, friend, team and message groups under "/v1", a uccall imservice group
 * under "/v2", and a single meeting path under "/v1/ucav". Every path is a complete literal and is
 * not assembled from the version constants.
 */
package com.ixtero.android.retrofitnetwork;

/**
 * Every path starts with "/"; when Retrofit resolves such a path against a base URL, it keeps only
 * the scheme and host and drops any path segments in that base, such as "host/gateway/".
 */
public class Constant_http_Enviroment {
    /**
     * env is not concatenated into any path in this class.
     */
    public static final String env = "";

    /**
     * Equals the prefix written out in the auth, configure, organization, friend, team, message
     * and meeting paths; because those are literals, editing this constant does not move them.
     */
    public static final String version = "/v1";
    /**
     * Equals the prefix of the imservice paths, which also spell it out, so changing it leaves
     * them as they are.
     */
    public static final String versionServiceOnline = "/v2";

    // 登录认证
    public static final String loginauth = "/v1/auth/loginauth";
    // 客户端消息同步
    public static final String clientmessagesync = "/v1/auth/clientmessagesync";
    // 注册推送平台
    public static final String registpushplatform = "/v1/auth/registpushplatform";
    // 自定义命令
    public static final String customcmd = "/v1/auth/customcmd";
    // 更新用户密码
    public static final String changepassword = "/v1/auth/changepasswd";
    // 检索联系人
    public static final String searchcontract = "/v1/auth/searchcontract";
    // 获取应用列表
    public static final String fetchapplist = "/v1/auth/fetchapplist";


    //获取系统配置
    public static final String fetchconfigure = "/v1/configure/fetchconfigure";
    //设置系统配置
    public static final String setconfigure = "/v1/configure/setconfigure";

    // 获取部门列表
    public static final String fetchdepartlist = "/v1/organization/fetchdepartlist";


    // 批量获取用户信息
    public static final String fetchuserinfolist = "/v1/organization/fetchuserinfolist";

    // 开启单聊消息提醒
    public static final String friendopenmsgnotify = "/v1/friend/friendopenmsgnotify";
    // 关闭单聊消息提醒
    public static final String friendclosemsgnotify = "/v1/friend/friendclosemsgnotify";
    // 获取好友列表
    public static final String fetchfriends = "/v1/friend/fetchfriends";
    // 加入黑名单
    public static final String friendaddtoblacklist = "/v1/friend/friendaddtoblacklist";
    // 解除黑名单
    public static final String friendremovefromblacklist = "/v1/friend/friendremovefromblacklist";
    // 更新好友昵称
    public static final String friendupdatealias = "/v1/friend/friendupdatealias";
    // 踢成员
    public static final String friendkickmember = "/v1/friend/friendkickmember";
    // 邀请成员
    public static final String friendinvitemember = "/v1/friend/friendinvitemember";

    // 获取所有群
    public static final String fetchteams = "/v1/team/fetchteams";
    // 获取群详情
    public static final String fetchteaminfo = "/v1/team/fetchteaminfo";
    // 获取群成员列表
    public static final String fetchteammembers = "/v1/team/fetchteammembers";
    // 获取群分类
    public static final String fetchteamcategory = "/v1/team/fetchteamcategory";

    // 创建群
    public static final String createteam = "/v1/team/createteam";
    // 解散群
    public static final String dismissteam = "/v1/team/dismissteam";
    // 退出群
    public static final String quitteam = "/v1/team/quitteam";
    // 邀请入群
    public static final String teaminvitemember = "/v1/team/teaminvitemember";
    // 新增管理员
    public static final String teamaddmanagers = "/v1/team/teamaddmanagers";
    // 更新群公告
    public static final String teamupdateannouncement = "/v1/team/teamupdateannouncement";
    // 更新群扩展字段
    public static final String teamupdateextension = "/v1/team/teamupdateextension";
    // 更新群名称
    public static final String teamupdatename = "/v1/team/teamupdatename";
    // 更新群成员昵称
    public static final String teamupdatemembernick = "/v1/team/teamupdatemembernick";
    // 禁言成员
    public static final String teammutemember = "/v1/team/teammutemember";
    // 解除禁言成员
    public static final String teamrelievemutemember = "/v1/team/teamrelievemutemember";
    // 更新群头像
    public static final String teamupdateicon = "/v1/team/teamupdateicon";
    // 更新简介
    public static final String teamupdateintroduce = "/v1/team/teamupdateintroduce";
    // 踢成员
    public static final String teamkickmember = "/v1/team/teamkickmember";
    // 移除管理员
    public static final String teamremovemanagers = "/v1/team/teamremovemanagers";
    // 转让群主
    public static final String teamtransfer = "/v1/team/teamtransfer";
    // 禁言
    public static final String teammute = "/v1/team/teammute";
    // 转为高级群
    public static final String teamchangetoadvance = "/v1/team/teamchangetoadvance";

    // 获取历史消息
    public static final String fetchmessage = "/v1/message/fetchmessage";
    // 查阅消息
    public static final String findmessage = "/v1/message/findmessage";
    // 消息回执已读
    public static final String msgreceiptreply = "/v1/message/msgreceiptreply";
    // 查询消息已读数
    public static final String msgreadstatistic = "/v1/message/msgreadstatistic";
    
    // 邀请申请
    public static final String inviteapply = "/v2/uccall/imservice/inviteapply";
    // 排队列表
    public static final String fetchqueues = "/v2/uccall/imservice/fetchqueues";
    // 转接申请
    public static final String transferapply = "/v2/uccall/imservice/transferapply";
    // 邀请
    public static final String invite = "/v2/uccall/imservice/invite";
    // 转接
    public static final String transfer = "/v2/uccall/imservice/transfer";
    // 结束会话
    public static final String quitsession = "/v2/uccall/imservice/quit";
    // 查询待接入客户
    public static final String fetchqueuingcustomers = "/v2/uccall/imservice/fetchqueuingcustomers";
    // 接入排队客户
    public static final String takequeuingcustomer = "/v2/uccall/imservice/takequeuingcustomer";
    // 接入会话中客户
    public static final String takechatingcustomer = "/v2/uccall/imservice/takechatingcustomer";
    // 开始会话
    public static final String startsession = "/v2/uccall/imservice/startsession";
    // 停止会话
    public static final String stopsession = "/v2/uccall/imservice/stopsession";

    //创建即时会议
    public static final String createimmediateconference = "/v1/ucav/meeting/createimmediateconference";
}
