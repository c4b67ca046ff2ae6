// Stands in for the PHP backend's parent profile scripts: profile, children, photos, states and cities.
package backend;

import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Store.v;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ParentProfile {
    /** The profile columns that count towards parent_profile_percentage (plus having children). */
    private static final String[] COUNTED = {"firstname", "lastname", "profile_pic", "gallery_image1",
            "gallery_image2", "whatsapp_contact", "city", "state", "zip_code", "care_rate", "parent_abt_us",
            "childcare_need"};

    private final Store store;

    ParentProfile(Server s) {
        store = s.store;
        s.on("get_parent_profile_by_id", r -> ok("Parent profile", profile(store.user(r.need("user_id"), "2"))));
        s.on("get_parent_profile_percentage", r -> ok("Profile percentage",
                obj("parent_profile_percentage", percentage(store.user(r.need("pid"), "2")))));
        s.on("update_parent_profile_data", this::update);
        s.on("update_child_info_by_pid", this::updateChildren);
        s.on("get_child_info", this::childInfo);
        s.on("update_parent_profile_image", r -> CarerProfile.photo(s, r, "pid", "2", "uploadedfile", "profile_pic"));
        s.on("update_parent_first_child_image", r -> CarerProfile.photo(s, r, "pid", "2", "uploaded_gal1", "gallery_image1"));
        s.on("update_parent_second_child_image", r -> CarerProfile.photo(s, r, "pid", "2", "uploaded_gal2", "gallery_image2"));
        s.on("get_all_state", this::states);
        s.on("get_all_city", this::cities);
    }

    private int percentage(Map<String, String> u) {
        int filled = children(u.get("id")).isEmpty() ? 0 : 1;
        for (String c : COUNTED) {
            if (!v(u, c).isEmpty()) filled++;
        }
        return filled * 100 / (COUNTED.length + 1);
    }

    private List<Map<String, String>> children(String pid) {
        return store.where("children", "pid", pid);
    }

    /** The parent object that activities.ProfileParent, fragments.EditProfile and ParentDetail read. */
    private Map<String, Object> profile(Map<String, String> u) {
        List<String> ages = new ArrayList<>();
        for (Map<String, String> c : children(u.get("id"))) ages.add(c.get("c_age"));
        return obj("parent_id", u.get("id"), "parent_firstname", v(u, "firstname"),
                "parent_lastname", v(u, "lastname"), "parent_fullname", v(u, "fullname"),
                "parent_profile_pic", v(u, "profile_pic"), "parent_gallery_image1", v(u, "gallery_image1"),
                "parent_gallery_image2", v(u, "gallery_image2"), "parent_abt_us", v(u, "parent_abt_us"),
                "parent_childcare_need", v(u, "childcare_need"), "parent_phone", v(u, "phone"),
                "parent_whatsapp_contact", v(u, "whatsapp_contact"), "parent_skype_contact", v(u, "skype_contact"),
                "parent_address", v(u, "address"), "parent_city", v(u, "city"), "parent_state", v(u, "state"),
                "parent_country_id", v(u, "country_id"), "parent_state_id", v(u, "state_id"),
                "parent_city_id", v(u, "city_id"), "parent_zip_code", v(u, "zip_code"),
                "parent_care_rate", v(u, "care_rate"), "parent_currency", v(u, "currency"),
                "parent_childs_age", String.join(", ", ages), "parent_child_count", v(u, "child_count"),
                "subscription_type", v(u, "subscription_type"), "total_child", String.valueOf(ages.size()),
                "parent_profile_percentage", percentage(u));
    }

    /** Empty fields (phone, address, childs_age and childsex always come empty) keep the stored value. */
    private Map<String, Object> update(Server.Req r) {
        Map<String, String> u = store.user(r.need("pid"), "2");
        Store.keepOrSet(r, u, "firstname", "lastname", "phone", "whatsapp_contact", "skype_contact", "address",
                "city", "state", "zip_code", "currency", "care_rate", "parent_abt_us", "childcare_need", "child_count");
        u.put("fullname", (v(u, "firstname") + " " + v(u, "lastname")).trim());
        CarerProfile.placeIds(store, u);
        setChildren(u, r.get("childs_age"), r.get("childsex"));
        return ok("Profile updated successfully", "");
    }

    /** activities.PickChildrensA/B: childage "2, 5" and childsex "M, F", paired by position. */
    private Map<String, Object> updateChildren(Server.Req r) {
        setChildren(store.user(r.need("pid"), "2"), r.get("childage"), r.get("childsex"));
        return ok("Children updated successfully", "");
    }

    /** Replaces the parent's children; a list that comes empty keeps the stored ages or sexes. */
    private void setChildren(Map<String, String> u, String ages, String sexes) {
        if (ages.isEmpty() && sexes.isEmpty()) return;
        List<Map<String, String>> old = children(u.get("id"));
        String[] a = ages.isEmpty() ? new String[0] : ages.split("\\s*,\\s*");
        String[] s = sexes.isEmpty() ? new String[0] : sexes.split("\\s*,\\s*");
        int count = Math.max(a.length, s.length);
        if (a.length == 0 || s.length == 0) count = Math.max(count, old.size());
        store.rows("children").removeAll(old);
        for (int i = 0; i < count; i++) {
            Map<String, String> c = new HashMap<>();
            c.put("pid", u.get("id"));
            c.put("job_id", "");
            c.put("c_age", i < a.length ? a[i] : i < old.size() ? old.get(i).get("c_age") : "");
            c.put("c_sex", i < s.length ? s[i] : i < old.size() ? old.get(i).get("c_sex") : "");
            store.insert("children", c);
        }
        u.put("child_count", String.valueOf(count));
    }

    /** fragments.ChildDetail: the children of the job (job_id), else the parent's own children. */
    private Map<String, Object> childInfo(Server.Req r) {
        List<Object> rows = new ArrayList<>();
        Map<String, String> job = r.get("job_id").isEmpty() ? null : store.find("jobs", "id", r.get("job_id"));
        if (job != null) {
            String[] a = v(job, "childage").split("\\s*,\\s*");
            String[] s = v(job, "childsex").split("\\s*,\\s*");
            for (int i = 0; i < Math.max(a.length, s.length); i++) {
                rows.add(obj("id", String.valueOf(i + 1), "pid", job.get("pid"), "job_id", job.get("id"),
                        "c_age", i < a.length ? a[i] : "", "c_sex", i < s.length ? s[i] : "",
                        "created_date", job.get("created_date")));
            }
        } else {
            for (Map<String, String> c : children(store.user(r.need("pid"), "2").get("id"))) {
                rows.add(obj("id", c.get("id"), "pid", c.get("pid"), "job_id", c.get("job_id"),
                        "c_age", c.get("c_age"), "c_sex", c.get("c_sex"), "created_date", c.get("created_date")));
            }
        }
        return ok("Child info", rows);
    }

    private String countryName(String id) {
        for (String[] c : store.ref("country")) {
            if (c[0].equals(id)) return c[1];
        }
        return "";
    }

    /** country_id (optional): the states of that country. */
    private Map<String, Object> states(Server.Req r) {
        List<Object> rows = new ArrayList<>();
        for (String[] s : store.ref("state")) {
            if (r.get("country_id").isEmpty() || r.get("country_id").equals(s[1])) {
                rows.add(obj("country_name", countryName(s[1]), "country_id", s[1], "state_id", s[0], "state_name", s[2]));
            }
        }
        return ok("States", rows);
    }

    /** country_id and state_id (each optional): the cities there. */
    private Map<String, Object> cities(Server.Req r) {
        List<Object> rows = new ArrayList<>();
        for (String[] c : store.ref("city")) {
            if ((r.get("state_id").isEmpty() || r.get("state_id").equals(c[1]))
                    && (r.get("country_id").isEmpty() || r.get("country_id").equals(c[2]))) {
                rows.add(obj("city_name", c[3], "city_id", c[0], "country_name", countryName(c[2])));
            }
        }
        return ok("Cities", rows);
    }
}
