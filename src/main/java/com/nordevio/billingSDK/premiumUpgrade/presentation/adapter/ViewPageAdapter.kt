/*
 * Feeds ViewPager2 pages from a list of title and fragment pairs. addFragment appends to the list,
 * getItemCount reports its size, and createFragment and getPageTitle read the pair at a position.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPageAdapter(manager: FragmentActivity) : FragmentStateAdapter(manager){

    var mFragmentList : ArrayList<Pair<String, Fragment>> = ArrayList()


    override fun getItemCount(): Int {
        return  mFragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the instance held at that index instead of constructing one.
        return mFragmentList[position].second
    }

    fun addFragment(title: String, fragment: Fragment) {
        mFragmentList.add(Pair(title, fragment))
    }

    fun getPageTitle(position: Int): CharSequence {
        return mFragmentList[position].first
    }

}
