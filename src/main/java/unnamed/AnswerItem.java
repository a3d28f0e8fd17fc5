package unnamed;

import java.util.List;

/**
 * One answer option of an MCQ or true/false question. status, resultStatus: 0 none, 1 right
 * (green), 2 wrong (red); answerStatus: 1 when the option was marked.
 */
public class AnswerItem {
    public long id;
    public String text;
    public boolean selected;
    public int status;
    public int resultStatus;
    public int answerStatus;
    public List<MediaItem> mediaItems;
}
