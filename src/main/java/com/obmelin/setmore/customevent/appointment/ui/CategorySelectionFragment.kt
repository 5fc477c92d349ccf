/*
 * Shows a searchable list of categories while an appointment is being built, and a tap on a row
 * navigates to service selection with that category's key. onViewCreated sets up the adapter, the
 * search box, the host's step and the click listeners, then asks the presenter to load. The
 * presenter answers through showCategories, which refills the same list the adapter was built on
 * and switches between the list and a message. Each keystroke in the search box sends the current
 * text to the presenter, and onResume calls reload. The host activity must be an Appointment.
 */
package com.obmelin.setmore.customevent.appointment.ui

import adapters.CategoryAdapter
import com.obmelin.setmore.customevent.appointment.contract.CategorySelectionView
import com.obmelin.setmore.customevent.appointment.presenter.CategoryPresenter
import activation.ActivationStepListener
import base.BaseFragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.CategoryJDO

class CategorySelectionFragment : BaseFragment(), CategorySelectionView {

    /**
     * Shared with categoryAdapter. onViewCreated replaces it with a fresh list just before it
     * builds the adapter, and showCategories changes this same instance in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private var categories: ArrayList<CategoryJDO> = ArrayList<CategoryJDO>()
    private var appointment: Appointment = Appointment()
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Set in onViewCreated when the host's intent has a key extra. A category tap then forwards
     * every argument this fragment received.
     */
    private var keyLaunched = false
    lateinit var categoryAdapter: CategoryAdapter
    lateinit var presenter: CategoryPresenter

    /**
     * Builds the bundle for the tapped row. It adds the category key at that position, all
     * incoming arguments when keyLaunched is set, and the incoming staffKey when the navigation
     * type is overviewToCategory. The position indexes categories, which is the list the adapter
     * shows.
     */
    private fun onCategoryClick(
        fragment: CategorySelectionFragment,
        view: View,
        position: Int
    ) {

        val bundle = Bundle()

        if (keyLaunched) {
            bundle.putAll(arguments)
        }

        // Written after putAll, so a categoryKey among the forwarded arguments is replaced by the
        // tapped one.
        bundle.putCharSequence("categoryKey", categories.get(position).key)

       if(arguments!=null){
           // A missing navigationType counts as start, which adds no staffKey. For example,
           // overviewToCategory with staffKey s1 sends staffKey s1 along with the categoryKey.
           val navig =  requireArguments().getString("navigationType", "start")
           if(navig == "overviewToCategory"){
               bundle.putString("staffKey", requireArguments().getString("staffKey"))
           }
       }

        Navigation.findNavController(view)
            .navigate(R.id.action_categorySelectionFragment_to_serviceSelectionFragment, bundle)

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_category_selection, container, false)
    }

    /**
     * Copies the presenter's result into the adapter's list in place and refreshes the adapter. An
     * empty result hides the list and shows a message that depends on the search text: no_services
     * when the box is empty, and no_results_found when a search matched nothing.
     */
    override fun showCategories(categories: List<CategoryJDO>) {
        this.categories.clear()
        this.categories.addAll(categories)

        categoryAdapter.notifyDataSetChanged()

        if (this.categories.size == 0) {
            requireView().findViewById<TextView>(R.id.textMessage).text =
                if (getSearchText() == "") remoteConfig.getString("no_services")
                else remoteConfig.getString("no_results_found")

            requireView().findViewById<RecyclerView>(R.id.list).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.textMessage).visibility = View.VISIBLE
        } else {
            view?.findViewById<RecyclerView>(R.id.list)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.textMessage)?.visibility = View.GONE
        }
    }

    /**
     * Returns an empty string when there is no view or no search box, so showCategories treats
     * that case as no search.
     */
    override fun getSearchText(): String {
        return if (view?.findViewById<EditText>(R.id.editTextSearch) != null) requireView().findViewById<EditText>(
            R.id.editTextSearch
        ).text.toString() else ""
    }

    override fun onResume() {
        super.onResume()

        reload()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as Appointment?
        appointment = activity!!

        categories = ArrayList<CategoryJDO>()
        presenter = CategoryPresenter(requireContext(), this)

        categoryAdapter = CategoryAdapter(requireContext(), categories)

        val activity2 = getActivity() as Appointment?
        appointment = activity2!!
        requireView().findViewById<EditText>(R.id.editTextSearch).hint =
            remoteConfig.getString("search_text")
        // Chooses the host's step. A key extra on the host intent sets keyLaunched and passes on
        // the navigationType argument, with start as the default. Without it, only
        // overviewToCategory is passed on, and any other type or no type sets start. An exception
        // here, for example from requireArguments when there are no arguments, is printed and
        // setup continues, and keyLaunched may already be true.
        try {
            if (appointment.getIntent().hasExtra("key")) {
                keyLaunched = true
                appointment.setStep(requireArguments().getString("navigationType", "start"))
            } else if (arguments != null && requireArguments().containsKey("navigationType")) {
                val navigationTyp =  requireArguments().getString("navigationType", "start")
                if (navigationTyp == "overviewToCategory") {
                    appointment.setStep(requireArguments().getString("navigationType", "start"))
                } else {
                    appointment.setStep("start")
                }
            } else {
                appointment.setStep("start")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Passes the fragment's root view so the click handler can find the nav controller from
        // it.
        categoryAdapter.setOnItemClickListener { position ->
            onCategoryClick(
                this@CategorySelectionFragment,
                view,
                position
            )
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.list)
        recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))

        recyclerView.setAdapter(categoryAdapter)

        requireView().findViewById<EditText>(R.id.editTextSearch)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                // Sends the whole current text, not the change, to presenter.filter. The filtered
                // list comes back through showCategories.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    presenter.filter(getSearchText())
                }

                override fun afterTextChanged(s: Editable) {

                }
            })

        requireView().findViewById<ImageView>(R.id.imageViewBack)
            .setOnClickListener(ActivationStepListener(this, 1))

        // Called last so that the adapter, list and listeners are ready when the first
        // showCategories arrives.
        presenter.loadCategories()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
