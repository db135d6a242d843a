/*
 * Serializable request pairing an invite link with a list of InviteStaffModel entries; both values
 * are stored and returned by reference without copying or null handling, so edits to the list
 * after setInviteVos show up in this request.
 */
package com.teldadex.zhihui.contact.model;

import java.io.Serializable;
import java.util.List;

public class InviteMessageRequest implements Serializable {
    private static final long serialVersionUID = 7667535508620542L;

    private String inviteLink;
    private List<InviteStaffModel> inviteVos;

    public String getInviteLink() {
        return inviteLink;
    }

    public List<InviteStaffModel> getInviteVos() {
        return inviteVos;
    }

    public void setInviteLink(String inviteLink) {
        this.inviteLink = inviteLink;
    }

    public void setInviteVos(List<InviteStaffModel> inviteVos) {
        this.inviteVos = inviteVos;
    }

    @Override
    public String toString() {
        return "InviteMessageRequest{" + "inviteLink='" + inviteLink + '\'' + ", inviteVos=" + inviteVos + '}';
    }
}
