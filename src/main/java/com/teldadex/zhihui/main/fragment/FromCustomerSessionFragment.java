/*
 * Polls CustomerQueueFetcher for the agent's queue every REFRESH_MILLIS between startRefresh and
 * stopRefresh, and each result replaces the shared customers list that the inner adapter draws.
 * Tapping a row calls takeQueuingCustomer. On code 0 the row is removed, the attached parent
 * switches to its session tab and the service chat opens. onDestroyView stops the polling, and
 * show ignores results once the view is gone.
 */
package com.teldadex.zhihui.main.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.retrofitnetwork.entity.IxteroVisitorStatue;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;
import com.teldadex.sdk.uikit.common.fragment.BaseUIFragment;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.FragmentFromCustomerSessionBinding;
import com.teldadex.zhihui.repository.CustomerQueueFetcher;
import com.teldadex.zhihui.session.SessionHelper;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The workbench's queue tab: the customers waiting in the agent's queues, fetched again every few
 * seconds while the tab shows; a tap takes the customer, opens the service chat and turns the
 * workbench to its session tab.
 */
public class FromCustomerSessionFragment extends BaseUIFragment<FragmentFromCustomerSessionBinding> {
    /**
     * 3000 ms, so the queue is fetched about every 3 seconds while polling runs.
     */
    private static final long REFRESH_MILLIS = 3000;
    /**
     * Schedules the polling runnable and is also passed to the fetcher on each fetch.
     */
    private final Handler handler = new Handler();
    private final CustomerQueueFetcher fetcher = new CustomerQueueFetcher();
    /**
     * One list shared by show, take and CustomerAdapter; the adapter reads it directly, so every
     * change must be followed by a notify.
     */
    private final List<IxteroVisitorStatue> customers = new ArrayList<>();
    private final CustomerAdapter adapter = new CustomerAdapter();
    /**
     * Null until attachParent is called; take skips the tab switch in that case.
     */
    private CustomerServiceFragment parent;
    /**
     * Keeps a second startRefresh from posting a second chain, which would double the fetch rate.
     */
    private boolean refreshing;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // The result goes to show and the second callback value is ignored.
            fetcher.fetchQueue(handler, false, "queue", (result, type) -> show(result));
            // The runnable posts itself again after each fetch, so the chain runs until
            // stopRefresh removes it.
            handler.postDelayed(this, REFRESH_MILLIS);
        }
    };

    public void attachParent(CustomerServiceFragment parent) {
        this.parent = parent;
    }

    public void startRefresh() {
        if (!refreshing) {
            refreshing = true;
            // Posted with no delay, so the first fetch happens at once rather than after 3
            // seconds.
            handler.post(refresh);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        // Drops the pending run and clears the flag, so a later startRefresh can begin a new
        // chain.
        handler.removeCallbacks(refresh);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_from_customer_session;
    }

    @Override
    protected void initView() {
        getBinding().queueList.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().queueList.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Starts with an empty list so the empty label shows until the first fetch arrives.
        show(null);
    }

    @Override
    public void onDestroyView() {
        stopRefresh();
        super.onDestroyView();
    }

    private void show(FetchQueuingCustomersRes result) {
        // Results can arrive after the view is destroyed; this guard keeps show from touching the
        // binding then.
        if (getView() == null) {
            return;
        }
        // Each result replaces the list instead of merging. A null result or null customers leaves
        // it empty and shows the empty label.
        customers.clear();
        if (result != null && result.getCustomers() != null) {
            customers.addAll(result.getCustomers());
        }
        adapter.notifyDataSetChanged();
        getBinding().tvQueueEmpty.setVisibility(customers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void take(IxteroVisitorStatue customer) {
        AgentOperateReq req = new AgentOperateReq();
        req.setSessionId(customer.getSessionid());
        req.setCustomer(customer.getUsername());
        req.setFromUsername(SDKGlobal.currAccount());
        SDKGlobal.getService(ServiceOnlineService.class).takeQueuingCustomer(req)
                .setCallback(new RequestCallbackWrapper<SessionResponse>() {
                    @Override
                    public void onResult(int code, SessionResponse response, Throwable exception) {
                        // Only code 0 counts as taken; a null response or any other code shows a
                        // toast.
                        if (response != null && response.getCode() == 0) {
                            // Removes the object captured at bind time; the next poll replaces the
                            // whole list anyway.
                            customers.remove(customer);
                            adapter.notifyDataSetChanged();
                            if (parent != null) {
                                // The workbench switches tabs before the chat screen is opened for
                                // the taken session.
                                parent.selectSessionTab();
                            }
                            SessionHelper.startServiceOnlineSession(getActivity(), customer.getSessionid());
                        } else {
                            // With no response at all the toast reads "接入失败"; otherwise it shows
                            // the server's message.
                            GlobalToastUtils.showNormalShort(response != null ? response.getMsg() : "接入失败");
                        }
                    }
                });
    }

    /**
     * Reads the outer customers list directly and uses the platform's two-line row layout.
     */
    private class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = View.inflate(parent.getContext(), android.R.layout.simple_list_item_2, null);
            // The row is inflated with no parent, so full-width layout params are set here.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            IxteroVisitorStatue customer = customers.get(position);
            // Uses the nickname, or the username when the nickname is null or empty.
            String name = customer.getNickname() != null && !customer.getNickname().isEmpty() ? customer.getNickname() : customer.getUsername();
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(name);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText("排队：" + customer.getQueueName());
            // The tap takes the customer bound to this row at bind time.
            holder.itemView.setOnClickListener(v -> take(customer));
        }

        @Override
        public int getItemCount() {
            return customers.size();
        }
    }
}
