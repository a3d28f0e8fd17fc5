/*
 * Finds a course's folder, locates or creates the SCORM API script under it, and saves SCORM cmi
 * values through SugarRecord. getCourseFolder is the first step of both path methods, which return
 * null when a folder on the way is missing or an exception occurs. setCmiValue keeps
 * CourseScormTrack rows per course id and parameter. It copies score, maximum score and lesson
 * status into the course's CourseScormRecord. Failure paths call requireNonNull on the listener,
 * so a null listener throws there.
 */
package unnamed;

import android.content.Context;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormTrack;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class ScormTracker
{

    public static  final String TAG  ="oa2";
    public Context context;
    public ScormCallback listener;
    public  boolean loaded;


    public interface  ScormCallback
    {

    }


    public  ScormTracker(ProviderPresenter scormCallback, Context context)
    {
        this.context=context;
        this.listener=scormCallback;
        this.loaded=false;

    }

    //Find the course folder based on the CourseFile name and Course Id
    public final File getCourseFolder(String courseFile, long courseId)
    {
        // DocumentFiles resolves the folder for the course file name; when it gives null, or no
        // cached path exists for the course id, null is returned.
        File dir2 = DocumentFiles.getOrCreateDirectory(this.context, courseFile);
        File dirCourse;

        if (dir2 == null) {
            Objects.requireNonNull((ProviderPresenter) this.listener);
            return null;
        }else
        {
            String coursename=DocumentFiles.findCachedFilePath(context,courseFile,courseId);
            dirCourse = (coursename == null) ? null : new File(coursename);
        }

        if (dirCourse == null) {
            String message = "Course folder does not exist:\n";
            message = StringHelper2.newBuilder(message).append(context).append("\n").append(courseFile).append("\n").append(courseId).toString();
            Objects.requireNonNull((ProviderPresenter) this.listener);
            return null;
        }
        return dirCourse;
    }



    //Get Path of scorm api file

    public final String getScormApiPath(String courseFile, long courseId, long getSlide) {
        // Returns the absolute path of lms/android/scormAPI.js inside the course folder only when
        // the folder and all three entries exist; otherwise null.
        String apiPath= null;
        try {
            File courseFolder = getCourseFolder(courseFile, courseId);
            File scormFile;
            if (courseFolder != null) {
                scormFile = new File(courseFolder, "lms");
                if (!scormFile.exists()) {
                    Objects.requireNonNull((ProviderPresenter) listener);
                    return null;
                }

                scormFile = new File(scormFile, "android");
                if (!scormFile.exists()) {
                    Objects.requireNonNull((ProviderPresenter) listener);
                    return null;
                }

                scormFile = new File(scormFile, "scormAPI.js");
                if (!scormFile.exists()) {
                    return apiPath;
                }
            return scormFile.getAbsolutePath();

            }
        } catch (Exception e) {
            // Exceptions are swallowed here, so callers only ever see null.
            e.getMessage();
        }
        return apiPath;
    }



    // Creates the scorm api file next to the directories of the launch path
    public final String createScormApiFile(String courseFile, long courseId, long getSlide, String launchPath) {
        String apiPath= null;
        try {
            File courseFolder = getCourseFolder(courseFile, courseId);
            File scormFile;
            if (courseFolder != null) {
                // Each segment except the last is checked directly under the course folder, and
                // the lms folder goes into the last one checked. For launch path a/b/index.html
                // the loop checks courseFolder/a, then courseFolder/b, and uses courseFolder/b. A
                // path without a slash puts the lms folder in the course folder itself.
                String[] segments = launchPath.split("/");
                int lastIndex = segments.length - 1;
                File launchFolder = courseFolder;
                int index = 0;
                for (String segment : segments) {
                    if (index == lastIndex) {
                        break;
                    }
                    launchFolder = new File(courseFolder, segment);
                    if (!launchFolder.exists()) {
                        Objects.requireNonNull((ProviderPresenter) listener);
                        return null;
                    }
                    index++;
                }

                scormFile = new File(launchFolder, "lms");
                // mkdir creates a single level, which is enough because launchFolder was checked
                // to exist; an existing lms folder or script is reused, and a new script starts
                // empty.
                if (!scormFile.exists() && !scormFile.mkdir()) {
                    return apiPath;
                }

                scormFile = new File(scormFile, "scormAPI.js");
                if (!scormFile.exists() && !scormFile.createNewFile()) {
                    return apiPath;
                }

                return scormFile.getAbsolutePath();
            }
        } catch (Exception e)
        {
            e.getMessage();
        }
        return apiPath;
    }

    public String setCmiValue(String parameter, String value, long courseId) {
        String status = value;
        // Rows are matched by csr_id equal to the course id and by parameter name; the timestamp
        // below is in whole seconds.
        List<CourseScormTrack> existingTracks = SugarRecord.find(CourseScormTrack.class, "csr_id=? and parameter=?", String.valueOf(courseId), parameter);
        Long timestamp = System.currentTimeMillis() / 1000L;
        // The first value for a parameter creates a row, passing the current timestamp for both
        // time arguments.
        if (existingTracks.isEmpty()) {
                CourseScormTrack newTrack = new CourseScormTrack(courseId, parameter, value, timestamp, timestamp);
                newTrack.save();
        } else {
            CourseScormTrack lastTrack = existingTracks.get(existingTracks.size() - 1);
              // Every row that shares the last row's csrId and this parameter gets the new value,
              // so duplicate rows stay in step.
              List<CourseScormTrack> tracks = SugarRecord.find(CourseScormTrack.class, "csr_id=? and parameter=?", String.valueOf(lastTrack.csrId), parameter);
                for (CourseScormTrack track : tracks) {
                    track.value = value;
                    track.updated = timestamp;
                    track.save();
                }
        }

        CourseScormRecord record;
        // The record is looked up with the course id as its primary key; a missing record skips
        // the copy without error.
        if (parameter.equals("cmi.core.score.raw")) {
                record = SugarRecord.findById(CourseScormRecord.class, courseId);
                if (record != null) {
                        record.score = value;
                        record.updated = timestamp;
                        record.save();
                }
        }

            if (parameter.equals("cmi.core.score.max")) {
                    record = SugarRecord.findById(CourseScormRecord.class, courseId);
                    if (record != null) {
                            record.maxScore = value;
                            record.updated = timestamp;
                            record.save();
                    }
              }

              if (parameter.equals("cmi.core.lesson_status")) {
                      // A completed status is stored as passed, and any other status is stored
                      // unchanged, with endTime set to now.
                      if (value.equals("completed")) {
                          status = "passed";
                      }

                  record = SugarRecord.findById(CourseScormRecord.class, courseId);
                  if (record != null) {
                          record.status = status;
                          record.updated = timestamp;
                          record.endTime = timestamp;
                          record.save();
                  }
              }
        // Returns the string true in every case.
        return  "true";
        }

                                          }
