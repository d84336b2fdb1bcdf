/*
 * Second step of the old request wizard, filling three spinners from the TSRFormModel handed over
 * in the arguments. strFrom picks which category list feeds the category spinner. Each category
 * selection rebuilds the sub-category spinner from that category's sub-categories. The Next click
 * checks both selected positions against those same lists, then passes the tenant position and the
 * chosen ids on to step three. The categories list captured at setup is the one that both the
 * listener and the click index.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.data.model.response.tsr.Category;
import com.dalteza.fusionapplication.data.model.response.tsr.SubCategory;
import com.matter.uncommons.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard step 2: the tenant, the category (of issues or of requests, as step 1 chose) and its
 * sub-category. Next goes on to the photo step.
 */
public class FragmentTSRWizardTwo extends CbreFragment {

    private TSRFormModel tsrFormModel;
    private String strFrom;
    private Spinner spinnerTenant;
    private Spinner spinnerCategory;
    private Spinner spinnerSubCategory;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tsr_wizard_two, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tsrFormModel = requireArguments().getParcelable(TSRFormModel.class.getName());
        strFrom = requireArguments().getString("strFrom");
        spinnerTenant = view.findViewById(R.id.spinnerTenant);
        spinnerCategory = view.findViewById(R.id.spinnerCategory);
        spinnerSubCategory = view.findViewById(R.id.spinnerSubCategory);

        List<String> tenants = new ArrayList<>();
        // Names are added in listTenant order, so a spinner position is also an index into
        // listTenant, and that position is what later goes on as tenant_position.
        for (TSRFormModel.TenantModel tenant : tsrFormModel.listTenant) tenants.add(tenant.tenantName);
        spinnerTenant.setAdapter(adapter(tenants));

        // Only the exact string "request" picks listRequest; null or any other value, such as
        // "issue", picks listIssue.
        final List<Category> categories = "request".equals(strFrom) ? tsrFormModel.listRequest : tsrFormModel.listIssue;
        List<String> names = new ArrayList<>();
        for (Category category : categories) names.add(category.getName());
        spinnerCategory.setAdapter(adapter(names));
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                List<String> subNames = new ArrayList<>();
                // A new adapter replaces the old one, so a sub-category chosen under the previous
                // category is dropped.
                for (SubCategory sub : categories.get(position).getSubCategories()) subNames.add(sub.getName());
                spinnerSubCategory.setAdapter(adapter(subNames));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        view.findViewById(R.id.btnNext).setOnClickListener(v -> {
            // A spinner with nothing selected, as when its list is empty, reports -1 here.
            int categoryPosition = spinnerCategory.getSelectedItemPosition();
            int subPosition = spinnerSubCategory.getSelectedItemPosition();
            // For example, an empty category list gives -1, which fails this check and shows the
            // category error.
            if (categoryPosition < 0 || categoryPosition >= categories.size()) {
                showError(getStringFromResourceWrapper(R.string.tsr_category_error));
                return;
            }
            Category category = categories.get(categoryPosition);
            if (subPosition < 0 || subPosition >= category.getSubCategories().size()) {
                showError(getStringFromResourceWrapper(R.string.tsr_sub_category_error));
                return;
            }
            // Math.max turns the -1 of an empty tenant spinner into 0.
            FragmentTSRWizardThree.newInstance(strFrom, Math.max(spinnerTenant.getSelectedItemPosition(), 0), category.getId(),
                    category.getSubCategories().get(subPosition).getId(), tsrFormModel).display(requireActivity());
        });
    }

    /**
     * Wraps the strings in the platform's plain spinner item and drop-down layouts.
     */
    private ArrayAdapter<String> adapter(List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * The keys written here are the ones onViewCreated reads back.
     */
    public static FragmentTSRWizardTwo newInstance(TSRFormModel tsrFormModel, String strFrom) {
        FragmentTSRWizardTwo fragment = new FragmentTSRWizardTwo();
        Bundle args = new Bundle();
        args.putParcelable(TSRFormModel.class.getName(), tsrFormModel);
        args.putString("strFrom", strFrom);
        fragment.setArguments(args);
        return fragment;
    }
}
