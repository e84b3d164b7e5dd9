/*
 * Builds the key/value parameter sets for the app's server requests. Each static factory creates a
 * new android.os.Bundle, turns numeric arguments into decimal text with String.valueOf, stores
 * everything with putString and returns the bundle, so no two calls share a bundle. The mailbox
 * factories all delegate to createParams and differ only in the query type code and the fixed page
 * size they pass. SendSmsBuilder is the one stateful piece: chained setters fill its fields, and
 * build() copies their current values into a fresh Bundle. A few factories draw on other helpers:
 * Utilities for the login password, the SchoolApp singleton for reset-password encryption, and an
 * Sms object for favouriting.
 */
package com.ralsarex.mobile72.hjnew.task.network;

import android.os.Bundle;
import android.util.Log;

import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.Sms;
import com.ralsarex.mobile72.hjnew.utils.Utilities;

/**
 * 每个控制器对应的参数创建类
 */

public class RequestUtils {

    /**
     * Parameters for one page of dynamics. msgId, pageSize and type go in as decimal text, and
     * comment_page_size is always the literal "1000" whatever the caller passes. Example: msgId 0,
     * pageSize 20, type 1, userId 0 gives msgid "0", page_size "20", comment_page_size "1000",
     * type "1" and no userId key.
     */
    public static Bundle createGetDynamicListParams(long msgId, int pageSize, int type, long userId) {
        Bundle bundle = new Bundle();
        bundle.putString("msgid", String.valueOf(msgId));
        bundle.putString("page_size", String.valueOf(pageSize));
        bundle.putString("comment_page_size", "1000");
        bundle.putString("type", String.valueOf(type));
        // userId is sent only when it is positive. Zero or a negative id leaves the key out
        // entirely rather than sending "0", so a caller passes 0 or less to omit it.
        if (userId > 0) {
            bundle.putString("userId", String.valueOf(userId));
        }
        return bundle;
    }

    /**
     * Uses the same msgid and page_size paging keys as the dynamic list, plus dynamic_id. Every
     * value is a long or int converted with String.valueOf, so a negative id goes through as text
     * such as "-1".
     */
    public static Bundle createGetDynamicCommentListParams(long msgId, long dynamicId, int pageSize) {
        Bundle bundle = new Bundle();
        bundle.putString("msgid", String.valueOf(msgId));
        bundle.putString("dynamic_id", String.valueOf(dynamicId));
        bundle.putString("page_size", String.valueOf(pageSize));
        return bundle;
    }

    /**
     * The count is sent under the key rownum. For example, 30 becomes "30".
     */
    public static Bundle createGetSigninHistoriesParams(long recordCount) {
        Bundle bundle = new Bundle();
        bundle.putString("rownum", String.valueOf(recordCount));
        return bundle;
    }

    /**
     * The three attachment ids are stored exactly as given, so a null id is kept as a null value
     * rather than left out. type is always "0", and sendorigin is the literal "a01", the same
     * literal the other posting factories in this class send.
     */
    public static Bundle createSendDynamicParams(String content, String audioAttachmentId,
            String imageAttachmentId, String videoAttachmentId) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("audio_attachment_id", audioAttachmentId);
        bundle.putString("image_attachment_id", imageAttachmentId);
        bundle.putString("video_attachment_id", videoAttachmentId);
        bundle.putString("type", "0");
        bundle.putString("sendorigin", "a01");
        return bundle;
    }

    /**
     * content goes in unchanged, and dynamic_id is the long id as text. sendorigin carries the
     * shared "a01" literal.
     */
    public static Bundle createSendDynamicCommentParams(String content, long dynamicId) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("dynamic_id", String.valueOf(dynamicId));
        bundle.putString("sendorigin", "a01");
        return bundle;
    }

    /**
     * mood is an int sent as its decimal text, content is stored as given, and sendorigin is the
     * shared "a01" literal.
     */
    public static Bundle createSigninParams(String content, int mood) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("mood", String.valueOf(mood));
        bundle.putString("sendorigin", "a01");
        return bundle;
    }

    /**
     * Only the local path string is stored under fileupload. The bundle holds no file data, so
     * whatever consumes the bundle has to read the file from that path. timeLength is already a
     * String and is passed through under length.
     */
    public static Bundle createUploadDynamicAttachmentParams(String path, String attachmentType,
            String timeLength) {
        Bundle params = new Bundle();
        params.putString("fileupload", path);
        params.putString("attachment_type", attachmentType);
        params.putString("length", timeLength);
        return params;
    }

    /**
     * A single fileupload key holding the path, the same key the dynamic-attachment and avatar
     * uploads use.
     */
    public static Bundle createUploadPersonalCenterBgParams(String path) {
        Bundle params = new Bundle();
        params.putString("fileupload", path);
        return params;
    }

    /**
     * Parameters for a login request. All string arguments except the password are stored as
     * passed, and classId is a long converted to text.
     */
    public static Bundle createLoginParams(
            String username,
            String password,
            long classId,
            String phoneModel,
            String phoneOs,
            String imei,
            String key) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        // The value stored under password is whatever Utilities.md5 returns for the argument, not
        // the argument itself. createResetPwdParams uses SchoolApp's encrypt instead, and
        // createUpdatePwdParams applies neither.
        bundle.putString("password", Utilities.md5(password));
        bundle.putString("classid", String.valueOf(classId));
        bundle.putString("login_imei", imei);
        bundle.putString("login_key", key);
        bundle.putString("phone_model", phoneModel);
        bundle.putString("phone_system", phoneOs);
        return bundle;
    }

    /**
     * 登陆集龙作网传的参数
     */
    public static Bundle createLoginClazzWorkParams(String userid) {
        // One key, userid, holding the string exactly as passed; null is kept as null.
        Bundle bundle = new Bundle();
        bundle.putString("userid", userid);
        return bundle;
    }

    /**
     * Always sends type "2" and grouptype "1" and never sends a groupid, unlike
     * createGetSmsContactParams below, which takes all three values from its arguments.
     */
    public static Bundle createGetTeacherClassParams() {
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(2));
        bundle.putString("grouptype",
                String.valueOf(1));
        return bundle;
    }

    /**
     * 获取联系人列表的参数
     * 
     * @param type 权限类型
     * @param groupType 分组类型
     * @param groupId 分组标识ID
     */
    public static Bundle createGetSmsContactParams(int type, int groupType, long groupId) {
        // All three values come from the arguments: type and groupType as int text and groupId as
        // long text. groupId is always present, even when it is 0 or negative.
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(type));
        bundle.putString("grouptype", String.valueOf(groupType));
        bundle.putString("groupid", String.valueOf(groupId));
        return bundle;
    }

    /**
     * Every inbox, outbox and favourite-box factory delegates to createParams with a fixed page
     * size of 16 and differs only in its query type code. The inbox variants use codes 1 through 7
     * in declaration order, and this one uses 1.
     */
    public static Bundle createJSInboxParams(String month, long msgId, String queryKey) {
        return createParams(
                1,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * Query type 2 with the same page size of 16. month, msgId and queryKey pass straight through
     * to createParams.
     */
    public static Bundle createHSInboxParams(String month, long msgId, String queryKey) {
        return createParams(
                2,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * Query type 3. The arguments are forwarded unchanged.
     */
    public static Bundle createHSNoticeInboxParams(String month, long msgId, String queryKey) {
        return createParams(
                3,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * Query type 4. The arguments are forwarded unchanged.
     */
    public static Bundle createHSCommentInboxParams(String month, long msgId, String queryKey) {
        return createParams(
                4,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * Query type 5. The arguments are forwarded unchanged.
     */
    public static Bundle createHSGradeInboxParams(String month, long msgId, String queryKey) {
        return createParams(
                5,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * Query type 6. The arguments are forwarded unchanged.
     */
    public static Bundle createHSHomeWrokInboxParams(String month, long msgId, String queryKey) {
        return createParams(
                6,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * Query type 7, the highest code used by any mailbox factory here. There is no matching outbox
     * factory with this code.
     */
    public static Bundle createPingAnInboxParams(String month, long msgId, String queryKey) {
        return createParams(
                7,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * The outbox factories reuse codes 1 to 6 exactly as their inbox counterparts do. For the same
     * arguments, createJSOutboxParams and createJSInboxParams return bundles with the same keys
     * and values.
     */
    public static Bundle createJSOutboxParams(String month, long msgId, String queryKey) {
        return createParams(
                1,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * Query type 2, the same as createHSInboxParams.
     */
    public static Bundle createHSOutboxParams(String month, long msgId, String queryKey) {
        return createParams(
                2,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * Query type 3, the same as createHSNoticeInboxParams.
     */
    public static Bundle createHSNoticeOutboxParams(String month, long msgId, String queryKey) {
        return createParams(
                3,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * Query type 4, the same as createHSCommentInboxParams.
     */
    public static Bundle createHSCommentOutboxParams(String month, long msgId, String queryKey) {
        return createParams(
                4,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * Query type 5, the same as createHSGradeInboxParams.
     */
    public static Bundle createHSGradeOutboxParams(String month, long msgId, String queryKey) {
        return createParams(
                5,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * Query type 6, the same as createHSHomeWrokInboxParams.
     */
    public static Bundle createHSHomeWrokOutboxParams(String month, long msgId, String queryKey) {
        return createParams(
                6,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * The favourite-box factories use codes 1 and 2, so their bundles also match the JS and HS
     * inbox and outbox ones for equal arguments.
     */
    public static Bundle createJSFavboxParams(String month, long msgId, String queryKey) {
        return createParams(
                1,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * Query type 2 with page size 16, the same values createHSInboxParams and createHSOutboxParams
     * produce.
     */
    public static Bundle createHSFavboxParams(String month, long msgId, String queryKey) {
        return createParams(
                2,
                month,
                16,
                msgId,
                queryKey);
    }

    /**
     * Shared builder behind every mailbox factory. Example: queryType 2, month m, pageSize 16,
     * msgId 0 and queryKey null yield query_type "2", month m, page_size "16", msgid "0" and
     * keystring "".
     */
    public static Bundle createParams(
            int queryType, String month, int pageSize, long msgId, String queryKey) {
        Bundle params = new Bundle();
        params.putString("query_type", String.valueOf(queryType));
        params.putString("month", month);
        params.putString("page_size", String.valueOf(pageSize));
        params.putString("msgid", String.valueOf(msgId));
        // A null query key is turned into an empty string, so keystring is always present with a
        // non-null value. month gets no such treatment and is stored as null when null is passed.
        String query_key = queryKey == null ? "" : queryKey;
        // Logs the query type at info level on every call, before the keyword is stored.
        Log.i("*****************************************querytype***", String.valueOf(queryType));

        // 查询关键字
        params.putString("keystring", query_key);

        return params;
    }

    /** 发送短信参数构造类 */
    public static class SendSmsBuilder {
        /**
         * Each field starts at the Java default, 0 for numbers and null for strings, and changes
         * only through its setter. build() reads every field, so a numeric field never set is sent
         * as "0".
         */
        private int smsType;
        private long senderId;
        private int sendMode;
        /**
         * Receiver class ids and receiver ids are each kept as one string exactly as set. The
         * builder does no splitting, joining or validation.
         */
        private String receivedClassIds;
        private String receiverIds;
        /**
         * The id of the message being replied to. It stays 0 when setReplyedSmsId is never called,
         * and build() then sends msgid "0".
         */
        private long replyedSmsId;
        private String sendTime;
        private String content;
        private int sign;

        /**
         * Like every setter here, it stores the value and returns this so that calls can chain.
         * The value is sent under issign as int text.
         */
        public SendSmsBuilder setSign(int sign) {
            this.sign = sign;
            return this;
        }

        /**
         * 设置短信类型
         */
        public SendSmsBuilder setSmsType(int smsType) {
            // Stored as an int. build() sends it under msgtype as decimal text.
            this.smsType = smsType;
            return this;
        }

        /**
         * 设置发送者ID
         */
        public SendSmsBuilder setSenderId(long senderId) {
            // The sender's id, a long sent under sendid.
            this.senderId = senderId;
            return this;
        }

        /**
         * 设置发送方式
         */
        public SendSmsBuilder setSendMode(int sendMode) {
            // Sent under sendmode as int text. 0 is sent when the setter is never called.
            this.sendMode = sendMode;
            return this;
        }

        /**
         * 设置收件人ID
         * 
         * @param receiverIds 收件人
         */
        public SendSmsBuilder setReceiverIds(String receiverIds) {
            // Overwrites any earlier value rather than appending, so calling it twice keeps only
            // the last string.
            this.receiverIds = receiverIds;
            return this;
        }

        /**
         * 设置收件班级ID
         * 
         * @param receivedClassIds 收件班级
         */
        public SendSmsBuilder setReceivedClassIds(String receivedClassIds) {
            // Also overwrites; the last call wins.
            this.receivedClassIds = receivedClassIds;
            return this;
        }

        /**
         * 设置回复的消息id
         */
        public SendSmsBuilder setReplyedSmsId(long replyedSmsId) {
            // Setting it to 0 gives the same bundle as never setting it.
            this.replyedSmsId = replyedSmsId;
            return this;
        }

        /**
         * 设置发送时间
         */
        public SendSmsBuilder setSendTime(String sendTime) {
            // Stored as given and put directly by build(), so it stays null when never set.
            this.sendTime = sendTime;
            return this;
        }

        /**
         * 设置消息内容
         * 
         * @param content 消息内容
         */
        public SendSmsBuilder setContent(String content) {
            // The message text, stored as given and put directly under messagecontent.
            this.content = content;
            return this;
        }

        /**
         * Creates a fresh Bundle from the current field values on each call. The builder can be
         * reused, and setter calls made after build() do not change bundles already returned.
         */
        public Bundle build() {
            Bundle params = new Bundle();
            params.putString("msgtype", String.valueOf(smsType));
            params.putString("sendid", String.valueOf(senderId));
            params.putString("sendmode", String.valueOf(sendMode));
            // String.valueOf on a null String field gives the text "null", so recivclassid and
            // recivid are always present even when never set. sendtime and messagecontent are put
            // directly and stay null instead.
            params.putString("recivclassid",
                    String.valueOf(receivedClassIds));
            params.putString("recivid", String.valueOf(receiverIds));
            params.putString("msgid", String.valueOf(replyedSmsId));
            params.putString("sendtime", sendTime);
            params.putString("messagecontent", content);
            params.putString("issign", String.valueOf(sign));
            return params;
        }
    }

    /**
     * classId goes under clazz_id as long text, and the path under fileupload. sendorigin is the
     * shared "a01" literal.
     */
    public static Bundle createUploadDiscussImageParams(String filePath, long classId) {
        Bundle params = new Bundle();
        params.putString("fileupload", filePath);
        params.putString("clazz_id", String.valueOf(classId));
        params.putString("sendorigin", "a01");
        return params;
    }

    /**
     * Both values are strings stored as given. Here userType is a String, while
     * createResetPwdParams takes it as an int.
     */
    public static Bundle createVCodeParams(String username, String userType) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("usertype", userType);
        return bundle;
    }

    /**
     * Parameters for a password reset. username and dentifyCode are stored as given, and userType
     * is converted from int to text.
     */
    public static Bundle createResetPwdParams(String username, int userType, String dentifyCode,
            String newPassword) {
        Bundle params = new Bundle();
        params.putString("username", username);
        params.putString("usertype", String.valueOf(userType));
        params.putString("dentify", dentifyCode);
        // The new password is stored as returned by SchoolApp.getInstance().encrypt. If that call
        // throws, the stack trace is printed and the bundle is still returned, with username,
        // usertype and dentify but no newpassword key.
        try {
            params.putString("newpassword",
                    SchoolApp.getInstance().encrypt(newPassword));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The old and new passwords are stored exactly as passed. Unlike login or reset, no md5 or
     * encrypt step is applied.
     */
    public static Bundle createUpdatePwdParams(String oldPwd, String newPwd) {
        Bundle params = new Bundle();
        params.putString("original_pwd", oldPwd);
        params.putString("new_pwd", newPwd);
        return params;
    }

    /**
     * Copies fields from the given Sms, which must not be null because the first getter call would
     * then throw. The id, type, sender id and student id are stringified, while the sender name,
     * content and timestamp are stored as the getters return them.
     */
    public static Bundle createFavoriteSmsParams(Sms sms) {
        Bundle params = new Bundle();
        params.putString("msg_id", String.valueOf(sms.getId()));
        params.putString("msg_type", String.valueOf(sms.getType()));
        params.putString("send_id", String.valueOf(sms.getSenderId()));
        params.putString("send_name", sms.getSender());
        params.putString("send_content", sms.getContent());
        params.putString("send_date", sms.getTimestamp());
        params.putString("student_id", String.valueOf(sms.getStudentId()));
        // Logs the message type at info level on each favourite request.
        Log.i("*************msg_type****************", String.valueOf(sms.getType()));
        return params;
    }

    /**
     * Only the message id is needed to unfavourite, under the same msg_id key that
     * createFavoriteSmsParams uses.
     */
    public static Bundle createUnFavoriteSmsParams(long smsId) {
        Bundle params = new Bundle();
        params.putString("msg_id", String.valueOf(smsId));
        return params;
    }

    /**
     * The pageSize argument is sent under the key page, not page_size, and the user id is sent
     * under uid.
     */
    public static Bundle createGetAlbumsParams(long userId, int pageSize) {
        Bundle params = new Bundle();
        params.putString("page", String.valueOf(pageSize));
        params.putString("uid", String.valueOf(userId));
        return params;
    }

    /**
     * Three-argument overload. pageSize again goes under page, and pids is always an empty string.
     */
    public static Bundle createGetAlbumImagesParams(long userid, long aid, int pageSize) {
        Bundle params = new Bundle();
        params.putString("aid", String.valueOf(aid));
        params.putString("page", String.valueOf(pageSize));
        params.putString("uid", String.valueOf(userid));
        params.putString("pids", "");
        return params;
    }

    /**
     * Four-argument overload that separates the page number, sent as page, from the page size,
     * sent as pageSize. pids is again always empty.
     */
    public static Bundle createGetAlbumImagesParams(long userid, long aid, int page, int pageSize) {
        Bundle params = new Bundle();
        params.putString("aid", String.valueOf(aid));
        params.putString("page", String.valueOf(page));
        params.putString("uid", String.valueOf(userid));
        params.putString("pids", "");
        params.putString("pageSize", String.valueOf(pageSize));
        return params;
    }

    /**
     * The photo id goes under photo_id and the user id under uid. pageSize is sent under page, as
     * in the album factories above.
     */
    public static Bundle createGetImageCommentsParams(long id, long uid, int pageSize) {
        Bundle params = new Bundle();
        params.putString("uid", String.valueOf(uid));
        params.putString("photo_id", String.valueOf(id));
        params.putString("page", String.valueOf(pageSize));
        return params;
    }

    /**
     * photo_id and uid are long text, and content is stored as given.
     */
    public static Bundle createAddImageCommentParams(long imageId, String content, long uid) {
        Bundle params = new Bundle();
        params.putString("photo_id", String.valueOf(imageId));
        params.putString("content", content);
        params.putString("uid", String.valueOf(uid));
        return params;
    }

    /**
     * The keys are case-sensitive strings: User_id and Clazz_id are capitalised here, and
     * minNewsId is sent under the lower-case news_id.
     */
    public static Bundle createGetSchoolNewsParams(
            long userId, long classId, long minNewsId, int pageSize) {
        Bundle params = new Bundle();
        params.putString("User_id", String.valueOf(userId));
        params.putString("Clazz_id", String.valueOf(classId));
        params.putString("news_id", String.valueOf(minNewsId));
        params.putString("page_size", String.valueOf(pageSize));
        return params;
    }

    /**
     * The detail request uses the capitalised News_id, while the list request above uses news_id.
     */
    public static Bundle createGetSchoolNewsDetailParams(long userId, long newsId) {
        Bundle params = new Bundle();
        params.putString("User_id", String.valueOf(userId));
        params.putString("News_id", String.valueOf(newsId));
        return params;
    }

    /**
     * classId is already a String, so String.valueOf only changes a null into the text "null".
     * username and album_name are stored as given.
     */
    public static Bundle createAddAlbumParams(String albumName, String classId, String username) {
        Bundle params = new Bundle();
        params.putString("username", username);
        params.putString("clazz_id", String.valueOf(classId));
        params.putString("album_name", albumName);
        return params;
    }

    /**
     * remoteId, name and type are stored as passed, and grouptype and groupid are always sent as
     * the literal "0".
     */
    public static Bundle createGetClassWorkContact(
            String userid,
            String name,
            String type,
            int grouptype,
            int groupid) {
        Bundle params = new Bundle();
        params.putString("remoteId", userid);
        params.putString("name", name);
        params.putString("type", type);
        params.putString("grouptype", "0");
        params.putString("groupid", "0");
        return params;
    }

    /**
     * The user id string is stored under the key xxtuserinfo.
     */
    public static Bundle createPostClassWorkContact(String userid) {
        Bundle params = new Bundle();
        params.putString("xxtuserinfo", userid);
        return params;
    }

    /**
     * One key holding the client info string unchanged.
     */
    public static Bundle createCheckUpdateParams(String clientinfo) {
        Bundle params = new Bundle();
        params.putString("clientinfo", clientinfo);
        return params;
    }

    /**
     * Paging for private templates: pageSize goes under pagesize and the page number under pages,
     * both as int text.
     */
    public static Bundle getPrivateTemp(String userId, int pageSize, int pages) {
        Bundle params = new Bundle();
        params.putString("userid", userId);
        params.putString("pagesize", String.valueOf(pageSize));
        params.putString("pages", String.valueOf(pages));
        return params;
    }

    /**
     * Same paging keys as getPrivateTemp but with no userid.
     */
    public static Bundle getPublicTemp(int pageSize, int pages) {
        Bundle params = new Bundle();
        params.putString("pagesize", String.valueOf(pageSize));
        params.putString("pages", String.valueOf(pages));
        return params;
    }

    /**
     * Builds exactly the same keys and values as deletePrivateTemp, so the bundle alone does not
     * say whether a template is added or deleted.
     */
    public static Bundle addPrivateTemp(String userId, String tempId) {
        Bundle params = new Bundle();
        params.putString("userid", userId);
        params.putString("tempid", tempId);
        return params;
    }

    /**
     * Same userid and tempid keys as addPrivateTemp.
     */
    public static Bundle deletePrivateTemp(String userId, String tempId) {
        Bundle params = new Bundle();
        params.putString("userid", userId);
        params.putString("tempid", tempId);
        return params;
    }

    /**
     * The date string is stored as given, and classId goes under clazz_id.
     */
    public static Bundle createGetSchoolTimeTableParams(long classId, String date) {
        Bundle params = new Bundle();
        params.putString("clazz_id", String.valueOf(classId));
        params.putString("date", date);
        return params;
    }

    /**
     * The feedback text is stored under content unchanged.
     */
    public static Bundle createFeedbackParams(String feedbackString) {
        Bundle params = new Bundle();
        params.putString("content", feedbackString);
        return params;
    }

    /**
     * Both ids are strings stored as given, and a null id is kept as null.
     */
    public static Bundle createGetNetDiskListParams(String folderId, String fileId) {
        Bundle params = new Bundle();
        params.putString("folder_id", folderId);
        params.putString("file_id", fileId);
        return params;
    }

    /**
     * page_size is always "25" and start_id is passed through as a string.
     */
    public static Bundle createGetNetDiskListXXTParams(String start_id) {
        Bundle params = new Bundle();
        params.putString("start_id", start_id);
        params.putString("page_size", String.valueOf(25));
        return params;
    }

    /**
     * search_str is added only when non-null, so an empty string is still sent while null leaves
     * the key out. page_size is always "25".
     */
    public static Bundle createGetSharedNetworkFileParams(
            long start_id, String searchStr, int userType) {
        Bundle params = new Bundle();
        params.putString("start_id", String.valueOf(start_id));
        params.putString("page_size", String.valueOf(25));
        params.putString("user_type", String.valueOf(userType));
        if (searchStr != null) {
            params.putString("search_str", searchStr);
        }
        return params;
    }

    /**
     * start_id is an int here, while the shared-file variant takes a long. page_size is again the
     * literal "25".
     */
    public static Bundle createOthersNetDiskListXXTParams(long user_id, int start_id) {
        Bundle params = new Bundle();
        params.putString("user_id", String.valueOf(user_id));
        params.putString("start_id", String.valueOf(start_id));
        params.putString("page_size", String.valueOf(25));
        return params;
    }

    /**
     * The numeric arguments are stringified, and the string ones (subject_id, keystring, grade_id,
     * version) are stored as given, so null values stay null. The grade goes under grade_id, not
     * grade.
     */
    public static Bundle createGetResourcesListParams(
            int typeId,
            String subjectId,
            int tag,
            String keyword,
            int page_size,
            String grade,
            String version,
            long last_id) {
        Bundle params = new Bundle();
        params.putString("type_id", String.valueOf(typeId));
        params.putString("subject_id", subjectId);
        params.putString("tag", String.valueOf(tag));
        params.putString("keystring", keyword);
        params.putString("page_size", String.valueOf(page_size));
        params.putString("grade_id", grade);
        params.putString("version", version);
        params.putString("last_id", String.valueOf(last_id));
        return params;
    }

    /**
     * One key, res_id, with the long id as text.
     */
    public static Bundle createGetResourcesInfoParams(long resId) {
        Bundle params = new Bundle();
        params.putString("res_id", String.valueOf(resId));
        return params;
    }

    /**
     * One-argument overload: only discuss_id.
     */
    public static Bundle createGetDiscussDetailParams(long id) {
        Bundle bundle = new Bundle();
        bundle.putString("discuss_id", String.valueOf(id));
        return bundle;
    }

    /**
     * Two-argument overload: discuss_id plus type as int text.
     */
    public static Bundle createGetDiscussDetailParams(long id, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("discuss_id", String.valueOf(id));
        bundle.putString("type", String.valueOf(type));
        return bundle;
    }

    /**
     * The path is stored under pic.
     */
    public static Bundle getUserInfo(String path) {
        Bundle params = new Bundle();
        params.putString("pic", path);
        return params;
    }

    /**
     * Same fileupload key as the other single-file uploads.
     */
    public static Bundle createUploadAvatarParams(String path) {
        Bundle params = new Bundle();
        params.putString("fileupload", path);
        return params;
    }

    /**
     * Appends a space to the caption. For example, "hi" becomes "hi ", and a null caption becomes
     * "null " through string concatenation. The path goes under pic and the class id under
     * clazz_id.
     */
    public static Bundle createUploadPhotoParams(String path, String albumId, String aid,
            String caption, String clazzid, String username) {
        Bundle params = new Bundle();
        params.putString("pic", path);
        params.putString("album_id", albumId);
        params.putString("aid", aid);
        params.putString("caption", caption + " ");
        params.putString("clazz_id", clazzid);
        params.putString("username", username);
        params.putString("sendorigin", "a01");
        return params;
    }

    /**
     * Unlike the six-argument overload, this one puts the path under fileupload instead of pic,
     * sends id instead of clazz_id, and adds type. The caption still gets the trailing space.
     */
    public static Bundle createUploadPhotoParams(String path, String albumId, String aid,
            String caption, String id, String username, int type) {
        Bundle params = new Bundle();
        params.putString("fileupload", path);
        params.putString("album_id", albumId);
        params.putString("aid", aid);
        params.putString("caption", caption + " ");
        params.putString("id", id);
        params.putString("username", username);
        params.putString("type", String.valueOf(type));
        params.putString("sendorigin", "a01");
        return params;
    }

    /**
     * The owner id goes under user_id, with the page and count as int text.
     */
    public static Bundle createGetShuoShuoListParams(long ownerId, int page, int count) {
        Bundle params = new Bundle();
        params.putString("user_id", String.valueOf(ownerId));
        params.putString("page", String.valueOf(page));
        params.putString("count", String.valueOf(count));

        return params;
    }

    /**
     * String.valueOf turns a null content into the text "null", so the key always has a non-null
     * value.
     */
    public static Bundle createAddShuoShuoParams(String content) {
        Bundle params = new Bundle();
        params.putString("content", String.valueOf(content));
        return params;
    }

    /**
     * appid is always "9002", and the item id goes under id.
     */
    public static Bundle createGetShuoShuoComments(long ssId, int page) {
        Bundle params = new Bundle();
        params.putString("id", String.valueOf(ssId));
        params.putString("page", String.valueOf(page));
        params.putString("appid", String.valueOf(9002));
        return params;
    }

    /**
     * The item id goes under id and the owner id under uid, with the same fixed appid "9002" used
     * for fetching comments.
     */
    public static Bundle createAddShuoShuoAddComment(long ownerId, long ssId, String content) {
        Bundle params = new Bundle();
        params.putString("id", String.valueOf(ssId));
        params.putString("content", content);
        params.putString("uid", String.valueOf(ownerId));
        params.putString("appid", String.valueOf(9002));
        return params;
    }

    /**
     * Returns a new empty Bundle, just as createFamiliarityNumberParams does.
     */
    public static Bundle createQueryFamiliarityNumberParams() {
        Bundle bundle = new Bundle();
        return bundle;
    }

    /**
     * Only tel and studentid are put in the bundle; the type argument is not stored.
     */
    public static Bundle createTeacherp2pDialParams(int type, String tel, long studentid) {
        Bundle params = new Bundle();
        params.putString("tel", tel);
        params.putString("studentid", String.valueOf(studentid));
        return params;
    }

    /**
     * A groupId of -1 leaves groupid out. Any other value, including 0, is sent.
     */
    public static Bundle createGetP2pDialGroupsParams(int groupType, long groupId) {
        Bundle params = new Bundle();
        params.putString("grouptype", String.valueOf(groupType));
        if (groupId != -1)
            params.putString("groupid", String.valueOf(groupId));
        return params;
    }

    /**
     * Also returns a new empty Bundle with no keys.
     */
    public static Bundle createFamiliarityNumberParams() {
        Bundle bundle = new Bundle();
        return bundle;
    }

    /**
     * type and position are int text, and name and tel are stored as given.
     */
    public static Bundle createEditFamiliarityNumberParams(
            int type, String name, String tel, int position) {
        Bundle params = new Bundle();
        params.putString("type", String.valueOf(type));
        params.putString("name", name);
        params.putString("tel", tel);
        params.putString("position", String.valueOf(position));
        return params;
    }

    /**
     * minId is sent under msgid, and classId under clazz_id.
     */
    public static Bundle createGetDiscussListParams(long classId, long minId, int pageSize) {
        Bundle bundle = new Bundle();
        bundle.putString("msgid", String.valueOf(minId));
        bundle.putString("page_size", String.valueOf(pageSize));
        bundle.putString("clazz_id", String.valueOf(classId));
        return bundle;
    }

    /**
     * Id is already a String, so String.valueOf only turns null into "null". type distinguishes
     * this overload from the class-id one.
     */
    public static Bundle createGetDiscussListParams(String Id, long minId, int pageSize, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("msgid", String.valueOf(minId));
        bundle.putString("page_size", String.valueOf(pageSize));
        bundle.putString("id", String.valueOf(Id));
        bundle.putString("type", String.valueOf(type));
        return bundle;
    }

    /**
     * A null picPath is replaced by an empty string, so picpath is always non-null. forwardId goes
     * under o_id.
     */
    public static Bundle createWriteDiscussParams(
            String content, long classId, String picPath, long forwardId, String username) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("clazz_id", String.valueOf(classId));
        bundle.putString("picpath", picPath == null ? "" : picPath);
        bundle.putString("o_id", String.valueOf(forwardId));
        bundle.putString("username", username);
        bundle.putString("sendorigin", "a01");
        return bundle;
    }

    /**
     * Sends the same keys as the five-argument overload plus type and id. userid is stored as
     * given and may be null, unlike picpath.
     */
    public static Bundle createWriteDiscussParams(
            String content,
            long classId,
            String picPath,
            long forwardId,
            String username,
            int type,
            String userid) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("clazz_id", String.valueOf(classId));
        bundle.putString("picpath", picPath == null ? "" : picPath);
        bundle.putString("o_id", String.valueOf(forwardId));
        bundle.putString("username", username);
        bundle.putString("sendorigin", "a01");
        bundle.putString("type", String.valueOf(type));
        bundle.putString("id", userid);
        return bundle;
    }

    /**
     * The discuss id goes under id and minId under msgid.
     */
    public static Bundle createGetDiscussComments(long id, long minId, int pageSize) {
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(id));
        bundle.putString("msgid", String.valueOf(minId));
        bundle.putString("page_size", String.valueOf(pageSize));
        return bundle;
    }

    /**
     * The same three keys plus type.
     */
    public static Bundle createGetDiscussComments(long id, long minId, int pageSize, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(id));
        bundle.putString("msgid", String.valueOf(minId));
        bundle.putString("page_size", String.valueOf(pageSize));
        bundle.putString("type", String.valueOf(type));
        return bundle;
    }

    /**
     * This overload sends the discuss id under id. The seven-argument overload below sends it
     * under commentid and puts the user id under id instead.
     */
    public static Bundle createAddDiscussComment(
            long discussId, String content, String username, long classId, int forwardFlag) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("forwardflag", String.valueOf(forwardFlag));
        bundle.putString("id", String.valueOf(discussId));
        bundle.putString("username", username);
        bundle.putString("clazz_id", String.valueOf(classId));
        bundle.putString("sendorigin", "a01");
        return bundle;
    }

    public static Bundle createAddDiscussComment(
            long discussId,
            String content,
            String username,
            long classId,
            int forwardFlag,
            String userid,
            int type) {
        // The discuss id is sent as commentid here, and the string userid fills id. The type int
        // is added as text.
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("forwardflag", String.valueOf(forwardFlag));
        bundle.putString("commentid", String.valueOf(discussId));
        bundle.putString("username", username);
        bundle.putString("clazz_id", String.valueOf(classId));
        bundle.putString("sendorigin", "a01");
        bundle.putString("id", userid);
        bundle.putString("type", String.valueOf(type));
        return bundle;
    }

    /**
     * Uses the key file, not fileupload, and stores contentType as given.
     */
    public static Bundle createUploadAttachmentParams(String path, String contentType) {
        Bundle params = new Bundle();
        params.putString("file", path);
        params.putString("contentType", contentType);
        return params;
    }

    /**
     * The userid argument is sent under id, and the current user under currentuserid. province
     * comes from the caller here, not from a literal.
     */
    public static Bundle createFavoriteAddParams(
            String content, String userid, String province, String currentuserid) {
        Bundle params = new Bundle();
        params.putString("content", content);
        params.putString("id", userid);
        params.putString("province", province);
        params.putString("currentuserid", currentuserid);
        return params;
    }

    /**
     * keyword and currentuserid are stored as given.
     */
    public static Bundle createFavoriteListParams(String keyword, String currentuserid) {
        Bundle params = new Bundle();
        params.putString("keyword", keyword);
        params.putString("currentuserid", currentuserid);
        return params;
    }

    /**
     * Both ids are strings stored unchanged.
     */
    public static Bundle createFavoriteDelParams(String favoriteid, String currentuserid) {
        Bundle params = new Bundle();
        params.putString("favoriteid", favoriteid);
        params.putString("currentuserid", currentuserid);
        return params;
    }

    /**
     * name and desc are stored unchanged.
     */
    public static Bundle creatNewGroupParams(String name, String desc) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("desc", desc);
        return bundle;
    }

    /**
     * One key, id, with the group id string.
     */
    public static Bundle creatDissolveGroupParams(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        return bundle;
    }

    /**
     * The search name is stored under name.
     */
    public static Bundle createSearchGroupParams(String name) {
        Bundle params = new Bundle();
        params.putString("name", name);
        return params;
    }

    /**
     * The group id argument is sent under groupid, and userid and userName are stored as given.
     */
    public static Bundle createInviteGroupParams(String id, String userid, String userName) {
        Bundle bundle = new Bundle();
        bundle.putString("groupid", id);
        bundle.putString("userid", userid);
        bundle.putString("username", userName);
        return bundle;
    }

    /**
     * One groupid key, the same key createInviteMemberParams uses.
     */
    public static Bundle creatAddGroupTask(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("groupid", id);
        return bundle;
    }

    /**
     * 审核群组成员
     */
    public static Bundle creatAuditGroupMemberParms(String group_id, String id,
            String state) {
        // The member id argument goes under userid, and state is stored unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("groupid", group_id);
        bundle.putString("userid", id);
        bundle.putString("state", state);
        // province is always the literal "黑龙江", as it is in createGetGroupParams and
        // createGroupMemberListParams.
        bundle.putString("province", "黑龙江");
        return bundle;
    }

    public static Bundle createGetGroupParams(String userid, String type,
            String groupid) {
        // Three caller strings plus the same fixed province literal.
        Bundle params = new Bundle();
        params.putString("userid", userid);
        params.putString("type", type);
        params.putString("groupid", groupid);
        params.putString("province", "黑龙江");
        return params;
    }

    public static Bundle createGroupMemberListParams(String id, String type) {
        // The group id and type are stored as given, with the fixed province literal.
        Bundle params = new Bundle();
        params.putString("groupid", id);
        params.putString("type", type);
        params.putString("province", "黑龙江");
        return params;
    }

    /**
     * groupid and userid are stored unchanged.
     */
    public static Bundle creatQuitGroupParams(String id, String userid) {
        Bundle bundle = new Bundle();
        bundle.putString("groupid", id);
        bundle.putString("userid", userid);
        return bundle;
    }

    /**
     * Only groupid is sent.
     */
    public static Bundle createInviteMemberParams(String id) {
        Bundle params = new Bundle();
        params.putString("groupid", id);
        return params;
    }

    /**
     * The user id string goes under user_id, with page_size and msgid as number text.
     */
    public static Bundle createGetLogsParams(String userid, int pageSize, long msgId) {
        Bundle params = new Bundle();
        params.putString("user_id", userid);
        params.putString("page_size", String.valueOf(pageSize));
        params.putString("msgid", String.valueOf(msgId));
        return params;
    }

    public static Bundle createSendLogParams(
            String user_id, String title, String content, int flag) {
        Bundle params = new Bundle();
        params.putString("user_id", user_id);
        params.putString("title", title);
        params.putString("content", content);
        params.putString("flag", String.valueOf(flag));
        return params;
    }

    /**
     * The msgId argument is sent under the key appid, not msgid.
     */
    public static Bundle createGetAppListParams(int pageSize, long msgId) {
        Bundle params = new Bundle();
        params.putString("page_size", String.valueOf(pageSize));
        params.putString("appid", String.valueOf(msgId));
        return params;
    }

    /**
     * The string Id passes through String.valueOf, so null becomes "null". minId is the msgid
     * value.
     */
    public static Bundle createGetAlbumsParams(String Id, int type, long minId, int pageSize) {
        Bundle params = new Bundle();
        params.putString("msgid", String.valueOf(minId));
        params.putString("page_size", String.valueOf(pageSize));
        params.putString("type", String.valueOf(type));
        params.putString("id", String.valueOf(Id));
        return params;
    }

    /**
     * The album id goes under aid, and Id and type are stringified.
     */
    public static Bundle createGetAlbumImagesParams(long Id, int type, long albumId, long minId,
            int pageSize) {
        Bundle params = new Bundle();
        params.putString("aid", String.valueOf(albumId));
        params.putString("msgid", String.valueOf(minId));
        params.putString("page_size", String.valueOf(pageSize));
        params.putString("id", String.valueOf(Id));
        params.putString("type", String.valueOf(type));
        return params;
    }

    /**
     * aid, photo_id and msgid are long text, and type is int text.
     */
    public static Bundle createGetImageCommentsParams(long id, long albumId, long minId,
            int pageSize, int type) {
        Bundle params = new Bundle();
        params.putString("aid", String.valueOf(albumId));
        params.putString("photo_id", String.valueOf(id));
        params.putString("msgid", String.valueOf(minId));
        params.putString("page_size", String.valueOf(pageSize));
        params.putString("type", String.valueOf(type));
        return params;
    }

    /**
     * userid is already a String, so String.valueOf only changes null into "null". sendorigin is
     * the shared "a01" literal.
     */
    public static Bundle createAddImageCommentParams(
            long imageId, String content, String username, int type, String userid) {
        Bundle params = new Bundle();
        params.putString("photo_id", String.valueOf(imageId));
        params.putString("content", content);
        params.putString("username", username);
        params.putString("sendorigin", "a01");
        params.putString("type", String.valueOf(type));
        params.putString("userid", String.valueOf(userid));
        return params;
    }

    /**
     * nums is a string stored as given.
     */
    public static Bundle createGetIndividualParams(String userid, String nums) {
        Bundle params = new Bundle();
        params.putString("userid", userid);
        params.putString("nums", nums);
        return params;
    }

    /**
     * province is always an empty string and advice the literal "A". No caller input goes in.
     */
    public static Bundle createGetSpecialAppListParams() {
        Bundle params = new Bundle();
        params.putString("province", "");
        params.putString("advice", "A");
        return params;
    }

    /**
     * The nickname string is stored unchanged.
     */
    public static Bundle createModifyNicknameParams(String nickname){
    	Bundle params = new Bundle();
        params.putString("nickname", nickname);
        return params;
    }
    
	/**
	 * The dynamic id is a String here, while the comment factories take it as a long. sendorigin
	 * is "a01".
	 */
	public static Bundle createLikeDynamicParams(String dynamicId) {
		Bundle params = new Bundle();
        params.putString("dynamic_id", dynamicId);
        params.putString("sendorigin", "a01");
        return params;
	}
	
    /**
     * The id passed in is sent under album_id.
     */
    public static Bundle createDeleteAlbumParams(long photoId) {
        Bundle params = new Bundle();
        params.putString("album_id", String.valueOf(photoId));
        return params;
    }
    /**
     * Sends both album_id and clazz_id as long text.
     */
    public static Bundle createDeleteAlbumOfClassParams(long album_id,long clazz_id) {
        Bundle params = new Bundle();
        params.putString("album_id", String.valueOf(album_id));
        params.putString("clazz_id", String.valueOf(clazz_id));
        return params;
    }

    /**
     * Sends photo_id and album_id.
     */
    public static Bundle createDeletePhotoParams(long photoId, long albumId) {
        Bundle params = new Bundle();
        params.putString("photo_id", String.valueOf(photoId));
        params.putString("album_id", String.valueOf(albumId));
        return params;
    }
    
    /**
     * The same keys as createDeletePhotoParams plus clazz_id.
     */
    public static Bundle createDeleteClassPhotoParams(long album_id ,long clazz_id, long photo_id) {
        Bundle params = new Bundle();
        params.putString("album_id", String.valueOf(album_id));
        params.putString("clazz_id", String.valueOf(clazz_id));
        params.putString("photo_id", String.valueOf(photo_id));
        return params;
    }

    /**
     * One file_id key holding the string unchanged.
     */
    public static Bundle createDeleteNetDiskFileParams(String fileId) {
        Bundle params = new Bundle();
        params.putString("file_id", fileId);
        return params;
    }

    /**
     * share true sends "0" and false sends "1".
     */
    public static Bundle createModifyNetDiskFileShareParams(String fileId, boolean share) {
        Bundle params = new Bundle();
        params.putString("file_id", fileId);
        params.putString("share", share ? "0" : "1");
        return params;
    }

    /** 签到时签到日期控制器对应参数构造 */
    public static Bundle createGetSignDateListParams(String year, String month) {
        // Both year and month are strings stored as given.
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putString("month", month);
        return bundle;
    }

    /** 获取用户任务控制器对应参数构造 */
    public static Bundle createGetUserTaskParams(String page_size, String msgid) {
        // page_size and msgid are already strings and are not converted.
        Bundle bundle = new Bundle();
        bundle.putString("page_size", page_size);
        bundle.putString("msgid", msgid);
        return bundle;
    }

    /** 我的礼品控制器对应参数构造 */
    public static Bundle createGetExchangeParams(long config_id) {
        // config_id is long text.
        Bundle bundle = new Bundle();
        bundle.putString("config_id", String.valueOf(config_id));
        return bundle;
    }

    /** 获取积分任务控制器对应参数构造 */
    public static Bundle createGetIsTaskParams(int page_size, int msgid) {
        // The key msg_id has an underscore here, while createGetUserTaskParams uses msgid.
        Bundle bundle = new Bundle();
        bundle.putString("page_size", String.valueOf(page_size));
        bundle.putString("msg_id", String.valueOf(msgid));
        return bundle;
    }

    /** 获取礼品控制器对应参数构造 */
    public static Bundle createGetGiftBoxParams(int award_type) {
        // award_type is int text.
        Bundle bundle = new Bundle();
        bundle.putString("award_type", String.valueOf(award_type));
        return bundle;
    }

    /** 礼品兑换记录控制器对应参数构造 */
    public static Bundle createGetExchangeRecordParams(int page_size, long msgid) {
        // msg_id again has the underscore, with a long id.
        Bundle bundle = new Bundle();
        bundle.putString("page_size", String.valueOf(page_size));
        bundle.putString("msg_id", String.valueOf(msgid));
        return bundle;
    }

    /** 任务详细控制器对应参数 */
    public static Bundle createGetActionListParams(int taskid) {
        // taskid is int text.
        Bundle bundle = new Bundle();
        bundle.putString("taskid", String.valueOf(taskid));
        return bundle;
    }

    /** 请求短信状态报告对应参数构造 */
    public static Bundle createGetSmsStatusReportListParams(String timestamp, String msg_id) {
        // msg_id is already a String, so String.valueOf only turns null into "null". timestamp is
        // stored as given.
        Bundle bundle = new Bundle();
        bundle.putString("timestamp", timestamp);
        bundle.putString("msg_id", String.valueOf(msg_id));
        return bundle;
    }

    /** 注销控制器对应参数 */
    public static Bundle createGetLogoutParams(String token) {
        // The token string is stored unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        return bundle;
    }
}
