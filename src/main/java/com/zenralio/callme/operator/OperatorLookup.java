/*
 * Maps the start of a phone number to an operator entry from fixed tables, one per country.
 * lookupOperator reads the first three digits as a country code and the next two as an operator
 * code. It then builds that country's ContactList with forCountry and looks up the operator by id.
 * An unknown country code gives null, and so does a null or empty number.
 */
package com.zenralio.callme.operator;

import com.zenralio.callme.model.Contact;
import com.zenralio.callme.model.ContactList;

public class OperatorLookup {
    /**
     * Each call builds a new list. Several operator codes can point to the same operator, for
     * example 1 and 12 under 436.
     */
    public static ContactList forCountry(int countryCode) {
        ContactList book;

        switch (countryCode) {
            case 424:
                book = new ContactList.Builder(countryCode, "UnitedArabEmirates")
                    .add(2, "Etisalat", "266*1")
                    .build();
                break;

            case 436:
                book = new ContactList.Builder(countryCode, "Tajikistan")
                    .add(1, "Tcell/JC Somoncom", "505")
                    .add(12, "Tcell/JC Somoncom", "505")
                    .build();
                break;

            case 401:
                book = new ContactList.Builder(countryCode, "Kazakhstan")
                    .add(1, "Beeline/KaR-Tel LLP - БиЛайн Казахстан", "144")
                    .add(2, "K-Cell - Activ Казахстан", "130")
                    .add(77, "MTS - Tele2 Казахстан", "144")
                    .build();
                break;

            case 255:
                book = new ContactList.Builder(countryCode, "Ukraine")
                    .add(1, "UMC/MTS - Мтс Украина", "104")
                    .add(50, "UMC/MTS - Мтс Украина", "104")
                    .add(2, "Beeline - БиЛайн Украина", "130")
                    .add(68, "Beeline - БиЛайн Украина", "130")
                    .add(6, "Astelit/LIFE - Life:)", "123*3")
                    .add(67, "KyivStar - КиевСтар", "130")
                    .add(3, "KyivStar - КиевСтар", "130")
                    .add(99, "Феникс - Украина", "104")
                    .build();
                break;

            case 257:
                book = new ContactList.Builder(countryCode, "Belarus")
                    .add(1, "Mobile Digital Communications - Velcom Беларусь", "131")
                    .add(2, "MTS", "131")
                    .add(4, "Best", "120*2")
                    .build();
                break;

            case 283:
                book = new ContactList.Builder(countryCode, "Armenia")
                    .add(1, "ArmenTel  - БиЛайн Армения", "143")
                    .build();
                break;

            case 250:
                book = new ContactList.Builder(countryCode, "Russia")
                    .add(1, "MTS", "110")
                    .add(2, "MegaFon", "144")
                    .add(3, "NCC - Tele2", "118")
                    .add(5, "ETK", "102")
                    .add(7, "SMARTS", "call")
                    .add(15, "SMARTS", "call")
                    .add(10, "MTS", "110")
                    .add(13, "MTS", "110")
                    .add(11, "Yota - Orensot", "144")
                    .add(12, "BaikalWestCom", "118")
                    .add(17, "Utel (бывший Ermak RMS)", "118")
                    .add(20, "Tele2", "118")
                    .add(35, "МОТИВ", "105")
                    .add(39, "ROSTELECOM / Tele2", "118")
                    .add(99, "BeeLine", "144")
                    .add(28, "BeeLine", "144")
                    .add(60, "Volna", "105")
                    .build();
                break;
            // Any other country code has no table.
            default:
                book = null;
                break;
        }
        return book;
    }

    public static Contact lookupOperator(String phoneNumber) {
        if ((phoneNumber != null) && (!phoneNumber.isEmpty())) {
            // The number must begin with at least five digits. "25001…" gives country 250 and
            // operator "01", which parses to 1 and is looked up in the Russia table. Shorter input
            // throws StringIndexOutOfBoundsException, and a non-numeric prefix throws
            // NumberFormatException.
            int countryCode = Integer.valueOf(phoneNumber.substring(0, 3));
            int operatorCode = Integer.valueOf(phoneNumber.substring(3, 5));

            ContactList book = forCountry(countryCode);
            if (book != null) {
                // The result for an operator code that is not in the country's table is whatever
                // findById returns.
                return book.findById(operatorCode);
            }
        }
        return null;
    }
}
