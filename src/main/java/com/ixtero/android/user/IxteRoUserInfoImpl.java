/*
 * Holds one user's profile behind the IxteRoUserInfo interface, filled either by one of three
 * static factories or by the setters, as UserInfoDao does when it maps database rows. fromJson and
 * fromProperties copy the same subset of fields by numbered key and leave phone, title, priority,
 * type, pid, path, password and bizrole unset. fromProto fills nearly every field, records the
 * nickname in SenderNickCache and merges voip fields into the extension JSON. The extension is
 * kept only as a string, and getExtensionMap reparses it on each call.
 */
package com.ixtero.android.user;

import android.text.TextUtils;

import com.ixtero.android.message.MessageHelper;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.retrofitnetwork.entity.UserProto;
import com.ixtero.android.sdk.uinfo.constant.GenderEnum;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class IxteRoUserInfoImpl implements IxteRoUserInfo {

	private String account;
	private String name; // 昵称
	private String avator;// 头像
	private String signature; // 签名
	private Integer gender; // 性别 MALE、FEMALE
	private String email; // 邮箱

	private String birthday; // 生日

	private String mobile;
	private String extension;// 字段扩展
	/**
	 * These fields stay 0 when a factory's source has no value for them.
	 */
	private long updatetime = 0;
	private long bits = 0;
	private String domain;
	private String phone;
	private String title;
	private long priority;
	private int type;
	private String pid;
	private String path;
	private String password;
	String bizrole;;

	// 解析json
	public final static IxteRoUserInfoImpl fromJson(JSONObject json) throws JSONException {
		IxteRoUserInfoImpl userInfo = new IxteRoUserInfoImpl();
		// Each key is copied only when present, so absent keys leave the field null or 0; getInt
		// and getLong throw JSONException when a present value cannot be read as a number.
		if (json.has("1"))
			userInfo.account = json.getString("1");
		if (json.has("3"))
			userInfo.name = json.getString("3");
		if (json.has("4"))
			userInfo.avator = json.getString("4");
		if (json.has("5"))
			userInfo.signature = json.getString("5");
		if (json.has("6"))
			userInfo.gender = json.getInt("6");
		if (json.has("7"))
			userInfo.email = json.getString("7");
		if (json.has("8"))
			userInfo.birthday = json.getString("8");
		if (json.has("9"))
			userInfo.mobile = json.getString("9");
		if (json.has("10"))
			userInfo.extension = json.getString("10");
		if (json.has("13"))
			userInfo.updatetime = json.getLong("13");
		if (json.has("14"))
			userInfo.bits = json.getLong("14");
		if (json.has("15"))
			userInfo.domain = json.getString("15");
		return userInfo;
	}

	// 解析属性数据
	public final static IxteRoUserInfoImpl fromProperties(SparsePropertyData properties) {
		// Reads the same numbered slots as fromJson but without presence checks, so what an absent
		// slot yields is decided by SparsePropertyData.
		IxteRoUserInfoImpl userInfo = new IxteRoUserInfoImpl();
		userInfo.account = properties.getString(1);
		userInfo.name = properties.getString(3);
		userInfo.avator = properties.getString(4);
		userInfo.signature = properties.getString(5);
		userInfo.gender = properties.getInt(6);
		userInfo.email = properties.getString(7);
		userInfo.birthday = properties.getString(8);
		userInfo.mobile = properties.getString(9);
		userInfo.extension = properties.getString(10);
		userInfo.updatetime = properties.getLong(13);
		userInfo.bits = properties.getLong(14);
		userInfo.domain = properties.getString(15);
		return userInfo;
	}
	
	public final static IxteRoUserInfoImpl fromProto(UserProto.User bean) {
		IxteRoUserInfoImpl userInfo = new IxteRoUserInfoImpl();
		userInfo.account = bean.getUsername();
		userInfo.name = bean.getName();
		// The cache is updated only for a non-empty name, so an empty name never replaces a
		// nickname already cached for this account.
		if (!TextUtils.isEmpty(userInfo.name)) {
			SenderNickCache.get().saveNickCache(userInfo.account, userInfo.name);
		}
		userInfo.signature = bean.getLabel();
		// Sex 1 becomes gender 2 and sex 0 becomes gender 1; any other value leaves gender null,
		// which then reaches getGenderEnum.
		if (bean.getSex() == 1) {
			userInfo.gender = 2;
		}
		if (bean.getSex() == 0) {
			userInfo.gender = 1;
		}
		userInfo.email = bean.getEmail();
		// Birthday and title are set to empty strings instead of being left null.
		userInfo.birthday = "";
		userInfo.mobile = bean.getMobile();
		userInfo.phone = bean.getPhone();
		userInfo.title = "";
		userInfo.priority = Long.valueOf(bean.getPriority());
		userInfo.type = bean.getType();
		userInfo.pid = bean.getPid();
		// An empty value gives 0; otherwise Long.valueOf parses it, so "1700" gives 1700 and
		// non-numeric text throws NumberFormatException.
		userInfo.updatetime = TextUtils.isEmpty(bean.getUp()) ? 0 : Long.valueOf(bean.getUp());
		userInfo.bits  = bean.getBits();
		userInfo.domain = bean.getDomain();
		userInfo.path = bean.getPath();
		userInfo.password = bean.getPassword();
		userInfo.bizrole = bean.getBizrole();
		
		// The extension must be assigned before getExtensionMap, because that call parses
		// this.extension; a null result is replaced by an empty map. For example, extension
		// {"k":1} with voipphone "800" becomes {"k":1,"voipphone":"800"}, and existing keys of the
		// same name are overwritten.
		userInfo.extension = bean.getExtension();
		Map<String, Object> map = userInfo.getExtensionMap();
		if (map == null)
			map = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(bean.getVoipphone())) {
			map.put("voipphone", bean.getVoipphone());
		}
		if (!TextUtils.isEmpty(bean.getVpp())) {
			map.put("vpp", bean.getVpp());
		}
		// 重新设置选填字段信息
		userInfo.extension = MessageHelper.mapToJsonString(map);
		return userInfo;
	}

	@Override
	public final String getAvatar() {
		return this.avator;
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public final String getAccount() {
		return this.account;
	}

	@Override
	public final String getSignature() {
		return this.signature;
	}

	@Override
	public final String getEmail() {
		return this.email;
	}

	@Override
	public final String getBirthday() {
		return this.birthday;
	}

	@Override
	public final String getMobile() {
		return this.mobile;
	}

	@Override
	public final String getExtension() {
		return this.extension;
	}

	@Override
	public final Map<String, Object> getExtensionMap() {
		// The stored string is parsed on every call and the map is not kept in this object, so
		// edits to it are lost unless passed back through setExtension.
		return MessageHelper.parseExtensionMap(this.extension);
	}

	public final Integer getGender() {
		return this.gender;
	}

	@Override
	public final GenderEnum getGenderEnum() {
		// Gender may be null here, for example after fromProto saw an unmapped sex value; how that
		// resolves is up to GenderEnum.genderOfValue.
		return GenderEnum.genderOfValue(this.gender);
	}

	public final void setAvator(String avator) {
		this.avator = avator;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final void setSignature(String signature) {
		this.signature = signature;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final void setExtension(String extension) {
		this.extension = extension;
	}

	public final void setGender(Integer gender) {
		this.gender = gender;
	}

	public final long getUpdatetime() {
		return updatetime;
	}

	public final void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	@Override
	public long getBits() {
		return this.bits;
	}

	@Override
	public String getDomain() {
		return this.domain;
	}

	public void setBits(long bits) {
		this.bits = bits;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	@Override
	public String getPassword() {
		return this.password;
	}

	@Override
	public String getPath() {
		return this.path;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPhone() {
		return this.phone;
	}

	public String getTitle() {
		return this.title;
	}

	@Override
	public long getPriority() {
		return this.priority;
	}

	@Override
	public String getPid() {
		return this.pid;
	}

	@Override
	public String getBizrole() {
		return this.bizrole;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPriority(long priority) {
		this.priority = priority;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setBizrole(String bizrole) {
		this.bizrole = bizrole;
	}

	@Override
	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
