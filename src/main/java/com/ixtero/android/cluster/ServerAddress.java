/*
 * Parses a "host:port" string into public host and port fields and prints it back, treating an
 * empty host as invalid.
 */
package com.ixtero.android.cluster;

import android.text.TextUtils;

public final class ServerAddress {
    public String host;
    public int port;

    /**
     * Splits at the first colon: "h:80" gives h and 80, "h" gives port 0, and a non-numeric port
     * keeps the host with port 0.
     */
    public ServerAddress(String addressInfo) {
        if (!TextUtils.isEmpty(addressInfo)) {
            int splitIndex = addressInfo.indexOf(':');
            if (splitIndex != -1) {
                this.host = addressInfo.substring(0, splitIndex);
                try {
                    this.port = Integer.parseInt(addressInfo.substring(splitIndex + 1));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            this.host = addressInfo;
        }
    }

    public final boolean isValid() {
        return !TextUtils.isEmpty(this.host);
    }

    @Override
    public final String toString() {
        if (!isValid()) {
            return "INVALID";
        }
        return this.host + (this.port > 0 ? ":" + this.port : "");
    }
}
