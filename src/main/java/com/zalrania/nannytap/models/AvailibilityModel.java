package com.zalrania.nannytap.models;

/**
 * Plain holder for one row parsed from the server JSON. Every field is kept as the String
 * received and is null until set.
 */
public class AvailibilityModel {
    String avail_dates;
    String avail_daytime;
    String avail_evening;
    String avail_morning;
    String cid;
    String created_date;
    String status;
    String id;

    public String getAvail_dates() {
        return avail_dates;
    }

    public void setAvail_dates(String avail_dates) {
        this.avail_dates = avail_dates;
    }

    public String getAvail_daytime() {
        return avail_daytime;
    }

    public void setAvail_daytime(String avail_daytime) {
        this.avail_daytime = avail_daytime;
    }

    public String getAvail_evening() {
        return avail_evening;
    }

    public void setAvail_evening(String avail_evening) {
        this.avail_evening = avail_evening;
    }

    public String getAvail_morning() {
        return avail_morning;
    }

    public void setAvail_morning(String avail_morning) {
        this.avail_morning = avail_morning;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
