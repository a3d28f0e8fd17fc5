/*
 * Removes course and paper assignments whose end time has passed, both from the local SQLite
 * database and, for courses, from storage. onHandleWork opens a DatabaseHelper, keeps it and its
 * database in fields, then runs cleanExpiredRecords, which handles expired course rows first and
 * expired paper rows second. The paper phase's finally block closes the database and the helper,
 * so each run needs the fresh pair that onHandleWork creates. An exception in the course phase
 * reaches onHandleWork's catch and is logged there, and the paper phase then does not run.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import androidx.core.app.JobIntentService;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperRecord;

import java.io.File;

import unnamed.DatabaseHelper;
import unnamed.StringHelper2;

// this service class cleans all courses and papers that are already expired
// as well as the directories of media that course has
public class BackgroundService extends JobIntentService {

    public static final String className = BackgroundService.class.getName();
    public DatabaseHelper dbHelper = null;
    public SQLiteDatabase database = null;

    @Override
    public void onHandleWork(Intent intent) {
        try {
            dbHelper = new DatabaseHelper(getApplicationContext());
            database = dbHelper.database;
            cleanExpiredRecords();
        } catch (Exception e) {
            e.printStackTrace();
            StringHelper2.logError(e, new StringBuilder("onHandleIntent() method error: "), className);
        }
    }

    /**
     * Does nothing unless onHandleWork has set both fields.
     */
    public final void cleanExpiredRecords() {
        if (dbHelper != null && database != null) {
            // end_time is compared in whole seconds, and the division truncates: for example 5,999
            // ms becomes 5.
            long currentTimestamp = System.currentTimeMillis() / 1000;
            // get courses where end time expired
            Cursor coursePacks =
                database.rawQuery("SELECT c.id, c.type, toc.training_object_id, toc.id FROM course c JOIN training_object_course toc ON toc.course_id = c.id WHERE toc.end_time < " + currentTimestamp + ";", null);
            // With no expired course the cursor is closed at once and the paper phase follows.
            if (coursePacks.getCount() == 0) {
                coursePacks.close();
            } else {
                // get all active users
                Cursor users = database.rawQuery("SELECT login_id FROM user WHERE active = 1;", null);
                if (users.getCount() == 0) {
                    users.close();
                    // Without any active user, no course is cleaned and the papers are handled
                    // next.
                    coursePacks.close();
                } else {
                    // when it's here, it's clear we have expired records
                    // firstly, delete from the DB, then the files of every active user
                    users.moveToFirst();
                    coursePacks.moveToFirst();
                    while (coursePacks.isAfterLast() == false) {
                        // The course id from column 0 names the course's media directory and its
                        // thumbnail.
                        String dirName = coursePacks.getString(0);
                        int type = coursePacks.getInt(1);
                        int toId = coursePacks.getInt(2);
                        int tocId = coursePacks.getInt(3);

                        // first delete user to training object relations
                        database.execSQL("DELETE FROM user_training_object WHERE training_object_id = " + toId);
                        // second delete relations to courses
                        database.execSQL("DELETE FROM training_object_course WHERE id = " + tocId);
                        // third delete parent itself
                        database.execSQL("DELETE FROM training_object WHERE id = " + toId);

                        boolean status = false;
                        // The users cursor is walked to its end for each course and rewound
                        // afterwards, so for types 1 and 2 every active user is checked against
                        // every expired course.
                        while (users.isAfterLast() == false) {
                            String loginId = users.getString(0);
                            File dir = getDir(loginId, Context.MODE_PRIVATE);
                            boolean dirExists = dir.exists();
                            // delete physical data
                            // if the user path does not exist on the device, go on with the other users
                            if (!dirExists) {
                                users.moveToNext();
                                continue;
                            }
                            // For both types, files are deleted only when <user dir>/<course id>
                            // exists, even for type 2, whose media lies elsewhere.
                            File toPath = new File(dir, dirName);
                            boolean fileExists = toPath.exists();
                            String deletePath = "";
                            // Type 1 media sits inside the user's private directory; type 2 sits
                            // under Download on external storage, for course id 42 at "<external
                            // storage>/Download/42".
                            if (type == 1) {
                                deletePath = toPath.getAbsolutePath();
                            } else if (type == 2) {
                                deletePath = Environment.getExternalStorageDirectory().getPath() +
                                    "/Download/" + dirName;
                            } else {
                                // Any other type leaves the user loop at once, so no file is
                                // deleted for that course for any user, though its rows are
                                // already gone.
                                break;
                            }
                            File thumbnailsDir = new File(dir, "thumbnails");
                            // Each course also has a thumbnail at <user dir>/thumbnails/<course
                            // id>.png, removed along with its media.
                            String dirToDelete = new File(thumbnailsDir, dirName + ".png").getAbsolutePath();
                            if (fileExists) {
                                status = deleteRecursively(deletePath);
                                status = deleteRecursively(dirToDelete);
                                users.moveToNext();
                                String.valueOf(toId);
                                String.valueOf(tocId);
                            } else {
                                users.moveToNext();
                            }
                        }
                        // rewind the users for the next course
                        users.moveToFirst();
                        coursePacks.moveToNext();
                    }
                    // close both cursors
                    coursePacks.close();
                    users.close();
                }
            }

            /*------------------------- PAPERS -------------------------*/
            Cursor paperPackCursor = null;
            Cursor userRecords = null;
            try {
                // The time is read again, so papers are judged against the moment this phase
                // starts.
                currentTimestamp = System.currentTimeMillis() / 1000;
                paperPackCursor = database.rawQuery("SELECT top.training_object_id, top.id, top.regular_paper_id FROM training_object_paper top WHERE top.end_time < " + currentTimestamp + ";", null);
                if (paperPackCursor.getCount() == 0) {
                    paperPackCursor.close();
                } else {
                    paperPackCursor.moveToFirst();
                    while (paperPackCursor.isAfterLast() == false) {
                        int toId = paperPackCursor.getInt(0);
                        int topId = paperPackCursor.getInt(1);
                        int paperId = paperPackCursor.getInt(2);

                        // clean user records first
                        // first delete user to training object relations
                        database.execSQL("DELETE FROM user_training_object WHERE training_object_id = " + toId);
                        // second, get all user paper records
                        userRecords = database.rawQuery("SELECT upr.id FROM user_paper_record upr WHERE upr.training_object_id = " + toId + ";", null);
                        // if there are records, which are attempts, delete them
                        if (userRecords.getCount() > 0) {
                            userRecords.moveToFirst();
                            while (userRecords.isAfterLast() == false) {
                                int userRecordId = userRecords.getInt(0);
                                UserPaperRecord upr = SugarRecord.findById(UserPaperRecord.class, userRecordId);
                                if (upr != null) {
                                    upr.delete();
                                }
                                userRecords.moveToNext();
                            }
                        }
                        // third, delete relations to papers
                        userRecords.close();
                        // The paper link and then the training object row are removed only after
                        // the user links and attempts are gone.
                        database.execSQL("DELETE FROM training_object_paper WHERE id = " + topId);
                        // lastly delete parent itself
                        database.execSQL("DELETE FROM training_object WHERE id = " + toId);

                        paperPackCursor.moveToNext();

                        String.valueOf(toId);
                        String.valueOf(topId);
                    }

                    paperPackCursor.close();
                }
            } catch (Exception e) {
                // A failure anywhere in the paper phase is printed and swallowed; rows already
                // deleted stay deleted, as no transaction wraps them.
                e.printStackTrace(); e.getMessage();
            }finally {
                if (userRecords != null) {
                    userRecords.close();
                }
                if (paperPackCursor != null) {
                    paperPackCursor.close();
                }
                if (database != null) {
                    database.close();
                }
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }

        }
    }

    /**
     * Deletes a file or a directory tree, children first, and counts a missing path as success.
     * Inside a directory, the first child that fails stops the walk, leaving that directory and
     * its remaining children in place, and false is returned. For example, a directory holding
     * a.png and sub/b.png loses b.png, sub and a.png, in listFiles order, before the directory
     * itself is deleted.
     */
    public final boolean deleteRecursively(String path) {
        File dir = new File(path);
        boolean deleted = true;
        boolean exists = dir.exists();
        boolean isDirectory = dir.isDirectory();
        if (!exists) {
            // file not exists, already deleted or moved
            return true;
        } else if (!isDirectory) {
            return dir.delete();
        }
        boolean failed = false;
        File[] foundFiles = dir.listFiles();
        for (File file : foundFiles) {
            boolean failedDeleting = !deleteRecursively(path + "/" + file.getName());
            if (failedDeleting) {
                failed = true;
                break;
            }
        }
        if (failed || !dir.delete()) {
            deleted = false;
        }
        return deleted;
    }
}
