package com.ralsarex.mobile72.hjnew.task;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.data.Discuss;
import com.ralsarex.mobile72.hjnew.data.ListAlbumResult;
import com.ralsarex.mobile72.hjnew.data.ListCommentResult;
import com.ralsarex.mobile72.hjnew.data.ListDiscussResult;
import com.ralsarex.mobile72.hjnew.data.ListImageResult;
import com.ralsarex.mobile72.hjnew.data.ListSchoolNewResult;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.data.SchoolNews;
import com.ralsarex.mobile72.hjnew.task.network.AddDiscussCommentTask;
import com.ralsarex.mobile72.hjnew.task.network.AddImageCommentTask;
import com.ralsarex.mobile72.hjnew.task.network.DeletePhotoTask;
import com.ralsarex.mobile72.hjnew.task.network.GetAlbumImagesTask;
import com.ralsarex.mobile72.hjnew.task.network.GetAlbumsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetDiscussCommentsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetDiscussDetailTask;
import com.ralsarex.mobile72.hjnew.task.network.GetDiscussListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetImageCommentsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSchoolNewsDetailTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSchoolNewsListTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.task.network.UploadDiscussImageTask;
import com.ralsarex.mobile72.hjnew.task.network.WriteDiscussTask;

/**
 * Every public method here follows one pattern. It builds two tasks, stask and ntask, from the
 * same RequestUtils parameters and passes both to executeTask(true, ...). Each task reports
 * through updateResult with a fixed integer code, a payload and a success flag. A new request
 * should keep both tasks identical, or the outcome will depend on which one executeTask runs.
 */
public class TaskManager implements Consts.DATA_TYPE {

    /**
     * Pages the discuss list from minId with the value 25. Unlike the album, image, comment and
     * news requests below, this one has no companion first-page request that starts at 0.
     */
    public void getDiscussesMore(String Id, long minId, int type) {// 申请发言列表

        AbstractAsyncRequestTask<ListDiscussResult> stask = new GetDiscussListTask(
                RequestUtils.createGetDiscussListParams(Id, minId, 25, type)) {

            @Override
            protected void onFailed(Exception e) {
                // On failure the payload is the exception wrapped in RemoteErrorData, under the
                // same code as success. The false flag is the only thing separating the two
                // outcomes for code 33.
                updateResult(this, 33, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDiscussResult data) {
                updateResult(this, 33, data, true);
            }
        };
        AbstractAsyncRequestTask<ListDiscussResult> ntask = new GetDiscussListTask(
                RequestUtils.createGetDiscussListParams(Id, minId, 25, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 33, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDiscussResult data) {
                updateResult(this, 33, data, true);
            }
        };

        // Both tasks report code 33 with the same payload type, so callers get one result shape
        // whichever task runs. Any edit to the parameters or the code must be made in stask and
        // ntask alike.
        executeTask(true, stask, ntask);
    }

    // 请求相册列表
    public void getAlbumes(String Id, int type) {
        // The first page passes 0 where getAlbumesMore passes minId. The trailing 20 is the same
        // in both, so a first page and a following page are requested with matching values.
        AbstractAsyncRequestTask<ListAlbumResult> stask = new GetAlbumsTask(
                RequestUtils.createGetAlbumsParams(Id, type, 0, 20)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 34, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListAlbumResult data) {
                updateResult(this, 34, data, true);
            }

        };
        AbstractAsyncRequestTask<ListAlbumResult> ntask = new GetAlbumsTask(RequestUtils.createGetAlbumsParams(Id, type, 0, 20)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 34, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListAlbumResult data) {
                updateResult(this, 34, data, true);
            }

        };

        executeTask(true, stask, ntask);
    }

    /** 请求更多相册列表 */
    public void getAlbumesMore(String Id, int type, long minId) {
        // Same request as getAlbumes with minId in place of 0. It reports under 35 rather than 34,
        // so a further page can be told apart from a first-page load.
        AbstractAsyncRequestTask<ListAlbumResult> stask = new GetAlbumsTask(RequestUtils.createGetAlbumsParams(Id, type, minId, 20)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 35, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListAlbumResult data) {
                updateResult(this, 35, data, true);

            }

        };
        AbstractAsyncRequestTask<ListAlbumResult> ntask = new GetAlbumsTask(
                RequestUtils.createGetAlbumsParams(Id, type, minId, 20)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 35, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListAlbumResult data) {
                updateResult(this, 35, data, true);

            }

        };

        executeTask(true, stask, ntask);
    }

    public void getAlbumImages(long Id, int type, long albumId) {

        // The first page of album images starts from 0 with 24 and reports under 36. Keep 24 in
        // step with getAlbumImagesMore.
        AbstractAsyncRequestTask<ListImageResult> stask = new GetAlbumImagesTask(
                RequestUtils.createGetAlbumImagesParams(Id, type, albumId, 0, 24)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 36, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListImageResult data) {
                updateResult(this, 36, data, true);

            }

        };
        AbstractAsyncRequestTask<ListImageResult> ntask = new GetAlbumImagesTask(
                RequestUtils.createGetAlbumImagesParams(Id, type, albumId, 0, 24)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 36, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListImageResult data) {
                updateResult(this, 36, data, true);

            }

        };

        executeTask(true, stask, ntask);
    }

    public void getAlbumImagesMore(long Id, int type, long albumId, long minId) {

        // Continues from minId with the same 24 and reports under 37, separate from the first
        // page's 36.
        AbstractAsyncRequestTask<ListImageResult> stask = new GetAlbumImagesTask(
                RequestUtils.createGetAlbumImagesParams(Id, type, albumId, minId, 24)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 37, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListImageResult data) {
                updateResult(this, 37, data, true);

            }

        };
        AbstractAsyncRequestTask<ListImageResult> ntask = new GetAlbumImagesTask(
                RequestUtils.createGetAlbumImagesParams(Id, type, albumId, minId, 24)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 37, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListImageResult data) {
                updateResult(this, 37, data, true);

            }

        };

        executeTask(true, stask, ntask);
    }

    /** 请求图片评论列表 */
    public void getImageComments(long id, long albumId, int type) {
        // Image comments start from 0 with 26. The type argument goes last here, although it sits
        // before id in none of the callers' signatures. Results report under 38.
        AbstractAsyncRequestTask<ListCommentResult> stask = new GetImageCommentsTask(
                RequestUtils.createGetImageCommentsParams(id, albumId, 0, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 38, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult result) {
                updateResult(this, 38, result, true);
            }

        };
        AbstractAsyncRequestTask<ListCommentResult> ntask = new GetImageCommentsTask(
                RequestUtils.createGetImageCommentsParams(id, albumId, 0, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 38, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult result) {
                updateResult(this, 38, result, true);
            }

        };

        executeTask(true, stask, ntask);
    }

    public void getImageCommentsMore(long id, long albumId, long minId, int type) {

        // Passes minId in the position where getImageComments passes 0, and reports under 39.
        AbstractAsyncRequestTask<ListCommentResult> stask = new GetImageCommentsTask(
                RequestUtils.createGetImageCommentsParams(id, albumId, minId, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 39, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult result) {
                updateResult(this, 39, result, true);
            }

        };
        AbstractAsyncRequestTask<ListCommentResult> ntask = new GetImageCommentsTask(
                RequestUtils.createGetImageCommentsParams(id, albumId, 0, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 38, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult result) {
                updateResult(this, 38, result, true);
            }

        };
        executeTask(true, stask, ntask);
    }

    public void addImageComment(long imageId, String content, String username, int type, String userid) {
        // Posts a comment on an image. Success and failure both report code 40, and only the flag
        // tells them apart.
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new AddImageCommentTask(RequestUtils.createAddImageCommentParams(
                imageId, content, username, type, userid)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 40, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 40, data, true);
            }
        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new AddImageCommentTask(RequestUtils.createAddImageCommentParams(
                imageId, content, username, type, userid)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 40, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 40, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * Shares code 42 with the getDiscussComments(long) overload. A listener on 42 cannot tell
     * which overload produced the result.
     */
    public void getDiscussComments(long id, int type) {

        // The cursor 0 sits between id and 26, with type last. getDiscussCommentsMore uses the
        // same layout with minId.
        AbstractAsyncRequestTask<ListCommentResult> stask = new GetDiscussCommentsTask(
                RequestUtils.createGetDiscussComments(id, 0, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 42, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 42, data, true);
            }
        };
        AbstractAsyncRequestTask<ListCommentResult> ntask = new GetDiscussCommentsTask(
                RequestUtils.createGetDiscussComments(id, 0, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 42, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 42, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * Shares code 43 with getDiscussCommentsMore(long, long). Both continue from minId with 26.
     */
    public void getDiscussCommentsMore(long id, long minId, int type) {
        AbstractAsyncRequestTask<ListCommentResult> stask = new GetDiscussCommentsTask(
                RequestUtils.createGetDiscussComments(id, minId, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 43, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 43, data, true);
            }
        };
        AbstractAsyncRequestTask<ListCommentResult> ntask = new GetDiscussCommentsTask(
                RequestUtils.createGetDiscussComments(id, minId, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 43, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 43, data, true);
            }
        };

        executeTask(true, stask, ntask);
    }

    /**
     * Shares code 44 with the shorter addDiscussComment overload. The extra userid and type go
     * only into the request parameters, not into the result code.
     */
    public void addDiscussComment(long discussId, String content, String username, long classId, int forwardFlag,
            String userid, int type) {
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new AddDiscussCommentTask(RequestUtils.createAddDiscussComment(
                discussId, content, username, classId, forwardFlag, userid, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 44, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 44, data, true);
            }
        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new AddDiscussCommentTask(RequestUtils.createAddDiscussComment(
                discussId, content, username, classId, forwardFlag, userid, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 44, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 44, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * Shares code 45 with the five-argument writeDiscuss. picPath and forwardId pass through to
     * RequestUtils unchanged.
     */
    public void writeDiscuss(String content, long classId, String picPath, long forwardId, String username, int type,
            String userid) {
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new WriteDiscussTask(RequestUtils.createWriteDiscussParams(content,
                classId, picPath, forwardId, username, type, userid)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 45, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 45, data, true);
            }

        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new WriteDiscussTask(RequestUtils.createWriteDiscussParams(content,
                classId, picPath, forwardId, username, type, userid)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 45, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 45, data, true);
            }

        };
        executeTask(true, stask, ntask);
    }

    /**
     * Both getDiscussDetail overloads report code 41 with a Discuss payload. This one differs only
     * in sending type.
     */
    public void getDiscussDetail(long id, int type) {
        AbstractAsyncRequestTask<Discuss> stask = new GetDiscussDetailTask(RequestUtils.createGetDiscussDetailParams(
                id, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 41, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(Discuss data) {
                updateResult(this, 41, data, true);
            }
        };
        AbstractAsyncRequestTask<Discuss> ntask = new GetDiscussDetailTask(RequestUtils.createGetDiscussDetailParams(
                id, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 41, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(Discuss data) {
                updateResult(this, 41, data, true);
            }
        };

        executeTask(true, stask, ntask);
    }

    /**
     * Reports under 41, like the overload that takes a type, so results from the two are
     * indistinguishable by code.
     */
    public void getDiscussDetail(long id) {
        AbstractAsyncRequestTask<Discuss> stask = new GetDiscussDetailTask(RequestUtils.createGetDiscussDetailParams(
                id)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 41, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(Discuss data) {
                updateResult(this, 41, data, true);
            }
        };
        AbstractAsyncRequestTask<Discuss> ntask = new GetDiscussDetailTask(RequestUtils.createGetDiscussDetailParams(
                id)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 41, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(Discuss data) {
                updateResult(this, 41, data, true);
            }
        };

        executeTask(true, stask, ntask);
    }

    /**
     * Same code 42 as the overload that takes a type. This one calls the RequestUtils variant
     * without a type argument.
     */
    public void getDiscussComments(long id) {
        AbstractAsyncRequestTask<ListCommentResult> stask = new GetDiscussCommentsTask(RequestUtils
                .createGetDiscussComments(id, 0, 26)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 42, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 42, data, true);
            }
        };
        AbstractAsyncRequestTask<ListCommentResult> ntask = new GetDiscussCommentsTask(RequestUtils
                .createGetDiscussComments(id, 0, 26)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 42, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 42, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * The no-type counterpart of the method above, reporting under the same 43.
     */
    public void getDiscussCommentsMore(long id, long minId) {
        AbstractAsyncRequestTask<ListCommentResult> stask = new GetDiscussCommentsTask(RequestUtils
                .createGetDiscussComments(id, minId, 26)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 43, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 43, data, true);
            }
        };
        AbstractAsyncRequestTask<ListCommentResult> ntask = new GetDiscussCommentsTask(RequestUtils
                .createGetDiscussComments(id, minId, 26)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 43, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 43, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * Reports under 44, the same as the overload that also takes userid and type.
     */
    public void addDiscussComment(long discussId, String content, String username, long classId, int forwardFlag) {
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new AddDiscussCommentTask(RequestUtils.createAddDiscussComment(
                discussId, content, username, classId, forwardFlag)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 44, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 44, data, true);
            }
        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new AddDiscussCommentTask(RequestUtils.createAddDiscussComment(
                discussId, content, username, classId, forwardFlag)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 44, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 44, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * Reports under 45, the same as the overload that adds type and userid.
     */
    public void writeDiscuss(String content, long classId, String picPath, long forwardId, String username) {
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new WriteDiscussTask(RequestUtils.createWriteDiscussParams(content,
                classId, picPath, forwardId, username)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 45, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 45, data, true);
            }

        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new WriteDiscussTask(RequestUtils.createWriteDiscussParams(content,
                classId, picPath, forwardId, username)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 45, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 45, data, true);
            }

        };
        executeTask(true, stask, ntask);
    }

    /**
     * Uploads the file at imagePath for classId and reports under 46 with a Result payload on
     * success.
     */
    public void uploadDiscussImage(String imagePath, long classId) {
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new UploadDiscussImageTask(RequestUtils.createUploadDiscussImageParams(
                imagePath, classId)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 46, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 46, data, true);
            }

        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new UploadDiscussImageTask(RequestUtils.createUploadDiscussImageParams(
                imagePath, classId)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 46, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 46, data, true);
            }

        };
        executeTask(true, stask, ntask);
    }

    /**
     * School news starts from 0 with 25 for the given user and class, and reports under 48.
     */
    public void getSchoolNewsList(long userId, long classId) {
        AbstractAsyncRequestTask<ListSchoolNewResult> stask = new GetSchoolNewsListTask(RequestUtils
                .createGetSchoolNewsParams(userId, classId, 0, 25)) {
            @Override
            protected void onFailed(Exception e) {

                updateResult(this, 48, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSchoolNewResult data) {
                updateResult(this, 48, data, true);
            }
        };
        AbstractAsyncRequestTask<ListSchoolNewResult> ntask = new GetSchoolNewsListTask(RequestUtils
                .createGetSchoolNewsParams(userId, classId, 0, 25)) {
            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 48, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSchoolNewResult data) {
                updateResult(this, 48, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * Continues from minNewsId with the same 25 and reports under 49, separate from the first
     * page.
     */
    public void getSchoolNewsListMore(long userId, long classId, long minNewsId) {

        AbstractAsyncRequestTask<ListSchoolNewResult> stask = new GetSchoolNewsListTask(RequestUtils
                .createGetSchoolNewsParams(userId, classId, minNewsId, 25)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 49, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSchoolNewResult data) {
                updateResult(this, 49, data, true);
            }
        };
        AbstractAsyncRequestTask<ListSchoolNewResult> ntask = new GetSchoolNewsListTask(RequestUtils
                .createGetSchoolNewsParams(userId, classId, minNewsId, 25)) {
            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 49, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSchoolNewResult data) {
                updateResult(this, 49, data, true);
            }
        };

        executeTask(true, stask, ntask);
    }

    /**
     * Fetches one SchoolNews by newsId for userId. Success carries the SchoolNews itself under
     * code 50.
     */
    public void getSchoolNewsDetail(long userId, long newsId) {

        AbstractAsyncRequestTask<SchoolNews> stask = new GetSchoolNewsDetailTask(RequestUtils
                .createGetSchoolNewsDetailParams(userId, newsId)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 50, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SchoolNews data) {
                updateResult(this, 50, data, true);
            }
        };
        AbstractAsyncRequestTask<SchoolNews> ntask = new GetSchoolNewsDetailTask(RequestUtils
                .createGetSchoolNewsDetailParams(userId, newsId)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 50, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SchoolNews data) {
                updateResult(this, 50, data, true);
            }
        };

        executeTask(true, stask, ntask);
    }

    /**
     * Deletes photoId within albumId. Both tasks report under code 219, and only the flag
     * separates success from failure.
     */
    public void deletePhoto(long photoId, long albumId) {
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new DeletePhotoTask(RequestUtils.createDeletePhotoParams(photoId,
                albumId)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 219, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                updateResult(this, 219, result, true);
            }
        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new DeletePhotoTask(RequestUtils.createDeletePhotoParams(photoId,
                albumId)) {
            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 219, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                updateResult(this, 219, result, true);
            }
        };

        executeTask(true, stask, ntask);
    }
}
