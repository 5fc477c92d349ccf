package listeners;

/** Hears which of a contact's numbers was picked, and for what: "Call" or a message. */
public interface PhoneNumberListener {

    void onPhoneNumberSelected(String phones, String method);
}
