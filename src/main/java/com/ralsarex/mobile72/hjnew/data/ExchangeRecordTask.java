/*
 * Models one award exchange record, parsed from server JSON or read back from a serialized blob in
 * the "school_news" column. fromJsonObject requires an "id" key, whereas fromDetailJsonObject
 * reads records from a "msglist" array with optLong for the id and returns only the last record.
 * desc is never set by either parser and is filled only through setDesc.
 */
package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.utils.SerializableUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRecordTask extends BaseData{

    private static final long serialVersionUID = 1616654751720430246L;
    private long id;//	兑换ID
    private int award_type;//	奖励类型
    private String award_name;//	名称
    private int data_usage;//	流量计算
    private String exchange_time;
    private String exchange_date;
    
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public int getAward_type() {
        return award_type;
    }
    public void setAward_type(int award_type) {
        this.award_type = award_type;
    }
    public String getAward_name() {
        return award_name;
    }
    public void setAward_name(String award_name) {
        this.award_name = award_name;
    }
    public int getData_usage() {
        return data_usage;
    }
    public void setData_usage(int data_usage) {
        this.data_usage = data_usage;
    }
    public String getExchange_time() {
        return exchange_time;
    }
    public void setExchange_time(String exchange_time) {
        this.exchange_time = exchange_time;
    }
   
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getExchange_date() {
        return exchange_date;
    }
    public void setExchange_date(String exchange_date) {
        this.exchange_date = exchange_date;
    }
    
    /**
     * Declared after the accessors; null unless setDesc is called, and printed first by toString.
     */
    private String desc;//	奖励的描述
     
    /**
     * Every key is required; a missing one makes its getter throw JSONException.
     */
    public static ExchangeRecordTask fromJsonObject(JSONObject object) throws JSONException{
        
        ExchangeRecordTask userTask = new ExchangeRecordTask();
        userTask.id = object.getLong("id");
        userTask.award_type = object.getInt("award_type");
        userTask.award_name = object.getString("award_name");
        userTask.data_usage = object.getInt("data_usage");
        userTask.exchange_time = object.getString("exchange_time");
        userTask.exchange_date = object.getString("exchange_date");
        
        return userTask;
    }
    
    /**
     * Throws JSONException "size=0" for an empty "msglist"; otherwise each element replaces the
     * previous record, so for two elements only index 1 is returned. Unlike fromJsonObject, a
     * missing id here yields 0 instead of an exception.
     */
    public static ExchangeRecordTask fromDetailJsonObject(JSONObject object) throws JSONException {
        ExchangeRecordTask userTask = null;
        JSONArray jsonArray = object.getJSONArray("msglist");
        int size = jsonArray.length();
        if (size > 0) {
            for (int j = 0; j < size; j++) {
                userTask = new ExchangeRecordTask();
                object = jsonArray.getJSONObject(j);
                userTask.id = object.optLong("id");
                userTask.award_type = object.getInt("award_type");
                userTask.award_name = object.getString("award_name");
                userTask.data_usage = object.getInt("data_usage");
                userTask.exchange_time = object.getString("exchange_time");
                userTask.exchange_date = object.getString("exchange_date");
            }
        } else {
            throw new JSONException("size=0");
        }
        
        return userTask;
    }
 // 解析数据库数据
    public static ExchangeRecordTask fromCursor(Cursor c) {
        // Reads the same column name as EventTask.fromCursor; getColumnIndexOrThrow throws if the
        // column is absent, and the cast fails with ClassCastException if the stored bytes turn
        // into another type.
        return (ExchangeRecordTask) SerializableUtils.formBytes(c.getBlob(c
                .getColumnIndexOrThrow("school_news")));
    }
    
    
    @Override
    public String toString() {
        return "ExchangeRecordTask [desc=" + desc + ", id=" + id
                + ", award_type=" + award_type + ", award_name=" + award_name
                + ", data_usage=" + data_usage + ", exchange_time="
                + exchange_time + ", exchange_date=" + exchange_date + "]";
    }
    
    
}
