/*
 * Parses a JWT with a fixed signing key and returns the userid from its user_metadata claim. As a
 * side effect, it stores that claim's sampledomain in the RoleManagerUtil singleton.
 */
package com.ixtero.android.util;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Map;

public class JWTUtil {

    public static String getId(String token) {
        String uid = "";
        if (!TextUtils.isEmpty(token)) {
            try {
                // The String overload of setSigningKey expects Base64, so the fixed text is
                // encoded first.
                String signingKey = Base64.encodeToString("JWT_SIGNING_KEY_PLACEHOLDER".getBytes() , Base64.DEFAULT);
                io.jsonwebtoken.JwtParser parser = io.jsonwebtoken.Jwts.parser();
                parser.setSigningKey(signingKey);
                Map result = (Map) parser.parse(token).getBody();
                Map userdata = (Map) result.get("user_metadata");
                if (userdata != null){
                    // A missing userid makes the result null, not empty; any parse, signature or
                    // cast failure is printed and "" returned.
                    uid = (String) userdata.get("userid");
                    RoleManagerUtil.getInstance().setSampledomain((String) userdata.get("sampledomain"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return uid;
    }
}
