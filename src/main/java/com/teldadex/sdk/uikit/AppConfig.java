package com.teldadex.sdk.uikit;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.ixtero.android.SDKSharedPreferences;

/**
 * App settings kept in the "app_config" preferences: the account of the last login, the server
 * the login screen uses, the privacy agreement and the chats' drafts. The context is blankj's Utils.getApp(), so the
 * Application calls Utils.init first. Until a server is chosen, host and port come from the
 * default_server_host and default_server_port resources.
 */
public final class AppConfig {
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_SERVER_HOST = "server_host";
    private static final String KEY_SERVER_PORT = "server_port";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String KEY_LOGIN_EXTRA = "login_extra";
    private static final String KEY_DRAFT = "draft_";
    private static final String KEY_ORGANIZATION_ADMIN = "organization_admin";

    private AppConfig() {
    }

    public static String getAccount() {
        return getPrefs().getString(KEY_ACCOUNT, "");
    }

    public static void setAccount(String account) {
        getPrefs().edit().putString(KEY_ACCOUNT, account).commit();
    }

    public static String getServerHost() {
        return getPrefs().getString(KEY_SERVER_HOST, Utils.getApp().getString(R.string.default_server_host));
    }

    public static void setServerHost(String host) {
        getPrefs().edit().putString(KEY_SERVER_HOST, host).commit();
    }

    /**
     * Kept as text, the way the server dialog reads and writes it.
     */
    public static String getServerPort() {
        return getPrefs().getString(KEY_SERVER_PORT, Utils.getApp().getString(R.string.default_server_port));
    }

    public static void setServerPort(String port) {
        getPrefs().edit().putString(KEY_SERVER_PORT, port).commit();
    }

    // getHost and getPort: the other names the app's screens give getServerHost and getServerPort
    public static String getHost() {
        return getServerHost();
    }

    public static String getPort() {
        return getServerPort();
    }

    /**
     * The account of the last login, as getAccount.
     */
    public static String getUserAccount() {
        return getAccount();
    }

    /**
     * Whether the user administers the organization the contacts tab shows.
     */
    public static void setOrganizationAdmin(boolean admin) {
        getPrefs().edit().putBoolean(KEY_ORGANIZATION_ADMIN, admin).commit();
    }

    public static boolean isPrivacyAgreed() {
        return getPrefs().getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        getPrefs().edit().putBoolean(KEY_PRIVACY_AGREED, agreed).commit();
    }

    /**
     * Extra text stored with a login; a manual login clears it with "".
     */
    public static void saveLoginExtra(String extra) {
        getPrefs().edit().putString(KEY_LOGIN_EXTRA, extra).commit();
    }

    /**
     * The unsent text of the chat with the account ("" when there is none).
     */
    public static String getDraft(String account) {
        return getPrefs().getString(KEY_DRAFT + account, "");
    }

    public static void saveDraft(String account, String text) {
        getPrefs().edit().putString(KEY_DRAFT + account, text).commit();
    }

    /**
     * The company is the domain the SDK stored for the logged-in account.
     */
    public static String getCompanyId() {
        return SDKSharedPreferences.getInstance().getDomain();
    }

    /**
     * The account of the file transfer assistant, whose session has its own icon; the stand-in
     * server has no such account, so this is the empty id no session has.
     */
    public static String getFileTransId() {
        return "";
    }

    // ---- organization screens

    /**
     * Whether the user administers the current organization, as setOrganizationAdmin stored it.
     */
    public static boolean isAdmin() {
        return getPrefs().getBoolean(KEY_ORGANIZATION_ADMIN, false);
    }

    // the name the organization screens give getServerHost
    public static String getServerIp() {
        return getServerHost();
    }

    /**
     * The user's joined organizations (a JSON list of the app's JoinedOrganizeModel), as the contacts
     * tab last loaded them; "[]" before.
     */
    public static String getJoinedOrganizeJson() {
        return getPrefs().getString("joined_organize_json", "[]");
    }

    public static void setJoinedOrganizeJson(String json) {
        getPrefs().edit().putString("joined_organize_json", json).commit();
    }

    // ---- account settings screens

    /**
     * The server's address as the app reaches it, host:port.
     */
    public static String getServerAddress() {
        return getServerHost() + ":" + getServerPort();
    }

    private static SharedPreferences getPrefs() {
        return Utils.getApp().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }
}
