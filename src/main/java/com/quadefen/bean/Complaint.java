/*
 * Holds a complaint name with a checked flag; isCheck starts false and changes only through
 * setCheck.
 */
package com.quadefen.bean;

public class Complaint {
    private String complaintName;
    private boolean isCheck;

    public String getComplaintName() {
        return complaintName;
    }

    public void setComplaintName(String complaintName) {
        this.complaintName = complaintName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
