/*
 * Online customer-service screen with two pages, the recent-session list and the waiting queue,
 * held in a ViewPager that a radio group drives. initData builds the tab list and the adapter. The
 * queue fragment's refresh starts when the queue radio is selected, or when the fragment becomes
 * visible with that radio checked; other states stop it.
 */
package com.teldadex.zhihui.main.fragment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldadex.sdk.uikit.common.fragment.BaseUIFragment;
import com.teldadex.sdk.uikit.recent.RecentContactsCallback;
import com.teldadex.sdk.uikit.recent.RecentServiceOnlineFragment;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.FragmentMyWorkbenchBinding;
import com.teldadex.zhihui.session.SessionHelper;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服：会话列表与排队列表
 */

public class CustomerServiceFragment extends BaseUIFragment<FragmentMyWorkbenchBinding> {

    /**
     * Queue page; it is null until buildTabs runs, which is why setUserVisibleHint checks it.
     */
    FromCustomerSessionFragment queueFragment;

    /**
     * Tab order sets the page index: 0 for sessions and 1 for the queue, matching the radio
     * handler. Only the session page gets a callback, which opens a team, P2P or service-online
     * session by the recent contact's type; other types do nothing.
     */
    private List<TabItem> buildTabs() {
        List<TabItem> tabItems = new ArrayList<>();
        RecentServiceOnlineFragment fragment = new RecentServiceOnlineFragment();
        queueFragment = new FromCustomerSessionFragment();
        queueFragment.attachParent(this);
        fragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public void onItemClick(RecentContact recent) {
                //打开会话
                if (recent.getSessionType() == SessionTypeEnum.Team) {
                    SessionHelper.startTeamSession(getActivity(), recent.getContactId());
                } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                } else if (recent.getSessionType() == SessionTypeEnum.ServiceOnline) {
                    SessionHelper.startServiceOnlineSession(getActivity(), recent.getContactId());
                }
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }

            @Override
            public String getDigestOfAttachment(MsgAttachment attachment) {
                return null;
            }
        });
        tabItems.add(new TabItem("会话列表", fragment));
        tabItems.add(new TabItem("排队列表", queueFragment));
        return tabItems;
    }

    public class TabItem {
        private String title;
        private Fragment fragment;

        public TabItem(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public String getTitle() {
            return title;
        }
    }


    private void setupViewPager()  {
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), buildTabs());
        // With the limit equal to the tab count, two here, both pages are created up front and
        // kept alive while the other is shown.
        getBinding().viewPager.setOffscreenPageLimit(adapter.getCount());
        getBinding().viewPager.setAdapter(adapter);
        getBinding().viewPager.setCurrentItem(0);
        getBinding().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Serves the fragments built in buildTabs instead of creating them in getItem, so the same
     * instances receive the refresh calls from this fragment.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        private List<TabItem> tabs;

        public TabPagerAdapter(FragmentManager fragmentManager, List<TabItem> tabs) {
            super(fragmentManager, 0);
            this.tabs = tabs;
        }


        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            try {
                return tabs.get(position).getFragment();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
                return null;
            }
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // 保留页面，不销毁
        }
    }

    @Override
    protected void initView() {
        getBinding().viewPager.setNoScroll(true);
        // Choosing the session radio shows page 0 and stops the queue refresh; choosing the queue
        // radio shows page 1 and starts it.
        getBinding().tablayout.radioGroup.setOnCheckedChangeListener(((radioGroup, id) -> {
            if (id == getBinding().tablayout.rbSession.getId()) {
                getBinding().viewPager.setCurrentItem(0);
                queueFragment.stopRefresh();
            } else if(id == getBinding().tablayout.rbQueue.getId()) {
                getBinding().viewPager.setCurrentItem(1);
                queueFragment.startRefresh();
            } else {
                getBinding().viewPager.setCurrentItem(2);

            }

        }));
    }

    @Override
    protected void initData() {
        // buildTabs runs here and again inside setupViewPager. queueFragment ends up as the
        // instance from the second call, which is the one the adapter shows.
        buildTabs();
        setupViewPager();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_workbench;
    }

    /**
     * 选择tab
     */
    public void selectSessionTab() {
        // Checking rbSession also fires the radio listener when it was not already checked, and
        // that listener stops the queue refresh.
        getBinding().viewPager.setCurrentItem(0);
        getBinding().tablayout.rbSession.setChecked(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before initData builds the tabs, so nothing is done while
        // queueFragment is null. Refresh runs only when the fragment is visible and the queue tab
        // is checked; every other case stops it.
        if (queueFragment == null) return;
        if (isVisibleToUser && getBinding().tablayout.rbQueue.isChecked()) {
            queueFragment.startRefresh();
        } else {
            queueFragment.stopRefresh();
        }
    }
}
