/*
 * Lists the document categories of one library group as tappable rows and opens a details fragment
 * for the tapped category. Each row shows one entry of the category list passed in. The whole
 * library model and the group index are handed on unchanged to the details screen, which finds the
 * category again from those two indices.
 */
package com.dalteza.fusionapplication.feature.documents;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeModel;

import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.matter.uncommons.R;

import java.util.ArrayList;

public class DocumentCategoryAdapter extends RecyclerView.Adapter {
    ArrayList<DocumentCategoryModel> categories;
    ThemeModel theme;
    DocumentLibraryModel libraryModel;
    /**
     * Group index passed to the details fragment, where 0 selects the building list and any other
     * value selects the tenant list.
     */
    int groupPosition;

    public DocumentCategoryAdapter(ArrayList<DocumentCategoryModel> categoryList, ThemeModel theme, DocumentLibraryModel libraryModel, int groupPosition) {
        this.theme = theme;
        this.categories = categoryList;
        this.libraryModel = libraryModel;
        this.groupPosition = groupPosition;
    }

    /**
     * Open the view with the document details.
     *
     * @param position child position
     * @param rootView root view
     */
    private void openDocumentDetails(int position, View rootView) {
        // The child position indexes this adapter's category list, and the details fragment reads
        // the same category back out of libraryModel. So the list given to this adapter must be
        // the listDocumentCategory of the first building or tenant entry that matches
        // groupPosition.
        FragmentDocumentLibraryDetails fragmentDocumentLibraryDetails = FragmentDocumentLibraryDetails.newInstance(groupPosition, position, libraryModel);
        // The cast assumes the row's context is an Activity, and that activity is what display
        // receives.
        fragmentDocumentLibraryDetails.display((Activity) rootView.getContext());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        holder.title.setText(categories.get(position).docCategory);
        // The last row hides its divider so no line sits under the final entry; with 3 categories
        // only position 2 is GONE. The else branch restores visibility because recycled holders
        // keep the state of the row they showed before.
        if (position == categories.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The lambda captures the position at bind time, not the holder's current adapter
        // position.
        holder.container.setOnClickListener(v -> openDocumentDetails(position, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_list, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Row views are looked up once per inflated row, not on every bind.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView title;
        public View divider;
        RelativeLayout container;

        public CategoryViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvProductName);
            divider = view.findViewById(R.id.view);

            ImageView rightImage = view.findViewById(R.id.ivArrowImage);
            // The arrow drawable is themed once, when the holder is created, rather than on each
            // bind.
            rightImage.setImageDrawable(ViewUtils.setDrawableRight(R.drawable.right_arrow, view.getContext(), theme));

            container = view.findViewById(R.id.cvProduct);
        }
    }
}
