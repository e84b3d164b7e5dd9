/*
 * Carries a class id and name between callers through plain setters and getters.
 */
package com.ralsarex.mobile72.hjnew.data;

/**
 * A class a teacher works in: its id and name.
 */
public class TeacherClass extends BaseData {

    private static final long serialVersionUID = 1652402541990573871L;

    private long id;

    private String name;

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

    @Override
    public String toString() {
        // A null name prints as the text null, so a class with id 7 and no name gives "id:7
        // name:null".
        return "id:" + id + " name:" + name;
    }
}
