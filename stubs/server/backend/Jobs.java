// Stands in for the PHP backend's job scripts: posted jobs, edit and cancel, the open job list, job detail, applications.
package backend;

import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Store.v;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Table "jobs" (written by post_job.php): id, pid, status ("1" open, "0" cancelled) and the other
 * parameters of post_job.php (startdt, enddt as yyyy-MM-dd, fromtime "H:m", total_hrs, childcount,
 * job_desc, job_type, allergy, sen_no, childage, childsex, booking_type, booking_amt, postcode).
 * Table "applications": job_id, cid, status. totime and amounttopay are computed on reading.
 */
final class Jobs {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final Store store;

    Jobs(Server s) {
        store = s.store;
        s.on("get_posted_job_by_parent", this::posted);
        s.on("edit_post_job", this::edit);
        s.on("cancel_post_job", this::cancel);
        s.on("job_list", this::open);
        s.on("get_post_job_by_id", this::detail);
        s.on("apply_job_by_childcare", this::apply);
        s.on("applied_job_by_childcare", this::applied);
        s.on("job_applicants_by_parent", this::applicants);
    }

    private Map<String, String> job(String id) {
        Map<String, String> j = store.find("jobs", "id", id);
        if (j == null) throw new Server.Failed("No job found with id " + id);
        return j;
    }

    /** The parent's own job, or Failed. */
    private Map<String, String> own(String id, String pid) {
        Map<String, String> j = job(id);
        if (!j.get("pid").equals(pid)) throw new Server.Failed("This job was not posted by you");
        return j;
    }

    /** The job keys every job reader shares. */
    private static Map<String, Object> jobRow(Map<String, String> j) {
        return obj("id", j.get("id"), "pid", j.get("pid"), "startDt", v(j, "startdt"), "endDt", v(j, "enddt"),
                "fromtime", v(j, "fromtime"), "totime", toTime(j), "total_hrs", v(j, "total_hrs"),
                "childage", v(j, "childage"), "childsex", v(j, "childsex"), "childCount", v(j, "childcount"),
                "job_desc", v(j, "job_desc"), "job_type", v(j, "job_type"), "amounttopay", toPay(j),
                "status", v(j, "status"), "allergy", v(j, "allergy"), "sen_no", v(j, "sen_no"),
                "postcode", v(j, "postcode"), "created_date", v(j, "created_date"), "booking_amt", v(j, "booking_amt"));
    }

    /** fromtime plus total_hrs, "H:mm"; "" when either is unreadable. */
    private static String toTime(Map<String, String> j) {
        try {
            String[] hm = v(j, "fromtime").split(":");
            int minutes = Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim())
                    + Integer.parseInt(v(j, "total_hrs")) * 60;
            return String.format(Locale.ROOT, "%d:%02d", minutes / 60 % 24, minutes % 60);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** booking_amt (the hourly rate) times total_hrs. */
    private static String toPay(Map<String, String> j) {
        try {
            return String.format(Locale.ROOT, "%.2f",
                    Double.parseDouble(v(j, "booking_amt")) * Integer.parseInt(v(j, "total_hrs")));
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /** InterestedCCByJob: a parent's jobs that are not cancelled. */
    private Map<String, Object> posted(Server.Req r) {
        String pid = store.user(r.need("pid"), "2").get("id");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> j : store.where("jobs", "pid", pid)) {
            if (!"0".equals(j.get("status"))) list.add(jobRow(j));
        }
        return ok(list.isEmpty() ? "You have not posted any job" : "Jobs found", list);
    }

    /** A date as yyyy-MM-dd from dd-MM-yyyy or yyyy-MM-dd. */
    private static String date(String s, String what) {
        try {
            return (s.length() > 4 && s.charAt(2) == '-' ? LocalDate.parse(s, DMY) : LocalDate.parse(s)).toString();
        } catch (RuntimeException e) {
            throw new Server.Failed("Please enter a valid " + what);
        }
    }

    /** PostJobEdit / ExpressBookEdit. */
    private Map<String, Object> edit(Server.Req r) {
        Map<String, String> j = own(r.need("posted_job_id"), r.need("pid"));
        String start = date(r.get("startdt"), "start date");
        String end = date(r.get("enddt"), "end date");
        if (end.compareTo(start) < 0) throw new Server.Failed("End date can't be before start date");
        j.put("startdt", start);
        j.put("enddt", end);
        Store.keepOrSet(r, j, "fromtime", "total_hrs", "childcount", "job_type", "childage", "childsex",
                "booking_type", "booking_amt", "postcode");
        for (String k : new String[] {"job_desc", "allergy", "sen_no"}) j.put(k, r.get(k));
        return ok("Job updated successfully", "");
    }

    /** JobPostListAdapter. */
    private Map<String, Object> cancel(Server.Req r) {
        Map<String, String> j = own(r.need("posted_job_id"), r.need("user_id"));
        if ("0".equals(j.get("status"))) throw new Server.Failed("This job is already cancelled");
        j.put("status", "0");
        return ok("Job cancelled", "");
    }

    /** JobListsByParent: every open job of every parent, newest first, with the parent flat. */
    private Map<String, Object> open(Server.Req r) {
        List<Map<String, String>> jobs = store.rows("jobs");
        List<Object> list = new ArrayList<>();
        for (int i = jobs.size() - 1; i >= 0; i--) {
            Map<String, String> j = jobs.get(i);
            Map<String, String> p = store.find("users", "id", j.get("pid"));
            if (!"1".equals(j.get("status")) || p == null) continue;
            Map<String, Object> row = jobRow(j);
            row.put("firstname", v(p, "firstname"));
            row.put("lastname", v(p, "lastname"));
            row.put("fullname", Social.name(p));
            for (String k : new String[] {"profile_pic", "parent_abt_us", "phone", "whatsapp_contact", "address",
                    "city", "state", "country", "zip_code"}) row.put(k, v(p, k));
            list.add(row);
        }
        return ok(list.isEmpty() ? "No jobs available" : "Jobs found", list);
    }

    /** JobDetail, BookCCViaJob, PostJobEdit: one job with its parent as parent_* keys. */
    private Map<String, Object> detail(Server.Req r) {
        Map<String, String> j = job(r.need("job_id"));
        Map<String, String> p = store.find("users", "id", j.get("pid"));
        if (p == null) p = Map.of();
        Map<String, Object> row = jobRow(j);
        row.put("zip_code", v(j, "postcode"));
        row.put("parent_id", j.get("pid"));
        row.put("parent_firstname", v(p, "firstname"));
        row.put("parent_lastname", v(p, "lastname"));
        row.put("parent_fullname", Social.name(p));
        row.put("parent_profile_pic", v(p, "profile_pic"));
        row.put("parent_abt_us", v(p, "parent_abt_us"));
        for (String k : new String[] {"phone", "whatsapp_contact", "address", "zip_code", "city", "state", "country"}) {
            row.put("parent_" + k, v(p, k));
        }
        return ok("Job found", row);
    }

    /** JobDetail: a carer applies once to an open job. */
    private Map<String, Object> apply(Server.Req r) {
        Map<String, String> c = store.user(r.need("cid"), "3");
        Map<String, String> j = job(r.need("job_id"));
        if (!"1".equals(j.get("status"))) throw new Server.Failed("This job is no longer open");
        for (Map<String, String> a : store.where("applications", "job_id", j.get("id"))) {
            if (c.get("id").equals(a.get("cid"))) throw new Server.Failed("You have already applied for this job");
        }
        Map<String, String> a = new HashMap<>();
        a.put("job_id", j.get("id"));
        a.put("cid", c.get("id"));
        a.put("status", "Applied");
        store.insert("applications", a);
        Social.notify(store, j.get("pid"), c.get("id"), "3", Social.name(c) + " applied for your job", v(j, "job_desc"));
        return ok("You have applied for this job", "");
    }

    /** AppliedJobbByCC: the carer's applications with their jobs and parents. */
    private Map<String, Object> applied(Server.Req r) {
        String cid = store.user(r.need("cid"), "3").get("id");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : store.where("applications", "cid", cid)) {
            Map<String, String> j = store.find("jobs", "id", a.get("job_id"));
            if (j == null) continue;
            Map<String, String> p = store.find("users", "id", j.get("pid"));
            Map<String, Object> row = jobRow(j);
            row.put("job_id", j.get("id"));
            row.put("cid", cid);
            row.put("status", "0".equals(j.get("status")) ? "Job cancelled" : a.get("status"));
            row.put("applied_date", a.get("created_date"));
            row.put("parent_name", p == null ? "" : Social.name(p));
            row.put("profile_pic", p == null ? "" : v(p, "profile_pic"));
            row.put("posted_dated", v(j, "created_date"));
            list.add(row);
        }
        return ok(list.isEmpty() ? "You have not applied for any job" : "Applied jobs found", list);
    }

    /** InterestedCC: the carers who applied to one of the parent's jobs. */
    private Map<String, Object> applicants(Server.Req r) {
        Map<String, String> j = own(r.need("job_id"), r.need("pid"));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : store.where("applications", "job_id", j.get("id"))) {
            Map<String, String> c = store.find("users", "id", a.get("cid"));
            if (c == null) continue;
            list.add(obj("job_id", j.get("id"), "cid", c.get("id"), "childcare_pic", v(c, "profile_pic"),
                    "status", a.get("status"), "applied_date", a.get("created_date"),
                    "childcare_fname", v(c, "firstname"), "childcare_lname", v(c, "lastname"),
                    "childcare_fullname", Social.name(c), "experience", v(c, "experience"),
                    "care_rate", v(c, "care_rate"), "startdt", v(j, "startdt"), "enddt", v(j, "enddt"),
                    "fromtime", v(j, "fromtime"), "totime", toTime(j), "childcount", v(j, "childcount"),
                    "job_desc", v(j, "job_desc"), "total_hrs", v(j, "total_hrs"), "posted_dated", v(j, "created_date")));
        }
        return ok(list.isEmpty() ? "No one has applied yet" : "Applicants found", list);
    }
}
