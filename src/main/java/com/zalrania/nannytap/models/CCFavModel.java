package com.zalrania.nannytap.models;

/**
 * Plain holder for one row parsed from the server JSON. Every field is kept as the String
 * received and is null until set.
 */
public class CCFavModel {
    String parent_fname;
    String parent_lname;
    String parent_pic;
    String pid;
    String childcares_fav;
    String cid;
    String parent_city;
    String parent_id;
    String parent_state;
    String parent_zipcode;

    public String getParent_fname() {
        return parent_fname;
    }

    public void setParent_fname(String parent_fname) {
        this.parent_fname = parent_fname;
    }

    public String getParent_lname() {
        return parent_lname;
    }

    public void setParent_lname(String parent_lname) {
        this.parent_lname = parent_lname;
    }

    public String getParent_pic() {
        return parent_pic;
    }

    public void setParent_pic(String parent_pic) {
        this.parent_pic = parent_pic;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getChildcares_fav() {
        return childcares_fav;
    }

    public void setChildcares_fav(String childcares_fav) {
        this.childcares_fav = childcares_fav;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getParent_city() {
        return parent_city;
    }

    public void setParent_city(String parent_city) {
        this.parent_city = parent_city;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_state() {
        return parent_state;
    }

    public void setParent_state(String parent_state) {
        this.parent_state = parent_state;
    }

    public String getParent_zipcode() {
        return parent_zipcode;
    }

    public void setParent_zipcode(String parent_zipcode) {
        this.parent_zipcode = parent_zipcode;
    }
}
