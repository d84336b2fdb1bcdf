/*
 * Reads a group index, a category index and the whole library model from its arguments, and lists
 * that category's documents with DocumentListAdapter. Group 0 means the first building entry, and
 * any other value means the first tenant entry. It registers with DownloadStore in onCreateView
 * and unregisters in onDestroy. Each notification hides the spinner, and a non-null payload is
 * shown as a ResponseModel error message.
 */
package com.dalteza.fusionapplication.feature.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeModel;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.matter.uncommons.R;

import java.util.Observable;
import java.util.Observer;

import observables.DownloadStore;

/**
 * Shows the documents of one category picked on the library screen, and hides its spinner when
 * DownloadStore reports back after a download.
 */
public class FragmentDocumentLibraryDetails extends CbreFragment implements Observer {

    /**
     * Group index from the arguments, where 0 picks building and any other value picks tenant.
     */
    private int positionGroup;
    /**
     * Index into the chosen group's listDocumentCategory.
     */
    private int positionChild;
    private DocumentLibraryModel documentLibraryModel;
    private ThemeModel themeModel;
    private ProgressBar progressBar_doc;

    public FragmentDocumentLibraryDetails() {

    }

    private void getDataFromIntent() {
        // requireArguments throws when no arguments were set, so instances are expected to come
        // from newInstance.
        Bundle extra = requireArguments();
        // The keys "group" and "child" must match those written in newInstance.
        positionGroup = extra.getInt("group");
        positionChild = extra.getInt("child");
        // The model is stored under its class name as key, as newInstance writes it.
        documentLibraryModel = extra.getParcelable(DocumentLibraryModel.class.getName());
        themeModel = cbreConfig.getTheme();
    }

    private void addObserver() {
        DownloadStore.getInstance().addObserver(this);
    }

    /**
     * Initializes the controls
     */
    private void initializeControls(View view) {
        // The adapter below repeats this group test; both pick the first building or tenant entry
        // and index its categories with positionChild.
        if (positionGroup == 0)
            cbreToolbar.setTitle(documentLibraryModel.building.get(0).listDocumentCategory.get(positionChild).docCategory);
        else
            cbreToolbar.setTitle(documentLibraryModel.tenant.get(0).listDocumentCategory.get(positionChild).docCategory);

        RecyclerView breedsList = view.findViewById(R.id.rvSubMenu);

        // Tells RecyclerView that adapter changes do not alter the list's own size.
        breedsList.setHasFixedSize(true);
        breedsList.setLayoutManager(new LinearLayoutManager(getHostContext()));
        DocumentListAdapter breedsListAdapter = positionGroup == 0 ? new DocumentListAdapter(documentLibraryModel.building.get(0).listDocumentCategory.get(positionChild).listDocument, themeModel, this) : new DocumentListAdapter(documentLibraryModel.tenant.get(0).listDocumentCategory.get(positionChild).listDocument, themeModel, this);
        breedsList.setAdapter(breedsListAdapter);

        // showProgressBar and update both use this spinner, so they depend on onViewCreated having
        // run.
        progressBar_doc = view.findViewById(R.id.progressBar_doc);
    }

    public static FragmentDocumentLibraryDetails newInstance(int positionGroup, int positionChild, DocumentLibraryModel documentLibraryModel) {
        // The values go into the arguments Bundle rather than fields so that they survive when the
        // system recreates the fragment.
        FragmentDocumentLibraryDetails f = new FragmentDocumentLibraryDetails();
        Bundle args = new Bundle();
        args.putInt("group", positionGroup);
        args.putInt("child", positionChild);
        args.putParcelable(DocumentLibraryModel.class.getName(), documentLibraryModel);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_library, container, false);
        // java.util.Observable.addObserver skips an observer that is already registered, so a
        // repeated onCreateView on the same instance adds no duplicate.
        addObserver();
        getDataFromIntent();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadStore.getInstance().deleteObserver(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeControls needs the fields that getDataFromIntent filled during onCreateView.
        initializeControls(view);
        // Updating analytics
        AnalyticsTracker.trackScreenView(getHostContext(), ScreenName.DOCUMENTS_DETAIL.getKey());
    }

    /**
     * Called by DocumentListAdapter when a download starts. Any DownloadStore
     * notification hides it again.
     */
    public void showProgressBar() {
        progressBar_doc.setVisibility(View.VISIBLE);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only DownloadStore notifications are handled, and any other Observable is ignored.
        if (o instanceof DownloadStore) {
            progressBar_doc.setVisibility(View.GONE);
            // With a null payload only the spinner is hidden; otherwise the payload is cast to
            // ResponseModel and its message shown as an error.
            if (arg == null)
                return;
            ResponseModel responseModel = (ResponseModel) arg;
            showError(responseModel.message);
        }
    }
}
