package com.teldadex.sdk.uikit.session.handler;

/**
 * What a team's member strip calls when its "add" cell is tapped.
 */
public interface SessionHelper {

    void onAvatarClick(String teamId);
}
