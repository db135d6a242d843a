package com.teldadex.sdk.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.R;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;

/**
 * Shows a user's avatar: the image at the avatar URL of the user's profile, loaded and cached by
 * Universal Image Loader; the default avatar when there is no profile, no URL or no image. The
 * profile comes from the SDK's user info provider, which fetches one it does not have yet.
 */
public class HeadImageView extends ImageView {

    private static final DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.me_avatar_default)
            .showImageOnFail(R.drawable.me_avatar_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAvatar(String account) {
        UserInfoProvider.UserInfo user = LoginHelper.getUserInfoProvider().getUserInfo(account);
        ImageLoader.getInstance().displayImage(user != null ? user.getAvatar() : null, this, AVATAR_OPTIONS);
    }
}
