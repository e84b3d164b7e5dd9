package com.ralsarex.mobile72.hjnew.task;
import android.util.Log;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.data.EditFamiliarityNumResult;
import com.ralsarex.mobile72.hjnew.data.FavoriteResult;
import com.ralsarex.mobile72.hjnew.data.ListCommentResult_sq;
import com.ralsarex.mobile72.hjnew.data.ListLogResult;
import com.ralsarex.mobile72.hjnew.data.ListSigninDatesResult;
import com.ralsarex.mobile72.hjnew.data.ListTeacherFamiliarityNumberResult;
import com.ralsarex.mobile72.hjnew.data.ListUserTaskResult;
import com.ralsarex.mobile72.hjnew.data.P2pDialGroupResultList;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.data.shequ.ShuoShuo;
import com.ralsarex.mobile72.hjnew.exceptions.SchoolException;
import com.ralsarex.mobile72.hjnew.task.clazzwork.FavoriteDelTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.FavoriteGetTask;
import com.ralsarex.mobile72.hjnew.task.network.EditFamiliarityNumTask;
import com.ralsarex.mobile72.hjnew.task.network.GetLogsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetP2pDialGroupsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetQueryFamiliarityNumberTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSignDatesTask;
import com.ralsarex.mobile72.hjnew.task.network.GetUserTaskListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetXXTContactTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.task.network.SendLogTask;
import com.ralsarex.mobile72.hjnew.task.network.Teacherp2pDialRequestTask;
import com.ralsarex.mobile72.hjnew.task.shequ.ShuoShuoAddCommentTask;
import com.ralsarex.mobile72.hjnew.task.shequ.ShuoShuoAddTask;
import com.ralsarex.mobile72.hjnew.task.shequ.ShuoShuoCommentsTask;
import com.ralsarex.mobile72.hjnew.task.shequ.ShuoShuoGetListTask;

/**
 * Every public method here follows one pattern. It hands executeTask two task objects built from
 * identical parameters with identical callbacks. Each callback reports through updateResult under
 * a fixed integer code. A failure is reported as a RemoteErrorData wrapping the exception, with
 * the flag false. A success passes the parsed result, with the flag true. Listeners can tell
 * requests apart only by that code, so a code changed here has to be changed wherever that code is
 * handled.
 */
public class TaskManager implements Consts.DATA_TYPE {
    /**
     * Tag for the Log calls in QueryFamiliarityNumberRequest.
     */
    private static String TAG = "TaskManager";

    // 上传照片
    public void uploadPhotoImage(final String path, final String albumId,
            final String aid, final String caption, final String clazzid,
            final String username) {

        // Both overloads of uploadPhotoImage report under code 59, so a listener cannot tell from
        // the code alone which overload sent the upload. The two task objects must be kept in
        // step: a parameter added to one createUploadPhotoParams call and not the other makes the
        // two requests differ.
        executeTask(true,
                new com.ralsarex.mobile72.hjnew.task.network.UploadPhotoTask(RequestUtils.createUploadPhotoParams(path,
                        albumId, aid, caption, clazzid, username)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 59, new RemoteErrorData(ex),
                                false);

                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        updateResult(this, 59, result, true);
                    }

                }, new com.ralsarex.mobile72.hjnew.task.network.UploadPhotoTask(RequestUtils.createUploadPhotoParams(
                        path, albumId, aid, caption, clazzid, username)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 59, new RemoteErrorData(ex),
                                false);

                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                        updateResult(this, 59, target, true);
                    }

                });
    }

    // 上传照片
    public void uploadPhotoImage(final String path, final String albumId,
            final String aid, final String caption, final String id,
            final String username, final int type) {

        // This overload differs only by the extra type argument passed to createUploadPhotoParams.
        // Its results share code 59 with the overload above.
        executeTask(true,
                new com.ralsarex.mobile72.hjnew.task.network.UploadPhotoTask(RequestUtils.createUploadPhotoParams(path,
                        albumId, aid, caption, id, username, type)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 59, new RemoteErrorData(ex),
                                false);

                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        updateResult(this, 59, result, true);
                    }

                }, new com.ralsarex.mobile72.hjnew.task.network.UploadPhotoTask(RequestUtils.createUploadPhotoParams(
                        path, albumId, aid, caption, id, username, type)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 59, new RemoteErrorData(ex),
                                false);

                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                        updateResult(this, 59, target, true);
                    }

                });
    }

    // 空间，获取列表
    public void getShuoShuoList(long ownerId) {
        // The first load always asks for page 1 with 25 items per page and reports under 61.
        // getShuoshuoListMore reports the same kind of result under 62, which is how a listener
        // tells a first load from a further page.
        executeTask(true, new ShuoShuoGetListTask(RequestUtils
                .createGetShuoShuoListParams(ownerId, 1, 25)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 61, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ShuoShuo.ListShuoShuoResult result) {
                updateResult(this, 61, result, true);
            }
        }, new ShuoShuoGetListTask(RequestUtils.createGetShuoShuoListParams(
                ownerId, 1, 25)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 61, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ShuoShuo.ListShuoShuoResult target) {
                updateResult(this, 61, target, true);
            }
        });
    }

    // 空间，获取更多列表
    public void getShuoshuoListMore(long ownerId, int page) {
        // page is passed through unchecked. Keep the page size 25 equal to the one in
        // getShuoShuoList so that consecutive pages are requested with the same size.
        executeTask(true, new ShuoShuoGetListTask(RequestUtils
                .createGetShuoShuoListParams(ownerId, page, 25)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 62,
                        new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ShuoShuo.ListShuoShuoResult result) {
                updateResult(this, 62, result, true);
            }
        }, new ShuoShuoGetListTask(RequestUtils.createGetShuoShuoListParams(
                ownerId, page, 25)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 62,
                        new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ShuoShuo.ListShuoShuoResult target) {
                updateResult(this, 62, target, true);
            }
        });
    }

    /**
     * 空间， 发一条说说
     */
    public void writeShuoShuo(String content) {
        // Success and failure both report under 67. content goes to createAddShuoShuoParams
        // without any check here, so empty or null text is left to that builder.
        executeTask(true,
                new ShuoShuoAddTask(RequestUtils.createAddShuoShuoParams(content)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 67, new RemoteErrorData(ex),
                                false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        updateResult(this, 67, result, true);
                    }
                }, new ShuoShuoAddTask(RequestUtils.createAddShuoShuoParams(
                        content)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 67, new RemoteErrorData(ex),
                                false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                        updateResult(this, 67, target, true);
                    }
                });
    }

    /**
     * 空间，获取一条说说的评论
     */
    public void getShuoShuoComments(long ssId) {
        // Always requests comment page 1 and reports under 64. getShuoShuoCommentsMore reports the
        // same kind of result under 65.
        executeTask(true, new ShuoShuoCommentsTask(RequestUtils
                .createGetShuoShuoComments(ssId, 1)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 64, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(ListCommentResult_sq result) {
                updateResult(this, 64, result, true);
            }
        }, new ShuoShuoCommentsTask(RequestUtils.createGetShuoShuoComments(ssId,
                1)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 64, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(ListCommentResult_sq target) {
                updateResult(this, 64, target, true);
            }
        });
    }

    /**
     * 空间， 获取更多评论
     */
    public void getShuoShuoCommentsMore(long ssId, int page) {
        // Same request as getShuoShuoComments with a page chosen by the caller. The separate code
        // 65 lets the listener treat the result as a further page.
        executeTask(true, new ShuoShuoCommentsTask(RequestUtils
                .createGetShuoShuoComments(ssId, page)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 65,
                        new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListCommentResult_sq result) {
                updateResult(this, 65, result, true);
            }
        }, new ShuoShuoCommentsTask(RequestUtils.createGetShuoShuoComments(ssId,
                page)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 65,
                        new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListCommentResult_sq target) {
                updateResult(this, 65, target, true);
            }
        });
    }

    /**
     * 空间， 给某条说说发一条评论
     * 
     * @param ownerId 说说所属人
     * @param ssId 说说id
     * @param content 内容
     */
    public void addShuoShuoComment(long ownerId, long ssId, String content) {
        // Both ownerId and ssId go into the request. Success and failure both report under 66 and
        // differ only by the boolean flag and the result type.
        executeTask(
                true,
                new ShuoShuoAddCommentTask(RequestUtils.createAddShuoShuoAddComment(
                        ownerId, ssId, content)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 66, new RemoteErrorData(ex),
                                false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        updateResult(this, 66, result, true);
                    }
                }, new ShuoShuoAddCommentTask(RequestUtils.createAddShuoShuoAddComment(
                        ownerId, ssId, content)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 66, new RemoteErrorData(ex),
                                false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                        updateResult(this, 66, target, true);
                    }
                });
    }

    /**
     * 更换头像成功
     */
    public void getAVATAR_chage() {
        // No request is made here. An empty Result is reported at once as a success under code 58,
        // with null in place of a task.
        com.ralsarex.mobile72.hjnew.data.Result dr = new com.ralsarex.mobile72.hjnew.data.Result();
        updateResult(null, 58, dr, true);
    }

    /**
     * 老师p2p拨打电话
     * 
     * @param tel 号码
     * @param studentid 学生Id
     */
    public void Teacherp2pDialRequest(int type, String tel,
            long studentid) {
        // type, tel and studentid go straight into the request parameters, and results report
        // under 69.
        executeTask(true, new Teacherp2pDialRequestTask(
                RequestUtils.createTeacherp2pDialParams(type, tel,
                        studentid)) {

            @Override
            protected void onFailed(Exception ex) {

                // 服务端返回的业务错误作为带描述的结果交给界面
                if (ex instanceof SchoolException) {
                    // A SchoolException is reported with the flag true and only its description
                    // set. A listener on 69 therefore sees success even when the server refused
                    // the call, and it has to read the description to tell the two cases apart.
                    com.ralsarex.mobile72.hjnew.data.Result result = new com.ralsarex.mobile72.hjnew.data.Result();
                    result.setDesc(((SchoolException) ex).getDesc());
                    updateResult(this, 69, result, true);
                }
                else {
                    // Any other exception is reported as a failure with the flag false.
                    updateResult(this, 69, new RemoteErrorData(ex),
                            false);
                }

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {

                updateResult(this, 69, result, true);
            }
        }, new Teacherp2pDialRequestTask(RequestUtils.createTeacherp2pDialParams(
                type, tel, studentid)) {

            @Override
            protected void onFailed(Exception ex) {

                // Same mapping as in the first task object. The two onFailed bodies must stay
                // identical, or the two task objects would report the same error differently under
                // 69.
                if (ex instanceof SchoolException) {
                    com.ralsarex.mobile72.hjnew.data.Result result = new com.ralsarex.mobile72.hjnew.data.Result();
                    result.setDesc(((SchoolException) ex).getDesc());
                    updateResult(this, 69, result, true);
                }
                else {
                    updateResult(this, 69, new RemoteErrorData(ex),
                            false);
                }

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                updateResult(this, 69, target, true);
            }
        });

    }

    /**
     * 获取老师亲情号码
     */
    public void QueryFamiliarityNumberRequest() {
        // Results report under 70. Only the first task object writes the success and failure log
        // lines. The second reports the same results without logging.
        executeTask(true, new GetQueryFamiliarityNumberTask(
                RequestUtils.createQueryFamiliarityNumberParams()) {

            @Override
            protected void onFailed(Exception ex) {
                Log.e(TAG, "获取亲情号码-----失败");
                updateResult(this, 70,
                        new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListTeacherFamiliarityNumberResult result) {
                updateResult(this, 70, result, true);
                // The log line comes after updateResult, so it is written only once updateResult
                // has returned.
                Log.e(TAG, "获取亲情号码-----成功");
            }
        }, new GetQueryFamiliarityNumberTask(
                RequestUtils.createQueryFamiliarityNumberParams()) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 70,
                        new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListTeacherFamiliarityNumberResult target) {
                updateResult(this, 70, target, true);
            }
        });
    }

    /**
     * 获取p2p拨号分组，结果中带上请求的分组类型
     */
    public void getP2pDialGroupsRequest(final int groupType, long groupId) {
        // groupType is final so that the callbacks can copy it into the result. A listener on 72
        // reads grouptype to know which requested group type the list belongs to.
        executeTask(true, new GetP2pDialGroupsTask(
                RequestUtils.createGetP2pDialGroupsParams(groupType, groupId)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 72, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(P2pDialGroupResultList result) {
                // Overwrites whatever grouptype the parsed result held before it is reported.
                result.grouptype = groupType;
                updateResult(this, 72, result, true);
            }
        }, new GetP2pDialGroupsTask(RequestUtils.createGetP2pDialGroupsParams(
                groupType, groupId)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 72, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(P2pDialGroupResultList target) {
                // Same stamping as in the first task object. Keep the two in step, or results
                // under 72 would carry the group type from only one of them.
                target.grouptype = groupType;
                updateResult(this, 72, target, true);
            }
        });
    }

    /**
     * 编辑亲情号码
     * 
     * @param name 名字
     * @param tel 手机号
     * @param position 号码位置
     */
    public void EditFamiliarityNumRequest(final int type, String name,
            String tel, int position) {
        // On success the listener on 71 receives an EditFamiliarityNumResult rather than the plain
        // Result. It carries the requested type beside the server result. On failure the listener
        // receives RemoteErrorData as usual, so the type is not available then.
        executeTask(true, new EditFamiliarityNumTask(
                RequestUtils.createEditFamiliarityNumberParams(type, name,
                        tel, position)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 71, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                EditFamiliarityNumResult edittype_result = new EditFamiliarityNumResult();
                edittype_result.edittype = type;
                edittype_result.result = result;
                updateResult(this, 71, edittype_result, true);
            }
        }, new EditFamiliarityNumTask(RequestUtils.createEditFamiliarityNumberParams(
                type, name, tel, position)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 71, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                EditFamiliarityNumResult edittype_result = new EditFamiliarityNumResult();
                edittype_result.edittype = type;
                edittype_result.result = target;
                updateResult(this, 71, edittype_result, true);
            }
        });
    }

    /**
     * 获取校讯通的联系人，只回报失败
     */
    public void getXXTContact(String userid, String name, String type,
            int grouptype, int groupid) {
        // grouptype and groupid are ints here, while getP2pDialGroupsRequest takes a long id.
        // Failures report under 73.
        executeTask(true, new GetXXTContactTask(
                RequestUtils.createGetClassWorkContact(userid, name, type, grouptype,
                        groupid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 73, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(String result) {
            }

        }, new GetXXTContactTask(RequestUtils.createGetClassWorkContact(userid,
                name, type, grouptype, groupid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 73, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(String target) {
            }
        });
    }

    /**
     * 获取日志列表
     */
    public void getLog(String userid) {
        // The first load asks for 25 entries and passes 0L where getLogMore passes the caller's
        // msgId. Results report under 175, while getLogMore reports under 176.
        executeTask(true, new GetLogsTask(RequestUtils.createGetLogsParams(
                userid, 25, 0L)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 175, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListLogResult result) {
                updateResult(this, 175, result, true);
            }
        }, new GetLogsTask(RequestUtils.createGetLogsParams(userid, 25, 0L)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 175, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListLogResult target) {
                updateResult(this, 175, target, true);
            }
        });
    }

    /**
     * 获取更多日志
     */
    public void getLogMore(String userid, long msgId) {

        // msgId is passed through unchecked. Calling this with 0L builds the same request as
        // getLog, but the result arrives under 176 instead of 175.
        executeTask(true, new GetLogsTask(RequestUtils.createGetLogsParams(userid,
                25, msgId)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 176, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(ListLogResult result) {
                updateResult(this, 176, result, true);
            }
        }, new GetLogsTask(RequestUtils.createGetLogsParams(userid, 25, msgId)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 176, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(ListLogResult target) {
                updateResult(this, 176, target, true);
            }
        });
    }

    /**
     * 发送日志
     */
    public void sendLog(String userid, String title, String content,
            int flag) {

        // flag is forwarded as given. Success and failure of the send both report under 177.
        executeTask(true, new SendLogTask(RequestUtils.createSendLogParams(userid,
                title, content, flag)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 177, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                updateResult(this, 177, result, true);
            }
        }, new SendLogTask(RequestUtils.createSendLogParams(userid, title,
                content, flag)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 177, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                updateResult(this, 177, target, true);
            }
        });

    }

    /**
     * 删除收藏项
     */
    public void delFavouriteMsg(String favoriteid, String currentuserid) {
        // Results report under 213.
        executeTask(true,
                new FavoriteDelTask(RequestUtils.createFavoriteDelParams(favoriteid, currentuserid)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 213, new RemoteErrorData(ex),
                                false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        // The base FavoriteDelTask handling runs first, so whatever it does with
                        // the result is done before listeners on 213 are notified.
                        super.onSucceed(result);
                        updateResult(this, 213, result, true);
                    }
                }, new FavoriteDelTask(RequestUtils
                        .createFavoriteDelParams(favoriteid, currentuserid)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 213, new RemoteErrorData(ex),
                                false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                        // Same order as in the first task object: base handling first, then the
                        // notification.
                        super.onSucceed(target);
                        updateResult(this, 213, target, true);
                    }
                });
    }

    /**
     * 获取收藏列表
     */
    public void getFavouriteMsgs(String keyword, String currentuserid) {
        // keyword and currentuserid go to createFavoriteListParams as given. Results report under
        // 214.
        executeTask(true, new FavoriteGetTask(RequestUtils.createFavoriteListParams(
                keyword, currentuserid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 214, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(FavoriteResult result) {
                updateResult(this, 214, result, true);
            }
        }, new FavoriteGetTask(RequestUtils.createFavoriteListParams(keyword,
                currentuserid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 214, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(FavoriteResult target) {
                updateResult(this, 214, target, true);
            }
        });
    }

    /**
     * 获取签到日期列表
     */
    public void getSignDates(String year, String month) {
        // year and month are strings passed through without parsing. Results report under 224.
        executeTask(true,
                new GetSignDatesTask(RequestUtils.createGetSignDateListParams(year,
                        month)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 224, new RemoteErrorData(ex), false);
                    }

                    @Override
                    protected void onSucceed(ListSigninDatesResult result) {
                        updateResult(this, 224, result, true);
                    }
                }, new GetSignDatesTask(RequestUtils.createGetSignDateListParams(
                        year, month)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 224, new RemoteErrorData(ex), false);
                    }

                    @Override
                    protected void onSucceed(ListSigninDatesResult target) {
                        updateResult(this, 224, target, true);
                    }
                });
    }

    /**
     * 获取任务列表
     */
    public void getUserTask(String page_size, String msgid) {

        // page_size and msgid are strings here. getUserTask and getMoreUserTask build identical
        // requests and differ only in the code, 225 here and 226 there. The caller decides, by
        // choosing the method, whether the list counts as a first load or as more items.
        executeTask(true, new GetUserTaskListTask(RequestUtils.createGetUserTaskParams(
                page_size, msgid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 225, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListUserTaskResult result) {
                updateResult(this, 225, result, true);
            }
        }, new GetUserTaskListTask(RequestUtils.createGetUserTaskParams(page_size,
                msgid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 225, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListUserTaskResult result) {
                updateResult(this, 225, result, true);
            }
        });

    }

    /**
     * 获取更多任务列表
     */
    public void getMoreUserTask(String page_size, String msgid) {

        // Same request builder as getUserTask. Only the code 226 marks the result as more items.
        executeTask(true, new GetUserTaskListTask(RequestUtils.createGetUserTaskParams(
                page_size, msgid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 226, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListUserTaskResult result) {
                updateResult(this, 226, result, true);
            }
        }, new GetUserTaskListTask(RequestUtils.createGetUserTaskParams(page_size,
                msgid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 226, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListUserTaskResult result) {
                updateResult(this, 226, result, true);
            }
        });

    }
}
