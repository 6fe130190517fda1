/*
 * Tests the networking rules of HttpAgent, DataMode and NetWorkTask against a local HttpServer
 * started before each test and stopped after it. Each test queues answers first, and the server
 * hands them out in order, one per request. Once the queue is empty it answers 200 with no body.
 * Requests are counted, and every message sent to the test's main-looper handler is kept, so a
 * test can check how many calls reached the server and what was reported.
 */
package com.ralreno.business4haier.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralreno.business4haier.AppHost;
import com.ralreno.business4haier.data.ADInfoResp;
import com.ralreno.business4haier.data.CheckPhoneNumResp;
import com.ralreno.business4haier.data.PackageResp;
import com.ralreno.business4haier.data.Result;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.ralreno.business4haier.HostRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/** The rules of net/ that every screen rests on, against a local server that answers as told. */
@RunWith(HostRunner.class)
public class NetRulesTest {

    /** One programmed answer: status, headers as name/value pairs, body. */
    private static class Answer {
        /**
         * Defaults to a bare 200; a null body is sent as no body at all.
         */
        int status = 200;
        List<String[]> headers = new ArrayList<>();
        byte[] body;
    }

    private HttpServer server;
    /**
     * Polled one per request on the server's thread, so answers must be queued before the call
     * that uses them.
     */
    private final Deque<Answer> answers = new ArrayDeque<>();
    /**
     * Incremented on the server's thread and read on the test thread, hence volatile.
     */
    private volatile int requests;
    private String url;
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles a message once handleMessage returns, so a copy is kept to leave
            // its what and data readable later.
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back into the URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests++;
            // With nothing queued, the server falls back to a 200 answer with no body.
            Answer answer = answers.isEmpty() ? new Answer() : answers.poll();
            for (String[] header : answer.headers) {
                exchange.getResponseHeaders().add(header[0], header[1]);
            }
            byte[] body = answer.body == null ? new byte[0] : answer.body;
            // In HttpServer, a length of -1 means no body, while 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(answer.status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The context at "/" matches any path, so this path only has to look like a real endpoint.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/openplatform/rest/v1/test";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Queues the answer and also returns it, so a caller can add headers or swap the body
     * afterwards.
     */
    private Answer answer(int status, String body) {
        Answer answer = new Answer();
        answer.status = status;
        answer.body = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        answers.add(answer);
        return answer;
    }

    private Context context() {
        return AppHost.app();
    }

    @Test
    public void httpAgentReportsTheErrorCodeHeaderWithoutReadingTheBody() {
        Answer answer = answer(200, "{\"resCode\":\"000000\"}");
        answer.headers.add(new String[]{"ErrorCode", "3001"});
        // The UTF-8 bytes of the text are re-read as ISO-8859-1 characters, so the header carries
        // the raw UTF-8 bytes and the agent must decode them back to get the original text.
        answer.headers.add(new String[]{"ErrorMessage",
                new String("会话无效".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)});
        // An ErrorCode of "0" counts as no error: the agent returns the HTTP status and the body.
        answer(200, "{}").headers.add(new String[]{"ErrorCode", "0"});

        HttpAgent agent = new HttpAgent(context());
        // The error header wins over the body, which says "000000", and the result becomes the
        // code and the decoded message.
        assertArrayEquals(new String[]{"3001", "会话无效"}, agent.sendMessageByGet("", url, null, 0, 0));
        assertArrayEquals(new String[]{"200", "{}"}, agent.sendMessageByGet("", url, null, 0, 0));
    }

    @Test
    public void httpAgentUnzipsOnlyAGzipBody() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write("{\"resMsg\":\"压缩\"}".getBytes(StandardCharsets.UTF_8));
        }
        Answer answer = answer(200, null);
        answer.body = zipped.toByteArray();
        // The encoding name is in capitals, so the check has to ignore case.
        answer.headers.add(new String[]{"Content-Encoding", "GZIP"});
        // The next answer has no Content-Encoding header, so its body must come back as it is.
        answer(200, "{\"resMsg\":\"明文\"}");

        HttpAgent agent = new HttpAgent(context());
        assertEquals("{\"resMsg\":\"压缩\"}", agent.sendMessageByGet("", url, null, 0, 0)[1]);
        assertEquals("{\"resMsg\":\"明文\"}", agent.sendMessageByGet("", url, null, 0, 0)[1]);
    }

    @Test
    public void withoutANetworkNothingIsSent() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the agent must refuse before it connects; the request count of 0
        // proves nothing went out.
        shadowOf(manager).setActiveNetworkInfo(null);
        String[] result = new HttpAgent(context()).sendMessageByGet("", url, null, 0, 0);
        assertArrayEquals(new String[]{"-1", "网络不可用，请检查网络"}, result);
        assertEquals(0, requests);
    }

    @Test
    public void dataModeShowsTheServersMessageForAFailureCode() {
        answer(200, "{\"resCode\":\"100001\",\"resMsg\":\"号码不存在\"}");
        // The call returns a Result that is never filled, so its resCode stays null, and the
        // failure reaches the handler as message 4 with the server's resMsg.
        Result result = new DataMode(context()).getCountInstall(url, new Result(), handler);
        // The handler runs on the main looper, so messages are read only after AppHost.wait.
        AppHost.wait(10);
        assertNull(result.getResCode());
        assertEquals(1, messages.size());
        assertEquals(4, messages.get(0).what);
        assertEquals("号码不存在", messages.get(0).getData().getString("errorMessage"));

        // the package margin tells its handler too; the number check keeps the server's text
        answer(200, "{\"resCode\":\"100001\",\"resMsg\":\"号码不存在\"}");
        new DataMode(context()).getPackageMargenInfos(url, new PackageResp(), handler);
        AppHost.wait(10);
        assertEquals("号码不存在", messages.get(1).getData().getString("errorMessage"));
        answer(200, "{\"resCode\":\"100001\",\"resMsg\":\"号码不存在\"}");
        // The phone-number check sends nothing through this path; it returns the server's resMsg
        // inside its response object.
        assertEquals("号码不存在", new DataMode(context()).getCheckPhoneNumResp(url, new CheckPhoneNumResp(), handler).getResMsg());
    }

    @Test
    public void dataModeReportsBadJsonAsUnreadable() {
        // A body that is not JSON makes getCountInstall return null and report a fixed
        // unreadable-data text rather than the body.
        answer(200, "<html>维护中</html>");
        assertNull(new DataMode(context()).getCountInstall(url, new Result(), handler));
        AppHost.wait(10);
        assertEquals("无法读到数据！", messages.get(0).getData().getString("errorMessage"));
    }

    @Test
    public void dataModeRetriesOnceAndShowsTheSecondFailure() {
        // A 500 followed by a success gives two requests, and the result comes from the second
        // answer.
        answer(500, "busy");
        answer(200, "{\"resCode\":\"000000\",\"resMsg\":\"ok\"}");
        Result result = new DataMode(context()).getCountInstall(url, new Result(), handler);
        assertEquals(2, requests);
        assertEquals("000000", result.getResCode());

        // Two failures give exactly two more requests (4 in all), so there is no third try, and
        // the message carries the second body, "gone", rather than "busy".
        answer(500, "busy");
        answer(404, "gone");
        assertNull(new DataMode(context()).getCountInstall(url, new Result(), handler));
        AppHost.wait(10);
        assertEquals(4, requests);
        assertEquals(4, messages.get(0).what);
        assertEquals("gone", messages.get(0).getData().getString("errorMessage"));
    }

    /** An activity that receives NetWorkTask's results. */
    public static class Receiver extends Activity implements IBindData {
        /**
         * One tag and object pair per bindData call, in the order they arrive.
         */
        final List<Object[]> results = new ArrayList<>();

        @Override
        public void bindData(int tag, Object obj) {
            results.add(new Object[]{tag, obj});
        }
    }

    @Test
    public void netWorkTaskRoutesByTagAndCallsBackTheCaller() {
        answer(200, "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"adList\":[]}");
        final Receiver receiver = Robolectric.buildActivity(Receiver.class).setup().get();
        ADInfoResp ads = new ADInfoResp();
        // The result arrives later from NetWorkTask, so the test polls for up to 10000 ms.
        new NetWorkTask().execute(receiver, 1, url, ads, handler);
        assertTrue(AppHost.waitFor(() -> receiver.results.size() == 1, 10000));
        assertEquals(1, receiver.results.get(0)[0]);
        // The response object passed in is filled in place and handed back as the same instance.
        assertSame(ads, receiver.results.get(0)[1]);
        assertEquals("000000", ads.getResCode());

        // Tag 26 sends no request, since the count stays at 1, and calls back with null.
        new NetWorkTask().execute(receiver, 26, url, new Result(), handler);
        assertTrue(AppHost.waitFor(() -> receiver.results.size() == 2, 10000));
        assertEquals(26, receiver.results.get(1)[0]);
        assertNull(receiver.results.get(1)[1]);
        assertEquals(1, requests);
    }
}
