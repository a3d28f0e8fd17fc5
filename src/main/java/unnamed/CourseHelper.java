/*
 * Keeps a user's local course state in the Sugar ORM tables and turns it into what the app shows
 * and opens. buildCourseInfo joins the training-object link, the course, its download-status row
 * and the user's attempt records into a CourseItem with status, best status, score, size and
 * download flags. getCourseStatusCode, the getOrCreate methods and buildOpenBundle then work from
 * that item's training object id, deadline, extension and max attempts. Attempt limits come from
 * getMaxAttempts, which treats a missing link as unlimited. The static downloadInProgress flag
 * decides whether buildCourseInfo trusts a stored in-progress download status.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseOtherRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Dependency;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectCourse;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseHelper {

    /**
     * Read by buildCourseInfo: while it is false, any stored download status of 1 is treated as
     * left over and reset to 0.
     */
    public static boolean downloadInProgress = false;

    /**
     * Returns the attempt row for a non-SCORM course, or null once the next attempt would exceed
     * getMaxAttempts. The id is the highest existing id plus one, or 1 on an empty table. The
     * attempt is the user's latest attempt for this training object plus one. Example: latest
     * attempt 2 with a max of 3 gives attempt 3, and with a max of 2 gives null.
     */
    public static CourseOtherRecord getOrCreateOtherRecord(CourseItem item, int userId) {
        long trainingObjectId = item.trainingObjectId;

        long id = 1;
        List<CourseOtherRecord> lastIdList = SugarRecord.findWithQuery(CourseOtherRecord.class, "SELECT * FROM course_other_record ORDER BY id DESC LIMIT 1");
        if(!lastIdList.isEmpty()) {
            id = lastIdList.get(0).getId()+1;
        }

        int attempt = 1;
        List<CourseOtherRecord> latestRecords = SugarRecord.findWithQuery(CourseOtherRecord.class, "SELECT * FROM course_other_record WHERE user_id=? AND training_object_id=? ORDER BY id DESC LIMIT 1", String.valueOf(userId), String.valueOf(trainingObjectId));
        if(latestRecords.isEmpty()==false) {
            attempt = latestRecords.get(0).attempt + 1;
        }

        if(attempt>getMaxAttempts(trainingObjectId)) {
            return null;
        }

        // Timestamps here are Unix seconds, like every created and updated value this class
        // writes.
        long now = System.currentTimeMillis() /1000;

        // A new row gets status null and synced 0. If a row with the computed id already exists,
        // only its updated time changes and that row is returned.
        CourseOtherRecord csr = SugarRecord.findById(CourseOtherRecord.class, id);
        if(csr==null) {
            csr = new CourseOtherRecord();
            csr.setId(id);
            csr.userId = userId;
            csr.trainingObjectId = trainingObjectId;
            csr.attempt = attempt;
            csr.status = null;
            csr.synced = 0;
            csr.created = now;
            csr.updated = now;
            csr.save();
        } else{
            csr.updated = now;
            csr.save();
        }
        return csr;
    }

    /**
     * Resumes or starts a SCORM attempt based on the user's highest-numbered attempt. A null or
     * "incomplete" status returns that row. "passed" or "completed" opens a new saved attempt
     * while lastAttempt < maxAttempts, else returns null. Any other status returns the row
     * unchanged. Example: attempt 1 passed with a max of 2 gives a new attempt 2, and attempt 2
     * passed with a max of 2 gives null.
     */
    public static CourseScormRecord getOrCreateScormRecord(CourseItem item, int userId) {
        long now = System.currentTimeMillis() /1000;

        long trainingObjectId = item.trainingObjectId;
        long maxAttempts = getMaxAttempts(trainingObjectId);

        final List<CourseScormRecord> records = SugarRecord.findWithQuery(CourseScormRecord.class, "SELECT * FROM course_scorm_record WHERE user_id=? AND training_object_id=? ORDER BY attempt DESC LIMIT 1", String.valueOf(userId), String.valueOf(trainingObjectId));

        if(records.isEmpty()==false) {
            int lastAttempt = records.get(0).attempt;

            if(records.get(0).status==null) {
                // updated is set on the returned object only; it is not saved here.
                records.get(0).updated = now;
                return records.get(0);
            } else if(records.get(0).status.equals("incomplete")) {
                records.get(0).updated = now;
                return records.get(0);
            } else if(records.get(0).status.equals("passed") || records.get(0).status.equals("completed")) {
                if(lastAttempt < maxAttempts) {
                    final CourseScormRecord record = new CourseScormRecord();
                    record.userId = userId;
                    record.trainingObjectId = trainingObjectId;
                    record.attempt = lastAttempt + 1;
                    record.startTime = now;
                    record.endTime = 0;
                    record.status = null;
                    record.score = null;
                    record.maxScore = null;
                    record.synced = 0;
                    record.created = now;
                    record.updated = now;
                    record.save();

                    return record;
                }
                return null;
            }
            return records.get(0);
        }

        // With no rows at all, attempt 1 is created and saved without consulting the attempt
        // limit.
        final CourseScormRecord record = new CourseScormRecord();
        record.userId = userId;
        record.trainingObjectId = trainingObjectId;
        record.attempt = 1;
        record.startTime = now;
        record.endTime = 0;
        record.status = null;
        record.score = null;
        record.maxScore = null;
        record.synced = 0;
        record.created = now;
        record.updated = now;
        record.save();

        return record;
    }

    /**
     * Returns null when the training object or its dependency row is missing, or when satisfied is
     * 1. Otherwise it returns name, type and notSynced, which is true only when satisfiedNotSynced
     * is 1. A JSONException is printed and the partly filled object is still returned.
     */
    public static JSONObject getDependencyJson(long trainingObjectId) {
        final TrainingObject trainingObject = SugarRecord.findById(TrainingObject.class, trainingObjectId);
        if(trainingObject == null) {
            // Nothing found
            return null;
        }
        final Dependency dependency = SugarRecord.findById(Dependency.class, Long.valueOf(trainingObject.dependencyId));
        if(dependency == null) {
            // Nothing found
            return null;
        }

        if(dependency.satisfied==1) {
            // The dependency is satisfied
            return null;
        }

        // The dependency is unmet; describe it

        final JSONObject dependencyJson = new JSONObject();
        try {
            dependencyJson.put("name",dependency.trainingObjectName);
            dependencyJson.put("type",dependency.trainingObjectType);

            if(dependency.satisfiedNotSynced==1) {
                dependencyJson.put("notSynced", true);
            } else {
                dependencyJson.put("notSynced", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dependencyJson;
    }

    /**
     * Builds the CourseItem for a training object, reading token and loginID from the "user"
     * preferences. It returns null when no TrainingObjectCourse link or Course row exists, or when
     * the status JSON cannot be built. Only the first link row found is used.
     */
    public static CourseItem buildCourseInfo(Context context, long to_id, int userId) {

        String token = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", null);
        String instanceurl = LMP.instance.getInstanceUrl();
        final String to_id_s = String.valueOf(to_id);
        final List<TrainingObjectCourse> toCourse_list = SugarRecord.find(TrainingObjectCourse.class, "training_object_id=?", to_id_s);
        TrainingObjectCourse toCourse = null;
        if(!toCourse_list.isEmpty()) {

            String sid = String.valueOf(toCourse_list.get(0));
            String tid = String.valueOf(toCourse_list.get(0).trainingObjectId);
            String cid = String.valueOf(toCourse_list.get(0).courseId);
            toCourse = toCourse_list.get(0);
        }
        if(toCourse==null) {
            return null;
        }
        final Course c = SugarRecord.findById(Course.class, Long.valueOf(toCourse.courseId));
        if(c==null) {
            return null;
        }
        String cS = String.valueOf(c);
        String cSi = String.valueOf(c.getId());
        String allCS = String.valueOf(SugarRecord.listAll(Course.class));

        List<CourseDownloadStatus> downloadStatuses = SugarRecord.find(CourseDownloadStatus.class, "course_id = ?", String.valueOf(c.getId()));
        String cI = String.valueOf(c.getId());
        // Status 1 marks a running download; status 2 marks a finished one. If downloadInProgress
        // is false here, status 1 is reset to 0 and saved before the flags below are read.
        if (downloadStatuses.size() == 0) {
        } else {
            CourseDownloadStatus courseStatus = downloadStatuses.get(0);
            if (courseStatus.downloadStatus == 1 && !downloadInProgress) {
                courseStatus.downloadStatus = 0;
                courseStatus.save();
            }
        }

        final CourseItem item = new CourseItem();
        item.courseId = c.getId();

        item.name = toCourse.name;
        item.description = c.description;
        item.contentId = c.contentId;
        item.extension = c.contentExtension;

        item.type = c.type;

        long toCourseId = toCourse.getId();
        item.maxAttempts = toCourse.maxAttempts;
        item.endTime = toCourse.endTime;
        item.startDate = DateHelper.formatDate(toCourse.startTime);
        item.endDate = DateHelper.formatDate(toCourse.endTime);
        item.trainingObjectId = to_id;
        item.learningMinutes = toCourse.learningMinutes;


        // All three branches build the same URL, so the label preference, or an exception reading
        // it, does not change the result. A null token is appended as the text "null", as Java
        // string concatenation does.
        try {
            String api_key = LMP.instance.getPreferenceValue("label");
            if ("Contoso".equals(api_key)) {
                item.scormUrl = instanceurl + "index.php?r=scorm/ScormCourse/runMobileScorm&trainingObjectId=" + to_id + "&token=" + (token);
            } else {
                item.scormUrl = instanceurl + "index.php?r=scorm/ScormCourse/runMobileScorm&trainingObjectId=" + to_id + "&token=" + (token);
            }
        }catch (Exception e){
            item.scormUrl = instanceurl + "index.php?r=scorm/ScormCourse/runMobileScorm&trainingObjectId=" + to_id + "&token=" + (token);
        }




        // clickable is never changed, so item.disabled ends up false.
        boolean clickable = true;

        // c.size is parsed as a number, and a non-numeric value throws NumberFormatException out
        // of this method. The text keeps at least 5 characters and always the whole integer part.
        // Examples: "12.3456" gives dot 2 and cut 5, so "12.34". 1.23456789E7 becomes
        // "12345678.9", which gives cut 8, so "12345678". "3.0" is kept whole.
        String size = String.valueOf(Double.parseDouble(c.size));
        if (size.contains("E")) {
            size = new BigDecimal(size).toPlainString();
        }
        int dot = size.indexOf('.');
        int cut = Math.max(5, dot < 0 ? size.length() : dot);
        item.size = (size.length() > cut) ? size.substring(0,cut) : size;

        item.disabled = !clickable;

        boolean downloaded = false;

        File file = null;

        long contentId = c.getId();
        int courseType = c.type;

        String empId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null);

        // Without a loginID no file is checked, and the file test counts as not downloaded. The
        // file is named by the course id. Type 1 is looked for in the per-user DocumentFiles
        // directory, and other types under Download/<loginID> in external storage.
        if (empId != null) {
            if (courseType == 1) {
                File dir = DocumentFiles.getOrCreateDirectory(context, empId);
                file = new File(dir, String.valueOf(contentId));
                downloaded = file.exists();
            } else {
                String ext = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + empId + "/" + String.valueOf(contentId);
                file = new File(ext);
                downloaded = file.exists();
            }
        }
        if (downloaded) {
            item.downloaded = true;
        } else {
            item.downloaded = false;
        }

        boolean isDownloaded = false;
        // contentId holds c.getId(), so this reads the same status row as the reset above.
        List<CourseDownloadStatus> status1 = SugarRecord.find(CourseDownloadStatus.class, "course_id = ?", String.valueOf(contentId));
        String s = String.valueOf(contentId);
        if (status1.size() == 0) {
            isDownloaded = false;
        } else {
            CourseDownloadStatus courseStatus = status1.get(0);
            if (courseStatus.downloadStatus == 2) {
                isDownloaded = true;
            } else {
                isDownloaded = false;
            }
        }

        // downloaded is reused here for the in-progress state, status 1, which only ever sets
        // item.downloading to true.
        downloaded = false;
        List<CourseDownloadStatus> status2 = SugarRecord.find(CourseDownloadStatus.class, "course_id = ?", String.valueOf(c.getId()));
        if (status2.size() == 0) {
            downloaded = false;
        } else {
            CourseDownloadStatus courseStatus = status2.get(0);
            if (courseStatus.downloadStatus == 1) {
                downloaded = true;
            } else {
                downloaded = false;
            }
        }


        // downloaded requires a stored status of 2 and, for type 1, the file check above. Other
        // types are stored in the user folder too, not where the check above looks for them.
        if (isDownloaded && (item.downloaded || courseType != 1)) {
            // Example: type 2 with status 2 and no file is downloaded, while type 1 with status 2
            // but a missing file is not.
            item.downloaded = true;
        } else {
            item.downloaded = false;
        }

        if (downloaded) {
            item.downloading = true;
        }

        // Work out the status, best status and score of the course

        long id = item.trainingObjectId;
        int type = item.type;
        String s1 = String.valueOf(id);
        JSONObject json = new JSONObject();
        String st1 = String.valueOf(type);
        String s2 = String.valueOf(id);
        try {
            // Type 1 courses take status and score from SCORM attempts, newest attempt first.
            // Other types depend only on whether any CourseOtherRecord exists.
            if (type == 1) {

                final long trainingObjectId = id;
                String st = String.valueOf(trainingObjectId);
                String si = String.valueOf(userId);
                final List<CourseScormRecord> records = SugarRecord.findWithQuery(CourseScormRecord.class, " SELECT * FROM course_scorm_record WHERE user_id=? AND training_object_id=? ORDER BY attempt DESC", String.valueOf(userId), String.valueOf(trainingObjectId));

                if (records.isEmpty()) {
                    // We didn't find any current records, so just say the course is not started
                    json.put("status", "Not Started");
                    json.put("score", "-");
                } else {
                    String recordStatus = String.valueOf(records.get(0).status);
                    String recordScore = String.valueOf(records.get(0).score);
                    String record_id = String.valueOf(records.get(0).trainingObjectId);
                    String record_attempt = String.valueOf(records.get(0).attempt);

                    final String score = records.get(0).score;
                    final String status = records.get(0).status;

                    if (score == null) {
                        json.put("score", "-");
                    } else {
                        // Long scores are cut to five characters, e.g. "87.5432" becomes "87.54".
                        json.put("score", (score.length() > 5) ? score.substring(0,5) : score);
                    }

                    // Grab our best status, so the user knows if he or she has ever gotten this course.

                    if (status != null) {
                        // Handle best status stuff
                        boolean found = false;
                        // Best status is Completed if any attempt, not only the newest, was passed
                        // or completed.
                        for(final CourseScormRecord r: records) {
                            final String bestStatus = r.status;
                            if(bestStatus==null) continue;
                            if(bestStatus.equals("passed") || bestStatus.equals("completed") ) {
                                found = true;
                                break;
                            }
                        }
                        if(found) {
                            json.put("bestStatus", "Completed");
                        } else {
                            json.put("bestStatus", "In Progress");
                        }

                        // The newest status maps as follows: passed or completed gives Completed,
                        // a stored "Not Started" sets both fields to that text, and anything else,
                        // such as incomplete, gives In Progress.
                        if(status.equals("passed") || status.equals("completed") ) {
                            json.put("status", "Completed");
                        } else if(status.equals("Not Started")) {
                            json.put("status", status);
                            json.put("bestStatus", status);
                        } else {
                            json.put("status", "In Progress");
                        }
                    } else {
                        // No bestStatus is put here, so it falls back to Not Started below even if
                        // an older attempt was completed.
                        json.put("status", "Not Started");
                    }
                }
            } else {
                // Any existing record counts as completed; these courses never carry a score.
                final List<CourseOtherRecord> records = SugarRecord.findWithQuery(CourseOtherRecord.class, " SELECT * FROM course_other_record WHERE user_id=? AND training_object_id=? ORDER BY created DESC", String.valueOf(userId), String.valueOf(id));
                if(records.isEmpty()) {
                    json.put("status","Not Started");
                    json.put("score","-");
                } else {
                    json.put("status","Completed");
                    json.put("score","-");
                    json.put("bestStatus","Completed");
                }
            }
        } catch(JSONException e) {
            // A failed put makes the whole method return null.
            e.printStackTrace();
            json = null;
        }
        String s3 = String.valueOf(json);

        if(json==null) {
            return null;
        }

        try {
            // Every branch above puts status and score, so only bestStatus needs the has() check.
            item.status = json.getString("status");
            if(json.has("bestStatus")) {
                item.bestStatus = json.getString("bestStatus");
            } else {
                item.bestStatus = "Not Started";
            }

            item.score = json.getString("score");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Returns the newest link row's maxAttempts, or Integer.MAX_VALUE when there is no link, which
     * lets any attempt count pass the checks in getOrCreateOtherRecord.
     */
    public static long getMaxAttempts(long trainingObjectId) {
        final List<TrainingObjectCourse> records = SugarRecord.findWithQuery(TrainingObjectCourse.class, "SELECT * FROM training_object_course WHERE training_object_id=? ORDER BY id DESC LIMIT 1", String.valueOf(trainingObjectId));
        if(records.isEmpty()) {
            return Integer.MAX_VALUE;
        }
        return records.get(0).maxAttempts;
    }

    /**
     * spaceRequired is compared with the data partition's free space in KB, so it must be given in
     * KB. The shortfall is divided by 1024 and reported in MB. Example: 20480 KB required with
     * 10240 KB free gives "10.0 MB more…". A shortfall of exactly 0 still produces the MB message.
     */
    public static String getSpaceNeededMessage(Context context, double spaceRequired) {
        context.getApplicationContext();
        File path = Environment.getDataDirectory();
        StatFs statFs = new StatFs(path.getPath());
        // Free space in KB
        int freeSpace = (int) (statFs.getFreeBytes() / 1024);
        double downloadFileSize = spaceRequired - freeSpace;
        if (downloadFileSize >= 0) {
            return String.valueOf(downloadFileSize/1024) +" MB more memory is needed to download this course.";
        }
        return "No more space needed";
    }

    /**
     * Looks at every stored CourseDownloadStatus for status 1, regardless of the
     * downloadInProgress flag.
     */
    public static boolean hasDownloadInProgress() {
        List<CourseDownloadStatus> allStatuses = SugarRecord.listAll(CourseDownloadStatus.class);
        if(allStatuses.size()==0) return false;
        for(int i=0, ii=allStatuses.size(); i<ii; i++) {
            if(allStatuses.get(i).downloadStatus==1) return true;
        }
        return false;
    }

    /**
     * Returns 1 when endTime, in seconds, is before now, so an endTime of 0 counts as expired.
     * Otherwise it checks the record returned by getRecordForUserByTrainingObject. It returns 3
     * only for a passed or completed status with attempt >= maxAttempts, and 0 in all other cases.
     * Example: a max of 2 with attempt 2 passed gives 3, and attempt 1 passed gives 0.
     */
    public static int getCourseStatusCode(CourseItem item, int userId) {
        final long trainingObjectId = item.trainingObjectId;
        final long deadline = item.endTime;
        final long now = System.currentTimeMillis()/1000; // Current time, in seconds
        final long maxAttempts = item.maxAttempts;
        if(deadline < now) {
            return 1; // Expired
        }
        // Check to see if we're in the max attempts
        final CourseScormRecord latestRecord = CourseScormRecord.getRecordForUserByTrainingObject(userId, trainingObjectId);
        if(latestRecord == null) {
            return 0; // Not Started
        } else {
            String status = latestRecord.status;
            if (status == null) {
                return 0;
            }
            if(!status.equals("passed") && !latestRecord.status.equals("completed")) {
                return 0; // Not started (status incomplete)
            } else if(maxAttempts > latestRecord.attempt) {
                return 0; // Not started (more attempts left)
            } else {
                return 3; // Completed already (with no attempts left)
            }
        }
    }

    /**
     * Picks a MIME type from item.extension, which must not be null. An unknown extension is
     * treated as SCORM and returns status "Scorm" with a long id and csrId. A known type marks the
     * CourseOtherRecord csrId as passed and returns status "Flash" with mimeType, Extension,
     * emailId and id. If that record is missing, only status "Error" is set.
     */
    public static Bundle buildOpenBundle(final Context context, CourseItem item, long csrId) {
        final long courseId = item.courseId;

        final Bundle b = new Bundle();
        final String ext = item.extension;
        String mimeType = null;

        // Matching is exact and case-sensitive, so "PDF" falls through to the SCORM path.
        if(ext.equals("mp4")) {
            mimeType = "video/mp4";
        } else if(ext.equals("mp3")) {
            mimeType = "audio/mp3";
        } else if(ext.equals("jpeg") || ext.equals("jpg") || ext.equals("png")) {
            // Images get the bare type "image", not a full MIME type.
            mimeType = "image";
        } else if(ext.equals("pdf")) {
            mimeType = "application/pdf";
        } else if(ext.equals("ppt") || ext.equals("pot") || ext.equals("pps") || ext.equals("ppa") ) {
            mimeType = "application/vnd.ms-powerpoint";
        } else if(ext.equals("pptx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        } else if(ext.equals("potx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.presentationml.template";
        } else if(ext.equals("ppsx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
        } else if(ext.equals("ppam")) {
            mimeType = "application/vnd.ms-powerpoint.addin.macroEnabled.12";
        } else if(ext.equals("pptm")) {
            mimeType = "application/vnd.ms-powerpoint.presentation.macroEnabled.12";
        } else if(ext.equals("potm")) {
            mimeType = "application/vnd.ms-powerpoint.template.macroEnabled.12";
        } else if(ext.equals("ppsm")) {
            mimeType = "application/vnd.ms-powerpoint.slideshow.macroEnabled.12";
        } else if(ext.equals("doc") || ext.equals("dot")) {
            mimeType = "application/msword";
        } else if(ext.equals("docx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if(ext.equals("dotx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
        } else if(ext.equals("docm")) {
            mimeType = "application/vnd.ms-word.document.macroEnabled.12";
        } else if(ext.equals("dotm")) {
            mimeType = "application/vnd.ms-word.template.macroEnabled.12";
        } else if(ext.equals("xls") || ext.equals("xlt") || ext.equals("xla") || ext.equals("csv")) {
            mimeType = "application/vnd.ms-excel";
        } else if(ext.equals("xlsx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        } else if(ext.equals("xltx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.template";
        } else if(ext.equals("xlsm")) {
            mimeType = "application/vnd.ms-excel.sheet.macroEnabled.12";
        } else if(ext.equals("xltm")) {
            mimeType = "application/vnd.ms-excel.template.macroEnabled.12";
        } else if(ext.equals("xlam")) {
            mimeType = "application/vnd.ms-excel.addin.macroEnabled.12";
        } else if(ext.equals("xlsb")) {
            mimeType = "application/vnd.ms-excel.sheet.binary.macroEnabled.12";
        }

        if(mimeType==null) {
            // Scorm
            b.putString("status", "Scorm");
            b.putLong("id", courseId);
            b.putLong("csrId", csrId);
            return b;
        }


        final CourseOtherRecord record = SugarRecord.findById(CourseOtherRecord.class, csrId);
        if(record == null) {
            b.putString("status", "Error");
            return b;
        }
        // Opening non-SCORM content marks the attempt passed right here, when the bundle is built.
        record.status = "passed";
        record.updated = System.currentTimeMillis() /1000;
        record.save();

        String empId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null);
        b.putString("status","Flash");
        b.putString("mimeType",mimeType);
        b.putString("Extension",item.extension);
        b.putString("emailId",empId);
        // id is a String here but a long in the Scorm bundle, so readers must choose the getter by
        // status.
        b.putString("id",String.valueOf(courseId));
        return b;
    }
}
