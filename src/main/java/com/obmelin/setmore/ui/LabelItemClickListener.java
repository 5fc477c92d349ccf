package com.obmelin.setmore.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the currency list: the presenter takes that currency as the choice.
 */
final class LabelItemClickListener implements AdapterView.OnItemClickListener {
    final CurrencyActivity activity;
    final int which;

    LabelItemClickListener(CurrencyActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.currencyController.selectCurrency(position);
    }
}
