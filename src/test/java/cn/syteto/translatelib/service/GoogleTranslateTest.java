package cn.syteto.translatelib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.syteto.translatelib.model.TranslateResult;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleTranslateTest {

	@Test
	public void v3ReadsEverySectionOfAnArrayReply() {
		String sentences = "";
		for (int i = 0; i < 6; i++) {
			sentences += (i > 0 ? "," : "") + "[\"a <b>house</b> " + i + "\"]";
		}
		String reply = "[[[\"casa\",\"house\"],[null,null,\"kasa\",\"haus\"]],"
				+ "[[\"noun\",[\"casa\"],[[\"casa\",[\"a\",\"b\",\"c\"]]],\"house\"],[\"verb\",[\"x\"],[[\"y\",[\"z\"]]]]],"
				+ "0,0,0,0,0,0,0,0,0,0,"
				+ "[[\"noun\",[[\"a building\",\"id\",\"our house\"],[\"a family\"]]]],"
				+ "[[" + sentences + "]]]";
		TranslateResult result = GoogleTranslate.convertJsonStringToTranslateResult(reply);
		assertEquals("casa", result.trans);
		assertEquals("house", result.orign);
		assertEquals("kasa", result.phonetic);
		assertEquals("haus", result.phonetic2);
		assertEquals(2, result.dicts.size());
		assertEquals("noun", result.dicts.get(0).pos);
		assertEquals("<strong>casa</strong><br />a,b,c<br /><br />", result.dicts.get(0).terms);
		assertEquals("", result.dicts.get(1).terms);
		assertEquals("<i><font color='#000000'>noun</font></i><br />a building<br /><font color='#999999'>our house</font><br /><br />"
				+ "a family<br /><br /><br />", result.definitions);
		String expected = "";
		for (int i = 0; i < 5; i++) {
			expected += "a <b><font color='#FF297E'>house</font></b> " + i + "<br /><br />";
		}
		assertEquals(expected, result.sentences);

		result = GoogleTranslate.convertJsonStringToTranslateResult("[[[\"casa\",\"house\"]],null,\"en\"]");
		assertEquals("casa", result.trans);
		assertEquals("", result.definitions);
		assertEquals("", result.sentences);
	}

	@Test
	public void v4ReadsAnObjectReplyAndRejectsOtherText() {
		String dict = "\"dict\":[{\"pos\":\"noun\",\"entry\":[{\"word\":\"casa\",\"reverse_translation\":[\"house\",\"home\"]}]}]";
		TranslateResult result = GoogleTranslate.convertJsonStringToTranslateResultV4("{\"sentences\":[{\"trans\":\"casa\",\"orig\":\"house\"},"
				+ "{\"translit\":\"kasa\",\"src_translit\":\"haus\"}]," + dict + "}", "#1", "#2", "#3");
		assertEquals("casa", result.trans);
		assertEquals("house", result.orign);
		assertEquals("kasa", result.phonetic);
		assertEquals("haus", result.src_translit);
		assertEquals("noun", result.dicts.get(0).pos);
		assertEquals("<strong>casa</strong><br /><font color='#2'>house,home</font><br /><br />", result.dicts.get(0).terms);
		assertEquals("", result.definitions);

		result = GoogleTranslate.convertJsonStringToTranslateResultV4("{\"sentences\":[{\"trans\":\"a\",\"orig\":\"b\"},"
				+ "{\"translit\":\"c\"},{\"translit\":\"d\"}]}", "#1", "#2", "#3");
		assertNull(result.phonetic);
		assertNull(GoogleTranslate.convertJsonStringToTranslateResultV4("[1]", "#1", "#2", "#3"));
	}

	@Test
	public void ttsAndPlayUrlPutLanguageAndTextInTheirPlaces() {
		String url = "https://translate.google.com/translate_tts?ie=UTF-8&tl=es&client=dict-chrome-ex&q=casa";
		assertEquals(url, GoogleTranslate.tts("es", "casa"));
		assertEquals(url, GoogleTranslate.playURL("casa", "es"));
	}

	@Test
	public void translateSendsTheRequestAndReturnsTheReplyLines() throws Exception {
		final String[] seen = new String[2];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/translate_a/single", exchange -> {
			seen[0] = exchange.getRequestURI().getRawQuery();
			seen[1] = exchange.getRequestHeaders().getFirst("User-Agent");
			byte[] body = "[[[\"hola\"]]\n,\"en\"]".getBytes("UTF-8");
			exchange.sendResponseHeaders(seen[0].endsWith("q=error") ? 500 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String page = GoogleTranslate.GT_PAGE_2015;
		GoogleTranslate.GT_PAGE_2015 = page.replace("https://translate.googleapis.com", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			assertEquals("[[[\"hola\"]]\n,\"en\"]\n", GoogleTranslate.translate("héllo wörld", "en", "es"));
			assertTrue(seen[0].contains("sl=en&tl=es&"));
			assertTrue(seen[0].endsWith("&q=h%C3%A9llo%20w%C3%B6rld"));
			assertEquals("AndroidTranslate/2.5.3 2.5.3 (gzip)", seen[1]);
			assertEquals("", GoogleTranslate.translate("error", "en", "es"));
		} finally {
			GoogleTranslate.GT_PAGE_2015 = page;
			server.stop(0);
		}
		for (String empty : new String[] {null, ""}) {
			try {
				GoogleTranslate.translate(empty, "en", "es");
				fail("translated " + empty);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
