package com.teldadex.sdk.uikit.team.ui;

import android.content.Context;

/**
 * The line between the rows of a team's member list: RecyclerView's divider (setDrawable gives the line).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
