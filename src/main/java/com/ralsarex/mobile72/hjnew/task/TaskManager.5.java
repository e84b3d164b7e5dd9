package com.ralsarex.mobile72.hjnew.task;
import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.data.ListVideoResult;
import com.ralsarex.mobile72.hjnew.data.NetDiskListResult;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.data.SchoolTableResult;
import com.ralsarex.mobile72.hjnew.data.SmsCount;
import com.ralsarex.mobile72.hjnew.data.TempInfo;
import com.ralsarex.mobile72.hjnew.data.VersionInfo;
import com.ralsarex.mobile72.hjnew.data.shequ.DiskRet;
import com.ralsarex.mobile72.hjnew.data.shequ.Resource;
import com.ralsarex.mobile72.hjnew.data.shequ.ResourceInfo;
import com.ralsarex.mobile72.hjnew.task.network.AddAlbumTask;
import com.ralsarex.mobile72.hjnew.task.network.AddTempToPrivateTask;
import com.ralsarex.mobile72.hjnew.task.network.CheckUpdateTask;
import com.ralsarex.mobile72.hjnew.task.network.DeleteAlbumOfClassTask;
import com.ralsarex.mobile72.hjnew.task.network.DeleteAlbumTask;
import com.ralsarex.mobile72.hjnew.task.network.DeleteClassPhotoTask;
import com.ralsarex.mobile72.hjnew.task.network.DeleteNetDiskFileTask;
import com.ralsarex.mobile72.hjnew.task.network.DeleteTempFromPrivateTask;
import com.ralsarex.mobile72.hjnew.task.network.GetNetDiskListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetOtherShareFilesTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSMSCountTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSchoolTimeTableTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSharedFileTask;
import com.ralsarex.mobile72.hjnew.task.network.GetTempPrivateTask;
import com.ralsarex.mobile72.hjnew.task.network.GetTempPublicTask;
import com.ralsarex.mobile72.hjnew.task.network.GetVideoListTask;
import com.ralsarex.mobile72.hjnew.task.network.ModifyNetDiskFileShareTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.task.shequ.GetNetworkDiskListTask;
import com.ralsarex.mobile72.hjnew.task.shequ.GetResourcesInfoTask;
import com.ralsarex.mobile72.hjnew.task.shequ.GetResourcesListTask;
import com.ralsarex.mobile72.hjnew.task.shequ.UploadAvatarTask;
import com.ralsarex.mobile72.hjnew.utils.SmsCountUtils;
import java.util.List;

/**
 * 任务管理器.
 */
public class TaskManager implements Consts.DATA_TYPE {

	/**
	 * 发起删除班级相册内照片请求.
	 *
	 * @param album_id
	 *            相册ID
	 * @param clazz_id
	 *            班级ID
	 * @param photo_id
	 *            相册照片ID
	 */
	public void deleteClassPhoto(final long album_id, final long clazz_id, final long photo_id) {
		// Every request method here builds two task instances from the same arguments and passes
		// both to executeTask with true. RequestUtils is called once per instance, so each task
		// gets its own parameter build. Both instances report under the same result type, so a
		// listener sees one code whichever instance reports.
		executeTask(true, new DeleteClassPhotoTask(RequestUtils.createDeleteClassPhotoParams(album_id, clazz_id, photo_id)) {
			@Override
			protected void onFailed(Exception exception) {
				// Failure and success share type 244. Listeners tell them apart by the final flag,
				// and on failure they get a RemoteErrorData wrapping the exception instead of a
				// Result.
				TaskManager.this.updateResult(this, 244, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				// Here `this` is the anonymous task, so updateResult learns which of the two
				// instances finished. TaskManager.this is needed to reach the outer method from
				// inside the anonymous class.
				TaskManager.this.updateResult(this, 244, data, true);
			}
		}, new DeleteClassPhotoTask(RequestUtils.createDeleteClassPhotoParams(album_id, clazz_id, photo_id)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 244, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 244, data, true);
			}
		});
	}

	/**
	 * 发起删除个人网盘文件请求.
	 *
	 * @param fileId 文件ID
	 */
	public void deleteNetDiskFile(final String fileId) {
		// Reports type 221. Only fileId goes into the request.
		executeTask(true, new DeleteNetDiskFileTask(RequestUtils.createDeleteNetDiskFileParams(fileId)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 221, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 221, data, true);
			}
		}, new DeleteNetDiskFileTask(RequestUtils.createDeleteNetDiskFileParams(fileId)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 221, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 221, data, true);
			}
		});
	}

	/**
	 * 变更网盘文件公开/私有.
	 *
	 * @param fileId 文件ID
	 * @param share  是否公开
	 */
	public void modifyNetDiskFileShare(final String fileId, final boolean share) {
		// Reports type 223 whichever way share points. A listener cannot tell from the type alone
		// whether the file was made public or private.
		executeTask(true, new ModifyNetDiskFileShareTask(RequestUtils.createModifyNetDiskFileShareParams(fileId, share)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 223, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 223, data, true);
			}
		}, new ModifyNetDiskFileShareTask(RequestUtils.createModifyNetDiskFileShareParams(fileId, share)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 223, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 223, data, true);
			}
		});
	}

	/**
	 * 发起删除[我的]相册请求.
	 *
	 * @param photoId 相册ID
	 */
	public void deleteAlbum(final long photoId) {
		// Reports type 220 for a personal album. Class albums use 243 instead.
		executeTask(true, new DeleteAlbumTask(RequestUtils.createDeleteAlbumParams(photoId)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 220, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 220, data, true);
			}
		}, new DeleteAlbumTask(RequestUtils.createDeleteAlbumParams(photoId)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 220, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 220, data, true);
			}
		});
	}

	/**
	 * 发起删除[班级]相册请求.
	 *
	 * @param album_id 相册ID
	 * @param clazz_id 班级ID
	 */
	public void deleteAlbumOfClass(final long album_id, final long clazz_id) {
		// Reports type 243, one below deleteClassPhoto's 244. Both calls need the same album_id
		// and clazz_id pair.
		executeTask(true, new DeleteAlbumOfClassTask(RequestUtils.createDeleteAlbumOfClassParams(album_id, clazz_id)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 243, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 243, data, true);
			}
		}, new DeleteAlbumOfClassTask(RequestUtils.createDeleteAlbumOfClassParams(album_id, clazz_id)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 243, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 243, data, true);
			}
		});
	}

	/**
	 * 发起创建相册任务.
	 *
	 * @param albumName 相册名称
	 * @param classId   班级ID
	 * @param username  用户名
	 */
	public void createAlbum(final String albumName, final String classId, final String username) {

		// The class ID and user name travel as strings here, unlike the long IDs in the delete
		// calls. Both outcomes report type 51.
		executeTask(true, new AddAlbumTask(RequestUtils.createAddAlbumParams(albumName, classId, username)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 51, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 51, data, true);
			}
		}, new AddAlbumTask(RequestUtils.createAddAlbumParams(albumName, classId, username)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 51, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 51, data, true);
			}
		});
	}

	/**
	 * 获取视频列表
	 */
	public void getVideo() {
		// Takes no arguments, so the request carries no filter. Both outcomes report type 52.
		executeTask(true, new GetVideoListTask() {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 52, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(ListVideoResult data) {
				TaskManager.this.updateResult(this, 52, data, true);
			}
		}, new GetVideoListTask() {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 52, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(ListVideoResult data) {
				TaskManager.this.updateResult(this, 52, data, true);
			}
		});
	}

	/**
	 * 发起获取个人随身云盘列表任务.
	 * 结果类型为 5500 加上目录ID.
	 *
	 * @param folderId 目录ID
	 * @param fileId   文件ID
	 */
	public void getNetDiskList(final int folderId, final long fileId) {
		// Both IDs are turned into strings with String.valueOf before the parameters are built.
		// The result type is folderId + 5500, so each folder reports under its own code: folderId
		// 3 gives 5503. Folder 1 gives 5501 and folder 2 gives 5502, the same codes that
		// getNetDiskListXXT and getOtherNetDiskListXXT use, so listeners on those codes need
		// another way to tell the sources apart. A negative folderId gives a code below 5500. A
		// folderId above Integer.MAX_VALUE - 5500 wraps to a negative code.
		executeTask(true, new GetNetworkDiskListTask(true, AbstractAsyncRequestTask.RequestMethod.GET, RequestUtils.createGetNetDiskListParams(String.valueOf(folderId), String.valueOf(fileId))) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, folderId + 5500, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<DiskRet>> data) {
				TaskManager.this.updateResult(this, folderId + 5500, data, true);
			}
		}, new GetNetworkDiskListTask(true, AbstractAsyncRequestTask.RequestMethod.GET, RequestUtils.createGetNetDiskListParams(String.valueOf(folderId), String.valueOf(fileId))) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, folderId + 5500, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<DiskRet>> data) {
				TaskManager.this.updateResult(this, folderId + 5500, data, true);
			}
		});
	}

	/**
	 * 小学堂[个人云盘]获取个人随身云盘列表任务.
	 *
	 * @param start_id 起始ID
	 */

	public void getNetDiskListXXT(final String start_id) {
		// The type stays fixed at 5501 whatever start_id is, so every page arrives under one code.
		// The listener has to track which start_id it asked for.
		executeTask(true, new GetNetDiskListTask(RequestUtils.createGetNetDiskListXXTParams(start_id)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 5501, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(NetDiskListResult data) {
				TaskManager.this.updateResult(this, 5501, data, true);
			}
		}, new GetNetDiskListTask(RequestUtils.createGetNetDiskListXXTParams(start_id)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 5501, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(NetDiskListResult data) {
				TaskManager.this.updateResult(this, 5501, data, true);
			}
		});
	}

	/**
	 * 小学堂[共享网盘]获取共享网盘列表任务.
	 *
	 * @param start_id  起始ID
	 * @param searchStr 搜索字段
	 * @param userType  用户类型
	 */

	public void getNetSharedFileList(final long start_id, final String searchStr, final int userType) {
		// Reports type 222. start_id, searchStr and userType go into the parameters as given.
		executeTask(true, new GetSharedFileTask(RequestUtils.createGetSharedNetworkFileParams(start_id, searchStr, userType)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 222, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(NetDiskListResult data) {
				TaskManager.this.updateResult(this, 222, data, true);
			}
		}, new GetSharedFileTask(RequestUtils.createGetSharedNetworkFileParams(start_id, searchStr, userType)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 222, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(NetDiskListResult data) {
				TaskManager.this.updateResult(this, 222, data, true);
			}
		});
	}


	/**
	 * 小学堂[他人共享文件]获取他人云盘列表任务.
	 *
	 * @param user_id  用户ID
	 * @param start_id 起始ID
	 */

	public void getOtherNetDiskListXXT(final long user_id, final int  start_id) {
		// Reports type 5502 for every user_id and start_id, so results for different users arrive
		// under one code.
		executeTask(true, new GetOtherShareFilesTask(RequestUtils.createOthersNetDiskListXXTParams(user_id,start_id)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 5502, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(NetDiskListResult data) {
				TaskManager.this.updateResult(this, 5502, data, true);
			}
		}, new GetOtherShareFilesTask(RequestUtils.createOthersNetDiskListXXTParams(user_id,start_id)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 5502, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(NetDiskListResult data) {
				TaskManager.this.updateResult(this, 5502, data, true);
			}
		});
	}


	/**
	 * 发起获取资源库资源列表任务.
	 *
	 * @param typeId    int     资源大类型
	 * @param subjectId String  科目ID
	 * @param tag       int     标签
	 * @param keyword   String  搜索字段
	 * @param grade     String  年级
	 * @param version   String  版本
	 * @param last_id   long    最后一个资源的ID
	 */
	public void getResourcesList(final int typeId, final String subjectId, final int tag, final String keyword, final String grade, final String version, final long last_id) {
		// The constant 25 is always passed between keyword and grade, and callers cannot change
		// it. last_id moves the listing forward, while the type stays 56 for every page and
		// filter.
		executeTask(true, new GetResourcesListTask(true, AbstractAsyncRequestTask.RequestMethod.GET, RequestUtils.createGetResourcesListParams(typeId, subjectId, tag, keyword, 25, grade, version, last_id)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 56, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<Resource>> data) {
				TaskManager.this.updateResult(this, 56, data, true);
			}
		}, new GetResourcesListTask(true, AbstractAsyncRequestTask.RequestMethod.GET, RequestUtils.createGetResourcesListParams(typeId, subjectId, tag, keyword, 25, grade, version, last_id)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 56, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<Resource>> data) {
				TaskManager.this.updateResult(this, 56, data, true);
			}
		});
	}

	/**
	 * 发起获取资源库资源信息任务.
	 *
	 * @param resId 资源ID
	 */
	public void getResourcesInfo(final int resId) {
		// Reports type 57 for every resId.
		executeTask(true, new GetResourcesInfoTask(true, AbstractAsyncRequestTask.RequestMethod.GET, RequestUtils.createGetResourcesInfoParams(resId)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 57, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<ResourceInfo> data) {
				TaskManager.this.updateResult(this, 57, data, true);
			}
		}, new GetResourcesInfoTask(true, AbstractAsyncRequestTask.RequestMethod.GET, RequestUtils.createGetResourcesInfoParams(resId)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 57, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<ResourceInfo> data) {
				TaskManager.this.updateResult(this, 57, data, true);
			}
		});
	}

	/**
	 * 获取课表.
	 *
	 * @param classId 班级ID
	 * @param date    日期
	 */
	public void getSchoolTimeTable(final long classId, final String date) {
		// The date string goes into the parameters unchanged. Any format rule is left to
		// RequestUtils. Reports type 53.
		executeTask(true, new GetSchoolTimeTableTask(RequestUtils.createGetSchoolTimeTableParams(classId, date)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 53, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(SchoolTableResult data) {
				TaskManager.this.updateResult(this, 53, data, true);
			}
		}, new GetSchoolTimeTableTask(RequestUtils.createGetSchoolTimeTableParams(classId, date)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 53, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(SchoolTableResult data) {
				TaskManager.this.updateResult(this, 53, data, true);
			}
		});
	}

	/**
	 * Reports type 76 with a CommonRet<List<TempInfo>> payload, the same code and payload shape as
	 * getPublicTempList. A listener receiving 76 cannot tell private from public by type. pageSize
	 * and pages are passed through unchecked.
	 */
	public void getPrivateTempList(final String userId, final int pageSize, final int pages) {

		executeTask(true, new GetTempPrivateTask(RequestUtils.getPrivateTemp(userId, pageSize, pages)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 76, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<TempInfo>> result) {
				TaskManager.this.updateResult(this, 76, result, true);
			}
		}, new GetTempPrivateTask(RequestUtils.getPrivateTemp(userId, pageSize, pages)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 76, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<TempInfo>> result) {
				TaskManager.this.updateResult(this, 76, result, true);
			}
		});

	}

	/**
	 * Shares type 76 with getPrivateTempList. Only pageSize and pages go into the request, with no
	 * user ID.
	 */
	public void getPublicTempList(final int pageSize, final int pages) {

		executeTask(true, new GetTempPublicTask(RequestUtils.getPublicTemp(pageSize, pages)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 76, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<TempInfo>> result) {
				TaskManager.this.updateResult(this, 76, result, true);
			}
		}, new GetTempPublicTask(RequestUtils.getPublicTemp(pageSize, pages)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 76, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<TempInfo>> result) {
				TaskManager.this.updateResult(this, 76, result, true);
			}
		});

	}

	/**
	 * Reports type 74. The matching removal, deleteTempFromPrivate, uses 75, so the two can be
	 * told apart.
	 */
	public void addTempToPrivate(final String userId, final String tempId) {

		executeTask(true, new AddTempToPrivateTask(RequestUtils.addPrivateTemp(userId, tempId)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 74, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				TaskManager.this.updateResult(this, 74, result, true);
			}
		}, new AddTempToPrivateTask(RequestUtils.addPrivateTemp(userId, tempId)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 74, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				TaskManager.this.updateResult(this, 74, result, true);
			}
		});

	}

	/**
	 * Reports type 75, with the same userId and tempId pair that addTempToPrivate takes.
	 */
	public void deleteTempFromPrivate(final String userId, final String tempId) {

		executeTask(true, new DeleteTempFromPrivateTask(RequestUtils.deletePrivateTemp(userId, tempId)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 75, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				TaskManager.this.updateResult(this, 75, result, true);
			}
		}, new DeleteTempFromPrivateTask(RequestUtils.deletePrivateTemp(userId, tempId)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 75, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				TaskManager.this.updateResult(this, 75, result, true);
			}
		});

	}

	/**
	 * clientinfo is the only input to the request. Both outcomes report type 54 with a VersionInfo
	 * on success.
	 */
	public void checkVersionInfo(final String clientinfo) {

		executeTask(true,
				new CheckUpdateTask(RequestUtils.createCheckUpdateParams(clientinfo)) {

					@Override
					protected void onFailed(Exception exception) {
						TaskManager.this.updateResult(this, 54,
								new RemoteErrorData(exception), false);
					}

					@Override
					protected void onSucceed(VersionInfo data) {
						TaskManager.this.updateResult(this, 54, data, true);
					}
				}, new CheckUpdateTask(RequestUtils.createCheckUpdateParams(clientinfo)) {

					@Override
					protected void onFailed(Exception exception) {
						TaskManager.this.updateResult(this, 54,
								new RemoteErrorData(exception), false);
					}

					@Override
					protected void onSucceed(VersionInfo data) {
						TaskManager.this.updateResult(this, 54, data, true);
					}
				});
	}

	public void getsmsCount(final int usertype, final SmsCountUtils util,
							final String accountname, final String month) {
		// The request is built only from usertype and a fresh empty Bundle. accountname and month
		// never reach the request; they are used only on success.
		executeTask(true, new GetSMSCountTask(usertype, new Bundle()) {

					@Override
					protected void onFailed(Exception exception) {
						TaskManager.this.updateResult(this, 60,
								new RemoteErrorData(exception), false);
					}

					@Override
					protected void onSucceed(SmsCount data) {
						// util is called before updateResult, so util has already been handed data
						// by the time listeners see type 60. The first argument is always false
						// here. A failure leaves util untouched and reports only the
						// RemoteErrorData.
						util.setCountLasted(false,
								accountname, month, data);
						TaskManager.this.updateResult(this, 60, data,
								true);
					}
				},
				new GetSMSCountTask(usertype, new Bundle()) {

					@Override
					protected void onFailed(Exception exception) {
						TaskManager.this.updateResult(this, 60,
								new RemoteErrorData(exception), false);
					}

					@Override
					protected void onSucceed(SmsCount data) {
						util.setCountLasted(false,
								accountname, month, data);
						TaskManager.this.updateResult(this, 60, data,
								true);
					}
				});
	}

	/**
	 * 发送网络请求修改头像
	 *
	 * @param path
	 *            图片文件路径
	 */
	public void uploadAvatarImage(final String path) {

		// path is handed straight to createUploadAvatarParams with no check here. An upload
		// failure reports type 58 with the exception wrapped in RemoteErrorData.
		executeTask(true, new UploadAvatarTask(
				RequestUtils.createUploadAvatarParams(path)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 58,
						new RemoteErrorData(exception), false);

			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 58, data, true);
			}
		}, new UploadAvatarTask(
				RequestUtils.createUploadAvatarParams(path)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 58,
						new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 58, data, true);
			}
		});
	}
}
