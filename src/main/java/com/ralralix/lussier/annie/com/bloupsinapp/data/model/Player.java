/*
 * Plain holder for one player's id, name and stopwatch flag, with setters for all three but
 * getters only for id and name.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.data.model;

/**
 * A player as stored in the players table.
 */
public class Player {
    private long id;
    private String name;
    private boolean displayStopWatch;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayStopWatch(boolean displayStopWatch) {
        this.displayStopWatch = displayStopWatch;
    }
}
