/*
 * Shows the service categories for the hosting Appointment activity and filters them by the search
 * box. onViewCreated must run first, because it creates the presenter and adapter that every later
 * callback uses. The presenter answers loadCategories and search by calling showCategories, which
 * refills the shared categories list and switches between the list and an empty-state message. A
 * row click moves to service selection with a bundle holding the category key. That bundle also
 * carries the incoming arguments when the activity intent has "key", and staffKey when
 * navigationType is "overviewToCategory".
 */
package com.obmelin.setmore.CustomEvent.appointment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmelin.setmore.CustomEvent.appointment.adapter.CategoryAdapter
import com.obmelin.setmore.CustomEvent.appointment.presentation.CategoryPresenter
import com.obmelin.setmore.R
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.CategoryJDO
import core.app.base.ui.screen.BaseFragment
import core.common.callback.listener.OnCategoryClickListener

class CategorySelectionFragment : BaseFragment(), AppointmentContract.CategoryView {
    lateinit var presenter: CategoryPresenter
    lateinit var categoryAdapter: CategoryAdapter
    private var keyExtraPresent:Boolean=false
    private var appointment = Appointment()
    /**
     * Reassigned to a new ArrayList in onViewCreated just before CategoryAdapter is built, so the
     * list and the adapter start from the same instance.
     */
    var categories=mutableListOf<CategoryJDO>()
    private val remoteConfig=FirebaseRemoteConfig.getInstance()

    /**
     * Uses view!!, so it throws if it is called while the fragment has no view, such as before
     * onCreateView or after onDestroyView.
     */
    override fun getSearchText(): String {
        return view!!.findViewById<EditText>(R.id.search).text.toString()
    }

    override fun showCategories(categoryJDOList: List<CategoryJDO>) {
        // The list is cleared and refilled in place rather than replaced, so the instance handed
        // to CategoryAdapter stays the one being changed before notifyDataSetChanged.
        categories.clear()
        categories.addAll(categoryJDOList)
        categoryAdapter.notifyDataSetChanged()
        if (categories.size == 0) {
            // The empty message depends on the query: a blank search shows the "no_services" text
            // and any typed text shows "no_results_found". For example, typing "xyz" with no
            // matches gives the no-results text.
            view!!.findViewById<LatoRegularMediumTextview>(R.id.CategoryNotAvailable).text = if (getSearchText() == "") remoteConfig.getString("no_services", "configns:firebase") else remoteConfig.getString("no_results_found", "configns:firebase")
            view!!.findViewById<RecyclerView>(R.id.category_list).visibility = View.GONE
            view!!.findViewById<LatoRegularMediumTextview>(R.id.CategoryNotAvailable).visibility =
                    View.VISIBLE
        } else {
            view!!.findViewById<RecyclerView>(R.id.category_list).visibility = View.VISIBLE
            view!!.findViewById<LatoRegularMediumTextview>(R.id.CategoryNotAvailable).visibility =
                    View.GONE
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_category_selection, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appointment = activity as Appointment
        categories = ArrayList()
        presenter = CategoryPresenter(requireContext(), "service", this)
        categoryAdapter = CategoryAdapter(requireContext(), categories, "service")
        appointment = activity as Appointment
        view!!.findViewById<EditText>(R.id.search).hint = remoteConfig.getString("search_text","configns:firebase")
        // The header type comes from the "navigationType" argument, defaulting to "start", only
        // when the activity intent has "key". Otherwise only "overviewToCategory" is passed
        // through, and every other value or missing arguments give "start".
        if (appointment.intent.hasExtra("key")) {
            keyExtraPresent = true
            val navigationType = requireArguments().getString("navigationType", "start")
            appointment.updateHeaderForType(navigationType)

        }
        else if(arguments!=null && arguments!!.containsKey("navigationType") ) {
                val navigationType = requireArguments().getString("navigationType", "start")

                if (navigationType == "overviewToCategory") {
                    val navigationType = requireArguments().getString("navigationType", "start")
                    appointment.updateHeaderForType(navigationType)
                }
                else
                    appointment.updateHeaderForType("start")
        }

        else
            appointment.updateHeaderForType("start")


        categoryAdapter.setOnCategoryClickListener(object : OnCategoryClickListener {
            override fun onCategoryClick(position: Int) {
                val bundle = Bundle()
                // The incoming arguments are forwarded whole only when the intent had "key". A
                // matching "categoryKey" among them is overwritten on the next line.
                if (keyExtraPresent) {
                    bundle.putAll(arguments)
                }
                bundle.putCharSequence("categoryKey", categories[position].key)

                // staffKey is copied only on the overview-to-category path, e.g. navigationType
                // "overviewToCategory" with staffKey "s1" adds "s1". Any other navigationType
                // leaves it out.
                if (arguments != null ) {
                    if( requireArguments().getString("navigationType", "start")=="overviewToCategory")
                    {
                        bundle.putString("staffKey",requireArguments().getString("staffKey"))
                    }
                }

                Navigation.findNavController(view).navigate(
                        R.id.action_categorySelectionFragment_to_serviceSelectionFragment,
                        bundle
                )
            }
        })
        view.findViewById<RecyclerView>(R.id.category_list).layoutManager=LinearLayoutManager(requireContext())
        view.findViewById<RecyclerView>(R.id.category_list).adapter=categoryAdapter
        view.findViewById<EditText>(R.id.search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Typing can only show the clear icon; it is hidden in the clear button's handler.
            // Every text change starts a new presenter search.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty())
                    view.findViewById<ImageView>(R.id.search_clear).visibility = View.VISIBLE
                presenter.search(getSearchText())
            }

        })
        view.findViewById<ImageView>(R.id.search_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Emptying the field makes the text "" on the next check, so the icon is set to
                // GONE before the unfiltered search is run.
                view?.findViewById<EditText>(R.id.search)?.setText("")
                val text= view?.findViewById<EditText>(R.id.search)?.text
                if (text?.toString() == "")
                view?.findViewById<ImageView>(R.id.search_clear)?.visibility = View.GONE
                else
                    view?.findViewById<ImageView>(R.id.search_clear)?.visibility = View.VISIBLE

                presenter.search(getSearchText())
            }
        })
        // The first load runs after the adapter, listeners and header are set up, so
        // showCategories has a ready list to update.
        presenter.loadCategories()

    }

}
