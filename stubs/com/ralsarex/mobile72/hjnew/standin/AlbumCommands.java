// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Class and personal albums, their photos and the photos' comments on the terminal; the avatar and
 * personal-centre background uploads. Lists come as "msglist", newest first: "msgid" is the id of
 * the last item the app shows (0 for the first page) and the page holds the "page_size" items
 * after it. Every uploaded file is kept with SchoolServer.putFile and its URL handed back.
 * <p>
 * A uid is the user id the app keeps: a teacher's own id, for a parent the id of the child whose
 * class is current. Only the one who created an album or uploaded a photo may delete it. Seeded
 * from seed.json's "albums" (aid, type 0 class / 1 personal, classId, uid, name, user_name,
 * user_nickname).
 */
public class AlbumCommands implements CommandSet {

	static class Album {
		long aid;
		int type;
		long classId;
		long uid;
		String name;
		String user_name;
		String user_nickname;
		final List<Photo> photos = new ArrayList<>();
	}

	static class Photo {
		long pid;
		long aid;
		long uid;
		String url;
		final List<JsonObject> comments = new ArrayList<>();
	}

	private static final List<Album> sAlbums = new ArrayList<>();
	private static long sNextId;

	/** Adds a class album created by the user of that login name; its aid. */
	public static synchronized long addClassAlbum(long classId, String username, String name) {
		Account account = SchoolServer.state().account(username);
		return newAlbum(0, classId, account, name).aid;
	}

	/** Adds a photo (data as its file) uploaded by the user of that login name; its pid. */
	public static synchronized long addPhoto(long aid, String username, byte[] data) {
		Album album = album(aid);
		return newPhoto(album, SchoolServer.state().account(username), data).pid;
	}

	@Override
	public void register() {
		SchoolServer.register("getalbums", AlbumCommands::getAlbums);
		SchoolServer.register("addclazzalbum", AlbumCommands::addAlbum);
		SchoolServer.register("delete_album", request -> deleteAlbum(request, false));
		SchoolServer.register("delete_class_album", request -> deleteAlbum(request, true));
		SchoolServer.register("getalbumsdetail", AlbumCommands::getPhotos);
		SchoolServer.register("delete_photo", request -> deletePhoto(request, false));
		SchoolServer.register("delete_class_photo", request -> deletePhoto(request, true));
		SchoolServer.register("send_photo", AlbumCommands::sendPhoto);
		SchoolServer.register("uploadavatar", AlbumCommands::uploadAvatar);
		SchoolServer.register("uploadPersonalCenterBg", AlbumCommands::uploadBackground);
		SchoolServer.register("getalbumcomment", AlbumCommands::getComments);
		SchoolServer.register("addalbumcomment", AlbumCommands::addComment);
	}

	@Override
	public void reset() {
		synchronized (AlbumCommands.class) {
			sAlbums.clear();
			sNextId = 100;
			JsonArray seed = SchoolServer.state().seed.getAsJsonArray("albums");
			if (seed != null) {
				for (JsonElement e : seed) {
					JsonObject json = e.getAsJsonObject();
					Album album = new Album();
					album.aid = json.get("aid").getAsLong();
					album.type = json.get("type").getAsInt();
					album.classId = json.has("classId") ? json.get("classId").getAsLong() : 0;
					album.uid = json.get("uid").getAsLong();
					album.name = json.get("name").getAsString();
					album.user_name = json.get("user_name").getAsString();
					album.user_nickname = json.get("user_nickname").getAsString();
					sAlbums.add(album);
					sNextId = Math.max(sNextId, album.aid);
				}
			}
		}
	}

	/** type 0: the class albums of class id; 1 and 2: the personal albums of user id. */
	static synchronized JsonObject getAlbums(Request request) {
		request.user();
		int type = (int) request.longParam("type", 0);
		long id = request.longParam("id", 0);
		List<JsonObject> list = new ArrayList<>();
		for (int i = sAlbums.size() - 1; i >= 0; i--) {
			Album album = sAlbums.get(i);
			boolean wanted = type == 0 ? album.type == 0 && album.classId == id : album.type == 1 && album.uid == id;
			if (wanted) {
				JsonObject item = new JsonObject();
				item.addProperty("aid", album.aid);
				item.addProperty("name", album.name);
				item.addProperty("size", album.photos.size());
				item.addProperty("url", album.photos.isEmpty() ? "" : album.photos.get(album.photos.size() - 1).url);
				item.addProperty("uid", album.uid);
				item.addProperty("user_name", album.user_name);
				item.addProperty("user_nickname", album.user_nickname);
				list.add(item);
			}
		}
		return page(list, "aid", request);
	}

	/** username, clazz_id, album_name: a new class album of the caller's class. */
	static synchronized JsonObject addAlbum(Request request) {
		Account user = request.user();
		String name = request.param("album_name");
		if (name == null || name.trim().isEmpty()) {
			throw new Fail("相册名称不能为空");
		}
		long classId = request.longParam("clazz_id", 0);
		if (!user.inClass(classId)) {
			throw new Fail("不是本班成员，不能创建相册");
		}
		newAlbum(0, classId, user, name.trim());
		return Reply.desc("相册创建成功");
	}

	/** album_id (and clazz_id for a class album): deletes the caller's own album with its photos. */
	static synchronized JsonObject deleteAlbum(Request request, boolean classAlbum) {
		Account user = request.user();
		Album album = album(request.longParam("album_id", 0));
		if (classAlbum && (album.type != 0 || album.classId != request.longParam("clazz_id", 0))) {
			throw new Fail("相册不存在");
		}
		if (!user.owns(album.uid)) {
			throw new Fail("只能删除自己创建的相册");
		}
		sAlbums.remove(album);
		return Reply.desc("删除成功");
	}

	/** aid, msgid, page_size: the album's photos. */
	static synchronized JsonObject getPhotos(Request request) {
		request.user();
		Album album = album(request.longParam("aid", 0));
		List<JsonObject> list = new ArrayList<>();
		for (int i = album.photos.size() - 1; i >= 0; i--) {
			Photo photo = album.photos.get(i);
			JsonObject item = new JsonObject();
			item.addProperty("pid", photo.pid);
			item.addProperty("aid", photo.aid);
			item.addProperty("uid", photo.uid);
			item.addProperty("url_head", photo.url);
			item.addProperty("url_large", photo.url);
			item.addProperty("url_tiny", photo.url);
			item.addProperty("comment_count", photo.comments.size());
			list.add(item);
		}
		return page(list, "pid", request);
	}

	/** photo_id, album_id (and clazz_id for a class album): deletes the caller's own photo. */
	static synchronized JsonObject deletePhoto(Request request, boolean classAlbum) {
		Account user = request.user();
		Album album = album(request.longParam("album_id", 0));
		if (classAlbum && album.classId != request.longParam("clazz_id", 0)) {
			throw new Fail("相册不存在");
		}
		Photo photo = photo(request.longParam("photo_id", 0));
		if (photo.aid != album.aid) {
			throw new Fail("照片不存在");
		}
		if (!user.owns(photo.uid)) {
			throw new Fail("只能删除自己上传的照片");
		}
		album.photos.remove(photo);
		return Reply.desc("删除成功");
	}

	/**
	 * Multipart fileupload with album_id: adds the photo to a class album of the caller's
	 * class or to the caller's own personal album.
	 */
	static synchronized JsonObject sendPhoto(Request request) {
		Account user = request.user();
		Request.Upload file = upload(request);
		Album album = album(request.longParam("album_id", 0));
		if (album.type == 0 ? !user.inClass(album.classId) : !user.owns(album.uid)) {
			throw new Fail("不能上传到该相册");
		}
		Photo photo = newPhoto(album, user, file.data);
		SigninCommands.did(user.id, "photo5");
		JsonObject json = Reply.desc("上传成功");
		json.addProperty("url", photo.url);
		return json;
	}

	/** Multipart fileupload: the caller's avatar, served at the addresses login hands out. */
	static JsonObject uploadAvatar(Request request) {
		Account user = request.user();
		Request.Upload file = upload(request);
		String url = null;
		for (String size : new String[] {"big", "mid", "small"}) {
			String path = "/classSpace/upload/header/" + size + "/" + user.id + ".jpg";
			String u = SchoolServer.putFile(path, file.data);
			if (url == null) {
				url = u;
			}
		}
		SigninCommands.did(user.id, "avatar1");
		JsonObject json = Reply.desc("上传成功");
		json.addProperty("url", url);
		return json;
	}

	/** Multipart fileupload: the caller's personal-centre background, kept for the next login. */
	static synchronized JsonObject uploadBackground(Request request) {
		Account user = request.user();
		Request.Upload file = upload(request);
		user.bgUrl = SchoolServer.putFile("/classSpace/upload/bg/" + user.id + "_" + (++sNextId) + ".jpg", file.data);
		JsonObject json = Reply.desc("上传成功");
		json.addProperty("url", user.bgUrl);
		return json;
	}

	/** photo_id, msgid, page_size: the photo's comments. */
	static synchronized JsonObject getComments(Request request) {
		request.user();
		Photo photo = photo(request.longParam("photo_id", 0));
		List<JsonObject> list = new ArrayList<>();
		for (int i = photo.comments.size() - 1; i >= 0; i--) {
			list.add(photo.comments.get(i));
		}
		return page(list, "id", request);
	}

	/** photo_id, content: a comment of the caller on the photo. */
	static synchronized JsonObject addComment(Request request) {
		Account user = request.user();
		Photo photo = photo(request.longParam("photo_id", 0));
		String content = request.param("content");
		if (content == null || content.trim().isEmpty()) {
			throw new Fail("评论内容不能为空");
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("id", ++sNextId);
		comment.addProperty("user_name", user.name);
		comment.addProperty("content", content);
		comment.addProperty("create_time", Reply.now());
		photo.comments.add(comment);
		return Reply.desc("评论成功");
	}

	private static Album newAlbum(int type, long classId, Account account, String name) {
		Album album = new Album();
		album.aid = ++sNextId;
		album.type = type;
		album.classId = classId;
		album.uid = userId(account, classId);
		album.name = name;
		album.user_name = account.name;
		album.user_nickname = account.nickname;
		sAlbums.add(album);
		return album;
	}

	private static Photo newPhoto(Album album, Account account, byte[] data) {
		Photo photo = new Photo();
		photo.pid = ++sNextId;
		photo.aid = album.aid;
		photo.uid = album.type == 0 ? userId(account, album.classId) : album.uid;
		photo.url = SchoolServer.putFile("/classSpace/upload/album/" + album.aid + "/" + photo.pid + ".jpg", data);
		album.photos.add(photo);
		return photo;
	}

	private static Album album(long aid) {
		for (Album album : sAlbums) {
			if (album.aid == aid) {
				return album;
			}
		}
		throw new Fail("相册不存在");
	}

	private static Photo photo(long pid) {
		for (Album album : sAlbums) {
			for (Photo photo : album.photos) {
				if (photo.pid == pid) {
					return photo;
				}
			}
		}
		throw new Fail("照片不存在");
	}

	private static Request.Upload upload(Request request) {
		Request.Upload file = request.file("fileupload");
		if (file == null || file.data.length == 0) {
			throw new Fail("没有上传图片");
		}
		return file;
	}

	/** The id the app keeps as the user's: a parent's is the child in that class (or the first child). */
	private static long userId(Account account, long classId) {
		if (account.type != 3) {
			return account.id;
		}
		for (Account.Child child : account.children) {
			if (child.classId == classId) {
				return child.id;
			}
		}
		return account.children.isEmpty() ? account.id : account.children.get(0).id;
	}

	/** The items after the one whose idKey is msgid (all from the start when msgid is 0), page_size of them. */
	private static JsonObject page(List<JsonObject> newestFirst, String idKey, Request request) {
		long after = request.longParam("msgid", 0);
		int size = (int) request.longParam("page_size", 20);
		JsonArray list = new JsonArray();
		for (JsonObject item : newestFirst) {
			if ((after <= 0 || item.get(idKey).getAsLong() < after) && list.size() < size) {
				list.add(item);
			}
		}
		JsonObject json = new JsonObject();
		json.add("msglist", list);
		return json;
	}
}
