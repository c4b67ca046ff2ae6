package com.zalrania.nannytap.models;

/**
 * Plain holder for one row parsed from the server JSON. Every field is kept as the String
 * received and is null until set.
 */
public class JobListModel {
    String address;
    String childCount;
    String city;
    String country;
    String endDt;
    String firstname;
    String fromtime;
    String id;
    String job_desc;
    String job_type;
    String lastname;
    String parent_abt_us;
    String phone;
    String pid;
    String profile_pic;
    String startDt;
    String state;
    String total_hrs;
    String totime;
    String whatsapp_contact;
    String zip_code;
    String allergy;
    String amounttopay;
    String booking_amt;
    String childage;
    String childsex;
    String created_date;
    String fullname;
    String postcode;
    String sen_no;
    String status;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChildCount() {
        return childCount;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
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

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getParent_abt_us() {
        return parent_abt_us;
    }

    public void setParent_abt_us(String parent_abt_us) {
        this.parent_abt_us = parent_abt_us;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getWhatsapp_contact() {
        return whatsapp_contact;
    }

    public void setWhatsapp_contact(String whatsapp_contact) {
        this.whatsapp_contact = whatsapp_contact;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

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

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
