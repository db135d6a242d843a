package com.teldadex.sdk.uikit.contacts.core.query;

import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactItem2;
import com.teldadex.sdk.uikit.contacts.core.model.ServiceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service catalog as the service selector walks it: its groups as rows, and by a group's id the
 * services in it (each service's agents are the members of the team of the service's id).
 */
public class MsgIndexBuilder {
    public static final Map<String, List<ServiceItem>> itemsById = new HashMap<>();

    /** Indexes the catalog's services under their groups; the groups' rows. */
    public static List<ContactItem2> build(List<ServiceQueue> queues) {
        List<ContactItem2> groups = new ArrayList<>();
        itemsById.clear();
        for (ServiceQueue queue : queues) {
            if (queue.getPid() == null || queue.getPid().isEmpty()) {
                ContactItem2 group = new ContactItem2();
                group.id = queue.getId();
                group.name = queue.getName();
                groups.add(group);
                itemsById.computeIfAbsent(queue.getId(), k -> new ArrayList<>());
            } else {
                ServiceItem service = new ServiceItem();
                service.title = queue.getName();
                service.name = queue.getName();
                service.teamId = queue.getId();
                itemsById.computeIfAbsent(queue.getPid(), k -> new ArrayList<>()).add(service);
            }
        }
        return groups;
    }
}
