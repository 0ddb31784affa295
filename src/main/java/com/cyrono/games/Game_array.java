/*
 * Holds an array of Info records; the constructor and setter store the given array reference, and
 * the getter returns it.
 */
package com.cyrono.games;

class Game_array
{
    Info[] more_games;

    public Game_array(Info[] more_games)

    {

        this.more_games = more_games;

    }


    public Info[] getMore_games()

    {

        return more_games;

    }


    public void setMore_games(Info[] more_games)

    {

        this.more_games = more_games;

    }


}
