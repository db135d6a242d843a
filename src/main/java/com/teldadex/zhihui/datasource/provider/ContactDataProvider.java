/*
 * Searches the teams the client SDK holds for names containing the query text and returns each hit
 * as a contact item. The config's item-type bits choose which team types are read. Each type's
 * list is fetched, filtered by name and wrapped in an anonymous Contact that reads the id and name
 * from the team when asked.
 */
package com.teldadex.zhihui.datasource.provider;

import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.search.core.query.SearchConfig;
import com.teldadex.sdk.uikit.search.core.query.TextQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's teams as contact rows (type 2) for the group lists: of the item types asked for, bit 1
 * means the discussion groups (Normal, NormalInner), bit 4 the groups (Advanced, AdvancedInner).
 */
public class ContactDataProvider extends com.teldadex.sdk.uikit.search.core.task.ContactDataProvider {

    public ContactDataProvider() {
        super(null);
    }

    @Override
    public List<ContactItem> provide(TextQuery query, SearchConfig config) {
        List<TeamTypeEnum> types = new ArrayList<>();
        // The two bits are tested separately: item types 5 (binary 101) adds all four types, 4
        // adds only the two advanced ones, and 2 adds none and yields an empty list.
        if ((config.getItemTypes() & 1) != 0) {
            types.add(TeamTypeEnum.Normal);
            types.add(TeamTypeEnum.NormalInner);
        }
        if ((config.getItemTypes() & 4) != 0) {
            types.add(TeamTypeEnum.Advanced);
            types.add(TeamTypeEnum.AdvancedInner);
        }
        List<ContactItem> items = new ArrayList<>();
        for (TeamTypeEnum type : types) {
            for (final Team team : UcSTARSDKClient.getService(TeamService.class).queryTeamListByTypeBlock(type)) {
                // The match uses case-sensitive String.contains, so empty text matches every named
                // team; teams with no name are skipped.
                if (team.getName() != null && team.getName().contains(query.text)) {
                    items.add(new ContactDataItem(new Contact() {
                        @Override
                        public String getContactId() {
                            return team.getId();
                        }

                        @Override
                        public int getContactType() {
                            // Every hit is reported as contact type 2, whatever its team type.
                            return 2;
                        }

                        @Override
                        public String getDisplayName() {
                            return team.getName();
                        }
                    }));
                }
            }
        }
        return items;
    }
}
