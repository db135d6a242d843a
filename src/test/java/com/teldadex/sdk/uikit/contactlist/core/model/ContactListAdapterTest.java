/*
 * Tests ContactListAdapter with a provider that turns each entry of names into a user row. It
 * checks the row order, the results handed to the load listener, and the views each registered
 * holder builds. initSdk readies the SDK before each test. adapter() then builds a fresh adapter
 * over the shared names list and results sink, so a test that adds to names changes what the next
 * forced load returns. Both tests read rows through row(), which reduces each item to its letter,
 * its display name or "more".
 */
package com.teldadex.sdk.uikit.contactlist.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.LetterItem;
import com.teldadex.sdk.uikit.contact.core.item.SearchMoreItem;
import com.teldadex.sdk.uikit.contact.holder.LetterHolder;
import com.teldadex.sdk.uikit.contact.holder.SearchMoreHolder;
import com.teldadex.sdk.uikit.contact.holder.UserHolder;
import com.teldadex.sdk.uikit.custom.InfoProvider;
import com.teldadex.sdk.uikit.search.core.config.ContactAdapterConfig;
import com.teldadex.sdk.uikit.search.core.query.SearchConfig;
import com.teldadex.sdk.uikit.search.core.query.TextQuery;
import com.teldadex.sdk.uikit.search.core.task.ContactDataProvider;
import com.teldadex.sdk.uikit.search.core.task.ContactLoadResult;

import com.ixtero.android.sdk.SDKOptions;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.service.IxteRoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The contact list's rows: its own rows first, then the provider's by pinyin under letter rows, each
 * shown by the holder of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListAdapterTest {

    /**
     * The list can be changed so a test can add a name between loads. The mix of Chinese, Latin
     * and digit-led names puts one name under each of A, B, Z and #, as the first test's expected
     * list shows.
     */
    private final List<String> names = new ArrayList<>(Arrays.asList("张三", "bob", "3号", "阿里"));
    /**
     * Receives each ContactLoadResult the adapter reports through its listener; the tests count
     * these to see how many loads actually reached the provider.
     */
    private final List<ContactLoadResult> results = new ArrayList<>();

    @Before
    public void initSdk() {
        // the user rows' avatars ask the SDK's user info provider
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the service, and registering its binder with the shadow application
        // makes a bindService call for that component connect to it inside the test.
        IxteRoService service = Robolectric.setupService(IxteRoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IxteRoService.class), service.onBind(null));
        SDKOptions options = new SDKOptions();
        options.userInfoProvider = new InfoProvider(app);
        // Init comes after the options carry the provider, since they are handed over here.
        UcSTARSDKClient.init(app, null, options);
    }

    /**
     * Builds a minimal contact whose id and display name are both the given name; any other
     * Contact method keeps what the anonymous class inherits.
     */
    private static ContactItem user(String name) {
        return new ContactDataItem(new Contact() {
            public String getContactId() {
                return name;
            }

            // Matches the key UserHolder is registered under in adapter(), and the first test
            // checks that these rows show their name through UserHolder's layout.
            public int getContactType() {
                return 1;
            }

            public String getDisplayName() {
                return name;
            }
        });
    }

    private ContactListAdapter adapter(Activity activity) {
        // Whatever the query or config, provide returns one new user row per current entry of
        // names, so the rows always follow the list as it is at load time.
        ContactDataProvider provider = new ContactDataProvider(null) {
            @Override
            public List<ContactItem> provide(TextQuery query, SearchConfig config) {
                List<ContactItem> rows = new ArrayList<>();
                for (String name : names) {
                    rows.add(user(name));
                }
                return rows;
            }
        };
        // results::add is the load listener, so each load that runs appends one result; the
        // overrides give a single SearchMoreItem as the adapter's own row and make the pre-ready
        // and post-load hooks do nothing.
        ContactListAdapter adapter = new ContactListAdapter(activity, provider, new ContactAdapterConfig(1), results::add) {
            protected List<ContactItem> onNonDataItems() {
                return Collections.singletonList(new SearchMoreItem(1));
            }

            protected void onPreReady() {
            }

            protected void onPostLoad(boolean everLoaded, String constraint, boolean isNetworkRequest) {
            }
        };
        // Holder classes are keyed by the item type they render, and getView in the first test
        // builds a row through each of these three.
        adapter.addViewHolder(-1, LetterHolder.class);
        adapter.addViewHolder(1, UserHolder.class);
        adapter.addViewHolder(9, SearchMoreHolder.class);
        return adapter;
    }

    /**
     * Anything that is neither a letter row nor a contact row maps to "more"; here only the
     * SearchMoreItem falls through.
     */
    private static String row(ContactListAdapter adapter, int position) {
        Object item = adapter.getItem(position);
        return item instanceof LetterItem ? ((LetterItem) item).getLetter()
                : item instanceof ContactDataItem ? ((ContactDataItem) item).getContact().getDisplayName() : "more";
    }

    @Test
    public void rowsSortedUnderLettersAndShownByTheirHolders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactListAdapter adapter = adapter(activity);
        // A forced load, which calls provide once and reports one result.
        adapter.load(true);

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(row(adapter, i));
        }
        // Worked order: the own row comes first; 阿里 starts with pinyin a, bob with b, 张三 with z,
        // and 3号 starts with a digit, so it lands under # at the end.
        assertEquals(Arrays.asList("more", "A", "阿里", "B", "bob", "Z", "张三", "#", "3号"), rows);
        assertEquals(1, results.size());
        // Same instance, not an equal copy: the reported result holds the adapter's own items, so
        // index 2 (阿里) is the object getItem(2) returns.
        assertSame(adapter.getItem(2), results.get(0).getItems().get(2));

        ListView list = new ListView(activity);
        // A null convertView makes the adapter build a new row view for each call.
        View letter = adapter.getView(1, null, list);
        assertEquals("A", ((TextView) letter.findViewById(R.id.tv_nickname)).getText().toString());
        View ali = adapter.getView(2, null, list);
        assertEquals("阿里", ((TextView) ali.findViewById(R.id.contacts_item_name)).getText().toString());
        // the divider under a row goes when a letter row follows
        assertEquals(View.GONE, ali.findViewById(R.id.contactBottomLine).getVisibility());
        View more = adapter.getView(0, null, list);
        assertEquals("更多好友", ((TextView) more.findViewById(R.id.search_more_txt)).getText().toString());
    }

    @Test
    public void loadWithoutReloadKeepsTheRows() {
        ContactListAdapter adapter = adapter(Robolectric.buildActivity(Activity.class).setup().get());
        // Nothing is loaded yet, so this first unforced load still fills the adapter and reports a
        // result.
        adapter.load(false);
        names.add("bill");
        // Rows are already loaded, so this unforced load skips the provider: bill is not picked up
        // and the count stays 9 (the own row, four names, four letters).
        adapter.load(false);
        assertEquals(9, adapter.getCount());
        // The forced load re-queries; bill joins bob under B, giving 10 rows, and sorts before
        // bob, so the order is more, A, 阿里, B, bill.
        adapter.load(true);
        assertEquals(10, adapter.getCount());
        assertEquals("bill", row(adapter, 4));
        // Two results: the first load and the forced one; the skipped load reported none.
        assertEquals(2, results.size());
    }
}
