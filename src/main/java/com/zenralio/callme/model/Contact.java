/*
 * Holds a contact name and numeric id; getName substitutes "???" for a missing name, which callers
 * compare against to spot an unknown value.
 */
package com.zenralio.callme.model;

public class Contact {

    private String name;
    private Integer id;


    public Contact(int listId, int id, String title, String name, String label) {

        this.name = name;
        this.id = id;
    }

    public String getName()
    {
        return name == null ? "???" : name;
    }

    public void setName(String name)
    {

    }
    public Integer getId() {
        return id;
    }

}
