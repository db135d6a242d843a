package com.teldadex.sdk.uikit.cache;

import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.settings.SettingsService;
import com.teldadex.sdk.uikit.AppConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The addresses and limits the UI kit reads. Most come from the server's configuration for the
 * account, which buildConfig fetches after login; until then they are "" and the size limits are
 * 5 MB. The file servlet is on the chosen server.
 */
public class UikitCache {

    private static final UikitCache instance = new UikitCache();

    private static final String BASE_URL = "uikit.baseUrl";
    private static final String WEB_BASE_URL = "uikit.webBaseUrl";
    private static final String FILE_PREVIEW_URL = "uikit.filePreviewUrl";
    private static final String REDIRECT_URL_TEMPLATE = "uikit.redirectUrlTemplate";
    private static final String ALLY_PLATFORM_URL = "uikit.allyPlatformUrl";
    private static final String CLOCK_IN_URL = "uikit.clockInUrl";
    private static final String TODO_CENTER_URL = "uikit.todoCenterUrl";
    private static final String BINDING_MOBILE_URL = "uikit.bindingMobileUrl";
    private static final String IMAGE_SIZE_LIMIT = "uikit.imageSizeLimit";
    private static final String VIDEO_SIZE_LIMIT = "uikit.videoSizeLimit";
    private static final String OA_URL = "uikit.oaUrl";
    private static final String RECRUIT_ORDER_URL = "uikit.recruitOrderUrl";
    private static final String SCORES_URL = "uikit.scoresUrl";
    private static final String APPLY_ORDER_URL = "uikit.applyOrderUrl";
    private static final String FIND_URL = "uikit.findUrl";
    private static final String KANBAN_URL = "uikit.kanbanUrl";
    private static final List<String> KEYS = Arrays.asList(BASE_URL, WEB_BASE_URL, FILE_PREVIEW_URL,
            REDIRECT_URL_TEMPLATE, ALLY_PLATFORM_URL, CLOCK_IN_URL, TODO_CENTER_URL, BINDING_MOBILE_URL, IMAGE_SIZE_LIMIT, VIDEO_SIZE_LIMIT,
            OA_URL, RECRUIT_ORDER_URL, SCORES_URL, APPLY_ORDER_URL, FIND_URL, KANBAN_URL);
    private static final long DEFAULT_SIZE_LIMIT = 5 * 1024 * 1024;

    private final Map<String, String> config = new ConcurrentHashMap<>();
    private volatile boolean configBuilt;

    public static UikitCache getInstance() {
        return instance;
    }

    public boolean isConfigBuilt() {
        return configBuilt;
    }

    /**
     * Fetches the configuration; a failed fetch leaves it unbuilt, so a later call tries again.
     */
    public void buildConfig() {
        UcSTARSDKClient.getService(SettingsService.class).fetchConfigure(KEYS)
                .setCallback(new RequestCallbackWrapper<Map<String, String>>() {
                    @Override
                    public void onResult(int code, Map<String, String> result, Throwable exception) {
                        if (result != null) {
                            config.clear();
                            config.putAll(result);
                            configBuilt = true;
                        }
                    }
                });
    }

    public void clear() {
        config.clear();
        configBuilt = false;
    }

    /**
     * The web pages of DING messages ("/sent" to send one, "/detail" to show one).
     */
    public String getBaseUrl() {
        return get(BASE_URL);
    }

    /**
     * The web entry that takes a token and a page to redirect to.
     */
    public String getWebBaseUrl() {
        return get(WEB_BASE_URL);
    }

    /**
     * The document preview page, with a query the message id is appended to.
     */
    public String getFilePreviewUrl() {
        return get(FILE_PREVIEW_URL);
    }

    /**
     * Links in messages open through this page when set; "#redirect_url" and "#authtoken" are
     * replaced.
     */
    public String getRedirectUrlTemplate() {
        return get(REDIRECT_URL_TEMPLATE);
    }

    public String getAllyPlatformUrl() {
        return get(ALLY_PLATFORM_URL);
    }

    public String getClockInUrl() {
        return get(CLOCK_IN_URL);
    }

    public String getTodoCenterUrl() {
        return get(TODO_CENTER_URL);
    }

    /**
     * The web page where a user binds a mobile number.
     */
    public String getBindingMobileUrl() {
        return get(BINDING_MOBILE_URL);
    }

    /**
     * Pictures smaller than this go as image messages, larger ones as files.
     */
    public long getImageSizeLimit() {
        return getLong(IMAGE_SIZE_LIMIT);
    }

    public long getVideoSizeLimit() {
        return getLong(VIDEO_SIZE_LIMIT);
    }

    /**
     * The file servlet of the chosen server, which the app's uploads post to.
     */
    public String getUploadServerUrl() {
        return "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort()
                + "/fileservice/ucstarftp/IxteroFileUploadServlet";
    }

    /**
     * The same servlet hands out the pictures it stored: "?imgfile=<account or team id>.jpeg".
     */
    public String getAvatarServerUrl() {
        return getUploadServerUrl();
    }

    private String get(String key) {
        String value = config.get(key);
        return value != null ? value : "";
    }

    private long getLong(String key) {
        try {
            return Long.parseLong(get(key));
        } catch (NumberFormatException e) {
            return DEFAULT_SIZE_LIMIT;
        }
    }

    // the organization center's application orders page ("#authtoken" stands for the access token)
    public String getOaUrl() {
        return get(OA_URL);
    }

    /** Fetches the configuration again (a page whose address was not given yet asks for it). */
    public void refreshConfig() {
        buildConfig();
    }

    // the personal pages' web pages: recruitment orders, points ("#authtoken" stands for the access token), application orders
    public String getRecruitOrderUrl() {
        return get(RECRUIT_ORDER_URL);
    }

    public String getScoresUrl() {
        return get(SCORES_URL);
    }

    public String getApplyOrderUrl() {
        return get(APPLY_ORDER_URL);
    }

    // the find page
    public String getFindUrl() {
        return get(FIND_URL);
    }

    // ---- the board (kanban) tab: its page, which takes "?token=" and a section's "&code="
    public String getKanbanUrl() {
        return get(KANBAN_URL);
    }
}
