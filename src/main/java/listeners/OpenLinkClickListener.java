package listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.jvm.internal.Ref;

/**
 * The button of a prompt that leads to a page: the link, read when the button is tapped, opens in
 * the browser and the prompt closes.
 */
public class OpenLinkClickListener implements View.OnClickListener {

    private final Activity screen;
    private final Ref.ObjectRef<String> link;
    private final int which;

    public OpenLinkClickListener(Activity screen, Ref.ObjectRef<String> link, int which) {
        this.screen = screen;
        this.link = link;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        try {
            screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.element)));
        } catch (ActivityNotFoundException e) {
            // no browser: the prompt still closes
        }
        screen.finish();
    }
}
