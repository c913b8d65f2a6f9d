/*
 * Holds one set of referral figures, a url string plus five int values, as a mutable bean. Values
 * go in through the six-argument constructor or the setters and come back unchanged through the
 * getters, with no checks or derived logic in between.
 */
package com.branotor.roadie.roadie2.classes.referralProgram;

public class ReferralInfo {
    private String url;
    private int referralCreditValue;
    private int discountValue;
    private int maximumAllowedReferrals;
    private int userCredit;
    private int currentReferralCount;

    /**
     * Leaves url null and every int at 0, so a caller that fills fields by setters must set each
     * one it later reads.
     */
    public ReferralInfo() {
    }

    /**
     * Arguments bind by position and five are int, so swapping two, such as
     * maximumAllowedReferrals and currentReferralCount, compiles and silently stores each in the
     * other's field.
     */
    public ReferralInfo(String url, int referralCreditValue, int discountValue, int maximumAllowedReferrals, int userCredit, int currentReferralCount) {
        this.url = url;
        this.referralCreditValue = referralCreditValue;
        this.discountValue = discountValue;
        this.maximumAllowedReferrals = maximumAllowedReferrals;
        this.userCredit = userCredit;
        this.currentReferralCount = currentReferralCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getReferralCreditValue() {
        return referralCreditValue;
    }

    public void setReferralCreditValue(int referralCreditValue) {
        this.referralCreditValue = referralCreditValue;
    }

    public int getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(int discountValue) {
        this.discountValue = discountValue;
    }

    public int getMaximumAllowedReferrals() {
        return maximumAllowedReferrals;
    }

    public void setMaximumAllowedReferrals(int maximumAllowedReferrals) {
        this.maximumAllowedReferrals = maximumAllowedReferrals;
    }

    public int getUserCredit() {
        return userCredit;
    }

    public void setUserCredit(int userCredit) {
        this.userCredit = userCredit;
    }

    public int getCurrentReferralCount() {
        return currentReferralCount;
    }

    /**
     * Nothing here compares this count with maximumAllowedReferrals, so any limit must be checked
     * by the caller.
     */
    public void setCurrentReferralCount(int currentReferralCount) {
        this.currentReferralCount = currentReferralCount;
    }
}
