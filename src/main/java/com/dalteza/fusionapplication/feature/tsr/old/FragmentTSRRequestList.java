/*
 * Hosts the request groups screen as a child fragment. It inflates a container layout, and on
 * first creation it puts a TsrRequestGroupsFragment into that container, built from the
 * integration stored in shared preferences.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.feature.tsr.requestgroups.TsrRequestGroupsFragment;
import com.matter.uncommons.R;

/** The user's requests from the welcome screen: the request groups list, for the integration MainActivity stored. */
public class FragmentTSRRequestList extends CbreFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tsr_request_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation, the child fragment manager restores the child by itself, so adding it
        // again would put a second copy in the container.
        if (savedInstanceState == null) {
            // The child manager ties the nested screen to this fragment's lifecycle rather than
            // the activity's.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.requestListContainer, TsrRequestGroupsFragment.Companion.newInstance(sharedPrefWrapper.getTsrIntegration()))
                    .commit();
        }
    }

    /**
     * Takes no arguments; the integration is read from preferences when the child is first
     * created.
     */
    public static FragmentTSRRequestList newInstance() {
        return new FragmentTSRRequestList();
    }
}
