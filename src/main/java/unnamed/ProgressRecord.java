/*
 * Plain mutable record of progress fields: times, counts, attempts, score, status, page, location
 * and string lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ProgressRecord
{

        public long startTime;
        public long endTime;
        public int count;
        public int maxAttempts;
        public String score;
        public boolean isPassed;
        public String status;
        public long totalTime;
        public int pageIndex;
        public List<String> tags;
        public  List<String>history;
        public String title;
        public boolean isFinished;
        public  int attempts;
        public String location;

        public ProgressRecord()
        {
            // tags and history start empty, not null, so callers can add to them directly.
            tags=new ArrayList<String>();
            history=new ArrayList<String>();
        }


}
