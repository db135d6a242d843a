/*
 * Saves a name and phone number to the device address book after asking for contact permissions.
 * addContact requests read and write access and looks the number up through the phone filter URI.
 * It inserts a new contact only when no match reports a phone number, and shows a toast either
 * way. A denied request leads to a dialog whose confirm button opens this app's system settings
 * page.
 */
package com.teldadex.sdk.uikit.session.helper;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.PermissionUtils;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.tencent.liteav.GlobalToastUtils;

public class ContactsHelper {

    public static void showPermissionDialog(final Context context) {
        DialogHelper.createOkCancelDialog(context, "",
                String.format(context.getString(com.teldadex.sdk.uikit.R.string.authorize_tips), "通讯录权限"), "去授权", "暂不授权", true, new DialogHelper.Callback2() {
                    // The cancel action does nothing, so declining just closes the dialog.
                    @Override
                    public void doOkAction() {
                        openAppSettings(context);
                    }

                    @Override
                    public void doCancelAction() {
                    }
                }).show();
    }

    @SuppressLint("WrongConstant")
    public static void addContact(final Context context, String contactPerson, String contactPhone) {
        // Both permissions are requested together; onGranted runs only when every one of them is
        // granted.
        final PermissionUtils permissionUtils = PermissionUtils.permission(
                android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.WRITE_CONTACTS);
        permissionUtils.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // The phone number is encoded and appended to the filter path.
                Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + Uri.encode(contactPhone));
                // Only has_phone_number is read, and only from the first match; the cursor is
                // closed once it has been checked.
                Cursor cursor = context.getContentResolver().query(
                        uri,
                        new String[]{"has_phone_number"},
                        null, null, null);
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        String isExisted = cursor.getString(0);
                        // An empty value or "0" counts as not stored, so a new contact is added;
                        // any other value means the number exists and nothing is written.
                        if (TextUtils.isEmpty(isExisted)) {
                            insertContact(context, contactPerson, contactPhone);
                        } else if ("0".equals(isExisted)) {
                            insertContact(context, contactPerson, contactPhone);
                        } else {
                            GlobalToastUtils.showNormalShort("该电话号码已存在!");
                        }
                    }
                } else {
                    // No row matched the number, so it is treated as new.
                    insertContact(context, contactPerson, contactPhone);
                }
                cursor.close();
            }

            @Override
            public void onDenied() {
                showPermissionDialog(context);
            }
        });
        permissionUtils.request();
    }

    /**
     * Writes three rows: an empty raw contact whose id is parsed from the returned URI, then a
     * structured name row and a mobile phone row linked to that id. The same ContentValues is
     * cleared between inserts so no column carries over.
     */
    private static void insertContact(Context context, String contactPerson, String contactPhone) {
        // A blank name falls back to the phone number, so the contact still has a display name.
        if (TextUtils.isEmpty(contactPerson)) {
            contactPerson = contactPhone;
        }
        ContentValues values = new ContentValues();
        Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contactPerson);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contactPhone);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        GlobalToastUtils.showNormalShort("已保存!");
    }


    private static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK is set because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
