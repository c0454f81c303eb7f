/*
 * Mutable record of one callable entry (id, name, note, phone number, call count), passed between
 * the contact list, the call journal and the dialing code. The id is fixed at construction, while
 * the number and call count can be changed.
 */
package com.zenralio.callme.model;

public class ContactEntry {

    private final int id;
    private String name;

    private String note;
    private   String  number;
    private  int callCount;

    public ContactEntry
    (
        int id,
        String name,
        String note,
        String number,
        int callCount
    )
    {
        this.id = id;
        this.name = name;
        this.note = note;
        this.number = number;
        this.callCount = callCount;
    }
    /**
     * Field-by-field copy, so a caller can set a number on the copy without changing the entry
     * held by a list or adapter.
     */
    public  ContactEntry copy()
    {

        return new ContactEntry(id, name, note, number, callCount);
    }
    public void setCallCount(int callCount)
    {
        this.callCount = callCount;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getCallCount() {
        return callCount;
    }
    public String getNote()
    {
        return note;
    }

}
