package com.zalrania.nannytap.models;

import java.io.Serializable;

/**
 * Plain holder for one row parsed from the server JSON. Every field is kept as the String
 * received and is null until set.
 */
public class PostedListByParentModel implements Serializable {
    String allergy;
    String amounttopay;
    String booking_amt;
    String childCount;
    String childage;
    String childsex;
    String endDt;
    String fromtime;
    String id;
    String job_desc;
    String job_type;
    String pid;
    String postcode;
    String sen_no;
    String startDt;
    String status;
    String total_hrs;
    String totime;
    String created_date;

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getAmounttopay() {
        return amounttopay;
    }

    public void setAmounttopay(String amounttopay) {
        this.amounttopay = amounttopay;
    }

    public String getBooking_amt() {
        return booking_amt;
    }

    public void setBooking_amt(String booking_amt) {
        this.booking_amt = booking_amt;
    }

    public String getChildCount() {
        return childCount;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public String getChildage() {
        return childage;
    }

    public void setChildage(String childage) {
        this.childage = childage;
    }

    public String getChildsex() {
        return childsex;
    }

    public void setChildsex(String childsex) {
        this.childsex = childsex;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getFromtime() {
        return fromtime;
    }

    public void setFromtime(String fromtime) {
        this.fromtime = fromtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJob_desc() {
        return job_desc;
    }

    public void setJob_desc(String job_desc) {
        this.job_desc = job_desc;
    }

    public String getJob_type() {
        return job_type;
    }

    public void setJob_type(String job_type) {
        this.job_type = job_type;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getSen_no() {
        return sen_no;
    }

    public void setSen_no(String sen_no) {
        this.sen_no = sen_no;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_hrs() {
        return total_hrs;
    }

    public void setTotal_hrs(String total_hrs) {
        this.total_hrs = total_hrs;
    }

    public String getTotime() {
        return totime;
    }

    public void setTotime(String totime) {
        this.totime = totime;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
