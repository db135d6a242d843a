package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.teldadex.zhihui.contact.model.AgreeJoinRequest;
import com.teldadex.zhihui.contact.model.DepartModel;
import com.teldadex.zhihui.contact.model.StaffInfoModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.retrofit.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The stand-in's organization rules, through the app's RetrofitService with the caller's token:
 * an agreed join request makes the applicant staff of the departments chosen, once; a removed
 * department takes those under it, and their staff stay in the organization.
 */
public class OrgHttpTest {
    private StubServer server;

    @Before
    public void start() throws IOException {
        server = new StubServer(0, 0);
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private RetrofitService as(String account) throws IOException {
        OkHttpClient plain = new OkHttpClient();
        Request login = new Request.Builder().url(server.getAuthUrl() + "token").post(new FormBody.Builder()
                .add("grant_type", "password").add("username", account).add("password", account + "-pw").build()).build();
        String token;
        try (Response r = plain.newCall(login).execute()) {
            token = JsonParser.parseString(r.body().string()).getAsJsonObject().get("access_token").getAsString();
        }
        OkHttpClient client = plain.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("token", token).build())).build();
        return new Retrofit.Builder().baseUrl(server.getAuthUrl()).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitService.class);
    }

    private static List<String> names(List<DepartModel> departs) {
        List<String> names = new ArrayList<>();
        departs.forEach(d -> names.add(d.getName()));
        return names;
    }

    @Test
    public void agreedJoinRequestMakesStaffOnce() throws IOException {
        RetrofitService alice = as("alice");
        AgreeJoinRequest agree = new AgreeJoinRequest();
        agree.setStatue(1);
        agree.setUri("apply-carol");
        agree.setApplyGroup(Arrays.asList("dep-fe", "dep-ops"));
        agree.setApplyDuty(Arrays.asList("duty-dev"));
        assertEquals(200, alice.agreeJoinOrganize(agree).execute().body().code);

        StaffInfoModel carol = alice.queryStaffInfo("stub.local", "carol").execute().body().result;
        assertEquals(Arrays.asList("前端组", "运营部"), names(carol.getGroupUris()));
        assertEquals("开发工程师", carol.getDutys().get(0).getName());
        List<JoinedOrganizeModel> domains = as("carol").getUserDomains().execute().body().result;
        assertEquals("stub.local", domains.get(0).getDomainUri());
        assertEquals(400, alice.agreeJoinOrganize(agree).execute().body().code);
    }

    @Test
    public void removedDepartmentKeepsItsStaff() throws IOException {
        RetrofitService alice = as("alice");
        assertEquals(200, alice.deleteDepartById("dep-rd").execute().body().code);

        DepartModel root = alice.queryCurrentGroupTree(null).execute().body().result;
        assertEquals(Arrays.asList("运营部"), names(root.getChild()));
        BaseResponse<StaffInfoModel> bob = alice.queryStaffInfo("stub.local", "bob").execute().body();
        assertEquals(200, bob.code);
        assertTrue(bob.result.getGroupUris().isEmpty());
    }
}
