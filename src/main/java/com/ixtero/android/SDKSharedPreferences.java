/*
 * Persists SDK settings and tokens in the preference store named sdkshare through BasePreferences,
 * using one lazily created instance. Access and refresh tokens are encrypted with AESEncryptorUtil
 * on save and decrypted on read; every other value is stored as given. String getters default to
 * an empty string and the refresh time defaults to -1, which refreshToken treats as never
 * refreshed.
 */
package com.ixtero.android;

import android.content.Context;
import android.text.TextUtils;

import com.ixtero.android.util.AESEncryptorUtil;

import data.prefs.base.BasePreferences;

public class SDKSharedPreferences extends BasePreferences {
	/**
	 * The stored key is spelled with three c's; changing it would leave tokens saved under the old
	 * key unread.
	 */
	private static final String KEY_ACCESS_TOKEN = "acccess_token";
	private static final String KEY_DOMAIN = "domain";
	private static final String KEY_ROLE = "key_role";
	private static final String KEY_USER_ROLE = "key_user_role";
	private static final String KEY_SERVER_AUTH = "server_auth_url";
	private static final String KEY_APIGATEWAY_URL = "apigateway_url";
	private static final String KEY_REFRESH_TOKEN = "refresh_token";
	private static final String KEY_REFRESH_TOKEN_TIME = "token_refresh_time";
	private static final String KEY_SERVER_IP = "serverIp";
	private static final String KEY_SERVER_PORT = "serverPort";
	private static SDKSharedPreferences single;
	private static final String KEY_SAMPLE_DOMAIN = "simple_domain";

	public SDKSharedPreferences(Context context) {
		super(context, "sdkshare", 1);
	}

	/**
	 * Double-checked creation that uses SDKGlobal.getContext, so initContext or sdkStart must run
	 * before the first call or this throws.
	 */
	public static SDKSharedPreferences getInstance() {
		if (single == null) {
			synchronized (SDKSharedPreferences.class) {
				if (single == null) {
					single = new SDKSharedPreferences(SDKGlobal.getContext());
				}
			}
		}

		return single;
	}

	public String getAccessToken() {
		String token = this.getString("acccess_token", "");
		// An empty stored value is returned without decrypting, so a missing token reads as an
		// empty string.
		return TextUtils.isEmpty(token) ? token : AESEncryptorUtil.decrypt(token);
	}

	public String getApiGatewayUrl() {
		return this.getString("apigateway_url", "");
	}

	public String getAuthServerUrl() {
		return this.getString("server_auth_url", "");
	}

	public String getBizRole() {
		return this.getString("key_role", "");
	}

	public String getDomain() {
		return this.getString("domain", "");
	}

	public String getRefreshToken() {
		String token = this.getString("refresh_token", "");
		// Same rule as the access token: empty stays empty, anything else is decrypted.
		return TextUtils.isEmpty(token) ? token : AESEncryptorUtil.decrypt(token);
	}

	public String getSampleDomain() {
		return this.getString("simple_domain", "");
	}

	public String getServerIp() {
		return this.getString("serverIp", "");
	}

	public String getServerPort() {
		return this.getString("serverPort", "");
	}

	public long getTokenRefreshTime() {
		// -1 means no refresh time has been saved yet.
		return this.getLong("token_refresh_time", -1L);
	}

	public String getUserRole() {
		return this.getString("key_user_role", "");
	}

	public void saveAccessToken(String token) {
		// Encrypted before storing; getAccessToken reverses it.
		this.put("acccess_token", AESEncryptorUtil.encrypt(token));
	}

	public void saveApiGatewayUrl(String apiGatewayUrl) {
		this.put("apigateway_url", apiGatewayUrl);
	}

	public void saveAuthServerUrl(String authServerUrl) {
		this.put("server_auth_url", authServerUrl);
	}

	public void saveBizRole(String role) {
		this.put("key_role", role);
	}

	public void saveDomain(String domain) {
		this.put("domain", domain);
	}

	public void saveRefreshToken(String token) {
		this.put("refresh_token", AESEncryptorUtil.encrypt(token));
	}

	public void saveSampleDomain(String sampleDomain) {
		this.put("simple_domain", sampleDomain);
	}

	public void saveServerIp(String serverIp) {
		this.put("serverIp", serverIp);
	}

	public void saveServerPort(String serverPort) {
		this.put("serverPort", serverPort);
	}

	public void saveTokenRefreshTime(long refreshTokenTime) {
		// Written after each successful refresh; refreshToken measures its 10-second gap from this
		// value.
		this.put("token_refresh_time", refreshTokenTime);
	}

	public void saveUserRole(String userRole) {
		this.put("key_user_role", userRole);
	}
}
