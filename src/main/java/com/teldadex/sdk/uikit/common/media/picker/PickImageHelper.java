/*
 * Launches PickImageActivity to take a photo or choose from the album, configured by a
 * PickImageOption. takePhoto requests camera and storage permissions and then opens camera mode.
 * showPickDialog offers both routes in a menu, and each item runs its own permission request when
 * tapped. pickFromAlbum opens album mode directly, with no permission request. On a refusal,
 * showPermissionDeniedDialog names the missing permission and offers to open this app's system
 * settings page. Every launch casts the context to Activity, and the crop flag decides whether
 * selection limits or the crop output size are passed.
 */
package com.teldadex.sdk.uikit.common.media.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.blankj.utilcode.util.PermissionUtils;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.media.picker.activity.PickImageActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.MenuAlertDialog;
import com.teldadex.sdk.uikit.common.util.storage.StorageType;
import com.teldadex.sdk.uikit.common.util.storage.StorageUtil;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 图片选择功能支持：1. 拍照，2. 相册选择，3. 剪裁
 */
public class PickImageHelper {

    /**
     * Holds public mutable settings with defaults. Because it is Serializable, it can travel in a
     * Bundle. outputPath is built in temp storage each time an instance is constructed, from a
     * generated name ending in .jpg.
     */
    public static class PickImageOption implements Serializable {
        // title
        public int titleResId = R.string.choose;

        // multi select and its max count
        public boolean multiSelect = true;
        /**
         * Only album launches read this value: showPickDialog reads it only without crop, and
         * pickFromAlbum reads it in both branches. Camera launches always pass 1.
         */
        public int multiSelectMaxCount = 9;

        // only pick image
        public boolean onlyPicture = true;

        // default crop
        public boolean crop = false;

        // if crop == true
        // then set output image width/height
        public int cropOutputImageWidth = 720;
        /**
         * The width and height are passed only when crop is true; other launches pass 0, 0.
         */
        public int cropOutputImageHeight = 720;

        // camera picture output path
        public String outputPath = StorageUtil.getWritePath(StringUtils.generateFileName() + ".jpg", StorageType.TYPE_TEMP);
    }

    /**
     * Requests permissions first and launches nothing until they are granted; context must be an
     * Activity for the cast in the launch.
     */
    public static void takePhoto(final Context context, final int requestCode, final PickImageOption pickOption) {
        if (context == null) {
            return;
        }
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PermissionUtils permissionUtils = PermissionUtils.permission(permissions);
        // FullCallback reports lists of permissions, so the denial path can tell which permission
        // was refused.
        permissionUtils.callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                // Without crop, the multiSelect flag passes through but the count stays 1 and the
                // two booleans are true, false. With crop, multiSelect is forced false, the
                // booleans flip to false, true and the crop size is sent.
                if (!pickOption.crop) {
                    PickImageActivity.start((Activity) context, requestCode,
                            2/*take photo*/,
                            pickOption.outputPath,
                            pickOption.multiSelect,
                            1/*default camera only select one picture*/,
                            true,
                            false,
                            0, 0
                    );
                } else {
                    PickImageActivity.start((Activity) context, requestCode,
                            2/*take photo*/,
                            pickOption.outputPath,
                            false/*default crop single picture*/,
                            1/*default camera only select one picture*/,
                            false,
                            true,
                            pickOption.cropOutputImageWidth, pickOption.cropOutputImageHeight
                    );
                }
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // Only the first entry of the denied list is named; if several were refused, the
                // dialog mentions just that one.
                String permissionName = permissionsDenied.get(0);
                showPermissionDeniedDialog(context, permissionName);
            }
        });
        // The callback is registered before request() so the result has a receiver.
        permissionUtils.request();
    }

    /**
     * Builds the menu only; permission requests and launches happen when an item is tapped, not
     * when the dialog appears.
     */
    public static void showPickDialog(final Context context, final int requestCode, final PickImageOption pickOption) {
        if (context == null) {
            return;
        }
        MenuAlertDialog viewDialog = new MenuAlertDialog(context);
        viewDialog.setTitle(pickOption.titleResId);
        // The camera item repeats takePhoto's permission request and launch arguments.
        viewDialog.addItem(context.getString(R.string.input_panel_take), () -> {
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            PermissionUtils permissionUtils = PermissionUtils.permission(permissions);
            permissionUtils.callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    if (!pickOption.crop) {
                        PickImageActivity.start((Activity) context, requestCode,
                                2/*take photo*/,
                                pickOption.outputPath,
                                pickOption.multiSelect,
                                1/*default camera only select one picture*/,
                                true,
                                false,
                                0, 0
                        );
                    } else {
                        PickImageActivity.start((Activity) context, requestCode,
                                2/*take photo*/,
                                pickOption.outputPath,
                                false/*default crop single picture*/,
                                1/*default camera only select one picture*/,
                                false,
                                true,
                                pickOption.cropOutputImageWidth, pickOption.cropOutputImageHeight
                        );
                    }
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    String permissionName = permissionsDenied.get(0);
                    showPermissionDeniedDialog(context, permissionName);
                }
            });
            permissionUtils.request();
        });

        // The album item asks only for storage and uses SimpleCallback, which reports no lists.
        viewDialog.addItem(context.getString(R.string.choose_from_photo_album), () -> {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            PermissionUtils permissionUtils = PermissionUtils.permission(permissions);
            permissionUtils.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    // Without crop, up to multiSelectMaxCount photos can be chosen; with crop, the
                    // selection is limited to one photo.
                    if (!pickOption.crop) {
                        PickImageActivity.start((Activity) context, requestCode,
                                1/*from album*/,
                                pickOption.outputPath,
                                pickOption.multiSelect,
                                pickOption.multiSelectMaxCount,
                                true,
                                false,
                                0, 0
                        );
                    } else {
                        PickImageActivity.start((Activity) context, requestCode,
                                1/*from album*/,
                                pickOption.outputPath,
                                false,
                                1/*only can select one photo*/,
                                false,
                                true,
                                pickOption.cropOutputImageWidth, pickOption.cropOutputImageHeight
                        );

                    }
                }

                @Override
                public void onDenied() {
                    // SimpleCallback's onDenied has no list, so the storage permission is named
                    // directly.
                    String permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    showPermissionDeniedDialog(context, permissionName);
                }
            });
            permissionUtils.request();
        });

        // Shown after both items are added, so the menu opens complete.
        viewDialog.show();
    }

    /**
     * Starts the album picker immediately without asking for any permission, so the caller must
     * already hold storage access; context must be an Activity. The crop branch still passes
     * multiSelectMaxCount while forcing multiSelect to false.
     */
    public static void pickFromAlbum(final Context context, final int requestCode, final PickImageOption option) {
        if (context == null) {
            return;
        }
        if (!option.crop) {
            PickImageActivity.start((Activity) context, requestCode,
                    1/*from album*/,
                    option.outputPath,
                    option.multiSelect,
                    option.multiSelectMaxCount/*select max count*/,
                    true,
                    false,
                    0, 0
            );
        } else {
            PickImageActivity.start((Activity) context, requestCode,
                    1/*from album*/,
                    option.outputPath,
                    false/*default crop single picture*/,
                    option.multiSelectMaxCount,
                    false,
                    true,
                    option.cropOutputImageWidth, option.cropOutputImageHeight
            );

        }
    }

    /**
     * Opens the system details screen for this app, where the user can grant permissions by hand.
     */
    private static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package-scheme URI holding this app's package name selects which app's settings page
        // opens.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Maps the refused permission to a readable label and shows an OK/Cancel dialog; OK opens the
     * app settings page.
     */
    public static void showPermissionDeniedDialog(Context context, String permissionName) {
        // Any permission other than the camera and the microphone falls back to the storage label.
        String permissionLabel = "读取手机存储权限";
        if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionLabel = "读取手机存储权限";
        } else if (permissionName.equals(Manifest.permission.CAMERA)) {
            permissionLabel = "相机权限";
        } else if (permissionName.equals(Manifest.permission.RECORD_AUDIO)) {
            permissionLabel = "麦克风权限";
        }
        // The title is empty, and the message is the authorize_tips format filled with the label.
        DialogHelper.createOkCancelDialog(context, "",
                String.format(context.getString(R.string.authorize_tips), permissionLabel),
                "去授权", "暂不授权", true, new DialogHelper.Callback2() {
                    @Override
                    public void doOkAction() {
                        openAppSettings(context);
                    }

                    // Cancel runs no extra action.
                    @Override
                    public void doCancelAction() {

                    }
                }).show();
    }
}
