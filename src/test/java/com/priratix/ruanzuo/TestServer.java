/*
 * Gives the app's Robolectric tests a live backend and answers for the outside apps they deal
 * with. get, post and login reach the server that ensureStarted makes sure is listening: it probes
 * loopback port 80 and, if nothing answers, launches a server process and waits for the port. post
 * returns the reply body as text whatever the status, and login builds on it to fetch a session
 * token. pick and wechatAnswers feed results into activities as other apps would, and await drives
 * the main looper until a condition holds. io turns the checked exceptions of all these calls into
 * unchecked ones.
 */
package com.priratix.ruanzuo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import java.io.*;
import java.net.*;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts stubs/server/AppServer.java if nothing listens on port 80; talks to it over https; answers as the home tiles' picker and WeChat. */
public class TestServer {

    /**
     * Synchronized so two test threads can't both find the port closed and spawn two servers; a
     * server already listening is reused and is not stopped here.
     */
    static synchronized void ensureStarted() {
        if (up()) return;
        // Runs AppServer from its source file with the test JVM's own java binary; stdout and
        // stderr both go to server.log, the file the failure message names.
        Process server = io(() -> new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/AppServer.java",
                "stubs/server/seed.tsv", "stubs/server/files", "target/server/keystore.p12")
                .redirectErrorStream(true).redirectOutput(new File("target/server/server.log")).start());
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Probes every 100 ms and fails once i reaches 201, so after 201 sleeps, roughly 20
        // seconds.
        for (int i = 0; !up(); i++) {
            if (i > 200) fail("no server, see target/server/server.log");
            io(() -> { Thread.sleep(100); return null; });
        }
    }

    static boolean up() {
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), 80)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static String get(String pathAndQuery) {
        return post(pathAndQuery, null);
    }

    static String post(String pathAndQuery, Map<String, String> form) {
        return io(() -> {
            HttpURLConnection c = (HttpURLConnection) new URL("https://app-server.example" + pathAndQuery).openConnection();
            // setDoOutput makes HttpURLConnection send a POST; with a null form nothing is written
            // and the request stays a GET. Only the values are URL-encoded; keys go as given.
            if (form != null) {
                StringBuilder b = new StringBuilder();
                for (Map.Entry<String, String> e : form.entrySet())
                    b.append(b.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                c.setDoOutput(true);
                c.getOutputStream().write(b.toString().getBytes("UTF-8"));
            }
            // A 4xx or 5xx reply returns its body instead of throwing, so a test can check an
            // error's text.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(in.readAllBytes(), "UTF-8");
        });
    }

    static String login(String openid) {
        // A reply without a data object holding a token makes this throw, failing the calling
        // test.
        return JsonParser.parseString(post("/app.php?c=UserAccount&a=loginOauth", Collections.singletonMap("openid", openid))).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }

    /** Taps a picker tile of MainActivity's home tab (signed in, permissions granted) and answers the picker with `answer`. */
    static void pick(Activity main, int tile, Intent answer) {
        main.findViewById(tile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If the click started no activity for result this is null and the .intent read throws.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity(); // logged there too
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, answer);
    }

    /** Delivers WeChat's answer to <package>.wxapi.<entry> as WeChat does; returns the alias's target activity, created. */
    static Activity wechatAnswers(String entry, BaseResp resp) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The extras mimic the message WeChat sends back: resp.toBundle writes the response
        // fields, and the _mmessage_ extras carry the content, SDK version 1, the sender package
        // and a.a's value over those same three.
        Intent intent = new Intent().setClassName(app, app.getPackageName() + ".wxapi." + entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, 1, "com.tencent.mm"));
        // targetActivity is set only for an activity-alias, so entry must name an alias; for a
        // plain activity Class.forName gets null and throws.
        String target = io(() -> app.getPackageManager().getActivityInfo(intent.getComponent(), 0)).targetActivity;
        return Robolectric.buildActivity(io(() -> Class.forName(target).asSubclass(Activity.class)), intent).setup().get();
    }

    static void await(BooleanSupplier cond) {
        for (long end = System.currentTimeMillis() + 20000; ; io(() -> { Thread.sleep(20); return null; })) {
            // Each round idles the main looper, then tests cond, then the 20-second deadline, so
            // callbacks posted from network threads run and a condition met in the last round
            // still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
        }
    }

    /**
     * Wraps every checked exception, InterruptedException from the sleeps included, in
     * RuntimeException so lambdas fit callers that declare none.
     */
    static <T> T io(Callable<T> call) {
        try {
            return call.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
