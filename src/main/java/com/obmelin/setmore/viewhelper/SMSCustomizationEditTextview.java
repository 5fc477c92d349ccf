/*
 * An SMS template editor that shows tokens such as {$companyNameSmsPH} as coloured labels like
 * COMPANY and counts the message against a 160-character limit. setTextWithPlaceholders renders
 * text for the watcher, insertText and long-press delete: it turns tokens into labels, records
 * each label's span, colours the labels, restores the caret, re-attaches the watcher and notifies
 * the change listener. getTextWithPlaceholders turns labels back into tokens and computes the
 * counted length, in which each placeholder weighs its entry from placeholderLengths.
 * setTextWithPlaceholders must run first, because rawText stays null and the watcher stays
 * detached until it does.
 */
package com.obmelin.setmore.viewhelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.obmelin.setmore.R;
import utils.JobIds;

import androidx.core.util.Pair;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SMSCustomizationEditTextview extends AppCompatEditText implements View.OnTouchListener {
    Context context;
    ArrayList<Pair<Integer, Integer>> selectedIndexes = new ArrayList<>();
    /**
     * Counted length of each token, keyed by token; every label found is unboxed from here, so
     * each label that can appear needs an entry.
     */
    HashMap<String, Integer> placeholderLengths = new HashMap<String, Integer>();
    /**
     * Both counts are recomputed by getTextWithPlaceholders, and their sum is what length()
     * returns.
     */
    int placeholderLength = 0;
    int plainLength = 0;
    /**
     * Caret index applied by the next render, clamped there to the text length.
     */
    int cursorPosition = 0;

    /**
     * Holds the display text, with labels rather than tokens, once a render has run.
     */
    String rawText;
    String previousText;
    HashMap<String, String> placeholderMap;
    /**
     * Start (inclusive) and end (exclusive) of each label occurrence in the display text, rebuilt
     * on every render.
     */
    ArrayList<Pair<Integer, Integer>> placeholderSpans = new ArrayList<>();
    Consumer<Integer> lengthListener;
    PlaceholderChangeListener changeListener;


    public SMSCustomizationEditTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/lato_regular_medium.ttf");
        this.setTypeface(typeFace);
        // Insertion order is kept, so "APPT.DATE / TIME" is converted back to its token before the
        // shorter "APPT.DATE" is searched for.
        placeholderMap = new LinkedHashMap<String, String>();
        placeholderMap.put("{$companyNameSmsPH}", "COMPANY");
        placeholderMap.put("{$staffFirstNameSmsPH}", "STAFF FIRST");
        placeholderMap.put("{$staffLastNameSmsPH}", "STAFF LAST");
        placeholderMap.put("{$ApptDateAndTimeSmsPH}", "APPT.DATE / TIME");
        placeholderMap.put("{$ApptDateSmsPH}", "APPT.DATE");
        placeholderMap.put("{$ApptTimeSmsPH}", "APPT.TIME");
        placeholderMap.put("{$ServiceNameSmsPH}", "SERVICE");

        setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_FLAG_MULTI_LINE);


    }

    public int getRemainingCharCount() {
        getTextWithPlaceholders();
        // Example: "Hi COMPANY" with a company token length of 20 gives plainLength 3 and
        // placeholderLength 20, so 160 - 23 = 137 remain.
        return 160 - (plainLength + placeholderLength);
    }

    public synchronized String getTextWithPlaceholders() {

        // Reset, because the total is added up per label match below.
        placeholderLength = 0;
        StringBuffer result = new StringBuffer(rawText);
        String sendStr = rawText;
        for (Map.Entry<String, String> entry : placeholderMap.entrySet()) {
            // Each label is swapped for its token in result, while sendStr drops it, so only plain
            // characters remain to count.
            int prePosition = result.indexOf(entry.getValue());
            while (prePosition >= 0) {
                if (JobIds.isDebug) {
                    String className = getClass().getName();
                    result.toString();
                }
                result.replace(prePosition,
                        prePosition + entry.getValue().length(),
                        entry.getKey());
                sendStr = sendStr.replace(entry.getValue(), "");

                placeholderLength += placeholderLengths.get(entry.getKey());
                // The search resumes just past the swap; no token contains a label, so the same
                // occurrence is not counted twice.
                prePosition = result.indexOf(entry.getValue(),
                        prePosition + 1);

            }
        }
        sendStr.trim();
        plainLength = sendStr.length();

        return result.toString();
    }

    private final TextWatcher watcher = new TextWatcher() {
        int changeStart, changeCount = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            this.changeStart = start;
            this.changeCount = count;
           // Snapshot of the display text so the edit can be undone or patched afterwards.
           previousText=rawText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // changeCount now holds the number of inserted characters, replacing the removed
            // count.
            this.changeCount = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // length() recounts with placeholder weights; if that plus the inserted count passes
            // 160, the snapshot is restored.
            if (length() + changeCount > 160){
                Toast.makeText(context,"Limit exceeds...",Toast.LENGTH_SHORT).show();
                s.clear();
                s.append(previousText);
            }
            StringBuffer result = new StringBuffer(previousText);
            boolean isExist = false;
            String currentText = s.toString();
            Iterator<Pair<Integer, Integer>> I = placeholderSpans.iterator();
            while (I.hasNext()) {
                Pair<Integer, Integer> p = I.next();
                // An edit starting strictly inside a label removes the whole label: backspace
                // after COMPANY at (3,10) starts at 9, so the label goes and the caret returns to
                // 3.
                if (p.first < changeStart && p.second > changeStart) {
                    String str = previousText.substring(p.first, p.second);
                    result = result.replace(p.first, p.second, "");
                    isExist = true;
                    cursorPosition = p.first;
                    I.remove();
                }
            }
            if (isExist == false) {
                result = new StringBuffer(currentText);
                // Ordinary edits keep the current text, and the caret moves past the inserted
                // characters.
                cursorPosition = (changeStart + changeCount);

            }
            // Re-rendering rebuilds spans and colours, including typed text that equals a label.
            setTextWithPlaceholders(result.toString());
            if (lengthListener != null) {
                lengthListener.accept(length());
            }
        }
    };

    public void setChangeListener(PlaceholderChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setTextWithPlaceholders(String result) {
        boolean debugEnabled=JobIds.isDebug;
        rawText = result;
        StringBuffer resultBuf = new StringBuffer(result);
        // Detached so the setText calls below do not re-enter afterTextChanged; it is re-attached
        // at the end.
        removeTextChangedListener(watcher);
        if (result==null || result.length()==0){
           super.setText(result);
       }
        placeholderSpans.clear();

        for (Map.Entry<String, String> entry : placeholderMap.entrySet()) {
            // The search restarts from the beginning after each swap, so every token occurrence
            // becomes its label.
            int prePosition = resultBuf.indexOf(entry.getKey());
            while (prePosition >= 0) {
                resultBuf.replace(prePosition,
                        prePosition + entry.getKey().length(),
                        entry.getValue());
                prePosition = resultBuf.indexOf(entry.getKey());
            }
        }

        for (Map.Entry<String, String> entry : placeholderMap.entrySet()) {
            // Spans come from searching for labels, so any text equal to a label is coloured and
            // handled as a placeholder.
            int prePosition = resultBuf.indexOf(entry.getValue());
            while (prePosition >= 0) {
                placeholderSpans.add(new Pair<>(prePosition, prePosition + entry.getValue().length()));
                prePosition = resultBuf.indexOf(entry.getValue(),
                        prePosition + 1);
            }
        }

        Spannable spannable = new SpannableString(resultBuf.toString());
        rawText = resultBuf.toString();
        int    color=ContextCompat.getColor(getContext(), R.color.app_base_color);
        for (Pair<Integer, Integer> placeholderSpan : placeholderSpans) {
            if (placeholderSpan.first>=0 && spannable.length()>=placeholderSpan.second){
                spannable.setSpan(new ForegroundColorSpan(color),
                        placeholderSpan.first, placeholderSpan.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        super.setText(spannable);
        // The caret is clamped, e.g. 12 in a 10-character text becomes 10.
        if (rawText.length()>=0 && cursorPosition<rawText.length()){
            setSelection(cursorPosition);}
        else if (rawText.length()>=0 && cursorPosition>=rawText.length()){
            setSelection(rawText.length());}

        addTextChangedListener(watcher);
       if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    public void insertText(String ph) {
        previousText=rawText;
        StringBuffer result = new StringBuffer(previousText);
        boolean isExist = false;
        String currentText = previousText;
        Iterator<Pair<Integer, Integer>> I = placeholderSpans.iterator();
        while (I.hasNext()) {
            Pair<Integer, Integer> p = I.next();
            // A caret strictly inside a label has that label replaced by ph.
            if (p.first < super.getSelectionStart()  && p.second > super.getSelectionStart() ) {
                String str = previousText.substring(p.first, p.second);
                result = result.replace(p.first, p.second, "");
                result.insert(p.first,ph);
                isExist = true;
                cursorPosition = p.first- 1;
                I.remove();
            }
        }
        if (isExist == false) {
            result = new StringBuffer(currentText);
            result.insert(super.getSelectionStart(),ph);
            // The caret is set one before the end of the inserted label: {$ServiceNameSmsPH}
            // inserted at 3 gives 3 + 7 - 1 = 9, which onSelectionChanged then moves to the label
            // end at 10.
            cursorPosition = (super.getSelectionStart() + (placeholderMap.get(ph) != null ? placeholderMap.get(ph).length() : ph.length())-1);

        }
        // The watcher's 160 check does not run here, because the render detaches the watcher
        // before setting text.
        setTextWithPlaceholders(result.toString());

    }

    public void setPlaceholderLengths(HashMap<String, Integer> placeholderLengths) {
        this.placeholderLengths = placeholderLengths;
    }

    @Override
    public int length() {
        // The result replaces the view's character count, so the limit check and lengthListener
        // see placeholder weights rather than label lengths; rawText must already be set.
        this.getTextWithPlaceholders();
        return plainLength + placeholderLength;

    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int statusBarHeight = insets.getSystemWindowInsetTop();
        // The insets are returned marked as consumed, so they are not passed on during dispatch.
        return insets.consumeSystemWindowInsets();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed for normal handling.
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (JobIds.isDebug){
            boolean flag=true;
        }

        // A long press on delete clears the whole message through the normal render path.
        if (keyCode== KeyEvent.KEYCODE_DEL){
            setTextWithPlaceholders("");
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (placeholderSpans == null)
            return;
        try {
            Iterator<Pair<Integer,Integer>> iterator = placeholderSpans.iterator();
            while (iterator.hasNext()) {
                Pair<Integer,Integer> placeholderSpan = iterator.next();
                // A caret at either edge of a label, or inside it, moves to the label's end, so a
                // caret placed just before COMPANY at 3 jumps to 10.
                if (selStart >= placeholderSpan.first && selStart <=placeholderSpan.second) {
                    super.setSelection(placeholderSpan.second);
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(filters);

    }


/**
 * Called at the end of every setTextWithPlaceholders call, after the new text is shown.
 */
public interface PlaceholderChangeListener {
    void onChanged();
}
}
