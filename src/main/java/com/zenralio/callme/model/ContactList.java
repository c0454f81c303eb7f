/*
 * Keeps Contact objects in a list and looks them up by id, with a nested Builder that collects
 * contacts sharing one list id and label before building the list.
 */
package com.zenralio.callme.model;

import java.util.ArrayList;
import java.util.List;

public class ContactList
{
    private List<Contact> contacts;

    public ContactList(int listId, List<Contact> contacts, String displayMode)
    {
        this.contacts = contacts;
    }

    /**
     * Linear scan that returns the first contact whose id matches, or null when none does or the
     * list is empty.
     */
    public Contact findById(int id) {
        for (Contact contact : contacts) {
            if (contact.getId() == id) {
                return contact;
            }
        }
        return null;
    }


    /**
     * The list it builds is the builder's own ArrayList, passed without copying, so calling add
     * after build also changes the built ContactList.
     */
    public static class Builder {
        private int listId;
        private String label;
        private List<Contact> contacts;
        public Builder(int listId, String label) {
            this.contacts = new ArrayList<Contact>();
            this.listId = listId;
            this.label = label;
        }

        public Builder add(int id, String name, String number)
        {
            contacts.add(new Contact(listId, id, name, number, label));
            return this;
        }

        public ContactList build() {
            return new ContactList(listId, contacts, label);
        }
    }
}
