package com.ralsarex.mobile72.hjnew.task;
import android.os.Bundle;
import android.util.Log;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.GiftResult;
import com.ralsarex.mobile72.hjnew.data.IndividualInfo;
import com.ralsarex.mobile72.hjnew.data.ListActionTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListDataConfigResult;
import com.ralsarex.mobile72.hjnew.data.ListEventTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListExchangeRecordTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListSmsStatusReportTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListSpecialAppResult;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.data.clazzwork.GroupMemberList;
import com.ralsarex.mobile72.hjnew.exceptions.SchoolException;
import com.ralsarex.mobile72.hjnew.task.clazzwork.GroupMemberListTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.HjCreateGroupTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.HjQuitGroupTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.InviteGroupTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.InviteMemberListTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.LogoutIClassTask;
import com.ralsarex.mobile72.hjnew.task.network.AcceptAllTask;
import com.ralsarex.mobile72.hjnew.task.network.FeedbackTask;
import com.ralsarex.mobile72.hjnew.task.network.GetActionListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetConfigListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetExchangeRecordTaskListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetExchangeRewardsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetGiftBoxTask;
import com.ralsarex.mobile72.hjnew.task.network.GetIndividialInfoTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSmsStatusReportListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSpecialAppTask;
import com.ralsarex.mobile72.hjnew.task.network.IsTaskTask;
import com.ralsarex.mobile72.hjnew.task.network.LogoutXXTTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;

/**
 * Each public method builds two instances of the same request task, with identical parameters and
 * identical callbacks, and passes both to executeTask with the flag true. Both instances report
 * through updateResult under the same what code. If one copy's code, parameters or callback
 * changes without the other, the two report inconsistently. No two methods share a code, which is
 * what lets onUpdate tell the requests apart.
 */
public class TaskManager implements Consts.DATA_TYPE {

    /**
     * Used as the prefix of the log tags in the invite, quit, app centre and logout failure
     * handlers.
     */
    private static String TAG = "TaskManager";

    /**
     * 获取可领取的奖品列表（兑换）
     */
    public void getUserExchangeTask(long config_id) {
        // Each instance builds its own params from the same config_id, so a change to the request
        // has to be made in both copies.
        executeTask(true,

                new GetExchangeRewardsTask(RequestUtils.createGetExchangeParams(config_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        // Failures are wrapped in RemoteErrorData and reported with succeed false,
                        // and successes pass the parsed result with true. Every method below
                        // follows this pattern, except the SchoolException branch of isTaskTask.
                        TaskManager.this.updateResult(this, 227, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 227, result, true);

                    }

                },

                new GetExchangeRewardsTask(RequestUtils.createGetExchangeParams(config_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 227, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 227, result, true);
                    }

                }

        );


    }

    /**
     * 获取可显示的任务
     */
    public void isTaskTask(int page_size, int msgid) {
        executeTask(true,


                new IsTaskTask(RequestUtils.createGetIsTaskParams(page_size, msgid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        // A SchoolException carries the server's own result code and description.
                        // It is repacked into a new ListEventTaskResult and reported with succeed
                        // true, so the listener for 228 gets a typed result whose result and desc
                        // it can read, instead of a RemoteErrorData.
                        if (result instanceof SchoolException) {
                            SchoolException se = (SchoolException) result;
                            ListEventTaskResult lr = new ListEventTaskResult();
                            lr.setResult(se.getResult());
                            lr.setDesc(se.getDesc());
                            // The true flag is deliberate for this branch. Every other failure
                            // path in this class reports false.
                            TaskManager.this.updateResult(this, 228, lr, true);
                        } else {
                            // Any exception that is not a SchoolException takes the generic error
                            // path: it is wrapped in RemoteErrorData and reported with succeed
                            // false.
                            TaskManager.this.updateResult(this, 228, new RemoteErrorData(result), false);
                        }
                    }

                    @Override
                    protected void onSucceed(ListEventTaskResult result) {
                        Log.e("任务", "获取任务成功");
                        TaskManager.this.updateResult(this, 228, result, true);
                    }

                },

                new IsTaskTask(RequestUtils.createGetIsTaskParams(page_size, msgid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        // Same repacking as in the first instance. A SchoolException becomes a
                        // ListEventTaskResult reported as a success under 228, and anything else
                        // becomes RemoteErrorData with false.
                        if (result instanceof SchoolException) {
                            SchoolException se = (SchoolException) result;
                            ListEventTaskResult lr = new ListEventTaskResult();
                            lr.setResult(se.getResult());
                            lr.setDesc(se.getDesc());
                            TaskManager.this.updateResult(this, 228, lr, true);
                        } else {
                            TaskManager.this.updateResult(this, 228, new RemoteErrorData(result), false);
                        }
                    }

                    @Override
                    protected void onSucceed(ListEventTaskResult result) {
                        Log.e("任务", "获取任务成功");
                        TaskManager.this.updateResult(this, 228, result, true);
                    }

                }

        );
    }

    /**
     * 承接任务列表
     */
    public void getAcceptTask() {
        executeTask(true,


                new AcceptAllTask(new Bundle()) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 229, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 229, result, true);
                    }

                },

                new AcceptAllTask(new Bundle()) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 229, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 229, result, true);
                    }

                }

        );
    }

    /**
     * 获取领奖标签
     */
    public void getGiftBox(int award_type) {
        executeTask(true,

                new GetGiftBoxTask(RequestUtils.createGetGiftBoxParams(award_type)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 230, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(GiftResult result) {
                        TaskManager.this.updateResult(this, 230, result, true);
                    }

                },

                new GetGiftBoxTask(RequestUtils.createGetGiftBoxParams(award_type)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 230, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(GiftResult result) {
                        TaskManager.this.updateResult(this, 230, result, true);
                    }

                }
        );
    }

    /**
     * 获取兑换记录
     */
    public void getExchangeRecordTask(int page_size, int msgid) {
        // Reports under 231. The getMore variant below uses the same task type with 232.
        executeTask(true,

                new GetExchangeRecordTaskListTask(RequestUtils.createGetExchangeRecordParams(page_size, msgid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 231, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListExchangeRecordTaskResult result) {
                        TaskManager.this.updateResult(this, 231, result, true);
                    }

                },

                new GetExchangeRecordTaskListTask(RequestUtils.createGetExchangeRecordParams(page_size, msgid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 231, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListExchangeRecordTaskResult result) {
                        TaskManager.this.updateResult(this, 231, result, true);
                    }

                }

        );
    }

    /**
     * 获取兑换记录
     */
    public void getMoreExchangeRecordTask(int page_size, long msgid) {
        // This is the same task type as getExchangeRecordTask, but msgid is a long and the code is
        // 232 instead of 231, so a listener can tell a getMore call from a getExchangeRecordTask
        // call.
        executeTask(true,

                new GetExchangeRecordTaskListTask(RequestUtils.createGetExchangeRecordParams(page_size, msgid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 232, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListExchangeRecordTaskResult result) {
                        TaskManager.this.updateResult(this, 232, result, true);
                    }

                },

                new GetExchangeRecordTaskListTask(RequestUtils.createGetExchangeRecordParams(page_size, msgid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 232, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListExchangeRecordTaskResult result) {
                        TaskManager.this.updateResult(this, 232, result, true);
                    }

                }

        );
    }

    /**
     * 获取兑换列表信息
     */
    public void getGetConfigListTask() {
        executeTask(true,
                new GetConfigListTask(new Bundle()) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 233, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListDataConfigResult result) {
                        TaskManager.this.updateResult(this, 233, result, true);
                    }

                },

                new GetConfigListTask(new Bundle()) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 233, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListDataConfigResult result) {
                        TaskManager.this.updateResult(this, 233, result, true);
                    }

                }
        );
    }

    /**
     * 获取任务列表信息
     */
    public void getActionListTask(int taskid) {
        executeTask(true,
                new GetActionListTask(RequestUtils.createGetActionListParams(taskid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 234, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListActionTaskResult result) {
                        TaskManager.this.updateResult(this, 234, result, true);
                    }

                },

                new GetActionListTask(RequestUtils.createGetActionListParams(taskid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 234, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListActionTaskResult result) {
                        TaskManager.this.updateResult(this, 234, result, true);
                    }

                }
        );
    }

    /**
     * 获取发送状态报告
     */
    public void getSmsStatusReportListTask(String timestamp, String msg_id) {
        // timestamp and msg_id go unchanged into both instances. Both callbacks log before
        // reporting under 235.
        executeTask(true,
                new GetSmsStatusReportListTask(RequestUtils.createGetSmsStatusReportListParams(timestamp, msg_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e("getSmsStatusReportListTask", "获取发送状态报告失败");
                        TaskManager.this.updateResult(this, 235, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListSmsStatusReportTaskResult result) {
                        Log.e("getSmsStatusReportListTask", "获取发送状态报告---成功");
                        TaskManager.this.updateResult(this, 235, result, true);
                    }

                },

                new GetSmsStatusReportListTask(RequestUtils.createGetSmsStatusReportListParams(timestamp, msg_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e("getSmsStatusReportListTask", "获取发送状态报告失败");
                        TaskManager.this.updateResult(this, 235, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListSmsStatusReportTaskResult result) {
                        Log.e("getSmsStatusReportListTask", "获取发送状态报告---成功");
                        TaskManager.this.updateResult(this, 235, result, true);
                    }

                }
        );
    }


    /**
     * 获取反馈接口
     */
    public void getFeedbackTask(String feedbackString) {
        // This task takes the feedback text directly, rather than a params Bundle built by
        // RequestUtils.
        executeTask(true, new FeedbackTask(feedbackString) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 236, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 236, result, true);
                    }

                },

                new FeedbackTask(feedbackString) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 236, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 236, result, true);
                    }

                }
        );
    }

    /**
     * 同步用户信息
     */
    public void syncUserInfo(String userId) {
        // Reports under 242, which sits out of numeric order between 236 and 237. Codes are fixed
        // per request and do not follow the order of the methods.
        executeTask(true,
                new GetIndividialInfoTask(RequestUtils.createGetIndividualParams(userId, String.valueOf(3))) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 242, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(IndividualInfo result) {
                        TaskManager.this.updateResult(this, 242, result, true);
                    }

                },

                new GetIndividialInfoTask(RequestUtils.createGetIndividualParams(userId, String.valueOf(3))) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 242, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(IndividualInfo result) {
                        TaskManager.this.updateResult(this, 242, result, true);
                    }

                }
        );
    }

    /**
     * 创建群组
     */
    public void getHjCreateGroupTask(String name, String desc) {
        executeTask(true,
                new HjCreateGroupTask(RequestUtils.creatNewGroupParams(name, desc)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 237, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 237, result, true);
                    }

                },

                new HjCreateGroupTask(RequestUtils.creatNewGroupParams(name, desc)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 237, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 237, result, true);
                    }

                }
        );
    }

    /**
     * 群组成员列表
     */
    public void getGroupMemberListTask(String id, String type) {
        executeTask(true,
                new GroupMemberListTask(RequestUtils.createGroupMemberListParams(id, type)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e("getGroupMemberListTask", "获取群组成员列表-失败");
                        TaskManager.this.updateResult(this, 238, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(GroupMemberList result) {

                        TaskManager.this.updateResult(this, 238, result, true);
                    }

                },

                new GroupMemberListTask(RequestUtils.createGroupMemberListParams(id, type)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 238, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(GroupMemberList result) {
                        TaskManager.this.updateResult(this, 238, result, true);
                    }

                }
        );
    }

    /**
     * 可邀请成员列表
     */
    public void getInviteMemberListTask(String group_id) {
        executeTask(true,
                new InviteMemberListTask(RequestUtils.createInviteMemberParams(group_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getInviteMemberListTask", "获取可邀请的成员列表---失败");
                        TaskManager.this.updateResult(this, 239, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(GroupMemberList result) {
                        TaskManager.this.updateResult(this, 239, result, true);
                    }

                },

                new InviteMemberListTask(RequestUtils.createInviteMemberParams(group_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 239, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(GroupMemberList result) {
                        TaskManager.this.updateResult(this, 239, result, true);
                    }

                }
        );
    }

    /**
     * 邀请
     */
    public void getInviteResultTask(String group_id, String user_id, String userName) {
        executeTask(true,
                new InviteGroupTask(RequestUtils.createInviteGroupParams(group_id, user_id, userName)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getInviteResultTask", "邀请---失败");
                        TaskManager.this.updateResult(this, 240, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 240, result, true);
                    }

                },

                new InviteGroupTask(RequestUtils.createInviteGroupParams(group_id, user_id, userName)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 240, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 240, result, true);
                    }

                }
        );
    }

    /**
     * 移除
     */
    public void getHjQuitGroupTask(String goup_id, String user_id) {
        executeTask(true,
                new HjQuitGroupTask(RequestUtils.creatQuitGroupParams(goup_id, user_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getHjQuitGroupTask", "移除---失败");
                        TaskManager.this.updateResult(this, 241, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 241, result, true);
                    }

                },

                new HjQuitGroupTask(RequestUtils.creatQuitGroupParams(goup_id, user_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getHjQuitGroupTask", "移除---失败");
                        TaskManager.this.updateResult(this, 241, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 241, result, true);
                    }

                }
        );
    }

    /**
     * 应用中心
     */
    public void getSpecialAppTask() {
        executeTask(true,
                new GetSpecialAppTask(RequestUtils.createGetSpecialAppListParams()) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getSpecialAppTask", "应用中心---失败");
                        TaskManager.this.updateResult(this, 245, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListSpecialAppResult result) {
                        TaskManager.this.updateResult(this, 245, result, true);
                    }

                },

                new GetSpecialAppTask(RequestUtils.createGetSpecialAppListParams()) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getSpecialAppTask", "应用中心-移除---失败");
                        TaskManager.this.updateResult(this, 245, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListSpecialAppResult result) {
                        TaskManager.this.updateResult(this, 245, result, true);
                    }

                }
        );
    }

    /**
     * 退出 iClass
     */
    public void getLogoutIClassTask(String iClassToken) {
        // Both logout methods build their params with createGetLogoutParams. They differ only in
        // the token passed, the task class and the code: 246 here and 247 for the XXT logout.
        executeTask(true,
                new LogoutIClassTask(RequestUtils.createGetLogoutParams(iClassToken)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getLogoutXXTTask", "退出iclass------失败");
                        TaskManager.this.updateResult(this, 246, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 246, result, true);
                    }

                },

                new LogoutIClassTask(RequestUtils.createGetLogoutParams(iClassToken)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 246, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 246, result, true);
                    }

                }
        );
    }

    /**
     * 退出 xxt
     */
    public void getLogoutXXTTask(String xxtToken) {
        // Same params helper as the iClass logout, with the xxt token. Reports under 247.
        executeTask(true,
                new LogoutXXTTask(RequestUtils.createGetLogoutParams(xxtToken)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getLogoutXXTTask", "退出 xxt------失败");
                        TaskManager.this.updateResult(this, 247, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 247, result, true);
                    }

                },

                new LogoutXXTTask(RequestUtils.createGetLogoutParams(xxtToken)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 247, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 247, result, true);
                    }

                }
        );
    }


    /**
     * 执行线程的时候，结果通知的地方
     */

    public interface DataUpdateListener {
        /**
         * what is the fixed code chosen by the request method, between 227 and 247. When succeed
         * is false, data is a RemoteErrorData wrapping the exception, so a listener must check the
         * flag before casting data to the expected result type. The one exception is code 228,
         * where a server-side SchoolException also arrives with succeed true, as a
         * ListEventTaskResult.
         */
        public void onUpdate(int what, BaseData data, boolean succeed);
    }

}
