/*
 * Stores one rule string per level from zero to five, keeping the text as given without parsing
 * it. Setters return this so all six can be set in one chain. toString lists every level for
 * logging.
 */
package com.velrotro.sxststudent.entity;

public class UpLevelRule2_0 {
    /**
     * Each field is null until set, and no format is imposed on the string content.
     */
    private String levelZero;
    private String levelOne;
    private String levelTwo;
    private String levelThree;
    private String levelFour;
    private String levelFive;

    /**
     * Wraps each value in single quotes, giving e.g. levelZero='abc'. A level that was never set
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "UpLevelRule2_0{" +
                "levelZero='" + levelZero + '\'' +
                ", levelOne='" + levelOne + '\'' +
                ", levelTwo='" + levelTwo + '\'' +
                ", levelThree='" + levelThree + '\'' +
                ", levelFour='" + levelFour + '\'' +
                ", levelFive='" + levelFive + '\'' +
                '}';
    }

    public String getLevelZero() {
        return levelZero;
    }

    /**
     * Chaining works as new UpLevelRule2_0().setLevelZero(a).setLevelOne(b) and so on through
     * setLevelFive.
     */
    public UpLevelRule2_0 setLevelZero(String levelZero) {
        this.levelZero = levelZero;
        return this;
    }

    public String getLevelOne() {
        return levelOne;
    }

    public UpLevelRule2_0 setLevelOne(String levelOne) {
        this.levelOne = levelOne;
        return this;
    }

    public String getLevelTwo() {
        return levelTwo;
    }

    public UpLevelRule2_0 setLevelTwo(String levelTwo) {
        this.levelTwo = levelTwo;
        return this;
    }

    public String getLevelThree() {
        return levelThree;
    }

    public UpLevelRule2_0 setLevelThree(String levelThree) {
        this.levelThree = levelThree;
        return this;
    }

    public String getLevelFour() {
        return levelFour;
    }

    public UpLevelRule2_0 setLevelFour(String levelFour) {
        this.levelFour = levelFour;
        return this;
    }

    public String getLevelFive() {
        return levelFive;
    }

    /**
     * Level five is the highest field held; there is no list or map form, so adding a level means
     * adding a field, accessor pair and toString entry.
     */
    public UpLevelRule2_0 setLevelFive(String levelFive) {
        this.levelFive = levelFive;
        return this;
    }
}
