package unnamed;

/**
 * One user's row of the leaderboard (the "users" items of jxGetLeaderboard).
 */
public class LeaderboardEntry {
    public int id;
    public String name;
    public String email;
    public String score;
    public String attempt;
    public String attemptDate;
}
