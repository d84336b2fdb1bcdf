/*
 * Sets the toolbar title and places the floor plans screen as a child fragment in this screen's
 * container.
 */
package com.dalteza.fusionapplication.feature.buildinginfo

import android.os.Bundle
import android.view.View
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.feature.buildinginfo.floorplans.FloorPlansFragment
import com.matter.uncommons.R

/**
 * The building information screen (menu building_info): the building's floor plans under the
 * app's toolbar.
 */
class FragmentBuildingInfo : CbreFragment(R.layout.fragment_building_info) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cbreToolbar?.setTitle(getStringFromResourceWrapper(R.string.building_info_title))
        // Runs only on first creation. After a recreation the child fragment manager restores the
        // existing floor plans fragment, and replacing it would discard that one's state.
        if (savedInstanceState == null) {
            // commitNow adds the child synchronously, before onViewCreated returns.
            childFragmentManager.beginTransaction()
                .replace(R.id.buildingInfoContainer, FloorPlansFragment.newInstance())
                .commitNow()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = FragmentBuildingInfo()
    }
}
