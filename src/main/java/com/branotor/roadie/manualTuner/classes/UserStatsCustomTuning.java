/*
 * Holds the summary of a suggested custom tuning (id, name, description, note count and family id)
 * and also serves as its own Comparator, ordering instances by tuning name.
 */
package com.branotor.roadie.manualTuner.classes;

import java.util.Comparator;

/**
 * Implements Comparator, not Comparable, so sorting needs an instance passed in as the comparator,
 * as in Collections.sort(list, someInstance); that instance's own fields play no part in compare.
 */
public class UserStatsCustomTuning implements Comparator<UserStatsCustomTuning> {
    private String suggestedCustomTuningId;
    private String tuningName;
    private String description;
    private int notesCount;
    private String familyId;

    public UserStatsCustomTuning(String suggestedCustomTuningId, String tuningName, String description, int notesCount, String familyId) {
        this.suggestedCustomTuningId = suggestedCustomTuningId;
        this.tuningName = tuningName;
        this.description = description;
        this.notesCount = notesCount;
        this.familyId = familyId;
    }

    public String getSuggestedCustomTuningId() {
        return suggestedCustomTuningId;
    }

    public void setSuggestedCustomTuningId(String suggestedCustomTuningId) {
        this.suggestedCustomTuningId = suggestedCustomTuningId;
    }

    public String getTuningName() {
        return tuningName;
    }

    public void setTuningName(String tuningName) {
        this.tuningName = tuningName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    @Override
    public int compare(UserStatsCustomTuning o1, UserStatsCustomTuning o2) {
        // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zed" sorts before
        // "abc". Comparing "Drop D" with "DADGAD" gives 'r' against 'A', a positive result, so
        // "DADGAD" comes first. A null name throws NullPointerException.
        return o1.getTuningName().compareTo(o2.getTuningName());
    }
}
