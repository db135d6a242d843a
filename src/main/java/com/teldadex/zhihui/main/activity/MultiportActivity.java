/*
 * Shows the user's other logged-in clients, one row each with a logout button, and closes when the
 * last one has been logged out. start() puts the list in the Intent under "EXTRA_DATA". onCreate
 * then finds the container, reads the list back and inflates the rows, in that order, because
 * building rows needs both the container and the list. clientCount holds the number of rows still
 * online. It is lowered as soon as logout is tapped and raised again if the kick fails. On success
 * the row is hidden, and the screen finishes when the count captured at tap time was 1.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.TextView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.auth.OnlineClient;

import java.io.Serializable;
import java.util.List;

/**
 * 多端管理
 */
public class MultiportActivity extends UI {
    // 多端登录信息列表
    private List<OnlineClient> clients;
    /**
     * Number of rows not yet logged out. It starts at the list size, and the logout callbacks
     * lower and restore it.
     */
    private int clientCount = 0;

    private LinearLayout versionContainer;

    /**
     * The cast needs the passed List implementation to be Serializable at runtime, or it throws
     * ClassCastException before the activity starts.
     */
    public static void start(Context context, List<OnlineClient> clients) {
        Intent intent = new Intent();
        intent.setClass(context, MultiportActivity.class);
        intent.putExtra("EXTRA_DATA", (Serializable) clients);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiport_activity);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.multiport_manager;
        setToolBar(R.id.toolbar, options);

        initVersionContainer();
        loadClients();
        bindClientTypes();
    }

    private void initVersionContainer() {
        versionContainer = findView(R.id.versions);
    }

    private void loadClients() {
        // This is an unchecked cast of the extra. It is null when the extra is absent, and then
        // the count is 0 and no rows are built.
        clients = (List<OnlineClient>) getIntent().getSerializableExtra("EXTRA_DATA");
        clientCount = clients == null ? 0 : clients.size();
    }

    private void bindClientTypes() {
        if (clients == null) {
            return;
        }

        for (final OnlineClient client : clients) {
            TextView clientName = addClientItem(client);
            int clientType = client.getClientType();
            // 1、2: mobile, 4: computer, 16: web
            switch (clientType) {
                case 4:
                    clientName.setText(R.string.computer_version);
                    break;
                case 16:
                    clientName.setText(R.string.web_version);
                    break;
                case 1:
                case 2:
                    clientName.setText(R.string.mobile_version);
                    break;
            }
        }
    }

    /**
     * clientCnt is the number of rows online before this logout, so 1 means the row just removed
     * was the last one.
     */
    private void hideAndFinish(View view, int clientCnt) {
        view.setVisibility(View.GONE);
        if (clientCnt == 1) {
            finish();
        }
    }

    private TextView addClientItem(final OnlineClient client) {
        final View itemView = getLayoutInflater().inflate(R.layout.multiport_item, null);
        versionContainer.addView(itemView);

        TextView clientName = ((TextView) itemView.findViewById(R.id.client_name));
        TextView clientLogout = ((TextView) itemView.findViewById(R.id.client_logout));
        clientLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Post-decrement passes the value before lowering it. With 2 clients the first tap
                // passes 2 and leaves 1, and the second passes 1, which makes a success finish the
                // screen.
                logoutClient(client, itemView, clientCount--);
            }
        });

        return clientName;
    }

    private void logoutClient(OnlineClient client, final View itemView, final int clientCnt) {
        UcSTARSDKClient.getService(AuthService.class).kickOtherClient(client)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        hideAndFinish(itemView, clientCnt);
                    }

                    @Override
                    public void onFailed(int code) {
                        // The count goes back up so the row can be retried and still be counted as
                        // online.
                        clientCount++;
                        Toast.makeText(MultiportActivity.this, "下线失败, code: " + code, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        clientCount++;
                        Toast.makeText(MultiportActivity.this, "下线失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
