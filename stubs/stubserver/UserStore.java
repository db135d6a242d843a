// Stand-in server for the project's tests (see StubServer; README start command:
// java -cp <classes and jars> stubserver.StubServer HTTP_PORT TCP_PORT [DATA_FILE]).
// The user profiles: an account's nick and mobile from the data file, with the fields its owner
// changed through the IM server (3/10, the SDK's user property keys), as the gateway answers
// them (UserProto) and its contact search finds them. Guarded by the StubState lock.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class UserStore {
    // SDK user property keys (IxteRoUserInfoImpl.fromProperties)
    static final int ACCOUNT = 1, NAME = 3, SIGNATURE = 5, GENDER = 6, EMAIL = 7, MOBILE = 9, EXTENSION = 10, UPDATED = 13;

    private final StubState state;
    // account -> the fields its owner set, and the time of the last change (UPDATED)
    private final Map<String, Map<Integer, String>> edits = new HashMap<>();

    UserStore(StubState state) {
        this.state = state;
    }

    /** The account's profile in the SDK's user property keys; null for no such account. */
    Map<Integer, String> profile(String account) {
        StubState.Account a = state.account(account);
        if (a == null) {
            return null;
        }
        Map<Integer, String> p = new TreeMap<>();
        p.put(ACCOUNT, a.account);
        p.put(NAME, a.nick);
        p.put(MOBILE, a.mobile);
        p.putAll(edits.getOrDefault(account, new HashMap<>()));
        return p;
    }

    /** The owner's changed fields; returns the time of the change. */
    long update(String account, Map<Integer, String> fields) {
        long now = System.currentTimeMillis();
        Map<Integer, String> e = edits.computeIfAbsent(account, k -> new HashMap<>());
        e.putAll(fields);
        e.remove(ACCOUNT);
        e.put(UPDATED, String.valueOf(now));
        return now;
    }

    /** The profile as the gateway's UserProto.User; null for no such account. */
    JsonObject user(String account) {
        Map<Integer, String> p = profile(account);
        if (p == null) {
            return null;
        }
        StubState.Account a = state.account(account);
        JsonObject u = new JsonObject();
        u.addProperty("username", a.account);
        u.addProperty("name", p.get(NAME));
        u.addProperty("mobile", p.get(MOBILE));
        u.addProperty("domain", a.domain);
        u.addProperty("bizrole", a.bizRole);
        // the SDK reads priority as a number
        u.addProperty("priority", "0");
        u.addProperty("label", p.get(SIGNATURE));
        u.addProperty("email", p.get(EMAIL));
        u.addProperty("extension", p.get(EXTENSION));
        // the number the calls reach the user at (the SDK keeps it in the extension map)
        u.addProperty("voipphone", p.get(MOBILE));
        u.addProperty("up", p.get(UPDATED));
        // the SDK's gender 2 (female) is sex 1; any other (and none) is sex 0, which it reads as male
        u.addProperty("sex", "2".equals(p.get(GENDER)) ? 1 : 0);
        return u;
    }

    /** The accounts whose account, name or mobile holds the keyword, as users; from start, at most size. */
    List<JsonObject> search(String keyword, int start, int size) {
        List<JsonObject> found = new ArrayList<>();
        for (String account : state.accountNames()) {
            Map<Integer, String> p = profile(account);
            if (keyword.isEmpty() || account.contains(keyword) || p.get(NAME).contains(keyword) || p.get(MOBILE).contains(keyword)) {
                found.add(user(account));
            }
        }
        return found.subList(Math.min(start, found.size()), size > 0 ? Math.min(found.size(), start + size) : found.size());
    }
}
