// Stands in for the PHP backend's child carer profile scripts: profile, photos, DBS, languages, availability.
package backend;

import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Store.v;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CarerProfile {
    /** The profile columns that count towards childcare_profile_percentage. */
    private static final String[] COUNTED = {"firstname", "lastname", "dob", "profile_pic", "gallery_image1",
            "gallery_image2", "whatsapp_contact", "city", "state", "zip_code", "care_rate", "other_language",
            "experience", "occupation_type", "occupation_description", "qualification", "dbs_no"};

    private final Server server;
    private final Store store;

    CarerProfile(Server s) {
        server = s;
        store = s.store;
        s.on("get_childcare_profile_by_id", r -> ok("Childcare profile", profile(store.user(r.need("user_id"), "3"))));
        s.on("update_childcare_profile_info", this::update);
        s.on("get_all_language", this::languages);
        s.on("get_childcare_profile_percentage", r -> ok("Profile percentage",
                obj("childcare_profile_percentage", String.valueOf(percentage(store.user(r.need("cid"), "3"))))));
        s.on("update_childcare_profile_image", r -> photo(s, r, "cid", "3", "uploadedfile", "profile_pic"));
        s.on("update_childcare_profile_first_gallery", r -> photo(s, r, "cid", "3", "uploaded_gal1", "gallery_image1"));
        s.on("update_childcare_profile_second_gallery", r -> photo(s, r, "cid", "3", "uploaded_gal2", "gallery_image2"));
        s.on("update_dbs", this::dbs);
        s.on("childcare_availability", this::addAvailability);
        s.on("get_childcare_availability", this::availability);
    }

    static int percentage(Map<String, String> u) {
        int filled = 0;
        for (String c : COUNTED) {
            if (!v(u, c).isEmpty()) filled++;
        }
        return filled * 100 / COUNTED.length;
    }

    /** The carer object that fragments BasicInfo, AdditionInfo, BasicInformation, AdditionalInfo, ChildCareDetail read. */
    private Map<String, Object> profile(Map<String, String> u) {
        return obj("chilcare_id", u.get("id"), "chilcare_firstname", v(u, "firstname"),
                "chilcare_lastname", v(u, "lastname"), "chilcare_fullname", v(u, "fullname"),
                "chilcare_profile_pic", v(u, "profile_pic"), "chilcare_gallery_image1", v(u, "gallery_image1"),
                "chilcare_gallery_image2", v(u, "gallery_image2"), "chilcare_phone", v(u, "phone"),
                "chilcare_whatsapp_contact", v(u, "whatsapp_contact"), "chilcare_skype_contact", v(u, "skype_contact"),
                "chilcare_address", v(u, "address"), "chilcare_city", v(u, "city"), "chilcare_state", v(u, "state"),
                "chilcare_zip_code", v(u, "zip_code"), "chilcare_care_rate", v(u, "care_rate"),
                "chilcare_currency", v(u, "currency"), "chilcare_other_language", v(u, "other_language"),
                "chilcare_first_aid", flag(u, "first_aid"), "chilcare_agree_to_meet", flag(u, "agree_to_meet"),
                "chilcare_dbs", v(u, "is_dbs_enable"), "chilcare_special_need", flag(u, "special_need"),
                "chilcare_experience", v(u, "experience"), "chilcare_occupation_type", v(u, "occupation_type"),
                "chilcare_occupation_description", v(u, "occupation_description"),
                "subscription_type", v(u, "subscription_type"), "qualification", v(u, "qualification"),
                "current_place_work", v(u, "current_place_work"), "chilcare_city_id", v(u, "city_id"),
                "chilcare_state_id", v(u, "state_id"), "chilcare_country_id", v(u, "country_id"),
                "chilcare_age", Store.age(v(u, "dob")), "trainedinsafeguarding", flag(u, "trainedinsafeguarding"),
                "have_car", flag(u, "have_car"), "ofstedRegistered", flag(u, "ofstedRegistered"),
                "childcare_profile_percentage", String.valueOf(percentage(u)));
    }

    private static String flag(Map<String, String> u, String column) {
        return v(u, column).isEmpty() ? "0" : u.get(column);
    }

    /** Empty fields keep the stored value; the "dbs" label is not the DBS state and is ignored. */
    private Map<String, Object> update(Server.Req r) {
        Map<String, String> u = store.user(r.need("cid"), "3");
        Store.keepOrSet(r, u, "firstname", "lastname", "phone", "whatsapp_contact", "skype_contact", "address",
                "city", "state", "zip_code", "currency", "care_rate", "other_language", "experience",
                "occupation_type", "occupation_description", "qualification", "agree_to_meet", "first_aid",
                "special_need", "trainedinsafeguarding", "have_car", "ofstedRegistered");
        u.put("fullname", v(u, "firstname") + " " + v(u, "lastname"));
        placeIds(store, u);
        return ok("Profile updated successfully", "");
    }

    /** Fills city_id, state_id and country_id from the city and state names sent, when reference.txt knows them. */
    static void placeIds(Store store, Map<String, String> u) {
        u.put("city_id", "");
        u.put("state_id", "");
        u.put("country_id", "");
        for (String[] s : store.ref("state")) {
            if (s[2].equalsIgnoreCase(v(u, "state"))) {
                u.put("state_id", s[0]);
                u.put("country_id", s[1]);
            }
        }
        for (String[] c : store.ref("city")) {
            if (c[3].equalsIgnoreCase(v(u, "city"))) {
                u.put("city_id", c[0]);
                u.put("state_id", c[1]);
                u.put("country_id", c[2]);
            }
        }
    }

    private Map<String, Object> languages(Server.Req r) {
        List<Object> rows = new ArrayList<>();
        for (String[] l : store.ref("language")) {
            rows.add(obj("id", l[0], "lang_name", l[1], "status", "1", "created", store.started));
        }
        return ok("Languages", rows);
    }

    /** A photo upload of the user (id in idParam, of this role): the file's URL goes into the profile column. */
    static Map<String, Object> photo(Server s, Server.Req r, String idParam, String role, String part, String column) {
        Map<String, String> u = s.store.user(r.need(idParam), role);
        String url = s.keep(r.files.get(part));
        if (url.isEmpty()) throw new Server.Failed("Please select an image");
        u.put(column, url);
        return ok("Image uploaded successfully", obj(column, url));
    }

    /** activities.UploadDBSS / fragments.UpdateDBS: dbs_num, cid, optional dbs_img; the DBS state becomes "2" (pending). */
    private Map<String, Object> dbs(Server.Req r) {
        Map<String, String> u = store.user(r.need("cid"), "3");
        String number = r.get("dbs_num");
        if (number.isEmpty()) throw new Server.Failed("Please enter DBS Number.");
        u.put("dbs_no", number);
        String url = server.keep(r.files.get("dbs_img"));
        if (!url.isEmpty()) u.put("dbs_image", url);
        u.put("is_dbs_enable", "2");
        return ok("DBS details submitted for verification", obj("is_dbs_enable", "2", "dbs_no", number,
                "dbs_image", v(u, "dbs_image")));
    }

    /** One row per (cid, date); avail_dates is a comma separated list of dates. */
    private Map<String, Object> addAvailability(Server.Req r) {
        String cid = store.user(r.need("cid"), "3").get("id");
        List<String> dates = new ArrayList<>();
        for (String d : r.get("avail_dates").split(",")) {
            if (!d.isBlank()) dates.add(Store.date(d.trim()));
        }
        if (dates.isEmpty()) throw new Server.Failed("Please select dates.");
        for (String d : dates) {
            Map<String, String> row = null;
            for (Map<String, String> a : store.where("availability", "cid", cid)) {
                if (a.get("avail_dates").equals(d)) row = a;
            }
            if (row == null) {
                Map<String, String> fresh = new HashMap<>();
                fresh.put("cid", cid);
                fresh.put("avail_dates", d);
                fresh.put("status", "1");
                row = store.insert("availability", fresh);
            }
            for (String slot : new String[]{"avail_morning", "avail_daytime", "avail_evening"}) {
                row.put(slot, r.get(slot).isEmpty() ? "no" : r.get(slot).toLowerCase());
            }
        }
        return ok("Availability saved", "");
    }

    private Map<String, Object> availability(Server.Req r) {
        String cid = store.user(r.need("cid"), "3").get("id");
        List<Map<String, String>> rows = new ArrayList<>(store.where("availability", "cid", cid));
        rows.sort(Comparator.comparing(a -> a.get("avail_dates")));
        List<Object> out = new ArrayList<>();
        for (Map<String, String> a : rows) {
            out.add(obj("id", a.get("id"), "cid", cid, "avail_dates", a.get("avail_dates"),
                    "avail_morning", a.get("avail_morning"), "avail_daytime", a.get("avail_daytime"),
                    "avail_evening", a.get("avail_evening"), "status", a.get("status"),
                    "created_date", a.get("created_date")));
        }
        return ok("Availability list", out);
    }
}
