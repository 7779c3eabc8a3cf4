/*
 * Holds one riddle as a fixed pair of statement and answer text, each set once by the constructor.
 */
package com.pelvelio.riddle.me.a.riddle.model;

public class Riddle {

    private final String statement;
    private final String answer;

    public Riddle(String statement, String answer) {
        this.statement = statement;
        this.answer = answer;
    }

    public String getStatement() {
        return statement;
    }

    public String getAnswer() {
        return answer;
    }
}
