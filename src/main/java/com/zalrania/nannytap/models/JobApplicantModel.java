/*
 * Carries one application to a posted job: the carer's names and picture, the job's dates, times,
 * rate, hours and child count, and the application status and date, all as Strings behind plain
 * accessors. It implements Serializable with no declared serialVersionUID, so the JVM derives one
 * from the class shape. Adding, removing or retyping a field changes that id, and older serialized
 * copies then fail to deserialize with InvalidClassException.
 */
package com.zalrania.nannytap.models;

import java.io.Serializable;

public class JobApplicantModel implements Serializable {
    String childcare_pic;
    String experience;
    String status;
    String applied_date;
    String job_id;
    String cid;

    /**
     * Declared above its field; Java resolves members regardless of order, so this reads the
     * total_hrs declared below.
     */
    public String getTotal_hrs() {
        return total_hrs;
    }

    /**
     * Numeric-looking values such as total_hrs, care_rate and childcount are kept as text, so
     * callers must parse them and handle null or non-numeric input themselves.
     */
    String total_hrs;
    String childcare_fname;
    String childcare_lname;
    /**
     * Stored on its own and never built from childcare_fname and childcare_lname, so changing
     * either name leaves this value as it was.
     */
    String childcare_fullname;
    String care_rate;
    /**
     * Start and end dates and the from and to times are unparsed strings; nothing here keeps enddt
     * after startdt or totime after fromtime.
     */
    String startdt;
    String enddt;
    String fromtime;
    String totime;
    String childcount;
    String job_desc;
    String posted_dated;

    public String getPosted_dated() { return posted_dated; }

    public void setPosted_dated(String posted_dated) { this.posted_dated = posted_dated; }

    public void setTotal_hrs(String total_hrs) {
        this.total_hrs = total_hrs;
    }

    public String getJob_desc() {
        return job_desc;
    }

    public void setJob_desc(String job_desc) {
        this.job_desc = job_desc;
    }

    public String getChildcount() {
        return childcount;
    }

    public void setChildcount(String childcount) {
        this.childcount = childcount;
    }


    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }


    public String getChildcare_pic() {
        return childcare_pic;
    }

    public void setChildcare_pic(String childcare_pic) {
        this.childcare_pic = childcare_pic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApplied_date() {
        return applied_date;
    }

    public void setApplied_date(String applied_date) {
        this.applied_date = applied_date;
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

    public String getChildcare_fullname() {
        return childcare_fullname;
    }

    public void setChildcare_fullname(String childcare_fullname) {
        this.childcare_fullname = childcare_fullname;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getCare_rate() {
        return care_rate;
    }

    public void setCare_rate(String care_rate) {
        this.care_rate = care_rate;
    }

    public String getStartdt() {
        return startdt;
    }

    public void setStartdt(String startdt) {
        this.startdt = startdt;
    }

    public String getEnddt() {
        return enddt;
    }

    public void setEnddt(String enddt) {
        this.enddt = enddt;
    }

    public String getFromtime() {
        return fromtime;
    }

    public void setFromtime(String fromtime) {
        this.fromtime = fromtime;
    }

    public String getTotime() {
        return totime;
    }

    public void setTotime(String totime) {
        this.totime = totime;
    }
}
