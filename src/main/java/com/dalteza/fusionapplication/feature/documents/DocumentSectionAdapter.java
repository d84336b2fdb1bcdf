/*
 * Builds the top level of the document library, with at most two sections, building and tenant.
 * Each section is a header above a nested list of categories. getItemCount counts which of the two
 * lists are non-empty, and onBindViewHolder maps each position back to one of them, so the two
 * methods must agree. Each section gets its own DocumentCategoryAdapter with group index 0 or 1,
 * which the details screen uses to find the category again. Only the first entry of each list is
 * shown.
 */
package com.dalteza.fusionapplication.feature.documents;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeModel;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.matter.uncommons.R;

public class DocumentSectionAdapter extends RecyclerView.Adapter {
    ThemeModel theme;
    DocumentLibraryModel libraryModel;
    /**
     * Built once in the constructor from theme.cornerRadius and shared by every header tint.
     */
    float[] cornerRadii;

    public DocumentSectionAdapter(DocumentLibraryModel libraryModel, ThemeModel theme) {
        this.theme = theme;
        this.libraryModel = libraryModel;
        // Only the upper corners are rounded
        cornerRadii = new float[]{(int) theme.cornerRadius, (int) theme.cornerRadius, (int) theme.cornerRadius, (int) theme.cornerRadius, 0, 0, 0, 0};
    }

    @Override
    public int getItemCount() {
        // Each non-empty list adds one row, so the count is 0, 1 or 2, and a null model gives 0
        // with nothing bound. For example, an empty building list and a tenant list of 2 entries
        // give 1.
        int count = 0;
        if (libraryModel != null && libraryModel.building != null && libraryModel.building.size() > 0)
            count++;
        if (libraryModel != null && libraryModel.tenant != null && libraryModel.tenant.size() > 0)
            count++;
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SectionViewHolder holder = (SectionViewHolder) viewHolder;
        // Position 0 is rendered as building when that list has entries, otherwise as tenant; building
        // is passed on as groupPosition 0 and tenant as groupPosition 1.
        boolean hasBuilding = libraryModel.building != null && libraryModel.building.size() > 0;
        // The else branch reads tenant.get(0) without a check. It relies on getItemCount: a
        // position only reaches that branch when the tenant list was counted as non-empty. For
        // example, building empty with tenant present yields position 0, and both present yields
        // position 1.
        if (position == 0 && hasBuilding) {
            // Building headers take the primary colour and tenant headers the secondary colour,
            // each only when the theme defines it.
            if (theme.primaryHeaderColor != null) {
                Drawable drawable = holder.categoryLayout.getBackground();
                ViewUtils.setDrawableTint(drawable, theme.primaryHeaderColor, cornerRadii);
            }
            holder.title.setText(libraryModel.building.get(0).name);
            // Position is 0 in this branch, so the group index handed on is 0.
            DocumentCategoryAdapter documentCategoryAdapter = new DocumentCategoryAdapter(libraryModel.building.get(0).listDocumentCategory, theme, libraryModel, position);
            holder.documentsList.setAdapter(documentCategoryAdapter);
        } else {
            if (theme.secondaryHeaderColor != null) {
                Drawable drawable = holder.categoryLayout.getBackground();
                ViewUtils.setDrawableTint(drawable, theme.secondaryHeaderColor, cornerRadii);
            }
            holder.title.setText(libraryModel.tenant.get(0).name);
            DocumentCategoryAdapter documentCategoryAdapter = new DocumentCategoryAdapter(libraryModel.tenant.get(0).listDocumentCategory, theme, libraryModel, 1);
            holder.documentsList.setAdapter(documentCategoryAdapter);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_documents, parent, false);
        return new SectionViewHolder(view);
    }

    /**
     * Padding and the layout manager are set once per inflated row; only the nested adapter
     * changes on each bind.
     */
    private class SectionViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView title;
        public RecyclerView documentsList;
        public RelativeLayout categoryLayout;
        private RecyclerView.LayoutManager layoutManager;

        public SectionViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tv_document_category);
            categoryLayout = view.findViewById(R.id.rl_document_category);
            // The header gets theme.contentPadding on all four sides, truncated to int.
            ViewUtils.setViewPadding(categoryLayout, (int) theme.contentPadding, (int) theme.contentPadding, (int) theme.contentPadding, (int) theme.contentPadding);
            int resourceId = R.drawable.upper_rounded_rectangle;
            if (theme.primaryHeaderColor != null) {
                Drawable drawableFile = view.getResources().getDrawable(resourceId);
                ViewUtils.setDrawableTint(drawableFile, theme.primaryHeaderColor, cornerRadii);
            }
            documentsList = view.findViewById(R.id.rvDocuments);
            // The nested list gets the same padding except on top, so it sits flush under its
            // header.
            ViewUtils.setViewPadding(documentsList, (int) theme.contentPadding, 0, (int) theme.contentPadding, (int) theme.contentPadding);

            // Each row needs its own LinearLayoutManager because a layout manager can be attached
            // to only one RecyclerView.
            layoutManager = new LinearLayoutManager(view.getContext());
            documentsList.setLayoutManager(layoutManager);
        }

    }
}
