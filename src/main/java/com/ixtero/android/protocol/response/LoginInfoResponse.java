/*
 * Decodes the login reply (sid 2, cid 2) and pushes its results into shared SDK state while
 * parsing. A property map comes first, giving code, user id, type, nick and three role strings.
 * Role and domain go to RoleManagerUtil, and the nick goes to SenderNickCache. Two optional
 * trailing sections may follow: a counted list of online clients, and a table whose keys 110 and
 * 111 adjust the command filter built from the same map.
 */
package com.ixtero.android.protocol.response;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.OnlineClientImpl;
import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.core.PacketFilter;
import com.ixtero.android.protocol.packet.PacketUtils;
import com.ixtero.android.protocol.packet.RecvPacket;
import com.ixtero.android.net.data.SparsePropertyData;
import com.ixtero.android.retrofitnetwork.LogUtil;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.List;

@ResID(cids = {"2"}, sid = 2)
public class LoginInfoResponse extends Response {
    private int code;
    private long userId;
    private int type;
    private String nick;
    private String role;
    private String bizRole;
    private ArrayList<OnlineClientImpl> clients;
    private String domain;
    private PacketFilter extraInfo;
    private SparsePropertyData props;

    public int getCode() {
        return this.code;
    }

    public int getType() {
        return this.type;
    }

    public long getUserId() {
        return this.userId;
    }

    public final List<OnlineClientImpl> getClients() {
        return this.clients;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket in) {
        this.props = PacketUtils.readProperties(in);
        this.code = this.props.getInt(0);
        this.userId = this.props.getLong(2);
        this.type = this.props.getInt(3);
        this.nick = this.props.getString(4);
        this.bizRole = this.props.getString(5);
        this.domain = this.props.getString(6);
        this.role = this.props.getString(7);
        LogUtil.d("RoleManagerUtil", "bizRole:" + this.bizRole + "-role:" + this.role + "-domain:" + this.domain);
        // setRole and setDomain run even when the value is null or empty. setBizRole runs only for
        // a non-empty bizRole, so an empty bizRole leaves the earlier value in place.
        RoleManagerUtil.getInstance().setRole(this.role);
        // The nick is cached only when both the current account and the nick are non-empty.
        if (!(TextUtils.isEmpty(SDKGlobal.currAccount()) || TextUtils.isEmpty(this.nick))) {
            SenderNickCache.get().saveNickCache(SDKGlobal.currAccount(), this.nick);
        }
        if (!TextUtils.isEmpty(this.bizRole)) {
            RoleManagerUtil.getInstance().setBizRole(this.bizRole);
        }
        RoleManagerUtil.getInstance().setDomain(this.domain);
        this.extraInfo = PacketFilter.create(this.props);
        // If no bytes remain, clients stays null and extraInfo keeps only what PacketFilter.create
        // derived from the properties.
        if (in.length() > 0) {
            int size = in.getLength();
            if (size > 0) {
                this.clients = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    SparsePropertyData sp = PacketUtils.readProperties(in);
                    this.clients.add(OnlineClientImpl.fromProps(sp));
                }
            }
            // The command table is read only when bytes are left after the client list.
            if (in.length() > 0) {
                SparsePropertyData table = PacketUtils.readProperties(in);
                this.extraInfo.disableCommand(table.getInt(110));
                this.extraInfo.enableCommand(table.getInt(111));
            }
        }
        return null;
    }
}
