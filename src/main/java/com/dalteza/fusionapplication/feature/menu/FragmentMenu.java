package com.dalteza.fusionapplication.feature.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalteza.fusionapplication.common.MainActivity;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.matter.uncommons.R;

import java.util.List;

/**
 * The building's app menu: one row for each entry of the session's menu list. A tap hands the entry
 * to MainActivity.addFragments, which opens the entry's screen by its action.
 */
public class FragmentMenu extends CbreFragment {

    public static FragmentMenu newInstance(Bundle bundle) {
        FragmentMenu fragment = new FragmentMenu();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout items = view.findViewById(R.id.menu_items);
        List<MenuModel> menu = cbreConfig.getMenu();
        if (menu == null) return;
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        for (MenuModel menuModel : menu) {
            TextView row = (TextView) inflater.inflate(R.layout.row_menu_item, items, false);
            row.setText(menuModel.title);
            row.setOnClickListener(v -> {
                Activity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).addFragments(menuModel);
                }
            });
            items.addView(row);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The menu is gone (closed, or popped by the screen it opened): the FAB shows the list icon again.
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).changeMenuImage();
        }
    }
}
