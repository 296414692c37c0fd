package com.zalvevik.leaderboard;

import java.util.ArrayList;

/**
 * The leaderboard server's answer, filled by libGDX's Json: {"scores":[{...SingleEntry...}]}.
 */
public class LeaderboardJSONModel
{
        /**
         * Public and named after the "scores" key so Json can fill it. An answer without that key
         * leaves the list empty, not null.
         */
        public ArrayList<SingleEntry> scores = new ArrayList<SingleEntry>();

        public ArrayList<SingleEntry> getScores() {
                return scores;
        }
}
