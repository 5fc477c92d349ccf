/*
 * Tracks each text change in the EditText and checks whether it holds anything besides characters
 * at or below the space code, then recolours the label and sets the field's tag string to match.
 */
package com.obmelin.setmore.CustomEvent.appointment

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class  BlankTextWatcher(
        private val view: TextView,
        private val text: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        var valStr = s.toString()
        var i = 0
        var len = valStr.length
        var st = 0
        var off = 0

        // Trim leading and trailing characters <= ' '
        while (i < len - off) {

            // With st 0 the scan walks forward and counts leading blanks in i; after the first
            // non-blank, st 1 walks back from the end and counts trailing blanks in off. For
            // example, "  ab " ends with i 2 and off 1.
            var checkVal = valStr[if (st == 0) i else len - 1 - off]
            val whitespaceDetected = checkVal <= ' '

            if (st == 0) {
                if (!whitespaceDetected) {
                    st = 1
                } else {
                    i++
                }
            } else {
                if (!whitespaceDetected) {
                    break
                }
                off++
            }
        }

        // All-blank input leaves i equal to len, so this slice is empty.
        valStr = valStr.subSequence(i, len - off).toString()

        // Grey out the label and mark the field empty when only blanks are entered
        if (valStr == "") {
            view.setTextColor(Color.parseColor("#C0C0C0"))
            text.tag = "false"
        } else {
            view.setTextColor(Color.parseColor("#5A5A5A"))
            text.tag = "true"
        }
    }

}
