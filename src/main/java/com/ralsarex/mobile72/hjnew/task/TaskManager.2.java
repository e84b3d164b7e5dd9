package com.ralsarex.mobile72.hjnew.task;
import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.data.ListDynamicCommentResult;
import com.ralsarex.mobile72.hjnew.data.ListDynamicResult;
import com.ralsarex.mobile72.hjnew.data.ListNoticeResult;
import com.ralsarex.mobile72.hjnew.data.ListOutSmsTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListSigninHistoryResult;
import com.ralsarex.mobile72.hjnew.data.ListSmsResult;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.data.UploadDynamicAttachmentResult;
import com.ralsarex.mobile72.hjnew.exceptions.SchoolException;
import com.ralsarex.mobile72.hjnew.task.network.GetDynamicCommentTask;
import com.ralsarex.mobile72.hjnew.task.network.GetDynamicListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetNoticeListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetOutSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSigninHistoryTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.IsSigninTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.task.network.SendDynamicCommentTask;
import com.ralsarex.mobile72.hjnew.task.network.SendDynamicTask;
import com.ralsarex.mobile72.hjnew.task.network.SigninTask;
import com.ralsarex.mobile72.hjnew.task.network.UploadDynamicAttachmentTask;
import com.ralsarex.mobile72.hjnew.task.network.UploadPersonalCenterBgTask;

/**
 * Each public method starts one request through executeTask and reports the outcome through
 * updateResult under a fixed integer code. Success passes the parsed data with true. Failure wraps
 * the exception in RemoteErrorData with false. Screens tell results apart only by that code, so a
 * code must not be reused for a different kind of request.
 */
public class TaskManager implements Consts.DATA_TYPE{

	/**
	 * This is the first page of the JS favourites box: the id is fixed at 0L and the result goes
	 * under 9. Later pages go through getJSFavboxMore under 22, so listeners can tell a fresh list
	 * from an appended one.
	 */
	public void getJSFavbox(String month) {
		// Both task instances are built from identical parameters and report under the same code.
		// A change to the arguments or the code must be made in both, or the two will report
		// differently for the same call.
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
				RequestUtils.createJSFavboxParams(month, 0L, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 9, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 9, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
				RequestUtils.createJSFavboxParams(month, 0L, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 9, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 9, data, true);
			}
		});
	}

	/**
	 * smstype and month are both sent, and the result goes under 16. Paging continues from
	 * startID.
	 */
	public void getHSInboxMore(int smstype,String month, long startID) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
				RequestUtils.createParams(smstype, month, 16, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 16, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 16, data, true);			
				
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
				RequestUtils.createParams(smstype, month, 16, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 16, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 16, data, true);
			}
		});
	}
	/**
	 * This sends type 0 and teacherId -1L and does not set msg on the result. Callers that need
	 * msg echoed back must use the overloads that take it.
	 */
	public void getDynamics(long startID) {
		executeTask(true, new GetDynamicListTask(
				RequestUtils.createGetDynamicListParams(startID,
						16, 0, -1L)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 202, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicResult data) {
				updateResult(this, 202, data, true);
			}
		}, new GetDynamicListTask(RequestUtils.createGetDynamicListParams(
				startID, 16, 0, -1L)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 202, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicResult data) {
				updateResult(this, 202, data, true);
			}
		});

	}
	
	/**
	 * This delegates with type 0 and teacherId -1L, the same request values the single-argument
	 * overload sends. Unlike that overload, it also attaches msg.
	 */
	public void getDynamics(long startID, String msg) {
		getDynamics(startID, msg, 0, -1L);
	}
	
	/**
	 * Dynamics are always reported under 202, the same code as the single-argument overload. The
	 * success path attaches msg to the result so the listener gets back the string it passed in.
	 */
	public void getDynamics(long startID, String msg, int type, long teacherId) {
		executeTask(true, new GetDynamicListTask(
				RequestUtils.createGetDynamicListParams(startID,
						16, type, teacherId)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 202, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicResult data) {
				// The null check only guards setMsg. A null result is still reported as a success
				// with null data, so listeners must handle null under 202.
				if (data != null) {
					data.setMsg(msg);
				}
				updateResult(this, 202, data, true);
			}
		}, new GetDynamicListTask(RequestUtils.createGetDynamicListParams(
				startID, 16, type, teacherId)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 202, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicResult data) {
				if (data != null) {
					data.setMsg(msg);
				}
				updateResult(this, 202, data, true);
			}
		});

	}
	/**
	 * Note the argument order. Here msg comes last, while in getDynamics it comes second. Mixing
	 * them up still compiles whenever the values happen to fit both positions.
	 */
	public void getMoreDynamics(long startID, String msg) {
		getMoreDynamics(startID, 0, -1L, msg);
	}
	
	/**
	 * Loading more dynamics uses the same request as getDynamics but reports under 208 instead of
	 * 202. This keeps appended pages apart from a refresh.
	 */
	public void getMoreDynamics(long startID, int type, long teacherId, String msg) {
		executeTask(true, new GetDynamicListTask(
				RequestUtils.createGetDynamicListParams(startID,
						16, type, teacherId)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 208, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicResult data) {
				if (data != null) {
					data.setMsg(msg);
				}
				updateResult(this, 208, data, true);
			}
		}, new GetDynamicListTask(RequestUtils.createGetDynamicListParams(
				startID, 16, type, teacherId)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 208, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicResult data) {
				if (data != null) {
					data.setMsg(msg);
				}
				updateResult(this, 208, data, true);
			}
		});

	}
	
	/**
	 * Notices are requested with an empty Bundle and reported under 206.
	 */
	public void getNotices() {
		executeTask(true, new GetNoticeListTask(new Bundle()) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 206, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListNoticeResult data) {
				updateResult(this, 206, data, true);
			}
		}, new GetNoticeListTask(new Bundle()) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 206, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListNoticeResult data) {
				updateResult(this, 206, data, true);
			}
		});
	}
	/**
	 * Comments for one dynamic are reported under 203. Later pages with the same parameters go
	 * through getMoreDynamicComments under 209.
	 */
	public void getDynamicComments(long startID, long dynamicID) {
		executeTask(true, new GetDynamicCommentTask(
				RequestUtils.createGetDynamicCommentListParams(startID,
						dynamicID, 16)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 203,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicCommentResult data) {
				updateResult(this, 203, data, true);
			}
		}, new GetDynamicCommentTask(
				RequestUtils.createGetDynamicCommentListParams(startID,
						dynamicID, 16)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 203,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicCommentResult data) {
				updateResult(this, 203, data, true);
			}
		});
	}
	/**
	 * Sign-in history is paged by startID alone and reported under 216.
	 */
	public void getSigninHistories(long startID) {
		executeTask(true, new GetSigninHistoryTask(
				RequestUtils.createGetSigninHistoriesParams(startID)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 216,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListSigninHistoryResult data) {
				updateResult(this, 216, data, true);
			}
		}, new GetSigninHistoryTask(
				RequestUtils.createGetSigninHistoriesParams(startID)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 216,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListSigninHistoryResult data) {
				updateResult(this, 216, data, true);
			}
		});
	}
	
	/**
	 * This is identical to getDynamicComments apart from the result code, 209. The code is the
	 * only thing that separates a first load from an appended page.
	 */
	public void getMoreDynamicComments(long startID, long dynamicID) {
		executeTask(true, new GetDynamicCommentTask(
				RequestUtils.createGetDynamicCommentListParams(startID,
						dynamicID, 16)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 209,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicCommentResult data) {
				updateResult(this, 209, data, true);
			}
		}, new GetDynamicCommentTask(
				RequestUtils.createGetDynamicCommentListParams(startID,
						dynamicID, 16)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 209,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicCommentResult data) {
				updateResult(this, 209, data, true);
			}
		});
	}
	/**
	 * The sound, photo and video ids are passed through unchanged. Any may be whatever value the
	 * caller has, and this method does not check them.
	 */
	public void sendDynamic(String text, String soundid, String photoid,String videoid) {
		executeTask(
				true,
				new SendDynamicTask(RequestUtils.createSendDynamicParams(text,
						soundid, photoid,videoid)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 201,
								new RemoteErrorData(ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 201, data, true);
					}
				}, new SendDynamicTask(RequestUtils.createSendDynamicParams(
						text, soundid, photoid,videoid)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 201,
								new RemoteErrorData(ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 201, data, true);
					}
				});

	}
	public void sendDynamicComment(String text, long dynamicID) {
		executeTask(
				true,
				new SendDynamicCommentTask(
						RequestUtils.createSendDynamicCommentParams(text,
								dynamicID)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 205,
								new RemoteErrorData(ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 205,
								data, true);
					}
				}, new SendDynamicCommentTask(
						RequestUtils.createSendDynamicCommentParams(text,
								dynamicID)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 205,
								new RemoteErrorData(ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 205,
								data, true);
					}
				});

	}
	/**
	 * The result is reported under 217, a different code from isSignin's 218, so a sign-in
	 * response is never read as a status check.
	 */
	public void signin(String content, int mood) {
		executeTask(
				true,
				new SigninTask(RequestUtils.createSigninParams(content, mood)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 217, new RemoteErrorData(
								ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 217, data, true);
					}
				}, new SigninTask(RequestUtils.createSigninParams(content,
						mood)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 217, new RemoteErrorData(
								ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 217, data, true);
					}
				});

	}

	/**
	 * Asks whether the user has signed in. It sends an empty Bundle, so no parameters are needed.
	 */
	public void isSignin() {
		executeTask(true, new IsSigninTask(new Bundle()) {
			@Override
			protected void onFailed(Exception ex) {
				// "not signed in" from the server is reported as a result, not an error
				if (ex instanceof SchoolException) {
					SchoolException se = (SchoolException) ex;
					// The match is an exact, case-sensitive string comparison against the
					// exception's description. Any other text, or any exception that is not a
					// SchoolException, falls through to the error path below.
					if ((se.getDesc().toString())
							.equals("\u672a\u7b7e\u5230")) {
						// A synthetic Result is built with result 3 and the same text in extras,
						// and it is reported as a success under 218. Listeners must check
						// getResult() rather than rely on the success flag alone. The early return
						// stops a second, error-style report for the same failure.
						com.ralsarex.mobile72.hjnew.data.Result result = new com.ralsarex.mobile72.hjnew.data.Result();
						result.setResult(3);
						result.setExtras("\u672a\u7b7e\u5230");
						updateResult(this, 218, result, true);
						return;
					}
				}
				updateResult(this, 218, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 218, data, true);
			}
		}, new IsSigninTask(new Bundle()) {
			// This mirrors the handling in the first task. Both must map the same description to
			// the same synthetic result.
			@Override
			protected void onFailed(Exception ex) {
				if (ex instanceof SchoolException) {
					SchoolException se = (SchoolException) ex;
					if ((se.getDesc().toString())
							.equals("\u672a\u7b7e\u5230")) {
						com.ralsarex.mobile72.hjnew.data.Result result = new com.ralsarex.mobile72.hjnew.data.Result();
						result.setResult(3);
						result.setExtras("\u672a\u7b7e\u5230");
						updateResult(this, 218, result, true);
						return;
					}
				}
				updateResult(this, 218, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 218, data, true);
			}
		});
	}
	/**
	 * The code depends on attachmentType. "0" reports under 204, and every other value reports
	 * under 207. For example, "1" or null gives 207, and a null does not throw because equals is
	 * called on the literal. The value is made final so both anonymous tasks can capture it.
	 */
	public void sendDynamicAttachment(String filePath, String attachmentType,
			String length) {
		final int datatype = "0".equals(attachmentType) ? 204
				: 207;
		executeTask(
				true,
				new UploadDynamicAttachmentTask(
						RequestUtils.createUploadDynamicAttachmentParams(
								filePath, attachmentType, length)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, datatype, new RemoteErrorData(ex),
								false);
					}

					@Override
					protected void onSucceed(UploadDynamicAttachmentResult data) {
						updateResult(this, datatype, data, true);
					}
				}, new UploadDynamicAttachmentTask(
						RequestUtils.createUploadDynamicAttachmentParams(
								filePath, attachmentType, length)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, datatype, new RemoteErrorData(ex),
								false);
					}

					@Override
					protected void onSucceed(UploadDynamicAttachmentResult data) {
						updateResult(this, datatype, data, true);
					}
				});

	}
	/**
	 * The background upload reports under 211 and passes filePath through unchanged.
	 */
	public void uploadPersonalCenterBg(String filePath) {
		executeTask(
				true,
				new UploadPersonalCenterBgTask(
						RequestUtils.createUploadPersonalCenterBgParams(filePath)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 211,
								new RemoteErrorData(ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 211,
								data, true);
					}
				}, new UploadPersonalCenterBgTask(
						RequestUtils
								.createUploadPersonalCenterBgParams(filePath)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 211,
								new RemoteErrorData(ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 211,
								data, true);
					}
				});

	}

	/**
	 * The outbox result type differs from the inbox one: ListOutSmsTaskResult under 17.
	 */
	public void getHSOutboxMore(int smstype,String month, long startID) {
		executeTask(true, new GetOutSmsTask(RequestUtils.createParams(smstype, month,
				16, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 17, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 17, data, true);
			}
		}, new GetOutSmsTask(RequestUtils.createParams(smstype, month,
				16, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 17, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 17, data, true);
			}
		});
	}

	/**
	 * The JS inbox reports under 18. It has no smstype parameter, unlike getHSInboxMore.
	 */
	public void getJSInboxMore(String month, long startID) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
				RequestUtils.createJSInboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 18, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 18, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
				RequestUtils.createJSInboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 18, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 18, data, true);
			}
		});
	}

	/**
	 * The JS outbox reports under 19, using the same result type as getHSOutboxMore.
	 */
	public void getJSOutboxMore(String month, long startID) {
		executeTask(true, new GetOutSmsTask(RequestUtils.createJSOutboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 19,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 19, data, true);
			}
		}, new GetOutSmsTask(RequestUtils.createJSOutboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 19,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 19, data, true);
			}
		});
	}

	/**
	 * This reuses the INBOX box type with its own parameter builder and reports under 21. Only the
	 * code separates it from the other inbox loads.
	 */
	public void getPAInboxMore(String month, long startID) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
				RequestUtils.createPingAnInboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 21, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 21, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
				RequestUtils.createPingAnInboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 21, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 21, data, true);
			}
		});
	}

	/**
	 * The HS favourites reports under 20, and paging continues from startID.
	 */
	public void getHSFavboxMore(String month, long startID) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
				RequestUtils.createHSFavboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 20, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 20, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
				RequestUtils.createHSFavboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 20, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 20, data, true);
			}
		});
	}

	/**
	 * Here msgid is the paging cursor. getJSFavbox builds the same request with 0L for the first
	 * page.
	 */
	public void getJSFavboxMore(String month, long msgid) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
				RequestUtils.createJSFavboxParams(month, msgid, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 22, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 22, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
				RequestUtils.createJSFavboxParams(month, msgid, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 22, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 22, data, true);
			}
		});
	}

}
