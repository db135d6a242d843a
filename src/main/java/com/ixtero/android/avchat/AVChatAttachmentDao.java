/*
 * Persists call-record attachments in the local avchat table and finds them by channel id. read
 * rebuilds the first matching row from its stored JSON and attaches the row id. save looks for an
 * existing row for the channel, then inserts or replaces it, and writes the row id back onto the
 * attachment either way.
 */
package com.ixtero.android.avchat;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixtero.android.cache.DatabaseManager;

public final class AVChatAttachmentDao {
    /**
     * record_id is put only when positive, so an unsaved attachment (id 0) leaves the id to the
     * insert. Direction is 0 for incoming and 1 for outgoing, and computing it needs a non-empty
     * account list.
     */
    private static ContentValues attach2ContentValues(AVChatAttachmentImpl attach) {
        final ContentValues values = new ContentValues();
        if( attach.getRecordId() > 0 )
            values.put("record_id", attach.getRecordId());
        values.put("channel_id", attach.getChannel());
        values.put("status", attach.getState().getValue());
        values.put("direction", attach.isIncoming() ? 0 : 1);
        values.put("record", attach.toJson(false));
        return values;
    }
    
    public static AVChatAttachmentImpl read(long t) {
        final String sql = "SELECT record_id, record FROM avchat where channel_id='"
                + t + "'";
        
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
        if (cursor != null) {
            AVChatAttachmentImpl attach = null;
            if (cursor.moveToNext()) {
                // Column 1 holds the JSON and column 0 the row id, following the SELECT order.
                attach = AVChatAttachmentImpl.fromJsonString(cursor.getString(1));
                attach.setRecordId(cursor.getLong(0));
            }
            
            cursor.close();
            return attach;
        }
        else {
            return null;
        }
    }
    
    public static void save(AVChatAttachmentImpl attach) {
        long recordId = 0;
        
        long channelId = attach.getChannel();
        // A channel of 0 or less skips the lookup, so such an attachment is always inserted as a
        // new row.
        if (channelId > 0) {
            final String sql = "SELECT record_id FROM avchat where channel_id='"
                    + channelId + "'";
            
            Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    recordId = cursor.getLong(0);
                }
                cursor.close();
            } 
        }
        
        if (recordId == 0) {
            recordId = DatabaseManager.getInstance().getDatabase().insert("avchat", null,
                    attach2ContentValues(attach));
            attach.setRecordId(recordId);
        }
        else {
            // The id is set before the values are built, so record_id is included and the replace
            // targets the existing row.
            attach.setRecordId(recordId);
            DatabaseManager.getInstance().getDatabase().replace("avchat", null, attach2ContentValues(attach));
        }
    }
}
