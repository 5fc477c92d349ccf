// The business-profile page of yourBrandLive.html and yourBrandStaging.html, which YourBrandFragment
// loads from the app's assets (the view model picks the one of the app's mode). Once the page has
// loaded, the fragment calls languageInit(code); the page answers through the "Language" bridge
// (onLocalisationSetupCompleted) and the view model hands it the account with renderYourBrand(json).
// Each field opens the app's own picker through the "Android" bridge (postMessage, a JSON message
// with its type); the app hands the choice back as a window event whose detail holds it. The
// fragment asks window.hasUnsavedChanges() on back, and with changes sends
// NATIVE_BACK_NAVIGATION_TRIGGERED, which the page answers with BACK_BUTTON_TAPPED once the user
// chooses to leave.
var changed = false;
var values = {
    country: (navigator.language.split('-')[1] || '').toUpperCase(),
    currency: '',
    dialCode: '',
    industry: '',
    timezone: Intl.DateTimeFormat().resolvedOptions().timeZone || 'UTC'
};

function languageInit(language) {
    document.documentElement.lang = language.replace('_', '-');
    Language.onLocalisationSetupCompleted();
}

function post(message) {
    Android.postMessage(JSON.stringify(message));
}

function hasUnsavedChanges() {
    return changed;
}

function row(view, label, key, message) {
    var button = document.createElement('button');
    button.id = key;
    button.onclick = function () { post(message()); };
    view.append(button);
    show(key, label);
}

function show(key, label) {
    var button = document.getElementById(key);
    if (label) button.dataset.label = label;
    button.textContent = button.dataset.label + ': ' + (values[key] || 'Not set');
}

function renderYourBrand(json) {
    var payload = JSON.parse(json);
    var view = document.getElementById(payload.elementId);
    view.textContent = '';
    var title = document.createElement('h2');
    title.textContent = 'Your brand';
    var owner = document.createElement('p');
    owner.textContent = [payload.contact.firstName, payload.contact.lastName].join(' ') + ' (' + payload.contact.login
        + '), ' + payload.staffRole + (payload.schedulingProductType ? ', ' + payload.schedulingProductType : '');
    view.append(title, owner);
    row(view, 'Country', 'country', function () { return { type: 'COUNTRY_DROPDOWN_OPENED', selectedCountry: values.country }; });
    row(view, 'Currency', 'currency', function () { return { type: 'CURRENCY_DROPDOWN_OPENED', selectedCountry: values.country }; });
    row(view, 'Phone country', 'dialCode', function () { return { type: 'DIAL_CODE_DROPDOWN_OPENED', selectedCountry: values.dialCode || values.country, id: 'phone' }; });
    row(view, 'Industry', 'industry', function () { return { type: 'INDUSTRY_DROPDOWN_OPENED', selectedIndustry: values.industry }; });
    row(view, 'Time zone', 'timezone', function () { return { type: 'TIMEZONE_DROPDOWN_OPENED', selectedTimezone: values.timezone }; });
    var help = document.createElement('button');
    help.textContent = 'Chat with support';
    help.onclick = function () { post({ type: 'SUPPORT_CHAT_TAPPED' }); };
    view.append(help);
}

function choose(key, value) {
    values[key] = value;
    changed = true;
    show(key);
}

window.addEventListener('SELECTED_COUNTRY', function (e) { choose('country', e.detail.selectedCountry); });
window.addEventListener('SELECTED_CURRENCY', function (e) { choose('currency', e.detail.selectedCurrency); });
window.addEventListener('SELECTED_DIAL_CODE', function (e) { choose('dialCode', e.detail.selectedCountry); });
window.addEventListener('SELECTED_INDUSTRY', function (e) { choose('industry', e.detail.selectedIndustry); });
window.addEventListener('SELECTED_TIMEZONE', function (e) { choose('timezone', e.detail.selectedTimezone); });
window.addEventListener('NATIVE_BACK_NAVIGATION_TRIGGERED', function () {
    document.getElementById('leave').hidden = false;
});
