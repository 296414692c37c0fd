package com.zalvevik.leaderboard;

/**
 * <p>Rank is just a convenience class for the leaderboard, holding the user's current rank.
 * */
public class Rank
{
        /**
         * Starts at 0 until a leaderboard result sets it.
         */
        public int rank=0;

}
