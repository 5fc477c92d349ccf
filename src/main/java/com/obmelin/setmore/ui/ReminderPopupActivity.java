/*
 * Shows a full-screen popup that pages through one or more upcoming items and lets the user jump
 * to the matching screen. onCreate reads a serialized list of event keys from the "Keys" extra and
 * builds one ReminderFragment per key, in that order. It hands them to a pager adapter whose page
 * count is the shared reminderCount field. When its view is created, each fragment loads its event
 * and contacts from local repositories and fills in title, lead time, kind and staff text. The
 * static openReminderEvent takes a loaded fragment, picks the target activity from event type,
 * passcode setting and layout, then closes the popup.
 */
package com.obmelin.setmore.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obmelin.setmore.R;
import com.obmelin.setmore.customevent.appointment.ui.Appointment;
import com.obmelin.setmore.customevent.appointment.ui.ExternalEventActivity;
import com.obmelin.setmore.customevent.session.ui.CreateSessionAppointmentActivity;
import com.braledor.library.jdo.ContactJDO;
import com.braledor.library.jdo.CustomEventJDO;

import common.AppHelper;
import utils.AccessChecker;
import util.NetworkUtils;
import utils.PreferenceStore;
import session.UserSession;
import data.AppointmentRepository;
import dao.ClassDao;
import data.ContactRepository;
import data.ServiceRepository;
import format.NameFormatter;
import listeners.BackButtonListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReminderPopupActivity extends FragmentActivity {
    Button closeButton;
    ViewPager viewPager;
    List<String> reminderKeys;
    /**
     * Holds the pages in the same order as reminderKeys, so page i shows reminderKeys.get(i).
     */
    ArrayList fragments;
    ReminderPopupActivity activity;
    ImageView previousButton;
    ImageView nextButton;
    /**
     * Used both as the count the adapter reports and as the bound for the arrow logic; it stays 0
     * when the key list cannot be parsed, which leaves the pager with no pages.
     */
    int reminderCount = 0;

    /**
     * One pager page for a single event key passed in the "key" argument. The fields are filled in
     * onCreateView and later read by openReminderEvent, so that method relies on the view having
     * been created and the event having loaded.
     */
    public static class ReminderFragment extends Fragment {
        CustomEventJDO event;
        SharedPreferences preferences;
        ContactJDO provider;
        ContactJDO customer;
        String eventKey;

        public static void openReminderEvent(ReminderFragment fragment) {
            // Falls back to the passcode screen unless a type-specific screen is chosen below
            Intent intent = new Intent(fragment.getContext(), PassCode.class);
            // FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // passcodeEnabled decides the routing. Without a passcode, the item's own edit screen
            // opens directly with editMode set. With a passcode, the landscape layout goes to
            // BottomNavigationFragmentActivityLandscape with sentFrom and notificationType extras.
            // Otherwise the PassCode intent gets an actionType naming what to launch after the
            // passcode.
            SharedPreferences preferences = fragment.preferences;
            boolean passcodeEnabled = preferences.getBoolean("passcodeEnable", false);
            String type = fragment.event.getType();
            int typeIndex = -1;
            // The hash comparison narrows the type and equals confirms it; this numbering (SESSION
            // 0, EVENT 1, APPOINTMENT 2) differs from the one in onCreateView. Any other type
            // leaves -1, so no branch runs and the PassCode intent starts with only the key.
            int hashCode = type.hashCode();
            if (hashCode != -1591996810) {
                if (hashCode != 66353786) {
                    if (hashCode == 677965695 && type.equals("APPOINTMENT")) {
                        typeIndex = 2;
                    }
                } else if (type.equals("EVENT")) {
                    typeIndex = 1;
                }
            } else if (type.equals("SESSION")) {
                typeIndex = 0;
            }
            if (typeIndex == 0) {
                if (!passcodeEnabled) {
                    intent = new Intent(fragment.requireContext(), CreateSessionAppointmentActivity.class);
                    intent.putExtra("editMode", true);
                } else if (new AppHelper().isLandscapeLayout()) {
                    intent = new Intent(fragment.requireContext(), BottomNavigationFragmentActivityLandscape.class);
                    intent.putExtra("sentFrom", "Notification");
                    intent.putExtra("notificationType", "session");
                } else {
                    intent.putExtra("actionType", "launchCreateSession");
                }
            } else if (typeIndex == 1) {
                // Events whose source is google or office365, ignoring case, are treated as
                // external and use ExternalEventActivity and the external_event extras; every
                // other source goes to EventActivity.
                if (!fragment.event.getSource().equalsIgnoreCase("google")
                        && !fragment.event.getSource().equalsIgnoreCase("office365")) {
                    if (!passcodeEnabled) {
                        intent = new Intent(fragment.requireContext(), EventActivity.class);
                        intent.putExtra("editMode", true);
                    } else if (new AppHelper().isLandscapeLayout()) {
                        intent = new Intent(fragment.requireContext(), BottomNavigationFragmentActivityLandscape.class);
                        intent.putExtra("sentFrom", "Notification");
                        intent.putExtra("notificationType", "event");
                    } else {
                        intent.putExtra("actionType", "launchEvent");
                    }
                } else if (!passcodeEnabled) {
                    intent = new Intent(fragment.requireContext(), ExternalEventActivity.class);
                    intent.putExtra("editMode", true);
                } else if (new AppHelper().isLandscapeLayout()) {
                    intent = new Intent(fragment.requireContext(), BottomNavigationFragmentActivityLandscape.class);
                    intent.putExtra("sentFrom", "Notification");
                    intent.putExtra("notificationType", "external_event");
                } else {
                    intent.putExtra("actionType", "launchExternalEvent");
                }
            } else if (typeIndex == 2) {
                // Only appointments check for a health account, and only when no app passcode is
                // set. Such users go to HealthAccountAuthenticationActivity when AccessChecker
                // reports the device can authenticate, else to PasscodeForHealthAccount, both with
                // actionType launchCreateAppt instead of the direct edit screen.
                if (!passcodeEnabled && UserSession.getInstance(fragment.requireContext()).isHealthAccount()) {
                    intent = new AccessChecker().canAuthenticate(fragment.requireContext())
                            ? new Intent(fragment.requireContext(), HealthAccountAuthenticationActivity.class)
                            : new Intent(fragment.requireContext(), PasscodeForHealthAccount.class);
                    intent.putExtra("actionType", "launchCreateAppt");
                } else if (!passcodeEnabled) {
                    intent = new Intent(fragment.requireContext(), Appointment.class);
                    intent.putExtra("editMode", true);
                } else if (new AppHelper().isLandscapeLayout()) {
                    intent = new Intent(fragment.requireContext(), BottomNavigationFragmentActivityLandscape.class);
                    intent.putExtra("sentFrom", "Notification");
                    intent.putExtra("notificationType", "appt");
                } else {
                    intent.putExtra("actionType", "launchCreateAppt");
                }
            }
            // Every target receives the event id under "key", whichever branch built the intent.
            intent.putExtra("key", fragment.event.getId());
            // Re-applied because most branches replaced the first intent. The start goes through
            // the application context, and Android requires FLAG_ACTIVITY_NEW_TASK when an
            // activity is started from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.getActivity().getApplicationContext().startActivity(intent);
            // Finishing the host activity means opening one reminder dismisses the whole popup,
            // including its other pages.
            fragment.getActivity().finish();
        }

        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            View inflate = layoutInflater.inflate(R.layout.reminder_popup_page, viewGroup, false);
            TextView textView = (TextView) inflate.findViewById(R.id.reminder_page_title);
            TextView textView2 = (TextView) inflate.findViewById(R.id.reminder_page_time);
            TextView textView3 = (TextView) inflate.findViewById(R.id.reminder_page_kind);
            TextView textView4 = (TextView) inflate.findViewById(R.id.reminder_page_staff);
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.reminder_page_layout);
            // The activity sets "key" on each fragment it builds in onCreate.
            String key = getArguments().getString("key");
            this.eventKey = key;
            this.preferences = PreferenceStore.getPreferences(getActivity());
            // Any exception in this block is logged. A missing event, an empty provider or
            // customer list, or a missing contact leaves the page as inflated, with only the
            // fields set before the failure.
            try {
                this.event = new AppointmentRepository(getContext()).getEvent(key);
                // Only the first provider id is looked up, with contact kind "Resources"; this
                // provider supplies the staff text for sessions and non-external events.
                this.provider = ContactRepository.getInstance(requireContext()).getContact(this.event.getProvider().get(0), "Resources");
                this.event.toString();
                textView.setVisibility(View.VISIBLE);
                // The lead time is the saved reminder duration with 15 as default, not a countdown
                // to the event; for example, a stored 30 gives "In 30 mins".
                textView2.setText("In " + this.preferences.getInt("lReminderDuration", 15) + " mins");
                String type = this.event.getType();
                // This numbering (APPOINTMENT 0, SESSION 1, EVENT 2) is separate from the one in
                // openReminderEvent. Unmatched types leave only the title visibility and lead time
                // set.
                int typeIndex = -1;
                int hashCode = type.hashCode();
                if (hashCode != -1591996810) {
                    if (hashCode != 66353786) {
                        if (hashCode == 677965695 && type.equals("APPOINTMENT")) {
                            typeIndex = 0;
                        }
                    } else if (type.equals("EVENT")) {
                        typeIndex = 2;
                    }
                } else if (type.equals("SESSION")) {
                    typeIndex = 1;
                }
                if (typeIndex == 0) {
                    this.customer = ContactRepository.getInstance(requireContext()).getContact(this.event.getCustomer().get(0), "Customer");
                    ServiceRepository serviceRepository = new ServiceRepository(getContext());
                    // The title is built as HTML: service name, a grey " With ", then the
                    // customer's first and last name, each formatted and cleaned before fromHtml.
                    // The staff text is the provider's contact name from the repository, not the
                    // loaded provider object.
                    textView.setText(NetworkUtils.fromHtml(NetworkUtils.cleanText(NameFormatter.format(serviceRepository.getServiceName(this.event.getService().get(0)))) + "  <font color='#4e5b63'> With </font>" + NetworkUtils.cleanText(NameFormatter.format(this.customer.getFirstName() + " " + this.customer.getLastName()))));
                    textView3.setText("has an appointment");
                    textView4.setText(ContactRepository.getInstance(getContext()).getContactName(this.event.getProvider().get(0)));
                } else if (typeIndex != 1) {
                    if (typeIndex == 2) {
                        // External events show their notes without NameFormatter and leave the
                        // staff text as inflated; local events format the notes and show the
                        // provider's first name.
                        if (this.event.getSource().equalsIgnoreCase("google") || this.event.getSource().equalsIgnoreCase("office365")) {
                            textView.setText(NetworkUtils.fromHtml(NetworkUtils.cleanText(this.event.getNotes())));
                            textView3.setText("has an event");
                        } else {
                            textView.setText(NetworkUtils.fromHtml(NetworkUtils.cleanText(NameFormatter.format(this.event.getNotes()))));
                            textView4.setText(NameFormatter.format(this.provider.getFirstName()));
                            textView3.setText("has an event");
                        }
                    }
                } else {
                    // Sessions take their title from the class name of the first service id and
                    // use the same kind text as events.
                    ClassDao classDao = new ClassDao(requireContext());
                    textView.setText(NetworkUtils.fromHtml(NetworkUtils.cleanText(classDao.getClassName(this.event.getService().get(0)))));
                    textView3.setText("has an event");
                    textView4.setText(this.provider.getFirstName());
                }
                // Set last. After a failure above, the handler is still set once the event loaded.
                linearLayout.setOnClickListener(new BackButtonListener(this, 20));
            } catch (Exception e) {
                Log.e("ReminderPopupActivity", "Failed to show reminder " + key, e);
                if (this.event != null) {
                    linearLayout.setOnClickListener(new BackButtonListener(this, 20));
                }
            }
            return inflate;
        }
    }

    /**
     * Serves the prebuilt fragments instead of creating new ones; getCount and the fragments list
     * are built from the same key list in onCreate.
     */
    private final class ReminderPagerAdapter extends FragmentStatePagerAdapter {
        public ReminderPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            return ReminderPopupActivity.this.reminderCount;
        }

        @Override
        public final Fragment getItem(int i) {
            return (Fragment) ReminderPopupActivity.this.fragments.get(i);
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.reminder_popup);
        // Show over the lock screen, dismiss the keyguard and turn the screen on
        getWindow().addFlags(6815744);
        ((Vibrator) getSystemService("vibrator")).vibrate(200);
        int constantValue = Build.VERSION.SDK_INT;
        this.activity = this;
        this.closeButton = (Button) findViewById(R.id.reminder_popup_close);
        this.viewPager = (ViewPager) findViewById(R.id.reminder_popup_pager);
        PreferenceStore.getPreferences(this.activity);
        // Holds the serialized key list that NetworkUtils.parseList turns into reminderKeys below.
        String stringExtra = getIntent().getStringExtra("Keys");
        this.previousButton = (ImageView) findViewById(R.id.reminder_popup_previous);
        this.nextButton = (ImageView) findViewById(R.id.reminder_popup_next);
        // Below API 26 the popup asks for portrait; from API 26 on, no orientation is requested
        // here.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The pager opens on page 0, so the previous arrow starts hidden; onPageScrolled manages
        // both arrows after that.
        this.previousButton.setVisibility(View.INVISIBLE);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReminderPopupActivity.this.finish();
            }
        });
        // A parse failure is swallowed, leaving reminderKeys null and reminderCount 0. The
        // fragment loop below then does not run and the pager has no pages.
        try {
            List<String> keys = new NetworkUtils().parseList(stringExtra);
            this.reminderKeys = keys;
            this.reminderCount = keys.size();
            Objects.toString(this.reminderKeys);
            // With a single reminder neither arrow is needed; with two or more, the next arrow
            // keeps its layout visibility.
            if (this.reminderCount == 1) {
                this.previousButton.setVisibility(View.INVISIBLE);
                this.nextButton.setVisibility(View.INVISIBLE);
            }
        } catch (Exception unused) {
        }
        try {
            ArrayList arrayList = new ArrayList();
            this.fragments = arrayList;
            int count = this.reminderCount;
            for (int index = 0; index < count; index++) {
                ReminderFragment reminderFragment = new ReminderFragment();
                Bundle arguments = new Bundle();
                arguments.putString("key", this.reminderKeys.get(index));
                reminderFragment.setArguments(arguments);
                this.fragments.add(reminderFragment);
            }
        } catch (Exception unused2) {
        }
        // Each arrow moves one page with smooth scrolling, and every tap logs the current position
        // at error level.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = ReminderPopupActivity.this.viewPager.getCurrentItem();
                Log.e("ReminderPopupActivity", " current possition - " + currentItem);
                ReminderPopupActivity.this.viewPager.setCurrentItem(currentItem + 1, true);
            }
        });
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = ReminderPopupActivity.this.viewPager.getCurrentItem();
                Log.e("ReminderPopupActivity", " current possition - " + currentItem);
                ReminderPopupActivity.this.viewPager.setCurrentItem(currentItem - 1, true);
            }
        });
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int i) {
            }

            @Override
            public final void onPageScrolled(int position, float offset, int offsetPixels) {
                // Visibility is reset on every scroll callback. With 3 reminders, position 0 hides
                // previous, position 2 hides next, and position 1 shows both. With 1 reminder,
                // position 0 is both first and last, so both arrows hide.
                ReminderPopupActivity.this.nextButton.setVisibility(View.VISIBLE);
                ReminderPopupActivity.this.previousButton.setVisibility(View.VISIBLE);
                if (position == 0) {
                    ReminderPopupActivity.this.previousButton.setVisibility(View.INVISIBLE);
                }
                ReminderPopupActivity reminderPopupActivity = ReminderPopupActivity.this;
                if (position == reminderPopupActivity.reminderCount - 1) {
                    reminderPopupActivity.nextButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public final void onPageSelected(int i) {
            }
        });
        // Set last, after fragments and reminderCount are filled, since the adapter reads both.
        this.viewPager.setAdapter(new ReminderPagerAdapter(getSupportFragmentManager()));
    }
}
