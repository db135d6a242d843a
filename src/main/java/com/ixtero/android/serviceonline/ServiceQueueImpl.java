/*
 * Holds the client-side model of a service queue and builds it from the network entity in
 * fromPropsProto. The factory copies most fields across unchanged, strips the creator's suffix
 * through parseName, and forces three values: validFlag 1, memberFlag 1 and a member limit of
 * 5000. isMyTeam reads those two flags, so a queue built by the factory reports true until a
 * setter changes either flag. getLevel, setLevel and getMemberLimit all share the memberLimit
 * field, and getMemberTT and setMemberTT work on memberTimeTag. workTime and priority have getters
 * but no setters, so only the factory writes them.
 */
package com.ixtero.android.serviceonline;

import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;

/**
 * 服务项
 */
public final class ServiceQueueImpl implements ServiceQueue {
	/**
	 * 服务项id 类似群组的 群组号
	 */
	private String id;
	
	/**
	 * 服务项名称 类似群组的 群组名
	 */
	private String name;
	
	/**
	 * 创建者id，即创建该群的用户id
	 */
	private String creator;
	
	/**
	 * 扩展字段
	 */
	private String extension;

	/**
	 * 扩展字段2
	 */
	private String extServer;
	
	/**
	 * 成员数量
	 */
	private int memberCount;
	
	/**
	 * 服务项最大的人数
	 */
	private int memberLimit;
	
	/** 成员信息版本*/
	private long memberTimeTag;
	
	/** 服务项类型*/
	private int type;
	
	/**服务项信息版本*/
	private long timetag;
	
	/** 创建时间 */
	private long createTime;
	
	/**
	 * 服务项的介绍字段
	 */
	private String introduce;
	
	/**
	 * 服务项的管理公告。类似群公告
	 */
	private String announcement;
	
	/**
     * 群服务项服务延伸字段
     */
    private String config;
    
    /** 账号绑定状态*/
	private int memberFlag;
	
	/**有效状态*/
	private int validFlag;
	
    /** 展示用会话头像*/
    private String icon;
    
    /** 客服组的父群号*/
    private String pid;
    
    /** 客服组的父群名*/
    private String pname;
    
    /** 欢迎语*/
    private String welcomeInfo;
    
    /** 工作时段*/
    private String workTime;
    
    /** 账号绑定会话的的路由优先级 */
    private int priority;
    
    /** 融合标识位*/
    private long bits;
    
    /**
     * Builds a new instance from the network entity by calling its getters, so fx must not be
     * null. The validity flag, the member flag and the member limit come from constants here, not
     * from fx.
     */
    public static final ServiceQueueImpl fromPropsProto(com.ixtero.android.retrofitnetwork.entity.ServiceQueue fx) {
    	ServiceQueueImpl fs = new ServiceQueueImpl();
    	fs.setId(fx.getId());
    	fs.setMemberCount(fx.getMemberCount());
    	// Together with setMemberFlag(1) below, this makes isMyTeam return true for every queue
    	// built here.
    	fs.setValidFlag(1);//默认为有效
    	fs.setName(fx.getName());
    	// The creator loses its last "@" and everything after it, so "alice@app" is stored as
    	// "alice".
    	fs.setCreator(parseName(fx.getCreator()));
    	fs.setPid(fx.getPid());
    	fs.setPname(fx.getPname());
    	fs.setConfig(fx.getConfig());
    	// Stores 5000 in memberLimit through setLevel, so getMemberLimit and getLevel both return
    	// 5000 whatever limit the entity holds.
    	fs.setLevel(5000);//服务项成员上限
    	fs.setMemberTT(fx.getMemberTimeTag());
    	fs.setType(fx.getType());
    	fs.setTimetag(fx.getTimetag());//群信息的版本信息
    	fs.setIntroduce(fx.getIntroduce());//群介绍
    	fs.setAnnouncement(fx.getAnnouncement());//新公告
    	fs.setCreateTime(fx.getCreateTime());//创建时间
    	fs.setMemberFlag(1);//群属于本APPKEY下
    	fs.setExtension(fx.getExtension());//群扩展字段
    	fs.setExtServer(fx.getExtServer());//群扩展字段

    	fs.setBits(fx.getBits());//融合标识位
    
    	fs.setIcon(fx.getIcon());//群头像

    	fs.setWelcomeInfo(fx.getWelcomeInfo());
    	// workTime and priority have no setters, so the factory assigns the fields directly.
    	fs.workTime = fx.getWorkTime();

    	fs.priority = fx.getPriority();
    	
        return fs;
    }
    
    /**
     * 去掉名称中最后一个"@"及其后的部分
     */
    public static String parseName(String nameWithSuffix) {
    	if (nameWithSuffix == null) {
    		return null;
    	}
    	
    	// Only the last "@" counts, so "a@b@c" becomes "a@b".
    	int lastIndex = nameWithSuffix.lastIndexOf("@");
    	// Covers a missing "@" (index -1) and a leading "@" (index 0), so "@x" comes back
    	// unchanged rather than as an empty string.
    	if (lastIndex <= 0) {
    		return nameWithSuffix;
    	}
    	
    	return nameWithSuffix.substring(0, lastIndex);
    }
    
    @Override
    public final String getId() {
        return id;
    }

	public final void setId(String id) {
		this.id = id;
	}

	@Override
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	
	@Override
	public final String getIntroduce() {
		return introduce;
	}

	public final void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	
	@Override
	public final String getAnnouncement() {
		return announcement;
	}

	public final void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	
	@Override
	public final String getExtension() {
		return this.extension;
	}

	@Override
	public final void setExtension(String extension) {
		this.extension = extension;
	}

	
	@Override
	public final int getMemberCount() {
		return memberCount;
	}

	public final void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	
	@Override
	public final int getMemberLimit() {
		return memberLimit;
	}

	/**
	 * 获取设置的大群类型 
	 */
	public final int getLevel() {
		// Reads the same memberLimit field that getMemberLimit returns; setLevel is its only
		// writer.
		return this.memberLimit;
	}
	
	public final void setLevel(int level) {
		this.memberLimit = level;
	}

	/**
	 * 获取群成员信息version
	 */
	public final long getMemberTT() {
		return this.memberTimeTag;
	}

	public final void setMemberTT(long memberTimeTag) {
		this.memberTimeTag = memberTimeTag;
	}
	
	/**
	 * 获取设置的群的分类
	 */
	@Override
	public final int getType() {
		return this.type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	/**
	 * 获取群信息version
	 */
	public final long getTimetag() {
		return this.timetag;
	}

	public final void setTimetag(long timetag) {
		this.timetag = timetag;
	}

	/**
	 * 获取群创建时间
	 */
	@Override
	public final long getCreateTime() {
		return this.createTime;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * 获取群属于本APPKEY下的标记
	 */
	public final int getMemberFlag() {
		return memberFlag;
	}

	public final void setMemberFlag(int memberFlag) {
		this.memberFlag = memberFlag;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}
	
	/***
	 * 是否是自己的群  有效的 并且是绑定的，属于本APPKEY的
	 */
	public final boolean isMyTeam() {
		// Both flags must equal exactly 1; any other value, such as 0 or 2, makes this false.
		return memberFlag == 1 && validFlag == 1;
	}
	
	/**
	 * 获取群的有效标识
	 */
	public final int getValidFlag() {
		return this.validFlag;
	}

	public final void setValidFlag(int validFlag) {
		this.validFlag = validFlag;
	}
	
	/**
	 * 获取服务项创建者
	 */
	@Override
	public final String getCreator() {
		return this.creator;
	}

	public final void setCreator(String creator) {
		this.creator = creator;
	}
	
	/**
     * 服务项配置信息
     */
	public final String getConfig() {
        return config;
    }

	public final void setConfig(String gteams) {
        this.config = gteams;
    }
	
	/**
	 * 获取服务项备用扩展字段
	 */
	@Override
	public final String getExtServer() {
		return extServer;
	}

	public final void setExtServer(String extServer) {
		this.extServer = extServer;
	}
	
	/**
	 * 获取服务项融合标识
	 */
	public final long getBits() {
		return bits;
	}

	public final void setBits(long bits) {
		this.bits = bits;
	}
	
	/** 展示用会话图片*/
	@Override
    public final String getIcon() {
        return this.icon;
    }
    
	public void setPid(String pid) {
		this.pid = pid;
	}
	
    /** 客服组的父群号*/
    @Override
	public String getPid() {
		return this.pid;
	}
	
    public void setPname(String pname) {
		this.pname = pname;
	}
    
    /** 客服组的父群名*/
    @Override
	public String getPname() {
		return this.pname;
	}
    
    /** 欢迎语*/
    public String getWelcomeInfo() {
		return this.welcomeInfo;
	}
	
    public void setWelcomeInfo(String welcomeInfo) {
		this.welcomeInfo = welcomeInfo;
	}
	
    /** 工作时段*/
    @Override
    public String getWorkTime() {
		return workTime;
	}
    
    /** 账号绑定会话的的路由优先级 */
    @Override
    public int getPriority() {
		return priority;
	}
}
