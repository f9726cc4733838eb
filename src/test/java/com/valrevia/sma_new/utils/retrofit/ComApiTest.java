package com.valrevia.sma_new.utils.retrofit;

import android.content.Context;
import android.os.Looper;

import com.valrevia.sma_new.common.Api;
import com.valrevia.sma_new.dfu.DfuManager;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.interfaces.HttpCallBack;
import com.valrevia.sma_new.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts and downloads through ComApi, called as the login, register and password screens call it. */
@RunWith(RobolectricTestRunner.class)
public class ComApiTest {
    private static final String NAME = "86-13800000000";
    private Context mContext;
    private StubServers mServer;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication()); // as the app's start-up does
        mServer = StubServers.start(0);
    }

    @After
    public void tearDown() {
        StubServers.stop();
    }

    /** Runs the main looper (where ComApi delivers) until the answer is in. */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", ref.get() != null);
        return ref.get();
    }

    static <T> RetrofitResult<ResBaseModel<T>> into(final AtomicReference<ResBaseModel<T>> ref) {
        return new RetrofitResult<ResBaseModel<T>>() {
            @Override
            public void handleResponse(ResBaseModel<T> response) {
                ref.set(response);
            }

            @Override
            public void handleError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void handleComplete() {
            }
        };
    }

    static String sendCode(Context context, String name) throws InterruptedException {
        final AtomicReference<Boolean> sent = new AtomicReference<>();
        ComApi.getInstance(context).getVerify(name, Api.APP_ID, Utils.getLanguage(), Api.getSign("user/getVerify"), new HttpCallBack<Object>() {
            @Override
            public void handleResponse(Object response) {
                sent.set(true);
            }

            @Override
            public void handleComplete() {
            }
        });
        await(sent);
        return StubServers.current().api().issuedCode(name); // the code the user reads in the mail
    }

    static int register(Context context, String name, String pwd, String code) throws InterruptedException {
        AtomicReference<ResBaseModel<Object>> res = new AtomicReference<>();
        ComApi.getInstance(context).register(name, pwd, code, Api.getSign("user/register"), into(res));
        return await(res).getCode();
    }

    static ResBaseModel<User> login(Context context, String name, String pwd) throws InterruptedException {
        AtomicReference<ResBaseModel<User>> res = new AtomicReference<>();
        ComApi.getInstance(context).login(name, pwd, Api.getSign("user/login"), into(res));
        return await(res);
    }

    public static User registerAndLogin(Context context, String name, String pwd) throws InterruptedException {
        assertEquals(1, register(context, name, pwd, sendCode(context, name)));
        return login(context, name, pwd).getResult();
    }

    @Test
    public void registerWithCodeThenLogIn() throws Exception {
        String code = sendCode(mContext, NAME);
        assertEquals(1018, register(mContext, NAME, "secret1", code.equals("000000") ? "111111" : "000000"));
        assertEquals(1, register(mContext, NAME, "secret1", code));

        ResBaseModel<User> ok = login(mContext, NAME, "secret1");
        assertEquals(1, ok.getCode());
        assertTrue(ok.getResult().getId() > 0);
        assertTrue(ok.getResult().getToken().length() > 0);

        assertNotEquals(1, login(mContext, NAME, "wrong").getCode());          // LoginActivity: account_pwd_error
        assertEquals(1004, login(mContext, "86-13900000000", "secret1").getCode());
    }

    @Test
    public void resetAndChangePassword() throws Exception {
        registerAndLogin(mContext, NAME, "secret1");

        AtomicReference<ResBaseModel<Object>> unknown = new AtomicReference<>();
        ComApi.getInstance(mContext).resetPassword("nobody@example.com", "x", "123456", Api.getSign("user/resetPassword"), into(unknown));
        assertEquals(1004, await(unknown).getCode());

        String code = sendCode(mContext, NAME);
        AtomicReference<ResBaseModel<Object>> reset = new AtomicReference<>();
        ComApi.getInstance(mContext).resetPassword(NAME, "secret2", code, Api.getSign("user/resetPassword"), into(reset));
        assertEquals(1, await(reset).getCode());
        assertNotEquals(1, login(mContext, NAME, "secret1").getCode());

        User user = login(mContext, NAME, "secret2").getResult();
        AtomicReference<ResBaseModel<Object>> change = new AtomicReference<>();
        ComApi.getInstance(mContext).changePwd(user.getId(), "secret2", "secret3", user.getToken(), into(change));
        assertEquals(1, await(change).getCode());
        assertEquals(1, login(mContext, NAME, "secret3").getCode());
    }

    @Test
    public void fileIsDownloadedWithProgress() throws Exception {
        byte[] bytes = new byte[300 * 1024];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
        String url = mServer.api().addFile("fw/watch_v2.bin", bytes);
        DfuManager.getInstance().init(mContext); // as the app does at start

        final List<Integer> progress = new ArrayList<>();
        final AtomicReference<String> path = new AtomicReference<>();
        ComApi.getInstance(mContext).downloadFile(url).safeSubscribe(new DownLoadSubscriber(mContext) {
            @Override
            protected void _onNext(String p) {
                path.set(p);
            }

            @Override
            protected void _onProgress(Integer percent) {
                progress.add(percent);
            }

            @Override
            protected void _onError(String message) {
                path.set("error: " + message);
            }
        });

        File file = new File(await(path));
        assertEquals(DfuManager.getInstance().getFile("watch_v2.bin"), file);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        assertTrue(progress.size() > 2);
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }
}
