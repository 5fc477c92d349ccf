/*
 * Callbacks a currency presenter uses to fill the list, toggle saving, refresh one row, show
 * progress and alerts, and leave the screen.
 */
package views;

import com.braledor.library.jdo.CurrencyJDO;

import java.util.List;

/**
 * The currency screen as its presenter sees it.
 */
public interface CurrencyView {

    void setCurrencies(List<CurrencyJDO> currencies);

    void setSaveEnabled(Boolean enabled);

    void refreshAdapter(int index);

    void showLoading(String title);

    void dismissLoading();

    void showAlert(String title, String status, String message);

    void goBack();
}
