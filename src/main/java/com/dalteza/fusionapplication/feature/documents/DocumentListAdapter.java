/*
 * Shows the documents of one category as rows and starts a download when a row is tapped. A tap
 * goes through ViewUtils.checkAndRun. Then the details fragment shows its spinner,
 * ApiRequestManager is asked to download the document's URL, and an analytics event is recorded
 * with the document id. The fragment passed in is the one that later hides the spinner, so its
 * view must exist before any row is tapped.
 */
package com.dalteza.fusionapplication.feature.documents;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeModel;

import com.dalteza.fusionapplication.managers.ApiRequestManager;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.matter.uncommons.R;

import java.util.ArrayList;

public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.DocumentViewHolder> {

    private ArrayList<DocumentListModel> documents;
    private ThemeModel theme;
    /**
     * Owner of the spinner, kept so showProgressBar can be called before each download.
     */
    private FragmentDocumentLibraryDetails detailsFragment;

    public DocumentListAdapter(ArrayList<DocumentListModel> documents, ThemeModel theme, FragmentDocumentLibraryDetails detailsFragment) {
        this.documents = documents;
        this.theme = theme;
        this.detailsFragment = detailsFragment;
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_document_detail, parent, false);
        return new DocumentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        holder.nameText.setText(documents.get(position).docName);
        // The last row has no divider and every other row gets it back, which keeps recycled
        // holders consistent; with 4 documents only position 3 hides it.
        if (position == documents.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.parentLayout.setOnClickListener(v -> onDocumentClicked(position, v));
    }

    private void onDocumentClicked(int position, View v) {
        // The download starts only if checkAndRun invokes the lambda; what it checks is decided
        // inside ViewUtils.
        ViewUtils.checkAndRun(v.getContext(), () -> {
            downloadDocument(position, v);
        });
    }

    /**
     * Downloads the document.
     *
     * @param position position of the document URL
     * @param v        the view
     */
    private void downloadDocument(int position, View v) {
        // The spinner is shown before the request, and the details fragment hides it on the next
        // DownloadStore notification.
        detailsFragment.showProgressBar();
        // Only the URL string is passed, and nothing comes back from this call, so the outcome
        // reaches the screen only through the observer path described above.
        ApiRequestManager.getInstance().downloadFile(documents.get(position).url);

        // Tracking uses documentId rather than the URL. It runs right after the request is issued,
        // whatever the download's outcome.
        AnalyticsTracker.trackDocumentDownload(v.getContext(), documents.get(position).documentId);
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameText;
        private View divider;
        private LinearLayout parentLayout;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            ViewUtils.setDrawableRight(R.drawable.download, itemView.getContext(), theme);
            nameText = itemView.findViewById(R.id.tvItemName);
            divider = itemView.findViewById(R.id.view);
            // The divider colour is overridden only when the theme supplies one; otherwise the
            // layout's own background stays.
            if (theme.dividerColor != null) {
                divider.setBackgroundColor(theme.dividerColor);
            }
            parentLayout = itemView.findViewById(R.id.parent_layout);
        }
    }
}
