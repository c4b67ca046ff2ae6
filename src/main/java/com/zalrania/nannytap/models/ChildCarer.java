package com.zalrania.nannytap.models;

import java.io.Serializable;

/**
 * Plain holder for one row parsed from the server JSON. Every field is kept as the String
 * received and is null until set.
 */
public class ChildCarer implements Serializable {
    String address;
    String agree_to_meet;
    String care_rate;
    String childcareers_age;
    String city;
    String city_name;
    String country_name;
    String currency;
    String dbs;
    String email;
    String experience;
    String first_aid;
    String firstname;
    String fullname;
    String gallery_image1;
    String gallery_image2;
    String have_car;
    String id;
    String lastname;
    String occupation_description;
    String occupation_type;
    String ofstedRegistered;
    String other_language;
    String profile_pic;
    String qualification;
    String skype_contact;
    String special_need;
    String state;
    String state_name;
    String subscription_type;
    String trainedinsafeguarding;
    String username;
    String whatsapp_contact;
    String zip_code;
    String chilcare_age;
    String chilcare_city_id;
    String chilcare_country_id;
    String chilcare_state_id;
    String childcare_profile_percentage;
    String childs_age;
    String county;
    String current_place_work;
    String phone;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgree_to_meet() {
        return agree_to_meet;
    }

    public void setAgree_to_meet(String agree_to_meet) {
        this.agree_to_meet = agree_to_meet;
    }

    public String getCare_rate() {
        return care_rate;
    }

    public void setCare_rate(String care_rate) {
        this.care_rate = care_rate;
    }

    public String getChildcareers_age() {
        return childcareers_age;
    }

    public void setChildcareers_age(String childcareers_age) {
        this.childcareers_age = childcareers_age;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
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

    public String getHave_car() {
        return have_car;
    }

    public void setHave_car(String have_car) {
        this.have_car = have_car;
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

    public String getOfstedRegistered() {
        return ofstedRegistered;
    }

    public void setOfstedRegistered(String ofstedRegistered) {
        this.ofstedRegistered = ofstedRegistered;
    }

    public String getOther_language() {
        return other_language;
    }

    public void setOther_language(String other_language) {
        this.other_language = other_language;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getSkype_contact() {
        return skype_contact;
    }

    public void setSkype_contact(String skype_contact) {
        this.skype_contact = skype_contact;
    }

    public String getSpecial_need() {
        return special_need;
    }

    public void setSpecial_need(String special_need) {
        this.special_need = special_need;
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

    public String getTrainedinsafeguarding() {
        return trainedinsafeguarding;
    }

    public void setTrainedinsafeguarding(String trainedinsafeguarding) {
        this.trainedinsafeguarding = trainedinsafeguarding;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getChilcare_age() {
        return chilcare_age;
    }

    public void setChilcare_age(String chilcare_age) {
        this.chilcare_age = chilcare_age;
    }

    public String getChilcare_city_id() {
        return chilcare_city_id;
    }

    public void setChilcare_city_id(String chilcare_city_id) {
        this.chilcare_city_id = chilcare_city_id;
    }

    public String getChilcare_country_id() {
        return chilcare_country_id;
    }

    public void setChilcare_country_id(String chilcare_country_id) {
        this.chilcare_country_id = chilcare_country_id;
    }

    public String getChilcare_state_id() {
        return chilcare_state_id;
    }

    public void setChilcare_state_id(String chilcare_state_id) {
        this.chilcare_state_id = chilcare_state_id;
    }

    public String getChildcare_profile_percentage() {
        return childcare_profile_percentage;
    }

    public void setChildcare_profile_percentage(String childcare_profile_percentage) {
        this.childcare_profile_percentage = childcare_profile_percentage;
    }

    public String getChilds_age() {
        return childs_age;
    }

    public void setChilds_age(String childs_age) {
        this.childs_age = childs_age;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCurrent_place_work() {
        return current_place_work;
    }

    public void setCurrent_place_work(String current_place_work) {
        this.current_place_work = current_place_work;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
