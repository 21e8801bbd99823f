/*
 * Runs DownloadingManager and HttpManager against a local JDK HttpServer, started before each test
 * and stopped after it. Both managers do their work on their own threads, so each test waits with
 * awaitMessage or await for a final log line or a non-empty response before checking the written
 * file, the progress and completion lines, or the response text. The server serves the same
 * 3000-byte body with a length and without one, plus an /echo path that answers with the request
 * method and query and keeps the request body in mReceivedForm.
 */
package com.valnezo.troika;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetworkTest extends RunningApp
{
	/**
	 * Every byte is zero; only the length matters for the progress figures.
	 */
	private static final byte[] LEVEL = new byte[3000];

	private HttpServer mServer;
	private String mAddress;
	/**
	 * The server's handler thread writes this field and the test thread reads it once the response
	 * arrives, hence volatile.
	 */
	private volatile String mReceivedForm;

	@Before
	public void startServer() throws IOException
	{
		// Port 0 lets the system pick a free port, which is read back for mAddress after start. A
		// backlog of 0 uses the default.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/files/level.dat", exchange -> {
			exchange.sendResponseHeaders(200, LEVEL.length);
			exchange.getResponseBody().write(LEVEL);
			exchange.close();
		});
		mServer.createContext("/files/stream.dat", exchange -> {
			exchange.sendResponseHeaders(200, 0); // chunked: no content length
			exchange.getResponseBody().write(LEVEL);
			exchange.close();
		});
		mServer.createContext("/echo", exchange -> {
			mReceivedForm = new String(exchange.getRequestBody().readAllBytes());
			// The echo body is the method, a space and the raw query. A request without a query
			// gives "null" through string concatenation, as the POST test expects.
			byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		mServer.start();
		mAddress = "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	@After
	public void stopServer()
	{
		// stop(0) closes the server at once, without waiting for open exchanges.
		mServer.stop(0);
	}

	@Test
	public void downloadLandsInInternalStorageWithProgress() throws Exception
	{
		// The second argument is both the file name under internal storage and the name that
		// appears in every engine line for this download.
		DownloadingManager.downloadFileAsync(mAddress + "/files/level.dat", "level.dat");
		awaitMessage("troika", "setIsDownloadCompleted level.dat 1");

		assertArrayEquals(LEVEL, Files.readAllBytes(new File(FilesManager.getInternalMemoryPath() + "level.dat").toPath()));
		// 3000 bytes come in reads of at most 1024
		List<String> progress = engine().stream().filter(line -> line.startsWith("setDownloadingProgress")).toList();
		assertTrue(progress.size() >= 3);
		assertEquals("setDownloadingProgress level.dat 100", progress.get(progress.size() - 1));
		// The last percent stays available by name after the download has completed.
		assertEquals(100, DownloadingManager.getDownloadedFileProgress("level.dat"));

		// a server that sends no length: the file lands, with no percent
		DownloadingManager.downloadFileAsync(mAddress + "/files/stream.dat", "stream.dat");
		awaitMessage("troika", "setIsDownloadCompleted stream.dat 1");
		assertArrayEquals(LEVEL, Files.readAllBytes(new File(FilesManager.getInternalMemoryPath() + "stream.dat").toPath()));
		// Without a length no percent can be worked out, so every progress line for this name
		// reads 0. distinct() folds the repeated lines into one.
		assertEquals(asList("setDownloadingProgress stream.dat 0"), engine().stream().filter(line -> line.startsWith("setDownloadingProgress stream.dat")).distinct().toList());
	}

	@Test
	public void downloadTakesFileNameFromAddress() throws Exception
	{
		// This name makes the downloader take the last path segment of the address, level.dat
		// here, which then also names the engine lines.
		DownloadingManager.downloadFileAsync(mAddress + "/files/level.dat", "extract_file_name_from_server_name");
		awaitMessage("troika", "setIsDownloadCompleted level.dat 1");
		assertTrue(new File(FilesManager.getInternalMemoryPath() + "level.dat").isFile());
	}

	@Test
	public void nameOutsideFolderOrNoServerReportsErrorAndLeavesNoFile() throws Exception
	{
		DownloadingManager.downloadFileAsync(mAddress + "/files/level.dat", "../escaped.dat");
		awaitMessage("troika", "errorOccured ../escaped.dat 1");
		// A name that leaves internal storage through ".." fails before any bytes are written. The
		// engine gets exactly three lines, in this order: progress -1, completion 0, error 1.
		assertEquals(asList("setDownloadingProgress ../escaped.dat -1", "setIsDownloadCompleted ../escaped.dat 0", "errorOccured ../escaped.dat 1"), engine());
		assertFalse(new File(FilesManager.getInternalMemoryPath() + "../escaped.dat").exists());

		// freePort returns a port that was free a moment ago and is now closed, so the connection
		// is refused.
		String nowhere = "http://127.0.0.1:" + freePort() + "/files/lost.dat";
		DownloadingManager.downloadFileAsync(nowhere, "lost.dat");
		awaitMessage("troika", "errorOccured lost.dat 1");
		assertTrue(engine().containsAll(asList("setDownloadingProgress lost.dat -1", "errorOccured lost.dat 1")));
		assertFalse(new File(FilesManager.getInternalMemoryPath() + "lost.dat").exists());
	}

	@Test
	public void getRequestSendsQueryAndLeavesBodyForGetResponse() throws Exception
	{
		// A query with no form gives a GET, with the query sent on the address.
		HttpManager.executeAsynchRequest(mAddress + "/echo", "level=3&island=7", null);
		await(() -> !HttpManager.getResponse().isEmpty());
		// The echo sends no newline, so the trailing one comes from how HttpManager builds its
		// response text.
		assertEquals("GET level=3&island=7\n", HttpManager.getResponse());

		// The response stays until clearResponse empties it, and the await checks in later calls
		// rely on it being empty.
		HttpManager.clearResponse();
		assertEquals("", HttpManager.getResponse());
	}

	@Test
	public void postRequestSendsFormValues() throws Exception
	{
		// A form with no query gives a POST. The pairs may arrive in any order, so the check
		// splits on & instead of comparing the whole string.
		HttpManager.executeAsynchRequest(mAddress + "/echo", null, "name=troika&score=12");
		await(() -> !HttpManager.getResponse().isEmpty());
		assertEquals("POST null\n", HttpManager.getResponse());
		assertTrue(asList(mReceivedForm.split("&")).containsAll(asList("name=troika", "score=12")));
	}

	@Test
	public void failedRequestLeavesResponseEmpty() throws Exception
	{
		String nowhere = "http://127.0.0.1:" + freePort() + "/echo";
		HttpManager.executeAsynchRequest(nowhere, null, null);
		awaitMessage("HTTP EXECUTOR", "RESPONSE NULL");
		// Exactly two lines appear under this tag: the failed address, then RESPONSE NULL.
		assertEquals(asList("Request failed: " + nowhere, "RESPONSE NULL"), messages("HTTP EXECUTOR"));
		assertEquals("", HttpManager.getResponse());
	}

	private static int freePort() throws IOException
	{
		// The socket is closed before returning, freeing the port so that an address built on it
		// reaches no server.
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}
}
