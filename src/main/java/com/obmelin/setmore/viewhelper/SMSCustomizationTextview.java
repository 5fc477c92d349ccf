/*
 * A display-only counterpart of the SMS editor that shows a template with each placeholder token
 * replaced by its label, coloured in the app base colour. For example, "Hi {$companyNameSmsPH}"
 * shows as "Hi COMPANY", with characters 3 to 10 coloured. setTextWithPlaceholders converts
 * tokens, marks spans and sets the text in one pass, with no length counting or caret handling.
 */
package com.obmelin.setmore.viewhelper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.obmelin.setmore.R;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SMSCustomizationTextview extends AppCompatTextView {

    HashMap<String, String> placeholderMap;
    ArrayList<Pair<Integer, Integer>> placeholderSpans = new ArrayList<>();

    public SMSCustomizationTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/lato_regular_medium.ttf");
        this.setTypeface(typeFace);
        // A plain HashMap, so tokens and labels are processed in no fixed order.
        placeholderMap = new HashMap<String, String>();
        placeholderMap.put("{$companyNameSmsPH}", "COMPANY");
        placeholderMap.put("{$staffFirstNameSmsPH}", "STAFF FIRST");
        placeholderMap.put("{$staffLastNameSmsPH}", "STAFF LAST");
        placeholderMap.put("{$ApptDateAndTimeSmsPH}", "APPT.DATE / TIME");
        placeholderMap.put("{$ApptDateSmsPH}", "APPT.DATE");
        placeholderMap.put("{$ApptTimeSmsPH}", "APPT.TIME");
        placeholderMap.put("{$ServiceNameSmsPH}", "SERVICE");

    }
    public void setTextWithPlaceholders(String result) {
        StringBuffer resultBuf = new StringBuffer(result);
        // Empty text is set directly; the steps below then render the same empty string.
        if (result==null || result.length()==0){
            super.setText(result);
        }
        placeholderSpans.clear();
        for (Map.Entry<String, String> entry : placeholderMap.entrySet()) {
            int prePosition = resultBuf.indexOf(entry.getKey());
            while (prePosition >= 0) {
                resultBuf.replace(prePosition,
                        prePosition + entry.getKey().length(),
                        entry.getValue());
                // The next search starts one past the label's start, which the token cannot
                // overlap again.
                prePosition = resultBuf.indexOf(entry.getKey(),
                        prePosition + 1);
            }
        }
        for (Map.Entry<String, String> entry : placeholderMap.entrySet()) {
            // Spans come from searching for labels, so text already equal to a label is coloured
            // too.
            int prePosition = resultBuf.indexOf(entry.getValue());
            while (prePosition >= 0) {
                placeholderSpans.add(new Pair<>(prePosition,prePosition + entry.getValue().length() ));
                prePosition = resultBuf.indexOf(entry.getValue(), prePosition + 1);
            }
        }
        Spannable spannable=new SpannableString(resultBuf.toString());
        String displayText=resultBuf.toString();
        int rgb=ContextCompat.getColor(getContext(), R.color.app_base_color);
        for (Pair<Integer, Integer> placeholderSpan : placeholderSpans) {
            // Each span lies within the text, since it came from indexOf on the same string.
            spannable.setSpan(new ForegroundColorSpan(rgb),placeholderSpan.first,placeholderSpan.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(spannable);
    }



}
