/*
 * Loads the current user's trainings from the local Sugar ORM database and hands them to the
 * trainings fragment as ProgressRecord rows. For each training it looks up the category name,
 * formats the end date and runs up to two completion queries to set the finished and passed flags.
 * The view must be a TrainingsFragment, because both the constructor and loadTrainings cast it.
 */
package unnamed;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Training;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingCategory;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserTrainingCompletion;
import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;

import java.util.ArrayList;
import java.util.List;

public class TrainingsPresenter {
	
	public TrainingsView view;
	public TrainingsModel model;
	
	public TrainingsPresenter(TrainingsView view){
		this.view = view;
		// The cast throws ClassCastException for any other TrainingsView.
		model = new TrainingsModel(((TrainingsFragment) view).getContext());
	}
	
	public void loadTrainings(){
		ArrayList<ProgressRecord> trainingsList = new ArrayList<>();
       
		// The join on user_training returns only trainings assigned to model.userId, newest
		// created first, with ties ordered by earliest end date.
		List<Training> trainings = SugarRecord.findWithQuery(Training.class, "SELECT t.id, " +
				"t.name, " +
				"t.description, " +
				"t.end_date, " +
				"t.training_category_id, " +
				"t.created, " +
				"t.last_modified_time, " +
				"t.percentage_completion, " +
				"t.course_size, " +
				"t.assessment_size, " +
				"t.classroom_size " +
				"FROM training t " +
				"JOIN user_training ut ON ut.training_id = t.id " +
				"WHERE ut.user_id = ? " +
				"ORDER BY t.created DESC , t.end_date ASC",String.valueOf(model.userId));
        
        if(!trainings.isEmpty()){
        	for(Training t:trainings){
        		ProgressRecord tr = new ProgressRecord();
        		// ProgressRecord fields carry training data: startTime holds the id, status the
        		// description and endTime the category id. attempts holds the percentage, and
        		// maxAttempts, count and pageIndex hold the course, assessment and classroom
        		// sizes.
        		tr.startTime = t.getId();
        		tr.title = t.name;
        		tr.status = t.description;
        		tr.endTime = t.trainingCategoryId;
				// The last-modified time is copied only when the preference equals "1", ignoring
				// case. A missing preference leaves totalTime at its default.
				if (LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null && LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")) {
					tr.totalTime = t.lastModifiedTime;
				}
        		tr.attempts = t.percentageCompletion;
        		tr.maxAttempts = t.courseSize;
        		tr.count = t.assessmentSize;
        		tr.pageIndex = t.classroomSize;
        		// endTime holds the category id, so it loads the category; a missing category
        		// shows "Not Available".
        		TrainingCategory tc = SugarRecord.findById(TrainingCategory.class, tr.endTime);
				if(tc == null){
					tr.location = "Not Available";
				}else{
					tr.location = tc.name;
				}
        		tr.score = DateHelper.formatDate(t.endDate);
        		// A status-2 row marks the training finished and passed. Without one, a status-3
        		// row sets only passed, so a training with just a status-3 row is passed but not
        		// finished.
        		boolean completed = !SugarRecord.findWithQuery(UserTrainingCompletion.class, "SELECT utc.id FROM user_training_completion utc WHERE utc.user_id = ? AND utc.training_id = ? AND utc.status = 2 ",String.valueOf(model.userId),String.valueOf(t.getId())).isEmpty();
        		if(completed){
        			tr.isFinished = completed;
        			tr.isPassed = completed;
        		}
        		if(!completed){
        			tr.isPassed = !SugarRecord.findWithQuery(UserTrainingCompletion.class, "SELECT utc.id FROM user_training_completion utc WHERE utc.user_id = ? AND utc.training_id = ? AND utc.status = 3 ",String.valueOf(model.userId),String.valueOf(t.getId())).isEmpty();
        		}
        		trainingsList.add(tr);
        	}
        }else{
        	// An empty query result sends null to setTrainings, not an empty list.
        	trainingsList = null;
        }
        ((TrainingsFragment) this.view).setTrainings(trainingsList);
	}
}
