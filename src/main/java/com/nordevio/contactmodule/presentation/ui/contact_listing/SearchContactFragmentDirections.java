/*
 * Builds the navigation actions that lead away from the contact search screen, with one static
 * factory per destination, each returning a NavDirections object that pairs a fixed R.id action id
 * with string arguments. Each action class keeps its arguments in a private HashMap, filled by its
 * constructor and chainable setters. getArguments copies that map into a new Bundle and puts a
 * default value for optional keys that were never set. equals, hashCode and toString are all
 * derived from the same map plus the action id, so they reflect what was set, not the defaults
 * that getArguments adds.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nordevio.contactmodule.R;

import java.util.HashMap;

public class SearchContactFragmentDirections {
    /**
     * Private so the class is never instantiated; it serves only as a holder for the static
     * factories and the nested action types.
     */
    private SearchContactFragmentDirections() {
    }

    /**
     * contactId is the only required argument here; originFrom can be chained on afterwards with
     * setOriginFrom, otherwise getArguments reports "Any". A null contactId makes the constructor
     * throw IllegalArgumentException.
     */
    @NonNull
    public static ActionNavSearchContactToNavContactProfile actionNavSearchContactToNavContactProfile(
            @NonNull String contactId) {
        return new ActionNavSearchContactToNavContactProfile(contactId);
    }

    /**
     * Takes no parameters because every argument of this action is optional; getArguments fills
     * each unset key with its default.
     */
    @NonNull
    public static ActionNavSearchContactToNavAddTeamMember actionNavSearchContactToNavAddTeamMember() {
        return new ActionNavSearchContactToNavAddTeamMember();
    }

    /**
     * contactInput is stored under its key at construction; originFrom and eventClickedFrom are
     * optional and receive defaults in getArguments when not set.
     */
    @NonNull
    public static ActionNavSearchContactToNavNewContact actionNavSearchContactToNavNewContact(
            @NonNull String contactInput) {
        return new ActionNavSearchContactToNavNewContact(contactInput);
    }

    /**
     * searchType is required, and the constructor throws IllegalArgumentException when it is null.
     */
    @NonNull
    public static ActionNavSearchContactToNavImportContact actionNavSearchContactToNavImportContact(
            @NonNull String searchType) {
        return new ActionNavSearchContactToNavImportContact(searchType);
    }

    /**
     * Action to the contact profile destination, holding the required contactId and the optional
     * originFrom.
     */
    public static class ActionNavSearchContactToNavContactProfile implements NavDirections {
        /**
         * Maps argument name to value. A key exists only after a constructor or setter has put it,
         * and getArguments and equals use that presence test to tell a set value from a defaulted
         * one.
         */
        private final HashMap arguments = new HashMap();

        private ActionNavSearchContactToNavContactProfile(@NonNull String contactId) {
            if (contactId == null) {
                throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("contactId", contactId);
        }

        /**
         * Returns this so setters can be chained; calling it again overwrites the earlier value
         * under the same key.
         */
        @NonNull
        public ActionNavSearchContactToNavContactProfile setOriginFrom(
                @NonNull String originFrom) {
            if (originFrom == null) {
                throw new IllegalArgumentException("Argument \"originFrom\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("originFrom", originFrom);
            return this;
        }

        /**
         * Lets the required contactId be replaced after construction, with the same null check as
         * the constructor.
         */
        @NonNull
        public ActionNavSearchContactToNavContactProfile setContactId(
                @NonNull String contactId) {
            if (contactId == null) {
                throw new IllegalArgumentException("Argument \"contactId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("contactId", contactId);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is created on every call, so the returned bundle holds copies of the
            // string references rather than sharing this action's map.
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("originFrom")) {
                String originFrom = (String) this.arguments.get("originFrom");
                __outBundle.putString("originFrom", originFrom);
            } else {
                // originFrom was never set, so the receiver is given "Any" instead of finding the
                // key missing.
                __outBundle.putString("originFrom", "Any");
            }
            // contactId gets no default: the only constructor always puts it, so this branch is
            // always taken.
            if (this.arguments.containsKey("contactId")) {
                String contactId = (String) this.arguments.get("contactId");
                __outBundle.putString("contactId", contactId);
            }
            return __outBundle;
        }

        /**
         * Constant for the class; it names the navigation graph action this object triggers and is
         * also folded into equals and hashCode.
         */
        @Override
        public int getActionId() {
            return R.id.action_nav_search_contact_to_nav_contact_profile;
        }

        /**
         * Reads the map directly, so before setOriginFrom is called this returns null, whereas
         * getArguments would report "Any" for the same state.
         */
        @NonNull
        public String getOriginFrom() {
            return (String) this.arguments.get("originFrom");
        }

        @NonNull
        public String getContactId() {
            return (String) this.arguments.get("contactId");
        }

        /**
         * Two actions are equal only when each key is set on both or on neither and the stored
         * values match. An unset originFrom therefore differs from one explicitly set to "Any",
         * even though both produce the same bundle.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionNavSearchContactToNavContactProfile that = (ActionNavSearchContactToNavContactProfile) object;
            if (this.arguments.containsKey("originFrom") != that.arguments.containsKey("originFrom")) {
                return false;
            }
            if (getOriginFrom() != null ? !getOriginFrom().equals(that.getOriginFrom()) : that.getOriginFrom() != null) {
                return false;
            }
            if (this.arguments.containsKey("contactId") != that.arguments.containsKey("contactId")) {
                return false;
            }
            if (getContactId() != null ? !getContactId().equals(that.getContactId()) : that.getContactId() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Starts at 1 and folds each value with the factor 31, using 0 for an unset key, then adds
         * the action id. Example: with only contactId set, with hash h, result goes 1, then 31,
         * then 961 + h, then 31 * (961 + h) + actionId.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getOriginFrom() != null ? getOriginFrom().hashCode() : 0);
            result = 31 * result + (getContactId() != null ? getContactId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Prints the map values, so an unset originFrom shows as null rather than as its bundle
         * default "Any".
         */
        @Override
        public String toString() {
            return "ActionNavSearchContactToNavContactProfile(actionId=" + getActionId() + "){"
                    + "originFrom=" + getOriginFrom()
                    + ", contactId=" + getContactId()
                    + "}";
        }
    }

    /**
     * Action to the add team member destination. All seven arguments are optional, and the
     * constructor sets none of them.
     */
    public static class ActionNavSearchContactToNavAddTeamMember implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Leaves the map empty, so every getter returns null until its own setter has been called.
         */
        private ActionNavSearchContactToNavAddTeamMember() {
        }

        /**
         * Each setter puts its value under the matching key and returns this for chaining. From
         * then on the key counts as set in getArguments and equals, whatever value was stored.
         */
        @NonNull
        public ActionNavSearchContactToNavAddTeamMember setUpdateStaff(
                @NonNull String updateStaff) {
            this.arguments.put("updateStaff", updateStaff);
            return this;
        }

        @NonNull
        public ActionNavSearchContactToNavAddTeamMember setUserId(
                @NonNull String userId) {
            this.arguments.put("userId", userId);
            return this;
        }

        @NonNull
        public ActionNavSearchContactToNavAddTeamMember setEmail(
                @NonNull String email) {
            this.arguments.put("email", email);
            return this;
        }

        @NonNull
        public ActionNavSearchContactToNavAddTeamMember setFullName(
                @NonNull String fullName) {
            this.arguments.put("fullName", fullName);
            return this;
        }

        @NonNull
        public ActionNavSearchContactToNavAddTeamMember setCurrentPermission(
                @NonNull String currentPermission) {
            this.arguments.put("currentPermission", currentPermission);
            return this;
        }

        @NonNull
        public ActionNavSearchContactToNavAddTeamMember setRequestPermission(
                @NonNull String requestPermission) {
            this.arguments.put("requestPermission", requestPermission);
            return this;
        }

        @NonNull
        public ActionNavSearchContactToNavAddTeamMember setInvitationStatus(
                @NonNull String invitationStatus) {
            this.arguments.put("invitationStatus", invitationStatus);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Writes all seven keys on every call: updateStaff defaults to "No" and the other six
            // default to an empty string, so the receiver always finds each key present.
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("updateStaff")) {
                String updateStaff = (String) this.arguments.get("updateStaff");
                __outBundle.putString("updateStaff", updateStaff);
            } else {
                __outBundle.putString("updateStaff", "No");
            }
            if (this.arguments.containsKey("userId")) {
                String userId = (String) this.arguments.get("userId");
                __outBundle.putString("userId", userId);
            } else {
                __outBundle.putString("userId", "");
            }
            if (this.arguments.containsKey("email")) {
                String email = (String) this.arguments.get("email");
                __outBundle.putString("email", email);
            } else {
                __outBundle.putString("email", "");
            }
            if (this.arguments.containsKey("fullName")) {
                String fullName = (String) this.arguments.get("fullName");
                __outBundle.putString("fullName", fullName);
            } else {
                __outBundle.putString("fullName", "");
            }
            if (this.arguments.containsKey("currentPermission")) {
                String currentPermission = (String) this.arguments.get("currentPermission");
                __outBundle.putString("currentPermission", currentPermission);
            } else {
                __outBundle.putString("currentPermission", "");
            }
            if (this.arguments.containsKey("requestPermission")) {
                String requestPermission = (String) this.arguments.get("requestPermission");
                __outBundle.putString("requestPermission", requestPermission);
            } else {
                __outBundle.putString("requestPermission", "");
            }
            if (this.arguments.containsKey("invitationStatus")) {
                String invitationStatus = (String) this.arguments.get("invitationStatus");
                __outBundle.putString("invitationStatus", invitationStatus);
            } else {
                __outBundle.putString("invitationStatus", "");
            }
            return __outBundle;
        }

        /**
         * Fixed action id for this destination, also part of equals and hashCode.
         */
        @Override
        public int getActionId() {
            return R.id.action_nav_search_contact_to_nav_add_team_member;
        }

        /**
         * Like the other getters of this class, reads the map directly and returns null when the
         * argument was never set; the defaults exist only inside getArguments.
         */
        @NonNull
        public String getUpdateStaff() {
            return (String) this.arguments.get("updateStaff");
        }

        @NonNull
        public String getUserId() {
            return (String) this.arguments.get("userId");
        }

        @NonNull
        public String getEmail() {
            return (String) this.arguments.get("email");
        }

        @NonNull
        public String getFullName() {
            return (String) this.arguments.get("fullName");
        }

        @NonNull
        public String getCurrentPermission() {
            return (String) this.arguments.get("currentPermission");
        }

        @NonNull
        public String getRequestPermission() {
            return (String) this.arguments.get("requestPermission");
        }

        @NonNull
        public String getInvitationStatus() {
            return (String) this.arguments.get("invitationStatus");
        }

        /**
         * Checks the seven arguments in the same order that hashCode folds them, first comparing
         * key presence and then value, and finally compares the action id.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionNavSearchContactToNavAddTeamMember that = (ActionNavSearchContactToNavAddTeamMember) object;
            if (this.arguments.containsKey("updateStaff") != that.arguments.containsKey("updateStaff")) {
                return false;
            }
            if (getUpdateStaff() != null ? !getUpdateStaff().equals(that.getUpdateStaff()) : that.getUpdateStaff() != null) {
                return false;
            }
            if (this.arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
                return false;
            }
            if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
                return false;
            }
            if (this.arguments.containsKey("email") != that.arguments.containsKey("email")) {
                return false;
            }
            if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
                return false;
            }
            if (this.arguments.containsKey("fullName") != that.arguments.containsKey("fullName")) {
                return false;
            }
            if (getFullName() != null ? !getFullName().equals(that.getFullName()) : that.getFullName() != null) {
                return false;
            }
            if (this.arguments.containsKey("currentPermission") != that.arguments.containsKey("currentPermission")) {
                return false;
            }
            if (getCurrentPermission() != null ? !getCurrentPermission().equals(that.getCurrentPermission()) : that.getCurrentPermission() != null) {
                return false;
            }
            if (this.arguments.containsKey("requestPermission") != that.arguments.containsKey("requestPermission")) {
                return false;
            }
            if (getRequestPermission() != null ? !getRequestPermission().equals(that.getRequestPermission()) : that.getRequestPermission() != null) {
                return false;
            }
            if (this.arguments.containsKey("invitationStatus") != that.arguments.containsKey("invitationStatus")) {
                return false;
            }
            if (getInvitationStatus() != null ? !getInvitationStatus().equals(that.getInvitationStatus()) : that.getInvitationStatus() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Example: with nothing set, all seven terms add 0, so result becomes 31 to the seventh
         * power, then 31 to the eighth power wrapped to int, plus the action id.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getUpdateStaff() != null ? getUpdateStaff().hashCode() : 0);
            result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
            result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
            result = 31 * result + (getFullName() != null ? getFullName().hashCode() : 0);
            result = 31 * result + (getCurrentPermission() != null ? getCurrentPermission().hashCode() : 0);
            result = 31 * result + (getRequestPermission() != null ? getRequestPermission().hashCode() : 0);
            result = 31 * result + (getInvitationStatus() != null ? getInvitationStatus().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Unset arguments print as null, not as their bundle defaults.
         */
        @Override
        public String toString() {
            return "ActionNavSearchContactToNavAddTeamMember(actionId=" + getActionId() + "){"
                    + "updateStaff=" + getUpdateStaff()
                    + ", userId=" + getUserId()
                    + ", email=" + getEmail()
                    + ", fullName=" + getFullName()
                    + ", currentPermission=" + getCurrentPermission()
                    + ", requestPermission=" + getRequestPermission()
                    + ", invitationStatus=" + getInvitationStatus()
                    + "}";
        }
    }

    /**
     * Action to the new contact destination. contactInput comes from the factory, while originFrom
     * and eventClickedFrom are optional.
     */
    public static class ActionNavSearchContactToNavNewContact implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Always puts contactInput, so that key is present from construction on.
         */
        private ActionNavSearchContactToNavNewContact(@NonNull String contactInput) {
            this.arguments.put("contactInput", contactInput);
        }

        @NonNull
        public ActionNavSearchContactToNavNewContact setContactInput(
                @NonNull String contactInput) {
            this.arguments.put("contactInput", contactInput);
            return this;
        }

        @NonNull
        public ActionNavSearchContactToNavNewContact setOriginFrom(
                @NonNull String originFrom) {
            this.arguments.put("originFrom", originFrom);
            return this;
        }

        @NonNull
        public ActionNavSearchContactToNavNewContact setEventClickedFrom(
                @NonNull String eventClickedFrom) {
            this.arguments.put("eventClickedFrom", eventClickedFrom);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // contactInput is copied without a default because the constructor always puts the
            // key. originFrom defaults to a single space while eventClickedFrom defaults to an
            // empty string, so a receiver that tests for the default must compare against the
            // matching value.
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("contactInput")) {
                String contactInput = (String) this.arguments.get("contactInput");
                __outBundle.putString("contactInput", contactInput);
            }
            if (this.arguments.containsKey("originFrom")) {
                String originFrom = (String) this.arguments.get("originFrom");
                __outBundle.putString("originFrom", originFrom);
            } else {
                __outBundle.putString("originFrom", " ");
            }
            if (this.arguments.containsKey("eventClickedFrom")) {
                String eventClickedFrom = (String) this.arguments.get("eventClickedFrom");
                __outBundle.putString("eventClickedFrom", eventClickedFrom);
            } else {
                __outBundle.putString("eventClickedFrom", "");
            }
            return __outBundle;
        }

        @Override
        public int getActionId() {
            // Fixed action id for this destination.
            return R.id.action_nav_search_contact_to_nav_new_contact;
        }

        /**
         * Like the other getters here, reads the map directly; originFrom and eventClickedFrom
         * come back null until they are set.
         */
        @NonNull
        public String getContactInput() {
            return (String) this.arguments.get("contactInput");
        }

        @NonNull
        public String getOriginFrom() {
            return (String) this.arguments.get("originFrom");
        }

        @NonNull
        public String getEventClickedFrom() {
            return (String) this.arguments.get("eventClickedFrom");
        }

        /**
         * Compares presence and value for contactInput, originFrom and eventClickedFrom in turn,
         * then the action id. An unset originFrom is not equal to one set to " ".
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionNavSearchContactToNavNewContact that = (ActionNavSearchContactToNavNewContact) object;
            if (this.arguments.containsKey("contactInput") != that.arguments.containsKey("contactInput")) {
                return false;
            }
            if (getContactInput() != null ? !getContactInput().equals(that.getContactInput()) : that.getContactInput() != null) {
                return false;
            }
            if (this.arguments.containsKey("originFrom") != that.arguments.containsKey("originFrom")) {
                return false;
            }
            if (getOriginFrom() != null ? !getOriginFrom().equals(that.getOriginFrom()) : that.getOriginFrom() != null) {
                return false;
            }
            if (this.arguments.containsKey("eventClickedFrom") != that.arguments.containsKey("eventClickedFrom")) {
                return false;
            }
            if (getEventClickedFrom() != null ? !getEventClickedFrom().equals(that.getEventClickedFrom()) : that.getEventClickedFrom() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Example: with only contactInput set, with hash c, result goes 1, then 31 + c, then 31 *
         * (31 + c), then 31 * 31 * (31 + c), and finally that value plus the action id.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getContactInput() != null ? getContactInput().hashCode() : 0);
            result = 31 * result + (getOriginFrom() != null ? getOriginFrom().hashCode() : 0);
            result = 31 * result + (getEventClickedFrom() != null ? getEventClickedFrom().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Unset optional arguments print as null.
         */
        @Override
        public String toString() {
            return "ActionNavSearchContactToNavNewContact(actionId=" + getActionId() + "){"
                    + "contactInput=" + getContactInput()
                    + ", originFrom=" + getOriginFrom()
                    + ", eventClickedFrom=" + getEventClickedFrom()
                    + "}";
        }
    }

    /**
     * Action to the import contact destination, with the single required argument searchType.
     */
    public static class ActionNavSearchContactToNavImportContact implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Rejects null so that the searchType key always holds a non-null string.
         */
        private ActionNavSearchContactToNavImportContact(@NonNull String searchType) {
            if (searchType == null) {
                throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("searchType", searchType);
        }

        /**
         * Replaces searchType and returns this, with the same null check as the constructor.
         */
        @NonNull
        public ActionNavSearchContactToNavImportContact setSearchType(
                @NonNull String searchType) {
            if (searchType == null) {
                throw new IllegalArgumentException("Argument \"searchType\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("searchType", searchType);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // The constructor always puts searchType, so the bundle always holds exactly one entry
            // and no default is needed.
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("searchType")) {
                String searchType = (String) this.arguments.get("searchType");
                __outBundle.putString("searchType", searchType);
            }
            return __outBundle;
        }

        /**
         * Fixed action id for this destination.
         */
        @Override
        public int getActionId() {
            return R.id.action_nav_search_contact_to_nav_import_contact;
        }

        @NonNull
        public String getSearchType() {
            return (String) this.arguments.get("searchType");
        }

        /**
         * Equal when both actions hold the same searchType; the action id check always passes for
         * two instances of this class.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionNavSearchContactToNavImportContact that = (ActionNavSearchContactToNavImportContact) object;
            if (this.arguments.containsKey("searchType") != that.arguments.containsKey("searchType")) {
                return false;
            }
            if (getSearchType() != null ? !getSearchType().equals(that.getSearchType()) : that.getSearchType() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Example: with searchType hash s, result goes 1, then 31 + s, then 31 * (31 + s) +
         * actionId.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getSearchType() != null ? getSearchType().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Shows the action id and searchType.
         */
        @Override
        public String toString() {
            return "ActionNavSearchContactToNavImportContact(actionId=" + getActionId() + "){"
                    + "searchType=" + getSearchType()
                    + "}";
        }
    }
}
