package com.ralsarex.mobile72.hjnew.data;

/**
 * The resource filter an account last chose: textbook version and grade, as stored in the
 * resource_condition table.
 */
public class ResourceConditionClass extends BaseData {

    private static final long serialVersionUID = 8212960853826281066L;

    private String accountName;

    private String selectedVersion;

    private String selectedGrade;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getSelectedVersion() {
        return selectedVersion;
    }

    public void setSelectedVersion(String selectedVersion) {
        this.selectedVersion = selectedVersion;
    }

    public String getSelectedGrade() {
        return selectedGrade;
    }

    public void setSelectedGrade(String selectedGrade) {
        this.selectedGrade = selectedGrade;
    }
}
