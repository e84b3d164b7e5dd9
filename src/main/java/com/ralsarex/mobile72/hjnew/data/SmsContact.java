/*
 * Holds one message contact's id, name, province, phone, order status, order description and type.
 * Instances come either from the static fromCursorHelper, which copies a stored row, or from a
 * bare constructor followed by the setters. isOrdered reduces the numeric status to a yes or no
 * for callers.
 */
package com.ralsarex.mobile72.hjnew.data;

import com.ralsarex.mobile72.hjnew.data.utils.CursorHelper;

/**
 * One message contact. ListSmsContact fills it from the server reply and fromCursorHelper from a
 * row of the sms_contact table. selected is screen state only and is never stored.
 */
public class SmsContact extends BaseData {

    private static final long serialVersionUID = -3127006371917880049L;

    private long id;

    private String name;

    private String province;

    private String telphone;

    /**
     * Only the value 1 counts as ordered in isOrdered, so any other number, including the default
     * 0 of a contact built with new, reads as not ordered.
     */
    private int orderStatus;

    private String orderDes;

    private int type;

    private boolean selected;

    /**
     * Reads each field by column name from the helper's current row. selected is not read, so
     * every contact loaded this way starts unselected (false).
     */
    public static SmsContact fromCursorHelper(CursorHelper helper) {
        SmsContact contact = new SmsContact();
        contact.id = helper.getLong("id");
        contact.name = helper.getString("name");
        contact.province = helper.getString("province");
        contact.telphone = helper.getString("telphone");
        // The columns order_state and order_desc feed orderStatus and orderDes, so renaming either
        // the column or the field means changing this mapping.
        contact.orderStatus = helper.getInt("order_state");
        contact.orderDes = helper.getString("order_desc");
        contact.type = helper.getInt("type");
        return contact;
    }

    /**
     * Order status 1 means the contact has ordered the message service and can be written to.
     */
    public boolean isOrdered() {
        return orderStatus == 1;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderDes() {
        return orderDes;
    }

    public void setOrderDes(String orderDes) {
        this.orderDes = orderDes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
