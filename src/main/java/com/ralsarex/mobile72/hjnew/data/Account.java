/*
 * Holds the user's profile, service access tokens, currently selected class, class memberships,
 * sync timestamps and avatar addresses as one serializable object. fromCursor fills it from a
 * database row by column name. It does not read the parentClass and teacherClass arrays, which
 * stay null until their setters are called. Other code reads and switches the current class
 * through the classId and className accessors, and toString writes every field onto one
 * space-separated line.
 */
package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.data.utils.CursorHelper;

public class Account extends BaseData{
    private static final long serialVersionUID = -2245077908630633334L;
    
    /**
     * Stored as an int copied to and from the remember column; this class gives it no further
     * meaning.
     */
    private int remember;
    
    private String accountName;//本地用此字段记录最后一次使用的账号名称
    private String accountPassword;//本地用此字段记录最后一次使用的账号密码
    
    private long userId;//我校用户ID
    private long csUserId;//座位卡用户ID
    private String userName;//真实姓名
    private String nickName;//昵称
    private int userType;//用户身份
    
    /**
     * Copied from the xxt_access_token column. Like the other two tokens, it is only stored here
     * and is never validated.
     */
    private String xxtAccessToken;
    private String sqAccessToken;//社区accessToken
    private String csAccessToken;//座位卡accessToken
    
    /**
     * ClassPopupWindow.switchClass compares a picked class against this id and then replaces both
     * this and className together.
     */
    private long classId;//当前正在操作的班级
    private String className;//班级名称
    private String personalCenterBg;
    /**
     * Neither array is loaded by fromCursor, so both stay null until set. toString leaves out a
     * null array entirely.
     */
    private ParentClass[] parentClass;
    private TeacherClass[] teacherClass;

    /**
     * These four longs come straight from the last_login_date and last_sync_* columns. Nothing in
     * this class compares or updates them, so their unit is whatever those columns hold.
     */
    private long lastLoginTime;
    private long lastSyncTeacherClass;
    private long lastSyncHomeSmsContact;
    private long lastSyncJobSmsContact;
    
    /**
     * Read and written by two accessor pairs with different capitalisation,
     * getimAccessToken/setimAccessToken and getImAccessToken/setImAccessToken, which both use this
     * same field; imId works the same way.
     */
    private String imAccessToken;
    private long imId;
    
    //头像地址
    private String bigAvatarUrl;
    private String midAvatarUrl;
    private String smallAvatarUrl;
    
    /**
     * Reads each column by name through CursorHelper. Several column names differ from the field
     * names: current_class_id feeds classId, nickname feeds nickName, last_login_date feeds
     * lastLoginTime and im_token feeds imAccessToken. The class arrays are not among the columns
     * read.
     */
    public static Account fromCursor(Cursor cursor) {
        CursorHelper helper=new CursorHelper(cursor);
        Account accountMeta = new Account();
        accountMeta.accountName=helper.getString("account_name");
        accountMeta.accountPassword=helper.getString("account_password");
        accountMeta.userId=helper.getLong("user_id");
        accountMeta.csUserId=helper.getLong("cs_user_id");
        accountMeta.userName=helper.getString("user_name");
        accountMeta.nickName=helper.getString("nickname");
        accountMeta.userType=helper.getInt("user_type");
        accountMeta.xxtAccessToken=helper.getString("xxt_access_token");
        accountMeta.sqAccessToken=helper.getString("sq_access_token");
        accountMeta.csAccessToken=helper.getString("cs_access_token");
        accountMeta.classId=helper.getLong("current_class_id");
        accountMeta.className=helper.getString("current_class_name");
        accountMeta.lastLoginTime=helper.getLong("last_login_date");
        accountMeta.lastSyncTeacherClass=helper.getLong("last_sync_teacher_class_date");
        accountMeta.lastSyncHomeSmsContact=helper.getLong("last_sync_home_sms_contact");
        accountMeta.lastSyncJobSmsContact=helper.getLong("last_sync_job_sms_contact");
        accountMeta.remember=helper.getInt("remember");
        accountMeta.imAccessToken=helper.getString("im_token");
        accountMeta.imId=helper.getLong("im_id");
        
        accountMeta.bigAvatarUrl=helper.getString("avatar_big_url");
        accountMeta.midAvatarUrl=helper.getString("avatar_mid_url");
        accountMeta.smallAvatarUrl=helper.getString("avatar_small_url");
        accountMeta.personalCenterBg=helper.getString("personal_center_bg");
        return accountMeta;
    }
    
    @Override
    public String toString() {
    	// Appends every scalar field as a label and value followed by a space, then appends each
    	// non-null class array as a bracketed list.
    	StringBuilder sb = new StringBuilder();
    	sb.append("accountName:").append(accountName).append(" ");
    	sb.append("accountPassword:").append(accountPassword).append(" ");
    	sb.append("id:").append(userId).append(" ");
    	sb.append("cs_id:").append(csUserId).append(" ");
    	sb.append("name:").append(userName).append(" ");
    	sb.append("nickName:").append(nickName).append(" ");
    	sb.append("type:").append(userType).append(" ");
    	sb.append("className:").append(className).append(" ");
    	sb.append("classId:").append(classId).append(" ");
    	sb.append("xxtAccessToken").append(xxtAccessToken).append(" ");
    	sb.append("sqAccessToken").append(sqAccessToken).append(" ");
    	sb.append("csAccessToken").append(csAccessToken).append(" ");
    	sb.append("lastLoginTime:").append(lastLoginTime).append(" ");
    	sb.append("lastSyncTeacherClass:").append(lastSyncTeacherClass).append(" ");
    	sb.append("lastSyncHomeSmsContact:").append(lastSyncHomeSmsContact).append(" ");
    	sb.append("lastSyncJobSmsContact:").append(lastSyncJobSmsContact).append(" ");
    	sb.append("remember").append(remember).append(" ");
    	sb.append("imAccessToken").append(imAccessToken).append(" ");
    	sb.append("imId").append(imId).append(" ");
    	sb.append("avatarBigUrl").append(bigAvatarUrl).append(" ");
    	sb.append("avatarMidUrl").append(midAvatarUrl).append(" ");
    	sb.append("avatarSmallUrl").append(smallAvatarUrl).append(" ");
    	sb.append("personalCenterBg").append(personalCenterBg).append(" ");
    	if (parentClass != null) {
    		sb.append("parentClass:[");
    		// isFirst puts a comma before every element except the first. Two entries a and b give
    		// parentClass:[{a},{b}], and an empty array gives parentClass:[].
    		boolean isFirst = true;
    		for (ParentClass pc : parentClass) {
    			if (isFirst) {
    				isFirst = false;
    			} else {
    				sb.append(",");
    			}
    			sb.append("{").append(pc.toString()).append("}");
    		}
    		sb.append("]");
    	}
    	// Appended directly after the parent list with no separator, so both arrays together
    	// render as ...]teacherClass:[{x}].
    	if (teacherClass != null) {
    		sb.append("teacherClass:[");
    		boolean isFirst = true;
    		for (TeacherClass tc : teacherClass) {
    			if (isFirst) {
    				isFirst = false;
    			} else {
    				sb.append(",");
    			}
    			sb.append("{").append(tc.toString()).append("}");
    		}
    		sb.append("]");
    	}
    	
    	return sb.toString();
    }

    public int getRemember() {
        return remember;
    }

    public void setRemember(int remember) {
        this.remember = remember;
    }
    public String getAccountPassword() {
        return accountPassword;
    }
    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }
    public long getUserId() {
        return userId;
    }
    public void setUserId(long userId) {
        this.userId = userId;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public int getUserType() {
        return userType;
    }
    public void setUserType(int userType) {
        this.userType = userType;
    }
    public String getClassName() {
        return className;
    }
    public void setClassName(String className) {
        this.className = className;
    }
    
    public long getClassId() {
        return classId;
    }
    /**
     * Change this together with setClassName, as switchClass does; otherwise the shown title and
     * the id no longer match.
     */
    public void setClassId(long classId) {
        this.classId = classId;
    }
    public String getXxtAccessToken() {
        return xxtAccessToken;
    }
    public void setXxtAccessToken(String accessToken) {
        this.xxtAccessToken = accessToken;
    }
    public String getSqAccessToken() {
        return sqAccessToken;
    }
    public void setSqAccessToken(String sqAccessToken) {
        this.sqAccessToken = sqAccessToken;
    }
    public String getAccountName() {
        return accountName;
    }
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
    public ParentClass[] getParentClass() {
        return parentClass;
    }
    /**
     * The array is stored as given; it is not copied.
     */
    public void setParentClass(ParentClass[] parentClass) {
        this.parentClass = parentClass;
    }
    public TeacherClass[] getTeacherClass() {
        return teacherClass;
    }
    public void setTeacherClass(TeacherClass[] teacherClass) {
        this.teacherClass = teacherClass;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public long getLastSyncTeacherClass() {
        return lastSyncTeacherClass;
    }

    public void setLastSyncTeacherClass(long lastSyncTeacherClass) {
        this.lastSyncTeacherClass = lastSyncTeacherClass;
    }

    public long getLastSyncHomeSmsContact() {
        return lastSyncHomeSmsContact;
    }

    public void setLastSyncHomeSmsContact(long lastSyncHomeSmsContact) {
        this.lastSyncHomeSmsContact = lastSyncHomeSmsContact;
    }

    public long getLastSyncJobSmsContact() {
        return lastSyncJobSmsContact;
    }

    public void setLastSyncJobSmsContact(long lastSyncJobSmsContact) {
        this.lastSyncJobSmsContact = lastSyncJobSmsContact;
    }

    /**
     * Same field as getImAccessToken; both spellings return identical values.
     */
    public String getimAccessToken() {
        return imAccessToken;
    }

    public void setimAccessToken(String imAccessToken) {
        this.imAccessToken = imAccessToken;
    }

    public long getimId() {
        return imId;
    }

    public void setimId(long imId) {
        this.imId = imId;
    }

    public String getCsAccessToken() {
        return csAccessToken;
    }

    public void setCsAccessToken(String csAccessToken) {
        this.csAccessToken = csAccessToken;
    }

	public String getImAccessToken() {
		return imAccessToken;
	}

	public void setImAccessToken(String imAccessToken) {
		this.imAccessToken = imAccessToken;
	}

	public long getImId() {
		return imId;
	}

	public void setImId(long imId) {
		this.imId = imId;
	}

	public String getBigAvatarUrl() {
		return bigAvatarUrl;
	}

	public void setBigAvatarUrl(String bigAvatarUrl) {
		this.bigAvatarUrl = bigAvatarUrl;
	}

	public String getMidAvatarUrl() {
		return midAvatarUrl;
	}

	public void setMidAvatarUrl(String midAvatarUrl) {
		this.midAvatarUrl = midAvatarUrl;
	}

	public String getSmallAvatarUrl() {
		return smallAvatarUrl;
	}

	public void setSmallAvatarUrl(String smallAvatarUrl) {
		this.smallAvatarUrl = smallAvatarUrl;
	}

	public long getCsUserId() {
		return csUserId;
	}

	public void setCsUserId(long csUserId) {
		this.csUserId = csUserId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPersonalCenterBg() {
		return personalCenterBg;
	}

	public void setPersonalCenterBg(String personalCenterBg) {
		this.personalCenterBg = personalCenterBg;
	}
	
    
}
