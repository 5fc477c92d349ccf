/*
 * Saves a new booking page URL by serializing the company object the view returns and PUTting it
 * to the company update endpoint. Serialization runs on the calling thread, while the PUT and
 * reply parsing run on a worker thread. The result goes back through the main-thread handler as a
 * pair: whether it was saved, and a message.
 */
package presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import contract.BookingUrlPresenter;
import contract.BookingUrlView;

/**
 * Sends the company with its new booking page URL to the company update; the server answers
 * {"response": false} when the URL is taken. The call runs off the main thread.
 */
public class BookingUrlPresenterImpl implements BookingUrlPresenter {

    private final Context context;
    private final BookingUrlView view;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public BookingUrlPresenterImpl(Context context, BookingUrlView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void callUpdateBookingUrlApi() {
        // When saving is disabled the method returns before any dialog is shown.
        if (!view.isSaveEnabled())
            return;
        view.showUpdatingDialog();
        final String body;
        // A serialization failure is reported at once on the calling thread, with the exception's
        // message and no request sent.
        try {
            body = new ObjectMapper().writeValueAsString(view.applyUrlToCompany());
        } catch (Exception e) {
            view.dismissProgressDialog();
            view.onUrlAvailabilityChecked(false, e.getMessage());
            return;
        }
        new Thread(() -> {
            boolean saved = false;
            String message;
            try {
                String response = CustomHttpClient.executeHttpPut(GlobalVariables.getCompanyUpdateURL(context), body,
                        CustomHttpClient.HTTP_CONTENTTYPE_JSON);
                JsonNode root = new ObjectMapper().readTree(response);
                // A missing or non-boolean "response" means not saved. A missing "msg" gives "".
                saved = root.path("response").asBoolean(false);
                message = root.path("msg").asText("");
            } catch (Exception e) {
                // On any exception, saved stays false and the exception's message replaces the
                // server's.
                message = e.getMessage();
            }
            final boolean available = saved;
            final String text = message;
            mainThread.post(() -> {
                view.dismissProgressDialog();
                view.onUrlAvailabilityChecked(available, text);
            });
        }).start();
    }
}
