// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The organizations of the app's contacts area, seeded from organization.json beside the data file:
// per organization its departments (a tree under the organization's uri), duties (job posts), staff
// (their departments, duties, admin flag) and join requests; per account its external contacts, the
// profile fields only the app backend keeps (job, introduction) and the invitation links it handed
// out; and the region list. Guarded by the StubState lock.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class OrgStore {
    static final class Org {
        String uri, name, asname = "", description = "", province = "", city = "", area = "", address = "", logo = "";
        String creator;
    }

    /** pid is the parent department's id, or the organization's uri for a top-level department. */
    static final class Depart {
        String id, pid, name, domain;
    }

    static final class Duty {
        String uri, name, domain, createTime;
    }

    static final class Staff {
        String account, domain, name, email = "", outDuty = "", workNum = "";
        boolean admin;
        List<String> departs = new ArrayList<>();
        List<String> duties = new ArrayList<>();
    }

    /** A join request: statue 0 waiting, 1 agreed, 2 refused. */
    static final class Apply {
        String uri, domain, applyer, reason = "", time, auditResult = "", auditTime = "";
        int statue;
    }

    /** owner's external contact. */
    static final class Contact {
        String uri, owner, contact;
    }

    /** An invitation link: linkType 0 to join the organization, 1 to become an external contact, 2 to the app. */
    static final class Invite {
        String code, invitor, domain;
        int linkType;
        long expires;
    }

    static final long INVITE_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    List<Org> organizations = new ArrayList<>();
    List<Depart> departs = new ArrayList<>();
    List<Duty> duties = new ArrayList<>();
    List<Staff> staff = new ArrayList<>();
    List<Apply> applies = new ArrayList<>();
    List<Contact> contacts = new ArrayList<>();
    final transient List<Invite> invites = new ArrayList<>();
    // account -> {"duty", "introduce"}
    final transient Map<String, Map<String, String>> profiles = new HashMap<>();
    // the region list of regions.json: [{name, subList: [{name, subList: [{name}]}]}]
    transient JsonElement regions = new JsonArray();
    private transient int seq = 100;

    /** The organizations of the file, and the regions of regions.json beside it; none if missing. */
    static OrgStore load(Path file) throws IOException {
        OrgStore store = Files.exists(file) ? new Gson().fromJson(Files.readString(file), OrgStore.class) : new OrgStore();
        Path regions = file.resolveSibling("regions.json");
        if (Files.exists(regions)) {
            store.regions = JsonParser.parseString(Files.readString(regions));
        }
        return store;
    }

    String newId(String prefix) {
        return prefix + "-" + (++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    Org org(String uri) {
        for (Org o : organizations) {
            if (o.uri.equals(uri)) {
                return o;
            }
        }
        return null;
    }

    Depart depart(String id) {
        for (Depart d : departs) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    Duty duty(String uri) {
        for (Duty d : duties) {
            if (d.uri.equals(uri)) {
                return d;
            }
        }
        return null;
    }

    Staff staff(String domain, String account) {
        for (Staff s : staff) {
            if (s.domain.equals(domain) && s.account.equals(account)) {
                return s;
            }
        }
        return null;
    }

    boolean isAdmin(String domain, String account) {
        Staff s = staff(domain, account);
        return s != null && s.admin;
    }

    /** The departments directly under pid (a department id or an organization uri), in creation order. */
    List<Depart> children(String pid) {
        List<Depart> list = new ArrayList<>();
        for (Depart d : departs) {
            if (d.pid.equals(pid)) {
                list.add(d);
            }
        }
        return list;
    }

    /** The staff directly in the department; for an organization uri, its staff in no department. */
    List<Staff> staffIn(String pid) {
        List<Staff> list = new ArrayList<>();
        for (Staff s : staff) {
            if (org(pid) != null ? s.domain.equals(pid) && s.departs.isEmpty() : s.departs.contains(pid)) {
                list.add(s);
            }
        }
        return list;
    }

    /** For the gateway's department list: the departments under pid as {id, pid, name, priority, domain, count}. */
    List<JsonObject> departs(String pid) {
        List<JsonObject> list = new ArrayList<>();
        for (Depart d : children(pid)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", d.id);
            o.addProperty("pid", d.pid);
            o.addProperty("name", d.name);
            o.addProperty("priority", list.size());
            o.addProperty("domain", d.domain);
            o.addProperty("count", staffIn(d.id).size());
            list.add(o);
        }
        return list;
    }

    /** The accounts of the staff directly in the department (see staffIn). */
    List<String> members(String pid) {
        List<String> list = new ArrayList<>();
        staffIn(pid).forEach(s -> list.add(s.account));
        return list;
    }

    /** The names from the organization down to the department, "/"-joined; null if unknown. */
    String path(String pid) {
        Org o = org(pid);
        if (o != null) {
            return o.name;
        }
        Depart d = depart(pid);
        String parent = d == null ? null : path(d.pid);
        return parent == null ? null : parent + "/" + d.name;
    }

    /** Whether id is the department under or the same as ancestor. */
    boolean within(String id, String ancestor) {
        for (Depart d = depart(id); d != null; d = depart(d.pid)) {
            if (d.id.equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    /** Removes the department and those under it; their staff stay in the organization, out of them. */
    void removeDepart(Depart d) {
        departs.removeIf(x -> within(x.id, d.id));
        for (Staff s : staff) {
            s.departs.removeIf(id -> depart(id) == null);
        }
    }

    /** Adds the account to the organization; one with no current organization gets this one. */
    Staff join(StubState.Account a, String domain, List<String> departUris, List<String> dutyUris) {
        Staff s = new Staff();
        s.account = a.account;
        s.domain = domain;
        s.name = a.nick;
        s.workNum = String.format("%03d", staff.stream().filter(x -> x.domain.equals(domain)).count() + 1);
        setDeparts(s, departUris);
        setDuties(s, dutyUris);
        staff.add(s);
        if (a.domain.isEmpty()) {
            a.domain = domain;
        }
        return s;
    }

    /** The staff member's departments: those of its organization among the uris. */
    void setDeparts(Staff s, List<String> uris) {
        s.departs.clear();
        for (String uri : uris == null ? new ArrayList<String>() : uris) {
            Depart d = depart(uri);
            if (d != null && d.domain.equals(s.domain) && !s.departs.contains(uri)) {
                s.departs.add(uri);
            }
        }
    }

    void setDuties(Staff s, List<String> uris) {
        s.duties.clear();
        for (String uri : uris == null ? new ArrayList<String>() : uris) {
            Duty d = duty(uri);
            if (d != null && d.domain.equals(s.domain) && !s.duties.contains(uri)) {
                s.duties.add(uri);
            }
        }
    }

    /** The account's invitation link of this kind, a new one once the last has expired. */
    Invite invite(String invitor, String domain, int linkType) {
        long now = System.currentTimeMillis();
        for (Invite i : invites) {
            if (i.invitor.equals(invitor) && i.domain.equals(domain) && i.linkType == linkType && i.expires > now) {
                return i;
            }
        }
        Invite i = new Invite();
        i.code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        i.invitor = invitor;
        i.domain = domain;
        i.linkType = linkType;
        i.expires = now + INVITE_MILLIS;
        invites.add(i);
        return i;
    }

    Invite inviteByCode(String code) {
        for (Invite i : invites) {
            if (i.code.equals(code)) {
                return i;
            }
        }
        return null;
    }

    Map<String, String> profile(String account) {
        return profiles.computeIfAbsent(account, k -> new HashMap<>());
    }

    // ---- key members and dismissal (OrgAdminHttp)

    /** A key member of an organization (the app's MainMemberModel): uri is the entry's id, duty its outward post. */
    static final class KeyMember {
        String uri, domainUri, username, name, duty = "";
        int order;
    }

    List<KeyMember> keyMembers = new ArrayList<>();

    KeyMember keyMember(String domain, String account) {
        for (KeyMember k : keyMembers) {
            if (k.domainUri.equals(domain) && k.username.equals(account)) {
                return k;
            }
        }
        return null;
    }

    /** Removes the organization with its departments, duties, staff, join requests and key members. */
    void dismiss(String domain) {
        organizations.removeIf(o -> o.uri.equals(domain));
        departs.removeIf(d -> d.domain.equals(domain));
        duties.removeIf(d -> d.domain.equals(domain));
        staff.removeIf(s -> s.domain.equals(domain));
        applies.removeIf(a -> a.domain.equals(domain));
        keyMembers.removeIf(k -> k.domainUri.equals(domain));
    }
}
