package com.zalrania.nannytap.models;

import java.io.Serializable;

/**
 * Plain holder for one parent profile parsed from the server JSON. Fields are Strings kept as
 * received (null until set), except parent_profile_percentage, an int.
 */
public class Parent implements Serializable {
    String address;
    String care_rate;
    String child_count;
    String childcare_need;
    String city;
    String city_name;
    String country_name;
    String email;
    String firstname;
    String gallery_image1;
    String gallery_image2;
    String id;
    String lastname;
    String parent_abt_us;
    String parent_city_id;
    String parent_country_id;
    String parent_state_id;
    String parents_age;
    String profile_pic;
    String skype_contact;
    String state;
    String state_name;
    String subscription_type;
    String total_child;
    String whatsapp_contact;
    String zip_code;
    String agree_to_meet;
    String childs_age;
    String country;
    String country_code;
    String created_date;
    String currency;
    String dbs;
    String dob;
    String experience;
    String first_aid;
    String fullname;
    String iagree;
    String occupation_description;
    String occupation_type;
    String other_language;
    int parent_profile_percentage;
    String password;
    String phone;
    String role;
    String special_need;
    String status;
    String updated_date;
    String username;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCare_rate() {
        return care_rate;
    }

    public void setCare_rate(String care_rate) {
        this.care_rate = care_rate;
    }

    public String getChild_count() {
        return child_count;
    }

    public void setChild_count(String child_count) {
        this.child_count = child_count;
    }

    public String getChildcare_need() {
        return childcare_need;
    }

    public void setChildcare_need(String childcare_need) {
        this.childcare_need = childcare_need;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getGallery_image1() {
        return gallery_image1;
    }

    public void setGallery_image1(String gallery_image1) {
        this.gallery_image1 = gallery_image1;
    }

    public String getGallery_image2() {
        return gallery_image2;
    }

    public void setGallery_image2(String gallery_image2) {
        this.gallery_image2 = gallery_image2;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getParent_city_id() {
        return parent_city_id;
    }

    public void setParent_city_id(String parent_city_id) {
        this.parent_city_id = parent_city_id;
    }

    public String getParent_country_id() {
        return parent_country_id;
    }

    public void setParent_country_id(String parent_country_id) {
        this.parent_country_id = parent_country_id;
    }

    public String getParent_state_id() {
        return parent_state_id;
    }

    public void setParent_state_id(String parent_state_id) {
        this.parent_state_id = parent_state_id;
    }

    public String getParents_age() {
        return parents_age;
    }

    public void setParents_age(String parents_age) {
        this.parents_age = parents_age;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getSkype_contact() {
        return skype_contact;
    }

    public void setSkype_contact(String skype_contact) {
        this.skype_contact = skype_contact;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getSubscription_type() {
        return subscription_type;
    }

    public void setSubscription_type(String subscription_type) {
        this.subscription_type = subscription_type;
    }

    public String getTotal_child() {
        return total_child;
    }

    public void setTotal_child(String total_child) {
        this.total_child = total_child;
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

    public String getAgree_to_meet() {
        return agree_to_meet;
    }

    public void setAgree_to_meet(String agree_to_meet) {
        this.agree_to_meet = agree_to_meet;
    }

    public String getChilds_age() {
        return childs_age;
    }

    public void setChilds_age(String childs_age) {
        this.childs_age = childs_age;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDbs() {
        return dbs;
    }

    public void setDbs(String dbs) {
        this.dbs = dbs;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getFirst_aid() {
        return first_aid;
    }

    public void setFirst_aid(String first_aid) {
        this.first_aid = first_aid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getIagree() {
        return iagree;
    }

    public void setIagree(String iagree) {
        this.iagree = iagree;
    }

    public String getOccupation_description() {
        return occupation_description;
    }

    public void setOccupation_description(String occupation_description) {
        this.occupation_description = occupation_description;
    }

    public String getOccupation_type() {
        return occupation_type;
    }

    public void setOccupation_type(String occupation_type) {
        this.occupation_type = occupation_type;
    }

    public String getOther_language() {
        return other_language;
    }

    public void setOther_language(String other_language) {
        this.other_language = other_language;
    }

    public int getParent_profile_percentage() {
        return parent_profile_percentage;
    }

    public void setParent_profile_percentage(int parent_profile_percentage) {
        this.parent_profile_percentage = parent_profile_percentage;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSpecial_need() {
        return special_need;
    }

    public void setSpecial_need(String special_need) {
        this.special_need = special_need;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
