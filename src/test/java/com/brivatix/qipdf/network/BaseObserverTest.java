/*
 * Each test sends the app's upgrade request through RetrofitUtils with a BaseObserver and reports
 * which callback ran. The qipdf.api system property chooses the server, and tearDown clears it and
 * stops any StubServer that was started.
 */
package com.brivatix.qipdf.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivatix.qipdf.Bean.UpgradeBean;
import com.brivatix.qipdf.MyApplication;
import com.brivatix.qipdf.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;

/**
 * The failure flag tells a network failure, and an exception thrown by onSuccees reaches onFailure
 * (as not a network failure) instead of crashing the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    private StubServer server;

    @After
    public void tearDown() {
        System.clearProperty("qipdf.api");
        if (server != null) {
            server.stop();
        }
    }

    /** Asks the update server (as VerisonManager does); returns the failure flag, or null. */
    private Boolean call(boolean throwOnSuccess) throws Exception {
        // One-element arrays let the anonymous observer pass results back. flag stays null unless
        // onFailure runs, so a plain success returns null.
        final Boolean[] flag = new Boolean[1];
        final boolean[] done = new boolean[1];
        HashMap<String, String> map = new HashMap<>();
        map.put("pkv", "1.6.2");
        RetrofitUtils utils = RetrofitUtils.getInstance(MyApplication.getApplication());
        utils.sendRequset(s -> utils.getApiService().getUpgradeInfo(ReqBody.getNoUserReqMap(map)),
                new BaseObserver<ResponseData<UpgradeBean>>() {
                    @Override
                    protected void onSuccees(ResponseData<UpgradeBean> data) {
                        done[0] = true;
                        if (throwOnSuccess) {
                            throw new IllegalStateException("view gone");
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) {
                        flag[0] = isNetWorkError;
                        done[0] = true;
                    }
                });
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after done is set gives an exception thrown in onSuccees the chance to
        // reach onFailure before flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        return flag[0];
    }

    @Test
    public void unreachableServerIsNetworkError() throws Exception {
        int port;
        // A free port is bound and then closed, so nothing is listening on it and the request must
        // fail with isNetWorkError true.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("qipdf.api", "http://127.0.0.1:" + port);
        assertEquals(Boolean.TRUE, call(false));
    }

    @Test
    public void exceptionInOnSucceesGoesToOnFailure() throws Exception {
        server = StubServer.start(0);
        System.setProperty("qipdf.api", server.url());
        // The server answers, onSuccees throws, and onFailure must be told that this is not a
        // network error.
        assertEquals(Boolean.FALSE, call(true));
    }
}
