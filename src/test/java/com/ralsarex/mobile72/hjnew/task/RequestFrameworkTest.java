/*
 * Runs real request tasks against the local SchoolServer and checks both what reached the server
 * and which callback the task fired. The tasks are LoginTask and the test's own CommandTask. setUp
 * starts and resets the server, then registers three commands. test_whoami echoes the caller's
 * user id. test_echo returns an empty object. test_slow blocks on a latch, so a task can be
 * stopped while its request is still open. Tests that need an authenticated request first log in,
 * then store the returned token as the default account through useXxtToken before sending.
 */
package com.ralsarex.mobile72.hjnew.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.LoginResult;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.exceptions.SchoolException;
import com.ralsarex.mobile72.hjnew.exceptions.TokenExpiresException;
import com.ralsarex.mobile72.hjnew.standin.Request;
import com.ralsarex.mobile72.hjnew.standin.SchoolServer;
import com.ralsarex.mobile72.hjnew.task.network.LoginTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.utils.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the terminal request framework (BaseApiRequestTask over AbstractAsyncRequestTask),
 * shown through real requests to the stand-in school server.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFrameworkTest {

	/** A terminal command of the test's own; it keeps what it reports. */
	static class CommandTask extends BaseApiRequestTask<JSONObject> {
		/**
		 * Returned as the command type; the multipart test reads it back as the form's commandtype
		 * field.
		 */
		private final String mCommand;
		/**
		 * Set only by onSucceed and read after syncExecute returns; the cancel test expects it to
		 * stay false.
		 */
		boolean succeeded;
		/**
		 * Holds whatever onFailed received, such as the TokenExpiresException for an unknown
		 * token; stays null if onFailed never runs.
		 */
		Exception error;

		CommandTask(String command, boolean needAuth, Bundle params) {
			super(needAuth, params);
			mCommand = command;
		}

		@Override
		protected String getCommandType() {
			return mCommand;
		}

		@Override
		protected String modifyContentType() {
			// The multipart test checks this value as the content type of the uploaded file part.
			return MIME_SPX;
		}

		@Override
		protected JSONObject onHandleResponse(JSONObject json) {
			// Passes the server's JSON through unchanged, so syncExecute returns it as it arrived;
			// the whoami test reads "id" straight from it.
			return json;
		}

		@Override
		protected void onSucceed(JSONObject result) {
			succeeded = true;
		}

		@Override
		protected void onFailed(Exception e) {
			error = e;
		}
	}

	/**
	 * A class of its own so that TaskManager.stopTask(SlowTask.class) can pick this task out by
	 * its type.
	 */
	static class SlowTask extends CommandTask {
		SlowTask() {
			super("test_slow", false, new Bundle());
		}
	}

	/**
	 * Counted down by the server's test_slow handler once the request has arrived, so the test
	 * knows the task is in flight.
	 */
	private final CountDownLatch mSlowArrived = new CountDownLatch(1);
	/**
	 * Released by the test after stopTask; the handler waits on it for at most 10 seconds, so a
	 * failed test cannot hang the server.
	 */
	private final CountDownLatch mSlowRelease = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		System.setProperty("hjnew.server.host", "127.0.0.1");
		SchoolServer.start();
		// Resets after start so every test begins from the same server state and lastRequest
		// reflects only this test.
		SchoolServer.reset();
		// Answers with the id of the user the server resolves from the request's token; after a
		// teacher login that id is 1001.
		SchoolServer.register("test_whoami", request -> {
			JsonObject json = new JsonObject();
			json.addProperty("id", request.user().id);
			return json;
		});
		SchoolServer.register("test_echo", request -> new JsonObject());
		SchoolServer.register("test_slow", request -> {
			mSlowArrived.countDown();
			mSlowRelease.await(10, TimeUnit.SECONDS);
			return new JsonObject();
		});
	}

	@Test
	public void postsCommandOriginExtendAndParamsAsAFormAndResultOneSucceeds() {
		LoginResult result = new LoginTask(RequestUtils.createLoginParams("teacher", "teacher123", 0,
				"model", "os", "imei", "key")).syncExecute();

		assertEquals(1001, result.getId());
		Request sent = SchoolServer.lastRequest();
		assertTrue(sent.contentType.startsWith("application/x-www-form-urlencoded"));
		assertEquals("login", sent.param("commandtype"));
		assertEquals(SchoolApp.getInstance().getRequestParamOrigin(), sent.param("origin"));
		// no token (the login needs none), then the time and a random number
		assertTrue(sent.extendDecoded(), sent.extendDecoded().matches(",\\d{14},\\d+"));
		// The password is sent as its MD5 hash rather than as plain text.
		assertEquals(Utilities.md5("teacher123"), sent.param("password"));
		assertEquals("imei", sent.param("login_imei"));
	}

	@Test
	public void aFileuploadParamMakesTheRequestMultipart() throws Exception {
		File voice = new File(SchoolApp.getInstance().getCacheDir(), "voice.spx");
		FileOutputStream out = new FileOutputStream(voice);
		out.write("speex".getBytes(StandardCharsets.UTF_8));
		out.close();
		Bundle params = new Bundle();
		// A file path under FILE_KEY is what switches the request to multipart; the other params
		// still go as plain fields, as "length" shows.
		params.putString(BaseApiRequestTask.FILE_KEY, voice.getPath());
		params.putString("length", "3");

		CommandTask task = new CommandTask("test_echo", false, params);
		task.syncExecute();

		assertTrue(task.succeeded);
		Request sent = SchoolServer.lastRequest();
		assertTrue(sent.isMultipart());
		assertEquals("test_echo", sent.param("commandtype"));
		assertEquals(SchoolApp.getInstance().getRequestParamOrigin(), sent.param("origin"));
		// needAuth is false, so the token slot of extend is empty and the value starts with a
		// comma.
		assertTrue(sent.extendDecoded().startsWith(","));
		assertEquals("3", sent.param("length"));
		Request.Upload upload = sent.file(BaseApiRequestTask.FILE_KEY);
		assertEquals("voice.spx", upload.fileName);
		assertEquals(BaseApiRequestTask.MIME_SPX, upload.contentType);
		assertTrue(new String(upload.data, StandardCharsets.UTF_8).startsWith("speex"));
	}

	@Test
	public void resultZeroFailsWithTheServersDesc() {
		final Exception[] failure = new Exception[1];
		// An anonymous subclass captures the failure, because LoginTask's own onFailed would not
		// hand it back to the test.
		new LoginTask(RequestUtils.createLoginParams("teacher", "wrong", 0, "model", "os", "imei", "key")) {
			@Override
			protected void onFailed(Exception e) {
				failure[0] = e;
			}
		}.syncExecute();

		assertTrue(failure[0] instanceof SchoolException);
		// The SchoolException carries the desc text the server sent with its zero result.
		assertEquals("用户名或密码错误", ((SchoolException) failure[0]).getDesc());
	}

	@Test
	public void anAuthRequestCarriesTheTokenAndAnUnknownOneExpires() throws Exception {
		String token = new LoginTask(RequestUtils.createLoginParams("teacher", "teacher123", 0,
				"model", "os", "imei", "key")).syncExecute().getAccessToken();
		useXxtToken(token);
		JSONObject me = new CommandTask("test_whoami", true, new Bundle()).syncExecute();
		assertEquals(1001, me.getLong("id"));
		// With needAuth true, the stored token fills the first slot of extend, ahead of the comma.
		assertTrue(SchoolServer.lastRequest().extendDecoded().startsWith(token + ","));

		// A token the server does not know makes the same request fail through onFailed with a
		// TokenExpiresException.
		useXxtToken("not-a-token");
		CommandTask task = new CommandTask("test_whoami", true, new Bundle());
		task.syncExecute();
		assertTrue(task.error instanceof TokenExpiresException);
	}

	@Test
	public void stopTaskCancelsARunningTask() throws Exception {
		TaskManager manager = TaskManager.getInstance();
		SlowTask task = new SlowTask();
		// The task must be registered with the manager before execute, or stopTask has nothing to
		// cancel.
		manager.getManager().manageTask(task);
		task.execute();
		// Stopping only after the request has reached the server means the cancel hits a running
		// task.
		assertTrue(mSlowArrived.await(5, TimeUnit.SECONDS));

		manager.stopTask(SlowTask.class);
		// Lets the blocked handler return so the background work can end and the task can reach
		// FINISHED.
		mSlowRelease.countDown();
		// Polls for up to 250 × 20 ms = 5 s, idling the main looper each round so the task's
		// completion posted there can run.
		for (int i = 0; i < 250 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
		assertTrue(task.isCancelled());
		assertFalse(task.succeeded);
		// A cancelled task gets neither callback, so both stay at their initial values.
		assertNull(task.error);
	}

	/** Stores a logged-in account with this school token, as a login does. */
	private static void useXxtToken(String token) {
		ContentValues cv = new ContentValues();
		cv.put("account_name", "teacher");
		cv.put("xxt_access_token", token);
		cv.put("flag_is_default", 1);
		DataSource dataSource = SchoolApp.getInstance().getDataSource();
		// Clearing the old default first leaves the new row as the only default account.
		dataSource.clearDefaultAccount();
		dataSource.addAccount(cv);
		// Reloads the account manager from the data source so the next request picks up the new
		// token.
		SchoolApp.getInstance().getAccountManager().sync(false);
	}
}
