package com.ralsarex.mobile72.hjnew.task;

import android.os.Bundle;
import android.util.Log;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.data.ListDiscussResult;
import com.ralsarex.mobile72.hjnew.data.ListOutSmsTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListSmsContact;
import com.ralsarex.mobile72.hjnew.data.ListSmsResult;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.data.Sms;
import com.ralsarex.mobile72.hjnew.exceptions.SchoolException;
import com.ralsarex.mobile72.hjnew.task.network.CancelFavoriteSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.FavoriteSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetAddressBookTask;
import com.ralsarex.mobile72.hjnew.task.network.GetContactTask;
import com.ralsarex.mobile72.hjnew.task.network.GetDiscussListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetOutSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetScoreTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetVCodeTask;
import com.ralsarex.mobile72.hjnew.task.network.LikeDynamicTask;
import com.ralsarex.mobile72.hjnew.task.network.ModifyNickNameTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.task.network.ResetPasswordTask;
import com.ralsarex.mobile72.hjnew.task.network.SendSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.UpdatePasswordTask;

/**
 * Each public method issues a request by handing executeTask two task objects built from the same
 * arguments, with the same callbacks. Results go through updateResult under a per-request code.
 * Failures are wrapped in RemoteErrorData with the flag false, and successes pass the data with
 * the flag true.
 */
public class TaskManager implements Consts.DATA_TYPE{

	
	/**
	 * Both inbox tasks report under 23, whichever of them completes, with the same parameters.
	 * Changing the code or parameters in only one of them makes the pair disagree.
	 */
	public void queryHSInbox(int smsType, final String month, final String queryKey){
		// HS queries pass smsType and the fixed 16 to createParams. The JS, PA and favbox queries
		// below use their own builders, which take neither.
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createParams(smsType, month, 16, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 23, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 23, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createParams(smsType, month, 16, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 23, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 23, data, true);
			}
		});
	}
	
	/**
	 * Outbox results use code 24 and arrive as ListOutSmsTaskResult, not the ListSmsResult used by
	 * the inbox queries.
	 */
	public void queryHSOutbox(int smsType, final String month, final String queryKey){
		executeTask(true, new GetOutSmsTask(RequestUtils.createParams(smsType, month, 16, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 24, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 24, data, true);
			}
		}, new GetOutSmsTask(RequestUtils.createParams(smsType, month, 16, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 24, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 24, data, true);
			}
		});
	}
	
	/**
	 * JS queries take no smsType; the box is chosen by the parameter builder alone.
	 */
	public void queryJSInbox(final String month, final String queryKey){
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createJSInboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 25, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 25, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createJSInboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 25, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 25, data, true);
			}
		});
	}
	
	public void queryJSOutbox(final String month, final String queryKey){
		executeTask(true, new GetOutSmsTask(RequestUtils.createJSOutboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 26, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 26, data, true);
			}
		}, new GetOutSmsTask(RequestUtils.createJSOutboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 26, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 26, data, true);
			}
		});
	}
	
	/**
	 * PA inbox results use code 29, separate from the HS and JS inbox codes 23 and 25.
	 */
	public void queryPAInbox(final String month, final String queryKey) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createPingAnInboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 29, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 29, data, true);
			}
		} , new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createPingAnInboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 29, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 29, data, true);
			}
		});
	}

	public void queryHSFavbox(final String month, final String queryKey){
		// FAVBOX selects the favourite box on the same GetSmsTask class the inbox queries use.
		// Only the box type, the parameter builder and the code 27 differ.
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX, RequestUtils.createHSFavboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 27, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 27, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX, RequestUtils.createHSFavboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 27, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 27, data, true);
			}
		});
	}

	/**
	 * This is the JS counterpart of queryHSFavbox and reports under 28 instead of 27.
	 */
	public void queryJSFavbox(final String month, final String queryKey){
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX, RequestUtils.createJSFavboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 28, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 28, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX, RequestUtils.createJSFavboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 28, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 28, data, true);
			}
		});
	}
	
	/**
	 * All arguments go through SendSmsBuilder; sendSms(Bundle) below reports under the same code
	 * 10 with a ready-made Bundle.
	 */
	public void sendSms(int smsType, long senderId, int sendMode, String receiverIds, String receivedClassIds, long replyedSmsId, String sendTime, String content){

	    RequestUtils.SendSmsBuilder builder = new RequestUtils.SendSmsBuilder();
	    builder.setSmsType(smsType)
	    		.setSenderId(senderId)
	    		.setSendMode(sendMode)
	    		.setReceiverIds(receiverIds)
	    		.setReceivedClassIds(receivedClassIds)
	    		.setReplyedSmsId(replyedSmsId)
	    		.setSendTime(sendTime)
	    		.setContent(content);
	    // build() is called once for each task, so each task gets the object from its own call.
	    // Both calls read the same builder state set above.
	    executeTask(true, new SendSmsTask(builder.build()){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 10, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 10, data, true);
			}
		}, new SendSmsTask(builder.build()){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 10, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 10, data, true);
			}
		});
		
	}
	
	/**
	 * Both tasks receive the same Bundle instance. Any change made to params after this call, or
	 * by one task, is visible to the other.
	 */
	public void sendSms(Bundle params){
		executeTask(true, new SendSmsTask(params){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 10, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 10, data, true);
			}
		}, new SendSmsTask(params){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 10, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 10, data, true);
			}
		});
	}
	
	
	/**
	 * The nickname is the only parameter. Both tasks build their parameters separately from it.
	 */
	public void modifyNickname(final String nickname) {
		executeTask(true, new ModifyNickNameTask(RequestUtils.createModifyNicknameParams(nickname)) {

			@Override
			protected void onFailed(Exception ex) {
				// The message is concatenated before logging, so a null message is logged as
				// "null==" and Log.e never receives null.
				Log.e("修改昵称---失败", ex.getMessage()+"==");
				// a SchoolException carries a server result that is delivered as a normal result
				if (ex instanceof SchoolException) {
					com.ralsarex.mobile72.hjnew.data.Result result = new com.ralsarex.mobile72.hjnew.data.Result();
					result.setResult(((SchoolException) ex).getResult());
					result.setDesc(((SchoolException) ex).getDesc());
					// Although this branch is a failure, it reports with the success flag true. A
					// listener on 210 therefore gets a server-side rejection as an ordinary
					// Result, and must read its result and desc fields to tell it apart from a
					// real success.
					updateResult(this, 210, result, true);
					
				} else {
					updateResult(this, 210, new RemoteErrorData(ex), false);
				}
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 210, data, true);
			}
		}, new ModifyNickNameTask(RequestUtils.createModifyNicknameParams(nickname)) {

			// This has the same handling as the first task: a SchoolException becomes a Result
			// reported as a success, and any other exception becomes RemoteErrorData reported as a
			// failure.
			@Override
			protected void onFailed(Exception ex) {
				Log.e("修改昵称---失败", ex.getMessage()+"==");
				if (ex instanceof SchoolException) {
					com.ralsarex.mobile72.hjnew.data.Result result = new com.ralsarex.mobile72.hjnew.data.Result();
					result.setResult(((SchoolException) ex).getResult());
					result.setDesc(((SchoolException) ex).getDesc());
					updateResult(this, 210, result, true);
					
				} else {
					updateResult(this, 210, new RemoteErrorData(ex), false);
				}
				
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 210, data, true);
			}
		});
	}
	
	public void likeDynamic(long dynamicId) {
		// The id is sent as its decimal string; for example, 42L becomes "42".
		executeTask(true, new LikeDynamicTask(RequestUtils.createLikeDynamicParams(String.valueOf(dynamicId))) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 212, new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 212, data, true);
			}
		}, new LikeDynamicTask(RequestUtils.createLikeDynamicParams(String.valueOf(dynamicId))) {

			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 212, new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 212, data, true);
			}
		});
	}
	
	/**
	 * Contact results arrive as ListSmsContact under code 11, the same code getAddressBook uses.
	 */
	public void getSmsContact(int type, int groupType, long groupId){
		executeTask(true, new GetContactTask(RequestUtils.createGetSmsContactParams(type, groupType, groupId))
		{
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 11, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(ListSmsContact data) {
				updateResult(this, 11, data, true);
			}
		}, new GetContactTask(RequestUtils.createGetSmsContactParams(type, groupType, groupId))
		{
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 11, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(ListSmsContact data) {
				updateResult(this, 11, data, true);
			}
		});
	}

	/**
	 * This reports under code 11, like getSmsContact, and builds its parameters with the same
	 * helper. A listener cannot tell the two apart by code alone; only the task class differs.
	 */
	public void getAddressBook(int type, int groupType, long groupId){
		executeTask(true, new GetAddressBookTask(RequestUtils.createGetSmsContactParams(type, groupType, groupId))
		{
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 11, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(ListSmsContact data) {
				updateResult(this, 11, data, true);
			}
		}, new GetAddressBookTask(RequestUtils.createGetSmsContactParams(type, groupType, groupId))
		{
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 11, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(ListSmsContact data) {
				updateResult(this, 11, data, true);
			}
		});
	}	
	public void getVCode(String username, String userType){
    	 executeTask(true,new GetVCodeTask(RequestUtils.createVCodeParams(username,userType)){
 			@Override
 			protected void onFailed(Exception ex) {
 				updateResult(this, 12, new RemoteErrorData(ex), false);
 			}
 			@Override
 			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
 				updateResult(this, 12, data, true);
 			}
     		 
     	 },new GetVCodeTask(RequestUtils.createVCodeParams(username,userType)){
 			@Override
 			protected void onFailed(Exception ex) {
 				updateResult(this, 12, new RemoteErrorData(ex), false);
 				
 			}
 			@Override
 			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
 				updateResult(this, 12, data, true);
 			}
     		 
     	 }); 
		
	}
	public void getScore(){
		// Each task gets its own new empty Bundle, so this method sends no parameters of its own.
		executeTask(true, new GetScoreTask(new Bundle())
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 215, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 215, new RemoteErrorData(ex), false);
			}
		}, new GetScoreTask(new Bundle()){
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 215, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 215, new RemoteErrorData(ex), false);
				
			}
		});
	}
	/**
	 * Here userType is an int, while getVCode takes it as a String.
	 */
	public void resetPassword(String username, int userType, String vcode, String newPassword){
		executeTask(true, new ResetPasswordTask(RequestUtils.createResetPwdParams(username,userType,vcode,newPassword))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 13, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 13, new RemoteErrorData(ex), false);
			}
		}, new ResetPasswordTask(RequestUtils.createResetPwdParams(username,userType,vcode,newPassword))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 13, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 13, new RemoteErrorData(ex), false);
			}
		});
	}
	public void updatePassword(String oldPwd, String newPwd){
		executeTask(true, new UpdatePasswordTask(RequestUtils.createUpdatePwdParams(oldPwd, newPwd))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 14, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 14, new RemoteErrorData(ex), false);
			}
		}, new UpdatePasswordTask(RequestUtils.createUpdatePwdParams(oldPwd, newPwd))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 14, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 14, new RemoteErrorData(ex), false);
			}
		});
	}	
	/**
	 * The whole Sms is handed to createFavoriteSmsParams, while cancelFavoriteSms needs only the
	 * id. Their results use 30 and 31 respectively.
	 */
	public void favoriteSms(Sms sms){
		executeTask(true, new FavoriteSmsTask(RequestUtils.createFavoriteSmsParams(sms))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 30, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 30, new RemoteErrorData(ex), false);
			}
		}, new FavoriteSmsTask(RequestUtils.createFavoriteSmsParams(sms))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 30, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 30, new RemoteErrorData(ex), false);
			}
		});
	}
	public void cancelFavoriteSms(long smsId){
		executeTask(true, new CancelFavoriteSmsTask(RequestUtils.createUnFavoriteSmsParams(smsId))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 31, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 31, new RemoteErrorData(ex), false);
			}
		}, new CancelFavoriteSmsTask(RequestUtils.createUnFavoriteSmsParams(smsId))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 31, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 31, new RemoteErrorData(ex), false);
			}
		});
	}
	
	/**
	 * This starts from 0L; getDiscussesMore continues from a given minId under its own code.
	 */
	public void getDiscusses(final long classId){
		executeTask(true, new GetDiscussListTask(RequestUtils.createGetDiscussListParams(classId, 0L, 25)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 32, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListDiscussResult data) {
				updateResult(this, 32, data, true);
			}
		}, new GetDiscussListTask(RequestUtils.createGetDiscussListParams(classId, 0L, 25)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 32, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListDiscussResult data) {
				updateResult(this, 32, data, true);
			}
		});
	}
	
	/**
	 * This passes minId where getDiscusses passes 0L, with the same 25, and reports under 33
	 * instead of 32. That keeps these results apart from a first load.
	 */
	public void getDiscussesMore(final long classId, final long minId){
		executeTask(true, new GetDiscussListTask(RequestUtils.createGetDiscussListParams(classId, minId, 25)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 33, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListDiscussResult data) {
				updateResult(this, 33, data, true);
			}
		}, new GetDiscussListTask(RequestUtils.createGetDiscussListParams(classId, minId, 25)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 33, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListDiscussResult data) {
				updateResult(this, 33, data, true);
			}
		});
	}

	/**
	 * This reports under code 32 like getDiscusses(long), so both overloads reach the same
	 * listener path. This one keys the request by a string id plus a type instead of a numeric
	 * class id.
	 */
	public void getDiscusses(final String id, final int type){
		executeTask(true, new GetDiscussListTask(RequestUtils.createGetDiscussListParams(id, 0L, 25, type)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 32, new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListDiscussResult data) {
				updateResult(this, 32, data, true);
			}
		}, new GetDiscussListTask(RequestUtils.createGetDiscussListParams(id, 0L, 25, type)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 32, new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListDiscussResult data) {
				updateResult(this, 32, data, true);
			}
		});
	}
}
