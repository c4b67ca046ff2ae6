/*
 * Holds one chat message row as nine text fields, each with a plain getter and setter. Nothing is
 * parsed or checked, so ids and created_date stay strings exactly as set. Unlike the other models
 * in this package it does not implement Serializable, so Java serialization of an instance throws
 * NotSerializableException.
 */
package com.zalrania.nannytap.models;

public class ChatModel {
    /**
     * Fields are package-private, so any class in this package can read or write them without the
     * accessors.
     */
    String tbl_id;
    String user_id;
    String from_name;
    String from_user_pic;
    String to_name;
    String to_user_pic;
    String to_id;
    String chat_msg;
    String created_date;

    public String getTbl_id() {
        return tbl_id;
    }

    public void setTbl_id(String tbl_id) {
        this.tbl_id = tbl_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getFrom_user_pic() {
        return from_user_pic;
    }

    public void setFrom_user_pic(String from_user_pic) {
        this.from_user_pic = from_user_pic;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getTo_user_pic() {
        return to_user_pic;
    }

    public void setTo_user_pic(String to_user_pic) {
        this.to_user_pic = to_user_pic;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getChat_msg() {
        return chat_msg;
    }

    public void setChat_msg(String chat_msg) {
        this.chat_msg = chat_msg;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
