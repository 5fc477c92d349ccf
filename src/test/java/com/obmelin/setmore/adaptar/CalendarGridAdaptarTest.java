/*
 * Checks the text colour the calendar grid adapter gives each day cell. cell() builds the map for
 * one day, and textColour() inflates that position's view into a FrameLayout parent and reads the
 * colour of its calendar_date text.
 */
package com.obmelin.setmore.adaptar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmelin.setmore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The date picker grid: the chosen day, today and the days of other months. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarGridAdaptarTest {

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * fulldate holds epoch milliseconds and the two flags vary per cell; the date text is the same
     * in every cell because only colour is compared.
     */
    private static HashMap<String, Object> cell(long when, boolean visualMonth, boolean chosen) {
        HashMap<String, Object> cell = new HashMap<>();
        cell.put("fulldate", when);
        cell.put("visualMonth", visualMonth);
        cell.put("currentHighlight", chosen);
        cell.put("date", "x");
        return cell;
    }

    private static int textColour(CalendarGridAdaptar adapter, int position) {
        TextView date = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.calendar_date);
        return date.getCurrentTextColor();
    }

    @Test
    public void chosenDayOutranksTodayWhichOutranksTheMonthShade() {
        long now = System.currentTimeMillis();
        List<HashMap<String, Object>> cells = new ArrayList<>();
        cells.add(cell(now, true, true));
        cells.add(cell(now, true, false));
        cells.add(cell(now + 3 * DAY, true, false));
        cells.add(cell(now + 40 * DAY, false, false));
        CalendarGridAdaptar adapter = new CalendarGridAdaptar(RuntimeEnvironment.getApplication(), 0, cells);

        assertEquals(Color.WHITE, textColour(adapter, 0));
        assertEquals(Color.parseColor("#00bdb3"), textColour(adapter, 1));
        assertEquals(Color.parseColor("#666e71"), textColour(adapter, 2));
        assertEquals(Color.parseColor("#a1a4a6"), textColour(adapter, 3));
    }
}
