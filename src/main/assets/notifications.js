// The notification settings page of index_live.html and index_staging.html, which
// NotificationSettingsFragment loads from the app's assets (the view model picks the one of the
// app's mode). Once the page has loaded, the fragment hands it the account with
// renderNotification(payload): accountId, staffRole ("owner", "admin" or "member"), elementId,
// accountTimeZone, isPremium, isAccountVerified and the rest of NotificationSettingsViewModel's
// payload. The page calls the app through the "AndroidShareHandler" bridge: an unverified account
// is sent to its verification (initiateAccountVerification), a premium setting on a free plan to
// the plan's purchase (initiatePremiumPurchase with the setting's source).
var settings = {};
var storageKey = '';

function save() {
    try { localStorage.setItem(storageKey, JSON.stringify(settings)); } catch (e) { /* no DOM storage */ }
}

function load() {
    try { settings = JSON.parse(localStorage.getItem(storageKey)) || {}; } catch (e) { settings = {}; }
}

function row(view, label, key, premiumSource, payload) {
    var line = document.createElement('label');
    line.className = 'row';
    var text = document.createElement('span');
    text.textContent = label;
    line.append(text);
    if (premiumSource && !payload.isPremium) {
        var upgrade = document.createElement('button');
        upgrade.textContent = 'Upgrade';
        upgrade.onclick = function () { AndroidShareHandler.initiatePremiumPurchase(premiumSource); };
        line.append(upgrade);
    } else {
        var box = document.createElement('input');
        box.type = 'checkbox';
        box.id = key;
        box.checked = settings[key] !== undefined ? settings[key] : !premiumSource;
        box.disabled = payload.staffRole === 'member';
        box.onchange = function () { settings[key] = box.checked; save(); };
        line.append(box);
    }
    view.append(line);
}

function heading(view, text) {
    var title = document.createElement('h3');
    title.textContent = text;
    view.append(title);
}

function renderNotification(payload) {
    var view = document.getElementById(payload.elementId);
    view.textContent = '';
    storageKey = 'notifications_' + payload.accountId;
    load();
    if (!payload.isAccountVerified) {
        var verify = document.createElement('p');
        verify.textContent = 'Verify your account to send emails to your customers.';
        var button = document.createElement('button');
        button.textContent = 'Verify account';
        button.onclick = function () { AndroidShareHandler.initiateAccountVerification(); };
        view.append(verify, button);
    }
    heading(view, 'Customer emails');
    row(view, 'Booking confirmations', 'confirmation', null, payload);
    row(view, 'Reminders', 'reminder', null, payload);
    row(view, 'Reschedules', 'reschedule', null, payload);
    row(view, 'Cancellations', 'cancellation', null, payload);
    row(view, 'Your brand in emails', 'emailCustomisation', 'email_customisation', payload);
    row(view, 'Copy me on customer emails', 'cc', 'cc', payload);
    heading(view, 'Text messages');
    row(view, 'SMS reminders', 'smsReminder', 'sms_reminders', payload);
    var zone = document.createElement('p');
    zone.className = 'note';
    zone.textContent = 'Reminders go out on ' + payload.accountTimeZone + ' time.';
    view.append(zone);
    if (payload.staffRole === 'member') {
        var owner = document.createElement('p');
        owner.className = 'note';
        owner.textContent = 'Only the account owner can change notification settings.';
        view.append(owner);
    }
}
