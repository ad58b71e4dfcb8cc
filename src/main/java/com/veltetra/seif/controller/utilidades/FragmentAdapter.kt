/*
 * Feeds a ViewPager2 from a list of fragments: the page count and the page at each index come
 * straight from listFragment.
 */
package com.veltetra.seif.controller.utilidades

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, var listFragment: List<Fragment>): FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return listFragment.size
    }

    override fun createFragment(position: Int): Fragment {
        // Position ranges from 0 to the list size minus 1.
        return listFragment[position]
    }
}
