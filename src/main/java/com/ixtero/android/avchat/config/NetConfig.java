/*
 * Parses a JSON network configuration into TURN server address groups, proxy addresses and a
 * record flag, held in fields that the getters read back. parseJson is the only writer of those
 * fields, so the getters return null lists and false until a parse has set them. Each key is
 * optional, and a present but empty list leaves the earlier value in place. Parsing is not
 * all-or-nothing: a failure partway through returns false but keeps whatever fields were already
 * assigned.
 */
package com.ixtero.android.avchat.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络配置
 */
public final class NetConfig {
    /**
     * Groups of TURN addresses, one inner list per JSON sub-array; empty groups are never stored.
     */
    private List<List<String>> turnAddrs;
    private List<String> proxyAddrs;
    private boolean record = false;

    /**
     * Maps a mode string to 0, 1 or 2 by switching on its hash code and then confirming with
     * equals, so a different string with the same hash still falls to the default. Any unmatched
     * string maps to 0, the same as force, and a null string throws on hashCode.
     */
    private static int toCaseMode (String modeStr) {
        char matchIndex;
        switch (modeStr.hashCode()) {
            case 97618667:
                if (modeStr.equals("force")) {
                    matchIndex = 0;

                    break;
                }

                matchIndex = 65535;
                break;
            case 103164673:
                if (modeStr.equals("lower")) {
                    matchIndex = 2;

                    break;
                }

                matchIndex = 65535;
                break;
            case 111499426:
                if (modeStr.equals("upper")) {
                    matchIndex = 1;

                    break;
                }

                matchIndex = 65535;
                break;
            default:
                matchIndex = 65535;
        }

        int mode;

        switch (matchIndex) {
            case 0:
                mode = 0;

                break;
            case 1:
                mode = 1;

                break;
            case 2:
                mode = 2;

                break;
            default:
                mode = 0;
        }

        return mode;
    }

    public final List<List<String>> getTurnAddrs () {
        return turnAddrs;
    }

    public final List<String> getProxyAddrs() {
        return proxyAddrs;
    }

    public final boolean isRecord () {
        return record;
    }

    /**
     * Returns true once the whole object has been read; a malformed string, or a key holding the
     * wrong JSON type, throws inside the try, is printed and yields false.
     */
    public final boolean parseJson (String content) {

        try {
            JSONObject jsonObject = new JSONObject(content);

            // 解析turn服务器地址
            if (!jsonObject.isNull("turnaddrs")) {
                JSONArray turnAddrsArray = jsonObject.getJSONArray("turnaddrs");
                List<List<String>> addrs = new ArrayList<>();

                for (int i = 0; i < turnAddrsArray.length(); i++) {
                    List<String> items = new ArrayList<>();
                    JSONArray itemArray = turnAddrsArray.getJSONArray(i);

                    for (int addr = 0; addr < itemArray.length(); addr++) {
                        items.add(itemArray.getString(addr));
                    }

                    // Example: turnaddrs [["a","b"],[]] keeps only the first group, so turnAddrs
                    // becomes [["a","b"]]; if every group is empty, the old value stays.
                    if (items.size() > 0) {
                        addrs.add(items);
                    }
                }

                if (addrs.size() > 0) {
                    turnAddrs = addrs;
                }
            }

            // 解析proxy服务地址
            if (!jsonObject.isNull("proxyaddrs")) {
                List<String> addrs = new ArrayList<>();
                JSONArray proxyAddrsArray = jsonObject.getJSONArray("proxyaddrs");

                for (int i = 0; i < proxyAddrsArray.length(); i++) {
                    addrs.add(proxyAddrsArray.getString(i));
                }

                if (addrs.size() > 0) {
                    proxyAddrs = addrs;
                }
            }

            if (!jsonObject.isNull("net")) {
                JSONObject netJsonObject = jsonObject.getJSONObject("net");

                // An explicit JSON null for record is skipped, keeping the default false or an
                // earlier value.
                if (!netJsonObject.isNull("record")) {
                    record = netJsonObject.getBoolean("record");
                }
            }

            Map<String, Map<String, Object>> mediaParamMap = new HashMap<>();

            // A video or audio value that is not an array makes getJSONArray throw, so parseJson
            // returns false even though the address fields above were already updated.
            if (!jsonObject.isNull("video")) {
                JSONArray videoJsonObject = jsonObject.getJSONArray("video");
                Map<String, Object> paramMap = new HashMap<>();
                mediaParamMap.put("video", paramMap);
            }

            if (!jsonObject.isNull("audio")) {
                JSONArray audioJsonObject = jsonObject.getJSONArray("audio");
                Map<String, Object> paramMap = new HashMap<>();
                mediaParamMap.put("audio", paramMap);
            }

            Map paramMap = mediaParamMap.get("video");
            Map audioParamMap = mediaParamMap.get("audio");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
