// Stands in for the PHP backend's job posting scripts: post_job.php.
package backend;

import static backend.Server.obj;
import static backend.Server.ok;
import static backend.Store.v;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A job row keeps the column names the job lists read: pid, startDt, endDt, fromtime, totime,
 * total_hrs, childage, childsex, childCount, job_desc, job_type ("0" normal, "1" express),
 * amounttopay, status, allergy, sen_no, postcode, booking_type, booking_amt.
 */
final class JobPosting {
    private final Store store;

    JobPosting(Server s) {
        store = s.store;
        s.on("post_job", this::post);
    }

    /** fragments.PostJob (normal) and ExpressBook (express). */
    private Map<String, Object> post(Server.Req r) {
        Map<String, String> job = store.insert("jobs", fill(r, new HashMap<>()));
        return ok("Job posted successfully", obj("job_id", job.get("id")));
    }

    /**
     * Sets a job's columns from a post or edit: dates become yyyy-MM-dd; totime, amounttopay
     * (booking_amt x total_hrs) and postcode (the parent's zip code) are derived, as the form
     * sends none of them.
     */
    Map<String, String> fill(Server.Req r, Map<String, String> job) {
        Map<String, String> parent = store.user(r.need("pid"), "2");
        job.put("pid", parent.get("id"));
        job.put("startDt", Store.date(r.need("startdt")));
        job.put("endDt", Store.date(r.need("enddt")));
        String from = r.need("fromtime");
        job.put("fromtime", from);
        job.put("total_hrs", r.get("total_hrs"));
        job.put("childCount", r.get("childcount"));
        job.put("job_desc", r.get("job_desc"));
        job.put("status", r.get("status").isEmpty() ? "1" : r.get("status"));
        job.put("job_type", r.get("job_type").isEmpty() ? "0" : r.get("job_type"));
        job.put("allergy", r.get("allergy"));
        job.put("sen_no", r.get("sen_no"));
        job.put("childage", r.get("childage"));
        job.put("childsex", r.get("childsex"));
        job.put("booking_type", r.get("booking_type"));
        job.put("booking_amt", r.get("booking_amt"));
        job.put("postcode", v(parent, "zip_code"));
        job.put("totime", "");
        job.put("amounttopay", "");
        try {
            int hours = Integer.parseInt(r.get("total_hrs"));
            String[] hm = from.split(":");
            job.put("totime", (Integer.parseInt(hm[0].trim()) + hours) % 24 + ":" + Integer.parseInt(hm[1].trim()));
            job.put("amounttopay", String.format(Locale.ROOT, "%.2f", Double.parseDouble(r.get("booking_amt")) * hours));
        } catch (RuntimeException e) {
            // hours, time or amount not numeric: what can't be derived stays empty
        }
        return job;
    }
}
