// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The allies (franchise) of the organizations, seeded from allies.json beside the data file: per
// platform organization its ally classes (a tree under the organization's uri), its ally teams (each
// an organization of OrgStore of its own, its members staff there, its admin the creator; placed in
// a class or at the top), the applications to join as an ally team and the business specialists (the
// platform's staff serving a team). Guarded by the StubState lock.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

final class AllyStore {
    /** An ally class; pid is the parent class or the platform's uri. */
    static final class AllyClass {
        String uri, pid, name, platform;
    }

    /** An ally team: pid as for a class; name and members only in the seed (then in OrgStore). */
    static final class Team {
        String uri, pid, platform, name;
        List<String> members = new ArrayList<>();
    }

    /** An application to join as a team: statue 0 waiting, 1 agreed, 2 refused. */
    static final class Apply {
        String uri, platform, applyer, franchiseeName, reason = "", time, extend = "";
        int statue;
    }

    /** A business specialist (a staff member of the platform) serving a team. */
    static final class Specialist {
        String team, account;
    }

    List<String> platforms = new ArrayList<>();
    List<AllyClass> classes = new ArrayList<>();
    List<Team> teams = new ArrayList<>();
    List<Apply> applies = new ArrayList<>();
    List<Specialist> specialists = new ArrayList<>();
    private transient OrgStore orgs;
    private transient StubState state;

    /** The allies of the file (none if missing); each team becomes an organization of OrgStore, its first member the admin. */
    static AllyStore load(Path file, StubState state) throws IOException {
        AllyStore store = Files.exists(file) ? new Gson().fromJson(Files.readString(file), AllyStore.class) : new AllyStore();
        store.state = state;
        store.orgs = state.orgs;
        for (Team t : store.teams) {
            store.addTeamOrg(t, t.name, t.members.get(0));
            t.members.forEach(m -> store.addMember(t.uri, m, m.equals(t.members.get(0))));
        }
        return store;
    }

    private void addTeamOrg(Team t, String name, String admin) {
        OrgStore.Org o = new OrgStore.Org();
        o.uri = t.uri;
        o.name = name;
        o.creator = admin;
        orgs.organizations.add(o);
    }

    void addMember(String team, String account, boolean admin) {
        OrgStore.Staff s = new OrgStore.Staff();
        s.account = account;
        s.domain = team;
        s.name = state.account(account).nick;
        s.admin = admin;
        orgs.staff.add(s);
    }

    /** A new team under pid, the applicant its admin. */
    Team newTeam(String platform, String pid, String name, String admin) {
        Team t = new Team();
        t.uri = orgs.newId("ally");
        t.platform = platform;
        t.pid = pid;
        teams.add(t);
        addTeamOrg(t, name, admin);
        addMember(t.uri, admin, true);
        return t;
    }

    AllyClass allyClass(String uri) {
        return classes.stream().filter(c -> c.uri.equals(uri)).findFirst().orElse(null);
    }

    Team team(String uri) {
        return teams.stream().filter(t -> t.uri.equals(uri)).findFirst().orElse(null);
    }

    Apply apply(String uri) {
        return applies.stream().filter(a -> a.uri.equals(uri)).findFirst().orElse(null);
    }

    String name(Team t) {
        return orgs.org(t.uri).name;
    }

    /** The teams the account is a member of. */
    List<Team> teamsOf(String account) {
        List<Team> list = new ArrayList<>();
        teams.stream().filter(t -> orgs.staff(t.uri, account) != null).forEach(list::add);
        return list;
    }

    /** The platform's applications of this state. */
    List<Apply> applies(String platform, int statue) {
        List<Apply> list = new ArrayList<>();
        applies.stream().filter(a -> a.platform.equals(platform) && a.statue == statue).forEach(list::add);
        return list;
    }

    /** Whether uri is the class ancestor or one under it. */
    boolean within(String uri, String ancestor) {
        for (AllyClass c = allyClass(uri); c != null; c = allyClass(c.pid)) {
            if (c.uri.equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    /** Removes the class and those under it; their teams go to the top of the platform. */
    void removeClass(AllyClass c) {
        teams.stream().filter(t -> within(t.pid, c.uri)).forEach(t -> t.pid = c.platform);
        classes.removeIf(x -> within(x.uri, c.uri));
    }
}
