/*
 * Tests CMSTool's region imports against a temporary base folder and a remote folder served by a
 * local HTTP server. start() must run before any test touches CMSTool, since the settings it puts
 * in system properties are read once, when CMSTool loads. All tests share base, remote and
 * base/12/a.html. A region path is looked up under the site's subfolder, so "/a.html" for site 12
 * is base/12/a.html, while site 0 reads straight from the base.
 */
package com.taobao.cms.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Calls CMSTool as page templates do. CMSTool reads the settings once, when it is first loaded, so
 * they are set here before any test touches it: a local base folder, a remote folder served over
 * HTTP on 127.0.0.1, and a short sync interval. Text read without an encoding is ASCII.
 */
public class CMSToolTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static File base;
	private static File remote;
	private static HttpServer server;

	@BeforeClass
	public static void start() throws IOException {
		base = folder.newFolder("base");
		remote = folder.newFolder("remote");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The request path is joined to the remote folder, so GET /12/x.html serves
			// remote/12/x.html.
			File file = new File(remote, exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			// A length of -1 sends a 404 with no body; a 200 declares the exact byte count.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			// Closing the exchange ends the response; the client would otherwise wait for more
			// body.
			exchange.close();
		});
		server.start();
		System.setProperty("filesync.tmsFileBasePath", base.getPath());
		System.setProperty("filesync.remoteUrl", "http://127.0.0.1:" + server.getAddress().getPort());
		// A 100 ms sync interval lets the polling loop in importedRegionsFollowTheirRemoteCopy see
		// the change well within its 50 tries of 100 ms.
		System.setProperty("filesync.syncInterval", "100");
		// Written before any test loads CMSTool, and read by several tests.
		write(base, "/12/a.html", "A", "US-ASCII");
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	private static void write(File root, String path, String text, String encoding) throws IOException {
		FileUtils.writeStringToFile(new File(root, path), text, encoding);
	}

	@Test
	public void importsRegionsOfOneSiteAndOfSiteZero() throws IOException {
		write(base, "/12/b.html", "B", "US-ASCII");
		write(base, "/zero.html", "Z", "US-ASCII");
		assertEquals("A", CMSTool.importRgn("/a.html", 12));
		assertEquals("B", CMSTool.importRgn("/b.html", 12));
		assertEquals("Z", CMSTool.importRgn("/zero.html", 0));
		assertEquals("A", CMSTool.importLocalTMSFile("/a.html", 12));
	}

	@Test
	public void aGivenSitePathWinsAndABlankOneFallsBackToTheBase() throws IOException {
		File other = folder.newFolder("other");
		write(other, "/12/a.html", "OTHER", "US-ASCII");
		assertEquals("OTHER", CMSTool.importRgn(other.getPath(), "/a.html", 12));
		// A blank site path counts as none, so the configured base is used.
		assertEquals("A", CMSTool.importRgn(" ", "/a.html", 12));
	}

	@Test
	public void wrapsTheTextInARgnComment() {
		// The fourth argument asks for the text to be wrapped in a Rgn comment that carries the
		// file name and site id.
		assertEquals("<!-- Rgn file_name=\"/a.html\" site_id=\"12\" -->A<!--end-->",
				CMSTool.importRgn(null, "/a.html", 12, "rgn"));
	}

	@Test
	public void readsInTheNamedEncoding() throws IOException {
		// These GBK bytes would not read back as the same text in ASCII, so a match proves the
		// named encoding was used.
		write(base, "/12/gbk.html", "\u4e2d\u6587", "GBK");
		assertEquals("\u4e2d\u6587", CMSTool.importRgnByEncoding("/gbk.html", 12, "GBK"));
		assertEquals("\u4e2d\u6587", CMSTool.importRgn(null, "/gbk.html", 12, null, "GBK"));
	}

	@Test
	public void fetchesAMissingRegionFromTheRemoteAndKeepsItLocally() throws IOException {
		write(remote, "/12/remote.html", "R", "US-ASCII");
		assertEquals("R", CMSTool.importRgn("/remote.html", 12));
		assertTrue(new File(base, "/12/remote.html").isFile());
		// Once the remote copy is gone, the second read can only come from the local copy kept by
		// the first.
		FileUtils.forceDelete(new File(remote, "/12/remote.html"));
		assertEquals("R", CMSTool.importRgn("/remote.html", 12));
	}

	@Test
	public void aFileExistsOnlyWhenItHasText() throws IOException {
		write(base, "/12/blank.html", " \n", "US-ASCII");
		assertTrue(CMSTool.isFileExist("/a.html", 12));
		assertFalse(CMSTool.isFileExist("/missing.html", 12));
		assertFalse(CMSTool.isFileExist("/blank.html", 12));
	}

	@Test
	public void theCacheKeepsItsTextUntilCacheTimeHasPassed() throws Exception {
		write(base, "/12/cache.html", "v1", "US-ASCII");
		assertEquals("v1", CMSTool.importRgn("/cache.html", 12, true));
		write(base, "/12/cache.html", "v2", "US-ASCII");
		// The file now holds v2, but the cached v1 is still returned.
		assertEquals("v1", CMSTool.importRgn("/cache.html", 12, true));
		Thread.sleep(10);
		// A cache time of 5 is below the 10 ms slept, so the cached entry has expired and v2 is
		// read again.
		assertEquals("v2", CMSTool.importRgnFromCache("/cache.html", 12, 5));
	}

	@Test
	public void importedRegionsFollowTheirRemoteCopy() throws Exception {
		write(remote, "/12/sync.html", "old", "US-ASCII");
		assertEquals("old", CMSTool.importRgn("/sync.html", 12));
		write(remote, "/12/sync.html", "new", "US-ASCII");
		File local = new File(base, "/12/sync.html");
		// Polls until the background sync writes "new" locally, giving up after 50 tries.
		for (int i = 0; i < 50 && !"new".equals(FileUtils.readFileToString(local, "US-ASCII")); i++) {
			Thread.sleep(100);
		}
		assertEquals("new", FileUtils.readFileToString(local, "US-ASCII"));
		assertEquals("new", CMSTool.importRgn("/sync.html", 12));
	}

	@Test
	public void refusesDotsAndReturnsNothingForMissingDirectoriesAndReadErrors() throws IOException {
		FileUtils.forceMkdir(new File(base, "/12/dir"));
		// A ".." path, a missing file, a directory and an unknown encoding all give an empty
		// string rather than an exception.
		assertEquals("", CMSTool.importRgn("/dir/../a.html", 12));
		assertEquals("", CMSTool.importRgn("/none.html", 12));
		assertEquals("", CMSTool.importRgn("/dir", 12));
		assertEquals("", CMSTool.importRgnByEncoding("/a.html", 12, "NO-SUCH-ENCODING"));
	}
}
