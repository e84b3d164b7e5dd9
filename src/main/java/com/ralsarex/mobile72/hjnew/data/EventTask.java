/*
 * Models one task with its progress, dates and award, parsed from a server JSON object or read
 * back from a serialized blob in a database column. fromJsonObject reads a single task object,
 * while fromDetailJsonObject walks the "task" array of a wrapper object but returns only the last
 * task it builds. Both JSON parsers require every key, and the blob path depends on the stored
 * bytes turning back into this class.
 */
package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.utils.SerializableUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTask extends BaseData{

    private static final long serialVersionUID = 1L;

    private long taskid;//	任务ID
    private int taskorder;//	任务序号
    private String taskName;//	任务名称
    private int finish;//	0：没完成，1：完成
    /**
     * Dates are kept as the strings received; nothing here parses them or checks that beginDate
     * precedes endDate.
     */
    private String beginDate;
    private String endDate;
    private String describe;//	任务说明
    private int isExchanged;//	0：未兑换，1：已兑换
    private int awardType;
    private int awardNum;//	具体每个奖励类型的数字
    private String awardName;//	具体的结果名称
    private int totalActionNum;//	总次数
    /**
     * finishActionNum is not checked against totalActionNum; both are copied as given.
     */
    private int finishActionNum;//	完成次数
    public long getTaskid() {
        return taskid;
    }
    public void setTaskid(long taskid) {
        this.taskid = taskid;
    }
    public int getTaskorder() {
        return taskorder;
    }
    public void setTaskorder(int taskorder) {
        this.taskorder = taskorder;
    }
    public String getTaskName() {
        return taskName;
    }
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
    public int getFinish() {
        return finish;
    }
    public void setFinish(int finish) {
        this.finish = finish;
    }
    public String getBeginDate() {
        return beginDate;
    }
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }
    public String getEndDate() {
        return endDate;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public String getDescribe() {
        return describe;
    }
    public void setDescribe(String describe) {
        this.describe = describe;
    }
    public int getIsExchanged() {
        return isExchanged;
    }
    public void setIsExchanged(int isExchanged) {
        this.isExchanged = isExchanged;
    }
    public int getAwardType() {
        return awardType;
    }
    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }
    public int getAwardNum() {
        return awardNum;
    }
    public void setAwardNum(int awardNum) {
        this.awardNum = awardNum;
    }
    public String getAwardName() {
        return awardName;
    }
    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }
    public int getTotalActionNum() {
        return totalActionNum;
    }
    public void setTotalActionNum(int totalActionNum) {
        this.totalActionNum = totalActionNum;
    }
    public int getFinishActionNum() {
        return finishActionNum;
    }
    public void setFinishActionNum(int finishActionNum) {
        this.finishActionNum = finishActionNum;
    }
    
    /**
     * All thirteen keys are required: a missing or non-numeric value makes getLong or getInt throw
     * JSONException, and no task is returned.
     */
    public static EventTask fromJsonObject(JSONObject object) throws JSONException{
        EventTask evetTask = new EventTask();
        evetTask.taskid = object.getLong("taskid");
        evetTask.taskName = object.getString("taskName");
        evetTask.finish = object.getInt("finish");
        evetTask.taskorder = object.getInt("taskorder");
        evetTask.beginDate = object.getString("beginDate");
        evetTask.endDate = object.getString("endDate");
        evetTask.describe = object.getString("describe");
        evetTask.isExchanged = object.getInt("isExchanged");
        evetTask.awardType = object.getInt("awardType");
        evetTask.awardNum = object.getInt("awardNum");
        evetTask.awardName = object.getString("awardName");
        evetTask.totalActionNum = object.getInt("totalActionNum");
        evetTask.finishActionNum = object.getInt("finishActionNum");
        return evetTask;
    }
    
    
    /**
     * Reads the "task" array and throws JSONException with message "size=0" when it is empty. Each
     * pass creates a fresh task and drops the previous one, so with three elements the result
     * holds only the fields of element 2; the object parameter is reassigned to each element in
     * turn.
     */
    public static EventTask fromDetailJsonObject(JSONObject object) throws JSONException {
        EventTask evetTask = null;
        JSONArray jsonArray = object.getJSONArray("task");
        int size = jsonArray.length();
        if (size > 0) {
            for (int j = 0; j < size; j++) {
                evetTask = new EventTask();
                object = jsonArray.getJSONObject(j);
                evetTask.taskid = object.getLong("taskid");
                evetTask.taskName = object.getString("taskName");
                evetTask.finish = object.getInt("finish");
                evetTask.taskorder = object.getInt("taskorder");
                evetTask.beginDate = object.getString("beginDate");
                evetTask.endDate = object.getString("endDate");
                evetTask.describe = object.getString("describe");
                evetTask.isExchanged = object.getInt("isExchanged");
                evetTask.awardType = object.getInt("awardType");
                evetTask.awardNum = object.getInt("awardNum");
                evetTask.awardName = object.getString("awardName");
                evetTask.totalActionNum = object.getInt("totalActionNum");
                evetTask.finishActionNum = object.getInt("finishActionNum");
            }
        } else {
            throw new JSONException("size=0");
        }
        return evetTask;
    }

    
    // 解析数据库数据
    public static EventTask fromCursor(Cursor c) {
        // getColumnIndexOrThrow throws IllegalArgumentException if "school_news" is absent, and
        // the cast fails with ClassCastException if SerializableUtils.formBytes returns an object
        // of another type.
        return (EventTask) SerializableUtils.formBytes(c.getBlob(c
                .getColumnIndexOrThrow("school_news")));
    }
    
}
