/*
 * Checks what MENU and the left soft label do with the high score. With none, a page opens without
 * any post. With one, httpPost sends it and the entry page opens with the rank and entry number
 * from the reply. When the post fails, nothing opens. The activity finishes each time. The server
 * is RankServer.java in its own JVM, reached through the JVM's http proxy properties.
 */
package jp.calberia.free.lgse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import jp.calberia.free.tudj.DJBase;
import jp.calberia.free.tudj.DJLibNet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 8: the ranking, against the stand-in server in stubs/ reached through the JVM's proxy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "jp.calberia.free")
public class RankTest {
	Process m_server;

	static int freePort() throws Exception {
		// Port 0 makes the system pick a free port; the socket closes at once so the server can
		// bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static void proxy(int port) {
		// HttpURLConnection honours these properties, so every plain-http request then goes to
		// this port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	static String opened(lgse a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getDataString();
	}

	@After
	public void tearDown() {
		// System properties are JVM-wide; clearing them keeps later tests off the proxy.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (m_server != null) m_server.destroy();
	}

	@Test
	public void withoutAScoreTheRankingPageOpens() {
		lgse a = GameTest.launch();
		Play.key(a, KeyEvent.KEYCODE_MENU);
		assertEquals("http://rank.example/personal/rank6_put.php?ap=lgse", opened(a));
		assertTrue(a.isFinishing());
	}

	/** Starts the stand-in on a free port and points the proxy at it. */
	void startServer() throws Exception {
		int port = freePort();
		m_server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/RankServer.java",
				String.valueOf(port)).redirectErrorStream(true).start();
		// RankServer prints its line only after server.start(), so reading it waits until the port
		// accepts requests.
		new BufferedReader(new InputStreamReader(m_server.getInputStream())).readLine();
		proxy(port);
	}

	@Test
	public void theScoreIsPostedAndTheEntryPageOpens() throws Exception {
		startServer();
		lgse a = GameTest.launch();
		Core.s_iHiScore = 500;
		Play.key(a, KeyEvent.KEYCODE_MENU);
		// The server holds no score yet, so 500 ranks 1 and is entry 1.
		assertEquals("http://rank.example/personal/rank6_entry.php?ap=lgse&ra=1&dt=1", opened(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void theRankLabelPostsALowerScoreOnePlaceDown() throws Exception {
		startServer();
		// A first post of 500 gives rank 1, entry 1; 300 then has one kept score above it, so it
		// gets rank 2, entry 2.
		assertEquals("1\t1", new String(DJLibNet.httpPost("http://rank.example/personal/rank6_send.php", "ap=lgse&sc=500")));
		lgse a = GameTest.launch();
		Core.s_iHiScore = 300;
		Play.tap(a, DJBase._getLabelX(1) + 10, DJBase._getLabelY() + 10);
		assertEquals("http://rank.example/personal/rank6_entry.php?ap=lgse&ra=2&dt=2", opened(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void withNoServerNothingOpensAndTheAppCloses() throws Exception {
		// Nothing listens on the fresh free port, so the post fails and httpPost returns null.
		proxy(freePort());
		lgse a = GameTest.launch();
		Core.s_iHiScore = 500;
		Play.key(a, KeyEvent.KEYCODE_MENU);
		assertNull(opened(a));
		assertTrue(a.isFinishing());
	}
}
