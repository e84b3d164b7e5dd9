package com.ralsarex.mobile72.hjnew.im.service;

import com.ralsarex.mobile72.hjnew.im.IUploadFileListener;

interface IChatService {
	void login(String token, String name, long uid);
	void send(String message);
	boolean ready();
	void logout();
	void setActiveBuddyId(long buddyId, int chattype);
	void setConfig(boolean sound, boolean shake, boolean newssound);
	void sendVoiceFile(long toId, String filePath, int chattype, int time, long id);
	void sendPicFile(long toId, String filePath, int chattype, long id);
	void sendPicFiles(long toId, in List<String> filePaths, int chattype, long id);
	void registerUploadListener(IUploadFileListener listener);
	void unregisterUploadListener(IUploadFileListener listener);
}
