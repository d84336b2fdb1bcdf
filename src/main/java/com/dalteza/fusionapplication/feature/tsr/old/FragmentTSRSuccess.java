/*
 * Shows the success message and a Done button. Done leaves the wizard by popping the activity's
 * back stack down to and including the entry named after FragmentTSRWizardOne's simple name, which
 * takes this screen with it.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.matter.uncommons.R;

/** The old wizard's last step: the request or issue was sent; Done goes back to the welcome screen. */
public class FragmentTSRSuccess extends CbreFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tsr_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView message = view.findViewById(R.id.tvSuccess);
        // The text is set in code from the string resource, through the base fragment's wrapper.
        message.setText(getStringFromResourceWrapper(R.string.tsr_success_title));
        view.findViewById(R.id.btnDone).setOnClickListener(v -> {
            // The activity's manager is used, not this fragment's parent, so the pop works on the
            // activity's back stack where the wizard entries are looked up.
            FragmentManager manager = requireActivity().getSupportFragmentManager();
            // With POP_BACK_STACK_INCLUSIVE, the named entry is removed too; if no entry has that
            // name, nothing is popped.
            manager.popBackStack(FragmentTSRWizardOne.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        });
    }

    /**
     * strFrom is kept in the arguments under the key "strFrom", null included.
     */
    public static FragmentTSRSuccess newInstance(String strFrom) {
        FragmentTSRSuccess fragment = new FragmentTSRSuccess();
        Bundle args = new Bundle();
        args.putString("strFrom", strFrom);
        fragment.setArguments(args);
        return fragment;
    }
}
