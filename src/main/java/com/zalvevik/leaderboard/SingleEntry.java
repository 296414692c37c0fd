package com.zalvevik.leaderboard;

/**
 * This is the structure in which each player's leaderboard data is paired.
 * */
public class SingleEntry
{
        public String fname;
	public String lname;
        public String player_id;
        /**
         * fbid and name default to empty, so unset entries never hold null.
         */
        public String fbid="";
        public String name="";
        public int score;
        public float runtime; 
}
