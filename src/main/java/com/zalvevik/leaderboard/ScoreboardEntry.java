/*
 * Holds a leaderboard row's id, name and score, set once in the constructor, with a natural order
 * by score alone.
 */
package com.zalvevik.leaderboard;

/**
 * One row that a leaderboard screen shows, ordered by score.
 */
public class ScoreboardEntry implements Comparable<ScoreboardEntry>
{
        private String id;
        private String name;
        private int score;

        public ScoreboardEntry(String id, String name, int score) {
                this.id = id;
                this.name = name;
                this.score = score;
        }

        public String getId() {
                return id;
        }

        public String getName() {
                return name;
        }

        public int getScore() {
                return score;
        }

        @Override
        public int compareTo(ScoreboardEntry other) {
                // Ascending by score, so a plain sort puts the lowest score first; equal scores
                // compare as 0 whatever the ids or names.
                return Integer.compare(score, other.score);
        }
}
