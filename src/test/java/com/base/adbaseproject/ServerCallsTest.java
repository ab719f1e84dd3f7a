/*
 * Runs HttpManager and AdConfigManager against the shared config server from TestSupport over real
 * HTTP. ask turns each callback request into a blocking result: the bean on success, or a "code
 * msg" string on failure. newDevice gives a test a fresh ANDROID_ID, so the server's counts and
 * daily limit start at zero for it. The tests cover the stored config, event uploads and the
 * counts derived from them, failures from an error page or a dead server, and the daily-limit
 * answer of the device check.
 */
package com.base.adbaseproject;

import android.provider.Settings;

import com.base.adbaseproject.ad.AdConfigManager;
import com.base.adbaseproject.bean.EventBean;
import com.base.adbaseproject.bean.ResponseDataBean;
import com.base.adbaseproject.http.HttpCallBack;
import com.base.adbaseproject.http.HttpManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    /**
     * A singleton shared with every other test, so each test sets or resets the fields it asserts
     * on.
     */
    private final AdConfigManager cfg = AdConfigManager.getInstance();

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /** A device of its own, so the server's records of other tests don't count. */
    static String newDevice() {
        // nanoTime makes each call's id distinct within a run, which keeps server records apart.
        String id = "t3-" + System.nanoTime();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
        // init runs again after the new id is stored, in the same order TestSupport.setUp uses: id
        // first, then init.
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        return id;
    }

    /** The bean of a success, or "code msg" of a failure. */
    static Object ask(Consumer<HttpCallBack> call) {
        // The callback may run on another thread. The future hands its value to this thread, and
        // get waits at most 5 s; a timeout or interruption becomes an AssertionError.
        CompletableFuture<Object> answer = new CompletableFuture<>();
        call.accept(new HttpCallBack() {
            @Override
            public void onSuccess(ResponseDataBean bean, String msg) {
                answer.complete(bean);
            }

            @Override
            public void failed(int code, String msg) {
                answer.complete(code + " " + msg);
            }
        });
        try {
            return answer.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static ResponseDataBean amount() {
        // Casting to the bean fails with ClassCastException if the request failed, because ask
        // then returns a String.
        return (ResponseDataBean) ask(HttpManager.getInstance()::getAmountByDevice);
    }

    @Test
    public void servedConfigIsStored() throws Exception {
        // Zeroing these first proves that the values asserted below were written by the config
        // request, not left over.
        cfg.setAdPosData(new ResponseDataBean());
        cfg.setAdSwitchState(0);
        cfg.setAdFkState(0);
        cfg.setWebSystemState(0);
        CountDownLatch done = new CountDownLatch(1);
        cfg.getAppConfigData(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, cfg.getAdSwitchState());
        assertEquals(1, cfg.getAdFkState());
        assertEquals(1, cfg.getWebSystemState());
        assertEquals(TestSupport.server.url(), cfg.getWebDataSysUrl());
        ResponseDataBean stored = cfg.getAdPosData();
        assertEquals(0, stored.getTopOpenState());
        assertEquals(1, stored.getKsOpenState());
        assertEquals("5100001", stored.getGmAdPos().getAdAppId());
        assertEquals("2000000000000202", stored.getGdtAdPos().getInsertAdPos());
        assertEquals("8000504", stored.getBdAdPos().getBannerAdPos());
    }

    @Test
    public void uploadedShowsGiveCountsAndIncome() throws Exception {
        newDevice();
        // Each row is {load state, eCpm}. Only the two state-1 rows are expected to count: 12345 +
        // 23456 = 35801, which is reported as income 0.35801. The state-2 row with 99999 must not
        // show up.
        float[][] events = {{2, 99999f}, {1, 12345f}, {1, 23456f}};
        for (float[] e : events) {
            EventBean bean = new EventBean();
            bean.setAdLoadState((int) e[0]);
            bean.seteCpm(e[1]);
            bean.setAdTypeValue(1);
            HttpManager.getInstance().toUploadEventInfo(bean);
        }
        ResponseDataBean counts = amount();
        // Uploads finish asynchronously, so this polls at most 200 times 10 ms until both counted
        // events have arrived.
        for (int i = 0; counts.getAllCount() < 2; i++) {
            assertTrue(i < 200);
            Thread.sleep(10);
            counts = amount();
        }
        // A short extra wait lets any late upload land, so the exact counts also prove the state-2
        // event was left out.
        Thread.sleep(100);
        counts = amount();
        assertEquals(2, counts.getTodayCount());
        assertEquals(2, counts.getAllCount());
        assertEquals(0.35801f, counts.getTodayIncome(), 1e-5);
        assertEquals(0.35801f, counts.getAllIncome(), 1e-5);
    }

    @Test
    public void errorPageOrUnreachableServerReachesTheCallbackAsFailure() throws Exception {
        // Port 0 picks a free loopback port; the server answers every path with a 502 HTML page.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", exchange -> {
            byte[] html = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        page.start();
        cfg.setWebDataSysUrl("http://127.0.0.1:" + page.getAddress().getPort());
        // An error page that is not a usable result still reaches failed, with code 500.
        assertEquals("500 结果为空", ask(HttpManager.getInstance()::getAmountByDevice));
        page.stop(0);
        // Once the server is stopped, the refused connection also arrives as a 500 failure rather
        // than an exception.
        assertTrue(ask(HttpManager.getInstance()::getAmountByDevice).toString().startsWith("500 "));
    }

    @Test
    public void deviceCheckAnswers601AtTheDailyLimit() {
        newDevice();
        // A fresh device is under the limit, so the check succeeds and asks for a load.
        assertTrue(((ResponseDataBean) ask(HttpManager.getInstance()::checkDevice)).isNeedLoad());
        TestSupport.server.setDailyLimit(0);
        try {
            assertEquals("601 今日广告次数已达上限", ask(HttpManager.getInstance()::checkDevice));
        } finally {
            // The server outlives this test, so the limit is put back even when the assertion
            // fails.
            TestSupport.server.setDailyLimit(30);
        }
    }
}
