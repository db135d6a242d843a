/*
 * Loads avatars into image views through Glide for users, teams and bundled drawables, mostly
 * circle-cropped. The public entry points pick a default icon, either from the user info provider
 * or from the team's type, and hand off to one of the option loaders. Those loaders return early
 * when the host Activity is destroyed, because Glide rejects loads for a destroyed Activity. On
 * failure they fall back to a separate request for the default drawable, or, for text avatars, to
 * the last two characters of a name drawn on the theme colour. getAvatarUrl and buildAvatarUrl
 * turn an account into a query on the avatar server address held by UikitCache.
 */
package com.teldadex.sdk.uikit.session.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;

public class AvatarLoader {

    /**
     * Loads a bundled drawable, with the default icon as both placeholder and error fallback.
     */
    public void loadResourceIcon(int resId, ImageView imageView) {
        loadResourceWithOptions(resId, LoginHelper.getUserInfoProvider().getDefaultIconResId(),
                RequestOptions.bitmapTransform(new CircleCrop()), imageView);
    }
    /**
     * Unlike loadAvatar, this sends the account string through loadOptionsForActivity, which
     * bypasses both caches.
     */
    public void loadAvatarForActivity(Activity context, String account, ImageView imageView) {
        loadOptionsForActivity(context, account, LoginHelper.getUserInfoProvider().getDefaultIconResId(),
                RequestOptions.bitmapTransform(new CircleCrop()), imageView);
    }

    /**
     * A known user gets the bare server address; otherwise the account is appended as a file name,
     * so server address base and account 42 give base?imgfile=42.jpeg. An empty account gives an
     * empty string.
     */
    public String getAvatarUrl(String account) {
        if (TextUtils.isEmpty(account)) return "";
        if (LoginHelper.getUserInfoProvider().getUserInfo(account) != null) {
            return UikitCache.getInstance().getAvatarServerUrl();
        }
        return UikitCache.getInstance().getAvatarServerUrl() + "?imgfile=" + account + ".jpeg";
    }

    /**
     * Keeps the tail of a display name for a text avatar: "abcde" gives "de", "A" stays "A", and
     * null or empty gives "".
     */
    public String getLastTwoChars(String originalText) {
        if (originalText == null || TextUtils.isEmpty(originalText)) return "";
        int length = originalText.length();
        if (length >= 2) {
            // 获取最后两个字符（从length-2到length-1，因为索引从0开始）
            return originalText.substring(length - 2);
        } else {
            // 如果字符串长度小于2，则返回原字符串
            return originalText;
        }
    }

    /**
     * The account is passed to Glide unchanged as the model, with the provider's default icon as
     * placeholder and fallback.
     */
    public void loadAvatar(String account, ImageView imageView) {
        loadStringWithOptions(account, LoginHelper.getUserInfoProvider().getDefaultIconResId(),
                RequestOptions.bitmapTransform(new CircleCrop()), imageView);
    }

    /**
     * Picks the team placeholder by type: Normal and NormalInner share one drawable, Corp has its
     * own, and an unknown team or any other type falls back to the generic group icon.
     */
    public int getTeamIconResource(String tid) {
        Team t = TeamDataCache.getInstance().getTeamById(tid);
        if (t != null && (TeamTypeEnum.Normal == t.getType() || TeamTypeEnum.NormalInner == t.getType())) {
            return R.drawable.nim_avatar_normal_group;
        } else if (t != null && TeamTypeEnum.Corp == t.getType()) {
            return R.drawable.nim_avatar_corp_group;
        }
        return R.drawable.nim_avatar_group;
    }

    public void loadAvatarFromActivity(Activity activity, String account, ImageView imageView) {
        loadWithActivityOptions(activity, account, LoginHelper.getUserInfoProvider().getDefaultIconResId(),
                RequestOptions.bitmapTransform(new CircleCrop()), imageView);
    }

    /**
     * Tries the account as an image. On failure the listener draws the last two characters of
     * originalText on the theme blue, or sets the default icon when the text is empty. Both
     * listener methods return false, which leaves Glide's own handling of the target in place.
     */
    public void loadTextAvatar(String account, AvatarImageView imageView, String originalText, int width, int height) {
        Context context = imageView.getContext();
        // The view's context is cast to Activity, so the view is expected to live in an Activity.
        if (context == null || ((Activity) context).isDestroyed()) return;
        int bgColor = ContextCompat.getColor(context, com.teldadex.sdk.uikit.R.color.main_color_4876F9);
        int textColor = ContextCompat.getColor(context, com.teldadex.sdk.uikit.R.color.white);
        Glide.with(context).load(account).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target,
                    boolean isFirstResource) {
                if (TextUtils.isEmpty(originalText)) {
                    imageView.setImageResource(LoginHelper.getUserInfoProvider().getDefaultIconResId());
                } else {
                    imageView.setTextColor(Color.WHITE);
                    imageView.setTextAndColor(getLastTwoChars(originalText), bgColor);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    public void loadTeamAvatar(String tid, ImageView imageView) {
        int defaultIconRes = getTeamIconResource(tid);
        // The team id is turned into an avatar URL as if it were an account, with the team-type
        // drawable as placeholder and fallback.
        loadStringWithOptions(getAvatarUrl(tid), defaultIconRes, RequestOptions.bitmapTransform(new CircleCrop()), imageView);
    }

    public void loadOptionsForActivity(Activity activity, String account, int defaultResId,
            RequestOptions options, ImageView imageView) {
        // The destroyed check uses the view's context, while the load itself is bound to the
        // passed activity.
        if (imageView == null || imageView.getContext() == null || ((Activity) imageView.getContext()).isDestroyed()) {
            return;
        }
        // The memory cache is skipped and nothing is written to disk, so each call fetches the
        // image anew; CircleCrop is added again on top of the options' own transform.
        Glide.with(activity)
                .load(account)
                .apply(options.error(defaultResId)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new CircleCrop()))
                .into(imageView);
    }

    public void loadTextAvatarWithActivity(Activity activity, String account, AvatarImageView imageView, String text) {
        if (imageView.getContext() == null || ((Activity) imageView.getContext()).isDestroyed())
            return;
        int bgColor = ContextCompat.getColor(imageView.getContext(), com.teldadex.sdk.uikit.R.color.main_color_4876F9);
        BaseRequestOptions<RequestOptions> requestOptions =
                new RequestOptions();
        // A signature built from the current time makes each request a distinct cache key, so a
        // cached copy of the same address is not reused.
        requestOptions.signature(new ObjectKey(System.currentTimeMillis()));
        Glide.with(activity).load(account).apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                            Target<Drawable> target, boolean isFirstResource) {
                        if (TextUtils.isEmpty(text)) {
                            imageView.setImageResource(LoginHelper.getUserInfoProvider().getDefaultIconResId());
                        } else {
                            imageView.setTextColor(Color.WHITE);
                            imageView.setTextAndColor(getLastTwoChars(text), bgColor);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Works like getAvatarUrl but without the user lookup. An empty server address is returned as
     * is, and an address that already ends in account.jpeg does not get the parameter a second
     * time.
     */
    public String buildAvatarUrl(String account) {
        if (TextUtils.isEmpty(account)) return "";
        String url = UikitCache.getInstance().getAvatarServerUrl();
        String imgParam = account + ".jpeg";
        if (TextUtils.isEmpty(url) || url.endsWith(imgParam)) {
            return url;
        }
        return url + "?imgfile=" + imgParam;
    }

    /**
     * The placeholder shows while loading; on failure a second request loads defaultResId.
     */
    public void loadResourceWithOptions(int resId, int defaultResId, RequestOptions options,
            ImageView imageView) {
        Context context = imageView.getContext();
        if (context == null || ((Activity) context).isDestroyed()) return;
        Glide.with(context)
                .load(resId)
                .apply(options.placeholder(defaultResId))
                .error(buildResourceRequest(context, defaultResId))
                .into(imageView);
    }

    public void loadStringWithOptions(String url, int defaultResId, RequestOptions options,
            ImageView imageView) {
        Context context = imageView.getContext();
        if (context == null || ((Activity) context).isDestroyed()) return;
        Glide.with(context)
                .load(url)
                .apply(options.placeholder(defaultResId))
                .error(buildResourceRequest(context, defaultResId))
                .into(imageView);
    }
    public void loadWithActivityOptions(Activity activity, String url, int defaultResId,
            RequestOptions options, ImageView imageView) {
        Context context = imageView.getContext();
        // Here the passed activity, not the view's context, decides whether the host is destroyed.
        if (context == null || activity.isDestroyed()) return;
        Glide.with(activity)
                .load(url)
                .apply(options.placeholder(defaultResId))
                .error(buildResourceRequest(context, defaultResId))
                .into(imageView);
    }

    /**
     * Builds the fallback request used by the option loaders. dontAnimate makes the default icon
     * appear without a crossfade, and CircleCrop keeps it round like the main image.
     */
    private RequestBuilder<Drawable> buildResourceRequest(Context context, @DrawableRes int resId) {
        return Glide.with(context).load(resId).apply(new RequestOptions()
                .dontAnimate().transform(new CircleCrop()));
    }

    public void clearImageMemory(Context context) {
        // Clears Glide's memory cache only for a live Activity; any other context is ignored.
        if (context instanceof Activity && !((Activity) context).isDestroyed()) Glide.get(context).clearMemory();
    }
}
