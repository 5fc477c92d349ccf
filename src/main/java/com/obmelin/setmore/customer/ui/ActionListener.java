package com.obmelin.setmore.customer.ui;

import java.util.Map;

/** What the customer detail screen does for its helper (CallMessageHelper). */
public interface ActionListener {

    void refreshNotes();

    void showMessage(String message, String status, String extra);

    void showLoader(String message);

    void hideLoader();

    /** Opens the messaging app for the picked numbers ("mobile", "officeMobile", "homeMobile"). */
    void sendSms(Map<String, String> phoneMap);
}
