package com.zalrania.nannytap.models;

/**
 * Plain holder for one row parsed from the server JSON. Every field is kept as the String
 * received and is null until set.
 */
public class AppliedJobsByCCModel {
    String applied_date;
    String childCount;
    String cid;
    String endDt;
    String fromtime;
    String job_desc;
    String job_id;
    String parent_name;
    String pid;
    String posted_dated;
    String profile_pic;
    String startDt;
    String status;
    String totime;
    String total_hrs;

    public String getApplied_date() {
        return applied_date;
    }

    public void setApplied_date(String applied_date) {
        this.applied_date = applied_date;
    }

    public String getChildCount() {
        return childCount;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public String getJob_desc() {
        return job_desc;
    }

    public void setJob_desc(String job_desc) {
        this.job_desc = job_desc;
    }

    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPosted_dated() {
        return posted_dated;
    }

    public void setPosted_dated(String posted_dated) {
        this.posted_dated = posted_dated;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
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

    public String getTotime() {
        return totime;
    }

    public void setTotime(String totime) {
        this.totime = totime;
    }

    public String getTotal_hrs() {
        return total_hrs;
    }

    public void setTotal_hrs(String total_hrs) {
        this.total_hrs = total_hrs;
    }
}
