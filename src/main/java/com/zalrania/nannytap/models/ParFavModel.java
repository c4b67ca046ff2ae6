/*
 * Describes one favourite entry: the carer's id, names, picture, zipcode, city and state, plus
 * parents_fav, cid and pid, each a String behind a plain getter and setter. It is Serializable
 * with no declared serialVersionUID, so changing its fields changes the computed id and breaks
 * deserializing older copies.
 */
package com.zalrania.nannytap.models;

import java.io.Serializable;

public class ParFavModel implements Serializable
{

    /**
     * childcare_id and cid are separate fields and setting one never updates the other, so code
     * reading an id must use the same accessor that filled it.
     */
    String childcare_id;

    String childcare_fname;
    String childcare_lname;
    String childcare_pic;
    String childcare_zipcode;
    String childcare_city;
    String childcare_state;
    /**
     * Three fields share one declaration; each stays null until its setter runs.
     */
    String parents_fav, cid, pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getParents_fav() {
        return parents_fav;
    }

    public void setParents_fav(String parents_fav) {
        this.parents_fav = parents_fav;
    }

    public String getChildcare_id() {
        return childcare_id;
    }

    public void setChildcare_id(String childcare_id) {
        this.childcare_id = childcare_id;
    }

    public String getChildcare_fname() {
        return childcare_fname;
    }

    public void setChildcare_fname(String childcare_fname) {
        this.childcare_fname = childcare_fname;
    }

    public String getChildcare_lname() {
        return childcare_lname;
    }

    public void setChildcare_lname(String childcare_lname) {
        this.childcare_lname = childcare_lname;
    }

    public String getChildcare_pic() {
        return childcare_pic;
    }

    public void setChildcare_pic(String childcare_pic) {
        this.childcare_pic = childcare_pic;
    }

    public String getChildcare_zipcode() {
        return childcare_zipcode;
    }

    public void setChildcare_zipcode(String childcare_zipcode) {
        this.childcare_zipcode = childcare_zipcode;
    }

    public String getChildcare_city() {
        return childcare_city;
    }

    public void setChildcare_city(String childcare_city) {
        this.childcare_city = childcare_city;
    }

    public String getChildcare_state() {
        return childcare_state;
    }

    public void setChildcare_state(String childcare_state) {
        this.childcare_state = childcare_state;
    }


}
