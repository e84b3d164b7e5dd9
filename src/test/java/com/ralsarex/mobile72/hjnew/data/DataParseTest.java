/*
 * Checks that the data classes' factory methods turn server JSON into model objects, and that
 * SchoolDB stores and reads back accounts, classes, messages and notices. Each parse test builds a
 * JSONObject from a literal and asserts on the getters of the parsed result. The two database
 * tests write rows through SchoolDB's insert and replace methods, then read them back through its
 * query methods on the Robolectric application's context.
 */
package com.ralsarex.mobile72.hjnew.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.ralsarex.mobile72.hjnew.datasource.database.SchoolDB;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Robolectric supplies the Android classes these tests use (JSONObject, ContentValues, SQLite),
 * and the plain Application keeps the app's own Application class out of the run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataParseTest {

    /**
     * Album JSON whose only placeholder is the aid, so String.format(ALBUM, 11) and
     * String.format(ALBUM, 12) give two albums that differ only in their ids.
     */
    private static final String ALBUM = "{\"aid\":%d,\"name\":\"n\",\"size\":3,\"url\":\"u\",\"uid\":7,"
            + "\"user_name\":\"Li\",\"user_nickname\":\"\"}";

    @Test
    public void albumListParsesEmptyAndTwoItemLists() throws JSONException {
        // An empty msglist must give a count of 0 rather than throw.
        assertEquals(0, ListAlbumResult.fromJsonObject(new JSONObject("{\"msglist\":[]}")).getCount());
        ListAlbumResult two = ListAlbumResult.fromJsonObject(new JSONObject(
                "{\"msglist\":[" + String.format(ALBUM, 11) + "," + String.format(ALBUM, 12) + "]}"));
        assertEquals(2, two.getCount());
        // Index 1 holding aid 12 shows that the items keep the order of the JSON array.
        assertEquals(12, two.getAlbums().get(1).getAid());
        assertEquals("Li", two.getAlbums().get(1).getUserName());
    }

    @Test
    public void netDiskFileWithoutShareOrUploaderReadsEmpty() throws JSONException {
        // The item has no share or uploader keys, so those must read as empty strings rather than
        // null; the numeric id must come back as the string "5".
        NetDiskListResult r = NetDiskListResult.fromJsonObject(new JSONObject("{\"msglist\":[{\"id\":5,"
                + "\"file_desc\":\"a.txt\",\"file_url\":\"f/a.txt\",\"size\":2048,\"upload_time\":\"t\"}]}"));
        NetDiskFile f = r.mNetDiskList.get(0);
        assertEquals("5", f.getId());
        assertEquals(2048, f.getSize());
        assertEquals("", f.getShare());
        assertEquals("", f.getUploaderNickname());
    }

    @Test
    public void resultParsersReadTheirOwnKeys() throws JSONException {
        // Each Result factory reads its own keys. fromJsonObject uses result and desc, and result
        // 2 reads as a failure. fromVerifyCodeObject uses code and value, and the string "1" reads
        // as success. The upload variant puts url into the extras.
        Result failed = Result.fromJsonObject(new JSONObject("{\"result\":2,\"desc\":\"no\"}"));
        assertFalse(failed.isSucced());
        assertEquals("no", failed.getDesc());
        Result group = Result.fromVerifyCodeObject(new JSONObject("{\"code\":\"1\",\"value\":\"ok\"}"));
        assertTrue(group.isSucced());
        assertEquals("ok", group.desc);
        Result upload = Result.fromUploadImageJsonForXXTObject(
                new JSONObject("{\"result\":1,\"desc\":\"\",\"url\":\"bg/1.jpg\"}"));
        assertEquals("bg/1.jpg", upload.getExtras());
    }

    @Test
    public void parentSmsCountSumsTheKindsIntoHomeMessages() throws JSONException {
        // For type 3 there is no homemsg_count key: the five kind counts 1+2+3+4+5 are summed into
        // 15 home messages. Type 1 reads homemsg_count and jobmsg_count as given.
        SmsCount parent = SmsCount.fromJsonObject(3, new JSONObject("{\"notice_count\":1,\"remark_count\":2,"
                + "\"score_count\":3,\"homework_count\":4,\"safemsg_count\":5}"));
        assertEquals(15, parent.getHomemsg_count());
        SmsCount teacher = SmsCount.fromJsonObject(1, new JSONObject("{\"homemsg_count\":6,\"jobmsg_count\":7}"));
        assertEquals(7, teacher.getJobmsg_count());
    }

    @Test
    public void versionInfoReadsDetailsOnlyWithAnUpdate() throws JSONException {
        // With isupdate 0 the url stays null; the isupdate 1 case below must yield the force flag
        // and the url.
        VersionInfo none = VersionInfo.fromJsonObject(new JSONObject("{\"isupdate\":0}"));
        assertFalse(none.isUpdate());
        assertNull(none.getUrl());
        VersionInfo forced = VersionInfo.fromJsonObject(new JSONObject(
                "{\"isupdate\":1,\"isforce\":1,\"url\":\"http://x/a.apk\",\"description\":\"d\"}"));
        assertTrue(forced.isForce());
        assertEquals("http://x/a.apk", forced.getUrl());
    }

    @Test
    public void defaultAccountRoundTripsThroughTheDatabase() throws JSONException {
        SchoolDB db = new SchoolDB(RuntimeEnvironment.getApplication());
        ContentValues cv = new ContentValues();
        // Keys are SchoolDB's account column names; the row is marked default so that
        // getDefaultAccount below returns it.
        cv.put("account_name", "13800000000");
        cv.put("flag_is_default", 1);
        cv.put("user_type", 3);
        cv.put("current_class_id", 42L);
        cv.put("im_token", "tok");
        cv.put("im_id", 99L);
        db.replaceAccount(cv);
        // The child's class is stored under the same account name, and getDefaultAccount must join
        // it back into getParentClass().
        db.insertParentClass("13800000000", Arrays.asList(ParentClass.fromJsonObject(new JSONObject(
                "{\"childid\":8,\"childname\":\"Kid\",\"classid\":42,\"classname\":\"C1\"}"))));

        Account account = db.getDefaultAccount();
        assertNotNull(account);
        assertEquals(42, account.getClassId());
        assertEquals("tok", account.getImAccessToken());
        assertEquals(99, account.getImId());
        assertEquals("Kid", account.getParentClass()[0].getChildName());
    }

    @Test
    public void smsAndNoticesRoundTripThroughTheDatabase() throws JSONException {
        SchoolDB db = new SchoolDB(RuntimeEnvironment.getApplication());
        ListSmsResult sms = ListSmsResult.fromJsonObject(new JSONObject("{\"msglist\":[{\"msg_id\":3,"
                + "\"content\":\"hi\",\"senderid\":4,\"sendername\":\"T\",\"timestamp\":\"2016-12-01 08:00\"}]}"));
        // insertSms takes 7, 1, "201612" while getSms takes 7, "201612", 1; the same three values
        // must go in each method's own order for the row to be found.
        db.insertSms("acc", 7, 1, "201612", sms.getSmsList(), false);
        List<LocalSmsMeta> stored = db.getSms("acc", 7, "201612", 1);
        assertEquals(1, stored.size());
        assertEquals(3, stored.get(0).getId());
        assertEquals("T", stored.get(0).getSender());

        ListNoticeResult notices = ListNoticeResult.fromJsonObject(new JSONObject(
                "{\"getNotice\":[{\"id\":9,\"title\":\"t\",\"content\":\"c\",\"time\":\"2016-12-01\"}]}"));
        // A notice that has just been inserted must read back with read status "0".
        assertTrue(db.insertNotices(notices.getNotices()));
        Notice notice = db.getNotices().get(0);
        assertEquals(9, notice.getNoticeId());
        assertEquals("0", notice.getReadStatus());
    }
}
