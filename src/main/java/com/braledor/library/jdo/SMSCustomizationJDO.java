/*
 * Turns an SMS template into preview text. The constructor stores the template and fills a fixed
 * table that maps placeholder tokens to display labels, and toString swaps each known token for
 * its label.
 */
package com.braledor.library.jdo;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;

public class SMSCustomizationJDO {
    /**
     * Maps each placeholder token, braces included, to the label shown in its place.
     */
    HashMap<String, String> mCustomizationKeys;
    String smsFormat;

    public SMSCustomizationJDO(String smsFormat) {
        this.smsFormat = smsFormat;
        mCustomizationKeys = new HashMap<String, String>();

        mCustomizationKeys.put("{$companyNameSmsPH}", "COMPANY");
        mCustomizationKeys.put("{$staffFirstNameSmsPH}", "STAFF FIRST");
        mCustomizationKeys.put("{$staffLastNameSmsPH}", "STAFF LAST");
        mCustomizationKeys.put("{$ApptDateAndTimeSmsPH}", "APPT.DATE / TIME");
        mCustomizationKeys.put("{$ApptDateSmsPH}", "APPT.DATE");
        mCustomizationKeys.put("{$ApptTimeSmsPH}", "APPT.TIME");
        mCustomizationKeys.put("{$ServiceNameSmsPH}", "SERVICE");
    }

    /**
     * Builds the preview on every call, e.g. "Hi {$staffFirstNameSmsPH} at {$companyNameSmsPH}"
     * gives "Hi STAFF FIRST at COMPANY"; tokens that are not in the table stay as typed.
     */
    @Override
    public String toString() {
        ArrayList<Pair<Integer, Integer>> higlightList = new ArrayList<>();
        String smsText = "";

        // A null or empty template gives an empty string.
        if (smsFormat != null && !smsFormat.equalsIgnoreCase("")) {
            StringBuffer sb = new StringBuffer();
            // Splitting on single spaces turns runs of spaces into empty words, which the join
            // below restores, but split drops trailing spaces.
            String[] textArray = smsFormat.split(" ");
            for (int i = 0; i < textArray.length; i++) {
                if (i > 0) {
                    sb.append(" ");
                }
                // A token matches only as a whole word, so "{$ApptDateSmsPH}," with a trailing
                // comma does not end with a brace and is left unchanged.
                if (textArray[i].startsWith("{$") && textArray[i].endsWith("}")) {
                    if (mCustomizationKeys.containsKey(textArray[i])) {
                        Integer start = sb.length();
                        Integer end = sb.length() + textArray[i].length();
                        higlightList.add(new Pair(start, end));
                        textArray[i] = mCustomizationKeys.get(textArray[i]);
                    }
                }
                sb.append(textArray[i]);
            }
            return sb.toString();
        } else {
            return "";
        }
    }
}
