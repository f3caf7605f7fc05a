package com.elrenix.custom.languagespace.freephone.minecontact;

import com.elrenix.custom.languagespace.model.ContactItem;

/**
 * A contact from the address book. Its fields (ContactItem's name and phone) are the keys of the
 * cached contact list.
 */
public class Contact extends ContactItem {

    public Contact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
