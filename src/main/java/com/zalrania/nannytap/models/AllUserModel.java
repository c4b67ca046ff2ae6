package com.zalrania.nannytap.models;

/**
 * Plain holder for one row parsed from the server JSON. Every field is kept as the String
 * received and is null until set.
 */
public class AllUserModel {
    String chat_msg;
    String from_name;
    String from_user_pic;
    String to_id;
    String user_id;
    String created_date;
    String id;

    public String getChat_msg() {
        return chat_msg;
    }

    public void setChat_msg(String chat_msg) {
        this.chat_msg = chat_msg;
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

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
