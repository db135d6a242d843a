/*
 * Offers two startNetDetect overloads. One takes a callback and returns an empty string. The other
 * parses three JSON array strings into de-duplicated sets: domains, destinations, and integers
 * read from rtmpLinks.
 */
package com.ixtero.android.avchat;

import android.content.Context;
import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.avchat.AVChatNetDetectCallback;
import com.ixtero.android.util.storage.StorageType;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public final class NetDetectHelper {
    public static String startNetDetect(AVChatNetDetectCallback cb) {
        Context c = SDKGlobal.getContext();
        String appId = SDKGlobal.getAppKey();
        StorageType type = StorageType.TYPE_LOG;
        String result = "";
        return result;
    }
    
    public static void startNetDetect(String domainlist, String destinationlist, String rtmpLinks, int duration) {
        Set<String> domains = new HashSet<>();
        Set<String> destinations = new HashSet<>();
        Set<Integer> durations = new HashSet<>();
        
        JSONArray jarr = null;
        try {
            // Null or empty strings are skipped, and each set drops duplicates, so ["a","a"]
            // yields one domain.
            if( !TextUtils.isEmpty(domainlist) ) {
                jarr = new JSONArray(domainlist);
                for(int i = 0; i < jarr.length(); ++i) {
                    String domain = jarr.getString(i);
                    domains.add(domain);
                }
            }
            if( !TextUtils.isEmpty(destinationlist) ) {
                jarr = new JSONArray(destinationlist);
                for(int i = 0; i < jarr.length(); ++i) {
                    String destination = jarr.getString(i);
                    destinations.add(destination);
                }
            }
            if( !TextUtils.isEmpty(rtmpLinks) ) {
                jarr = new JSONArray(rtmpLinks);
                for(int i = 0; i < jarr.length(); ++i) {
                    // Entries here must be integers. A malformed array or a wrong element type
                    // throws; the exception is caught below, and no list after the failing one is
                    // parsed.
                    durations.add(jarr.getInt(i));
                }
            }
            
            Context c = SDKGlobal.getContext();
            StorageType type = StorageType.TYPE_LOG;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
