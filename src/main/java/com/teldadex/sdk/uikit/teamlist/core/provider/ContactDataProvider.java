/*
 * Each call to provide() queries the team service again for the teams of one team type and wraps
 * each kept team as a contact row, which ContactDataAdapter then groups.
 */
package com.teldadex.sdk.uikit.teamlist.core.provider;

import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.teldadex.sdk.uikit.CurrentAccount;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * My teams of one list kind as rows of type 2: 131073 discussion groups (Normal), 131074 groups
 * (Advanced), 131075 the groups I created, 131076 the groups others created, 131077 the customer
 * teams (Customer).
 */
public class ContactDataProvider {

    private final int itemTypes;

    public ContactDataProvider(int itemTypes) {
        this.itemTypes = itemTypes;
    }

    public List<ContactItem> provide() {
        // Any list kind other than 131073 and 131077 queries Advanced teams, so 131074, 131075 and
        // 131076 read the same list and differ only in the creator filter below.
        TeamTypeEnum type = itemTypes == 131073 ? TeamTypeEnum.Normal
                : itemTypes == 131077 ? TeamTypeEnum.Customer : TeamTypeEnum.Advanced;
        List<ContactItem> items = new ArrayList<>();
        for (final Team team : UcSTARSDKClient.getService(TeamService.class).queryTeamListByTypeBlock(type)) {
            boolean mine = CurrentAccount.getAccount().equals(team.getCreator());
            if (itemTypes == 131075 && !mine || itemTypes == 131076 && mine) {
                continue;
            }
            // The anonymous Contact captures the team and reads its id and name at each call
            // instead of storing them.
            items.add(new ContactDataItem(new Contact() {
                @Override
                public String getContactId() {
                    return team.getId();
                }

                @Override
                public int getContactType() {
                    return 2;
                }

                @Override
                public String getDisplayName() {
                    return team.getName();
                }
            }));
        }
        return items;
    }
}
