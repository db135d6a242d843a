package com.teldadex.zhihui.main.fragment;

/**
 * The second tab of the news about me: the comments on my posts and the replies to my comments.
 */
public class DynamicCommentFragment extends DynamicAtMeFragment {

    public static DynamicCommentFragment newInstance(String args) {
        return withArgs(new DynamicCommentFragment(), args);
    }

    @Override
    protected int newsType() {
        return 2;
    }
}
