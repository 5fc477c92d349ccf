/*
 * Lets the user pick which weekdays a recurring event repeats on, using seven tappable rows whose
 * check-mark images show the choice. A RecurringInfoJDO arrives in the fragment arguments. When
 * the view is created, its day codes, Sunday "1" through Saturday "7", are turned into visible
 * check marks. After that, row taps flip those marks without touching the model. Only the Done
 * button copies the marks back into recurringInfo.days and navigates onward with the same object
 * in a new bundle, while Back leaves the days as they were. onCreate must run before
 * onViewCreated, since the latter reads recurringInfo.
 */
package com.obmelin.setmore.customevent.custom_recurring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.obmelin.setmore.R
import com.braledor.library.jdo.RecurringInfoJDO

/**
 * Acts as its own click listener, so a single onClick handles every row, Done and Back tap by
 * comparing the clicked view with the fields below.
 */
class RepeatOnFragment : Fragment(),View.OnClickListener{

    /**
     * Row containers that receive the taps; each has a matching selection image below that serves
     * as that day's on/off state.
     */
    lateinit var mondayLayout : RelativeLayout
    lateinit var tuesdayLayout : RelativeLayout
    lateinit var wednesdayLayout : RelativeLayout
    lateinit var thursdayLayout : RelativeLayout
    lateinit var fridayLayout : RelativeLayout
    lateinit var saturdayLayout : RelativeLayout
    lateinit var sundayLayout : RelativeLayout
    /**
     * Check marks whose visibility is the only record of the user's current picks until Done is
     * pressed.
     */
    lateinit var mondaySelection : ImageView
    lateinit var tuesdaySelection : ImageView
    lateinit var wednesdaySelection : ImageView
    lateinit var thursdaySelection : ImageView
    lateinit var fridaySelection : ImageView
    lateinit var saturdaySelection : ImageView
    lateinit var sundaySelection : ImageView
    lateinit var doneButton : TextView
    lateinit var backButton : ImageView
    /**
     * Stays null until onViewCreated finds the controller for this view; the Done branch relies on
     * it having been set.
     */
    private var navController: NavController? = null
    /**
     * Set in onCreate from the arguments; this same instance is edited in place and passed on.
     */
    lateinit var recurringInfo: RecurringInfoJDO
    var cache = LinkedHashMap<Any, Any>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Callers must supply a RecurringInfoJDO under the key recurringInfo; if the value is null
        // the property stays unset and the later read in onViewCreated throws.
        val serializable = requireArguments().getSerializable("recurringInfo")
        if (serializable != null) recurringInfo = serializable as RecurringInfoJDO
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_repeat_on, container, false)
        requireActivity()
        // The views are bound here because onViewCreated and onClick read these lateinit fields
        // and would throw if they were still unset.
        mondayLayout = view.findViewById(R.id.monday_layout)
        tuesdayLayout = view.findViewById(R.id.tuesday_layout)
        wednesdayLayout = view.findViewById(R.id.wednesday_layout)
        thursdayLayout = view.findViewById(R.id.thursday_layout)
        fridayLayout = view.findViewById(R.id.friday_layout)
        saturdayLayout = view.findViewById(R.id.saturday_layout)
        sundayLayout = view.findViewById(R.id.sunday_layout)

        mondaySelection = view.findViewById(R.id.monday_selection)
        tuesdaySelection = view.findViewById(R.id.tuesday_selection)
        wednesdaySelection = view.findViewById(R.id.wednesday_selection)
        thursdaySelection = view.findViewById(R.id.thursday_selection)
        fridaySelection = view.findViewById(R.id.friday_selection)
        saturdaySelection = view.findViewById(R.id.saturday_selection)
        sundaySelection = view.findViewById(R.id.sunday_selection)

        val mondayText : TextView = view.findViewById(R.id.monday_text)
        val tuesdayText : TextView = view.findViewById(R.id.tuesday_text)
        val wednesdayText : TextView = view.findViewById(R.id.wednesday_text)
        val thursdayText : TextView = view.findViewById(R.id.thursday_text)
        val fridayText : TextView = view.findViewById(R.id.friday_text)
        val saturdayText : TextView = view.findViewById(R.id.saturday_text)
        val sundayText : TextView = view.findViewById(R.id.sunday_text)

        doneButton = view.findViewById(R.id.done)
        backButton = view.findViewById(R.id.back)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)

        // Each stored code flips its day's check mark from whatever visibility the layout gave it;
        // a code listed twice flips the mark back, and codes outside 1 to 7 are ignored.
        recurringInfo.days.forEach {
            when(it){
                "1" -> toggleDayVisibility(sundaySelection)
                "2" -> toggleDayVisibility(mondaySelection)
                "3" -> toggleDayVisibility(tuesdaySelection)
                "4" -> toggleDayVisibility(wednesdaySelection)
                "5" -> toggleDayVisibility(thursdaySelection)
                "6" -> toggleDayVisibility(fridaySelection)
                "7" -> toggleDayVisibility(saturdaySelection)
                else -> {}
            }
        }

        // Listeners are attached only after the marks reflect the stored days, so the screen opens
        // showing the saved selection.
        mondayLayout.setOnClickListener(this)
        tuesdayLayout.setOnClickListener(this)
        wednesdayLayout.setOnClickListener(this)
        thursdayLayout.setOnClickListener(this)
        fridayLayout.setOnClickListener(this)
        saturdayLayout.setOnClickListener(this)
        sundayLayout.setOnClickListener(this)
        backButton.setOnClickListener(this)
        doneButton.setOnClickListener(this)

    }

    /*
    * Add particular days to the list of days maintain in the repository model.
    * @param day -> is a String that represent a particular week number
    * from sunday to saturday is represented by 1 to 7
    * Sunday -> 1, Monday -> 2 and so on*/
    private fun addDay(day : String) {
        // The contains check keeps codes unique, so pressing Done repeatedly never adds the same
        // day twice.
        if(!recurringInfo.days.contains(day)){
            recurringInfo.days.add(day)
        }
    }

    /*
    * Remove particular days to the list of days maintain in the repository model.
    * @param day -> is a String that represent a particular week number
    * from sunday to saturday is represented by 1 to 7
    * Sunday -> 1, Monday -> 2 and so on*/
    private fun removeDay(day: String) {
        // Removing a day that is absent does nothing, so Done can call this for every unchecked
        // day without checking first.
        if(recurringInfo.days.contains(day)){
            recurringInfo.days.remove(day)
        }
    }

    /**
     * Flips a check mark between VISIBLE and GONE; isVisible is true only for VISIBLE, so an
     * INVISIBLE mark becomes VISIBLE. Views that are not one of the seven selection images are
     * left unchanged.
     */
    private fun toggleDayVisibility(view : View){
        if(view == sundaySelection){
            if(view.isVisible){
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        } else if (view == mondaySelection){
            if(view.isVisible){
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        } else if (view == tuesdaySelection){
            if(view.isVisible){
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        } else if (view == wednesdaySelection){
            if(view.isVisible){
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        } else if (view == thursdaySelection){
            if(view.isVisible){
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        } else if (view == fridaySelection){
            if(view.isVisible){
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        } else if (view == saturdaySelection){
            if(view.isVisible){
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(view: View) {
        // Row taps only change the check marks; recurringInfo is untouched until Done is pressed.
        if(view == sundayLayout){
            toggleDayVisibility(sundaySelection)
        } else if(view == mondayLayout){
            toggleDayVisibility(mondaySelection)
        } else if(view == tuesdayLayout){
            toggleDayVisibility(tuesdaySelection)
        } else if(view == wednesdayLayout){
            toggleDayVisibility(wednesdaySelection)
        } else if(view == thursdayLayout){
            toggleDayVisibility(thursdaySelection)
        } else if(view == fridayLayout){
            toggleDayVisibility(fridaySelection)
        } else if(view == saturdayLayout){
            toggleDayVisibility(saturdaySelection)
        } else if(view == doneButton){
            // Done rebuilds the day codes from the marks. For example, with days holding 2 and 4,
            // unchecking Monday and checking Tuesday leaves 4 and 3 after these seven steps.
            if(sundaySelection.isVisible){
                addDay("1")
            }else{
                removeDay("1")
            }
            if(mondaySelection.isVisible){
                addDay("2")
            }else{
                removeDay("2")
            }
            if(tuesdaySelection.isVisible){
                addDay("3")
            }else{
                removeDay("3")
            }
            if(wednesdaySelection.isVisible){
                addDay("4")
            }else{
                removeDay("4")
            }
            if(thursdaySelection.isVisible){
                addDay("5")
            }else{
                removeDay("5")
            }

            if(fridaySelection.isVisible){
                addDay("6")
            }else{
                removeDay("6")
            }
            if(saturdaySelection.isVisible){
                addDay("7")
            }else{
                removeDay("7")
            }

            // The bundle carries the edited object under the same key this fragment reads, for the
            // select-deal destination.
            val argument = bundleOf("recurringInfo" to recurringInfo)
            navController!!.navigate(R.id.action_repeatOnFragment_to_selectDealFragment, argument)

        } else if (view == backButton) {
            // Back skips the sync above, so toggles made on this screen are not written into
            // recurringInfo.
            requireActivity().onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the cache map together with the view.
        cache.clear()
    }



}
