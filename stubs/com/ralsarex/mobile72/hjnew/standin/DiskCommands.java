// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The network disk, the app centre and the community resource library. Terminal: getNetDiskList
 * (my files), get_shared_files (everyone's shared files by uploader type), getOtherSharedFiles (one
 * user's shared files), delete_netdisk_file, modifyFileShare, uploadToNetDisk (multipart
 * fileupload), getspecialapp. Port 9040: disk/list (a folder of my community disk), resource/list
 * and resource/info. Files are served over GET on 8082 (SchoolServer.putFile); a file's "share"
 * is "0" when shared, "1" when private. Seeded from seed.json's "disk" section ("files",
 * "specialapps", "shequdisk", "resources" and "appfiles", the app downloads by path).
 */
public class DiskCommands implements CommandSet {

	/** A file of someone's network disk. */
	static class DiskFile {
		long id;
		long owner;
		String desc;
		String url;
		long size;
		String share;
		String uploadTime;
	}

	/** Every disk file, newest (highest id) first. */
	private static final List<DiskFile> sFiles = new ArrayList<>();
	private static long sNextId;

	/** The name of the account's newest shared file, or "" when it shares none. */
	public static synchronized String lastSharedFile(long accountId) {
		for (DiskFile file : sFiles) {
			if (file.owner == accountId && "0".equals(file.share)) {
				return file.desc;
			}
		}
		return "";
	}

	@Override
	public void register() {
		SchoolServer.register("getNetDiskList", DiskCommands::myFiles);
		SchoolServer.register("get_shared_files", DiskCommands::sharedFiles);
		SchoolServer.register("getOtherSharedFiles", DiskCommands::otherSharedFiles);
		SchoolServer.register("delete_netdisk_file", DiskCommands::delete);
		SchoolServer.register("modifyFileShare", DiskCommands::modifyShare);
		SchoolServer.register("uploadToNetDisk", DiskCommands::upload);
		SchoolServer.register("getspecialapp", DiskCommands::specialApps);
		SchoolServer.registerPath(SchoolServer.CLAZZWORK_PORT, "/disk/list", DiskCommands::communityDisk);
		SchoolServer.registerPath(SchoolServer.CLAZZWORK_PORT, "/resource/list", DiskCommands::resources);
		SchoolServer.registerPath(SchoolServer.CLAZZWORK_PORT, "/resource/info", DiskCommands::resourceInfo);
	}

	@Override
	public void reset() {
		synchronized (DiskCommands.class) {
			sFiles.clear();
			sNextId = 1;
			for (JsonElement e : disk().getAsJsonArray("files")) {
				JsonObject f = e.getAsJsonObject();
				add(f.get("owner").getAsLong(), f.get("file_desc").getAsString(), f.get("share").getAsString(),
						f.get("upload_time").getAsString(), f.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
			}
		}
		for (Map.Entry<String, JsonElement> e : disk().getAsJsonObject("appfiles").entrySet()) {
			SchoolServer.putFile(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
		}
		for (JsonElement e : disk().getAsJsonArray("resources")) {
			JsonObject r = e.getAsJsonObject();
			SchoolServer.putFile(resourcePath(r), r.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Keeps a new file, served at /classSpace/upload/netdisk/ID.EXT, as the newest. */
	private static synchronized DiskFile add(long owner, String desc, String share, String uploadTime, byte[] data) {
		DiskFile file = new DiskFile();
		file.id = sNextId++;
		file.owner = owner;
		file.desc = desc;
		file.share = share;
		file.uploadTime = uploadTime;
		file.size = data.length;
		int dot = desc.lastIndexOf('.');
		file.url = SchoolServer.putFile("/classSpace/upload/netdisk/" + file.id + (dot < 0 ? "" : desc.substring(dot)), data);
		sFiles.add(0, file);
		return file;
	}

	/** start_id, page_size: my files, newest first; a start_id above 0 gives those older than it. */
	static JsonObject myFiles(Request request) {
		Account user = request.user();
		return list(request, user.id, null, 0);
	}

	/** start_id, page_size, user_type (1 teachers, 3 parents), search_str: shared files of that type. */
	static JsonObject sharedFiles(Request request) {
		request.user();
		return list(request, 0, "0", (int) request.longParam("user_type", 1));
	}

	/** user_id, start_id, page_size: the files that user shares. */
	static JsonObject otherSharedFiles(Request request) {
		request.user();
		return list(request, request.longParam("user_id", 0), "0", 0);
	}

	/** Files of owner (0 any) with this share value (null any) by uploaders of this type (0 any). */
	private static synchronized JsonObject list(Request request, long owner, String share, int userType) {
		State state = SchoolServer.state();
		long start = request.longParam("start_id", 0);
		long size = request.longParam("page_size", 25);
		String search = request.param("search_str");
		JsonArray list = new JsonArray();
		for (DiskFile file : sFiles) {
			Account uploader = state.account(file.owner);
			if ((owner != 0 && file.owner != owner) || (share != null && !share.equals(file.share))
					|| (userType != 0 && uploader.type != userType) || (start > 0 && file.id >= start)
					|| (search != null && !file.desc.contains(search))) {
				continue;
			}
			if (list.size() == size) {
				break;
			}
			JsonObject item = new JsonObject();
			item.addProperty("id", file.id);
			item.addProperty("file_desc", file.desc);
			item.addProperty("file_url", file.url);
			item.addProperty("size", file.size);
			item.addProperty("upload_time", file.uploadTime);
			item.addProperty("share", file.share);
			item.addProperty("uploader_class", state.className(uploader.firstClassId()));
			item.addProperty("uploader_name", uploader.name);
			item.addProperty("uploader_nickname", uploader.nickname);
			list.add(item);
		}
		return Reply.msglist(list);
	}

	/** file_id: one of my files, which is gone from every list after. */
	static synchronized JsonObject delete(Request request) {
		sFiles.remove(myFile(request));
		return Reply.desc("删除成功");
	}

	/** file_id, share ("0" shared, "1" private). */
	static synchronized JsonObject modifyShare(Request request) {
		DiskFile file = myFile(request);
		String share = request.param("share");
		if (!"0".equals(share) && !"1".equals(share)) {
			throw new Fail("参数错误");
		}
		file.share = share;
		return Reply.desc("0".equals(share) ? "已共享" : "已取消共享");
	}

	/** file_desc, share, fileupload (the file): a new file of my disk. */
	static JsonObject upload(Request request) {
		Account user = request.user();
		Request.Upload upload = request.file("fileupload");
		String desc = request.param("file_desc");
		if (upload == null || upload.data.length == 0 || desc == null || desc.isEmpty()) {
			throw new Fail("上传失败");
		}
		String share = "0".equals(request.param("share")) ? "0" : "1";
		add(user.id, desc, share, Reply.now(), upload.data);
		SigninCommands.did(user.id, "disk3");
		return Reply.desc("上传成功");
	}

	private static DiskFile myFile(Request request) {
		Account user = request.user();
		long id = request.longParam("file_id", 0);
		for (DiskFile file : sFiles) {
			if (file.id == id && file.owner == user.id) {
				return file;
			}
		}
		throw new Fail("文件不存在");
	}

	/** province, advice: the app centre's list (appid, appname, appicon, appurl, apppackagename). */
	static JsonObject specialApps(Request request) {
		JsonObject json = Reply.desc("");
		json.add("applist", disk().getAsJsonArray("specialapps").deepCopy());
		return json;
	}

	/** token, folder_id, file_id: the entries of one folder of my community disk after file_id. */
	static JsonObject communityDisk(Request request) {
		Account user = request.user();
		long folder = request.longParam("folder_id", 0);
		long after = request.longParam("file_id", 0);
		JsonArray list = new JsonArray();
		for (JsonElement e : disk().getAsJsonArray("shequdisk")) {
			JsonObject entry = e.getAsJsonObject();
			long id = entry.get("id").getAsLong();
			if (entry.get("owner").getAsLong() == user.id && entry.get("folder").getAsLong() == folder && id > after) {
				JsonObject item = new JsonObject();
				item.addProperty("id", id);
				item.addProperty("name", entry.get("name").getAsString());
				list.add(item);
			}
		}
		return Reply.msglist(list);
	}

	/** type_id (0 any), keystring, page_size, last_id (those after it); the other filters are not kept. */
	static JsonObject resources(Request request) {
		long type = request.longParam("type_id", 0);
		String keyword = request.param("keystring");
		long size = request.longParam("page_size", 25);
		long after = request.longParam("last_id", 0);
		JsonArray list = new JsonArray();
		for (JsonElement e : disk().getAsJsonArray("resources")) {
			JsonObject r = e.getAsJsonObject();
			if ((type != 0 && r.get("type_id").getAsLong() != type) || r.get("id").getAsLong() <= after
					|| (keyword != null && !keyword.isEmpty() && !"null".equals(keyword)
							&& !r.get("name").getAsString().contains(keyword))) {
				continue;
			}
			if (list.size() == size) {
				break;
			}
			JsonObject item = new JsonObject();
			item.add("id", r.get("id"));
			item.add("name", r.get("name"));
			list.add(item);
		}
		return Reply.msglist(list);
	}

	/** res_id: the resource with its download address. */
	static JsonObject resourceInfo(Request request) {
		long id = request.longParam("res_id", 0);
		for (JsonElement e : disk().getAsJsonArray("resources")) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("id").getAsLong() == id) {
				JsonObject info = new JsonObject();
				info.add("id", r.get("id"));
				info.add("name", r.get("name"));
				info.addProperty("url", SchoolServer.url(SchoolServer.TERMINAL_PORT, resourcePath(r)));
				JsonObject json = Reply.desc("");
				json.add("info", info);
				return json;
			}
		}
		throw new Fail("资源不存在");
	}

	private static String resourcePath(JsonObject resource) {
		return "/classSpace/upload/resource/" + resource.get("id").getAsLong() + "." + resource.get("ext").getAsString();
	}

	private static JsonObject disk() {
		return SchoolServer.state().seed.getAsJsonObject("disk");
	}
}
