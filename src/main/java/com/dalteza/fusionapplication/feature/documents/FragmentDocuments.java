/*
 * Drives the top-level document library screen: it sets the toolbar title and banner height,
 * requests the library from ApiRequestManager, and renders the reply through
 * DocumentSectionAdapter. onViewCreated first registers with DocumentLibraryStore, then reads
 * theme and title, finds views, and finally issues the request, so the observer and spinner exist
 * before a reply can arrive. A store notification hides the spinner, then either fills the list
 * when status is "success" or shows the model's message. Registration is undone in onDestroyView.
 */
package com.dalteza.fusionapplication.feature.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeModel;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.managers.ApiRequestManager;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory;
import com.dalteza.fusionapplication.utility.analytics.model.EventName;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;
import com.matter.uncommons.R;

import java.util.Observable;
import java.util.Observer;

import observables.DocumentLibraryStore;

public class FragmentDocuments extends CbreFragment implements Observer {

    private ThemeModel themeModel;
    private String screenTitle;
    private ProgressBar progressBar_doc;

    public FragmentDocuments() {
        // Required empty public constructor
    }

    private void makeCallToDocumentsAPI() {
        // The spinner is shown and the request sent only if checkAndRun runs the lambda.
        ViewUtils.checkAndRun(getHostContext(), () -> {
            progressBar_doc.setVisibility(View.VISIBLE);
            ApiRequestManager.getInstance().requestDocumentLibrary(getHostContext());
        });
    }

    /**
     * Gets the data from model
     */
    private void getDataFromModel() {
        themeModel = cbreConfig.getTheme();
        Bundle bundle = requireArguments();
        // The title may be missing; initControls falls back to the document_library string
        // whenever StringUtils.hasText rejects it.
        screenTitle = bundle.getString("screen_title");
    }

    private void addObserver() {
        DocumentLibraryStore.getInstance().addObserver(this);
    }

    public static FragmentDocuments newInstance(String screenTitle) {
        FragmentDocuments f = new FragmentDocuments();
        Bundle args = new Bundle();
        args.putString("screen_title", screenTitle);
        f.setArguments(args);
        return f;
    }

    /**
     * Sets the data in view.
     *
     * @param documentLibraryModel the document library model
     */
    private void setDataInView(DocumentLibraryModel documentLibraryModel) {
        // requireView throws when there is no view. Because the observer is removed in
        // onDestroyView, replies arriving after that do not reach this method.
        View view = requireView();
        CustomTextView tvContent = view.findViewById(R.id.tvDummyDoc2);
        tvContent.setText(documentLibraryModel.headerText);
        RecyclerView recyclerView = view.findViewById(R.id.rvDocuments);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        // A new adapter is built for each successful reply and replaces the previous one instead
        // of updating it.
        DocumentSectionAdapter documentSectionAdapter = new DocumentSectionAdapter(documentLibraryModel, themeModel);
        recyclerView.setAdapter(documentSectionAdapter);
    }

    /**
     * Initializes the controls
     */
    public void initControls() {
        if (StringUtils.hasText(screenTitle)) {
            cbreToolbar.setTitle(screenTitle);
        } else {
            cbreToolbar.setTitle(getStringFromResourceWrapper(R.string.document_library));
        }
        View vWrapper = requireView();
        progressBar_doc = vWrapper.findViewById(R.id.progressBar_doc);
        FrameLayout frame_banner = vWrapper.findViewById(R.id.frame_banner);

        // The banner height is applied only for a positive theme value and is truncated to int, so
        // 180.7 becomes 180.
        if (themeModel.bannerHeight > 0) {
            ViewGroup.LayoutParams params = frame_banner.getLayoutParams();
            params.height = (int) themeModel.bannerHeight;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Marks the home tab in the bottom navigation before the base class handles the back
        // press.
        setBottomNavigationbarHomeChecked();
        return super.onBackPressed();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The observer is removed before super.onDestroyView so update no longer runs against
        // views being torn down.
        DocumentLibraryStore.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addObserver();
        getDataFromModel();
        initControls();
        // The request comes last because makeCallToDocumentsAPI shows progressBar_doc, which
        // initControls has just looked up.
        makeCallToDocumentsAPI();
        // updating analytics event
        AnalyticsTracker.trackScreenView(getHostContext(), ScreenName.DOCUMENTS.getKey());
        // Both the screen view and the DOCUMENT_VIEWED event are recorded each time the view is
        // created, before the library has loaded.
        AnalyticsTracker.trackEvent(getContext(), EventName.DOCUMENT_VIEWED.getKey(), EventCategory.DOCUMENTS.getKey(), null);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof DocumentLibraryStore) {
            // The spinner is hidden on every store notification before the null check, so a null
            // payload just ends loading without new content.
            progressBar_doc.setVisibility(View.GONE);
            if (arg == null)
                return;
            DocumentLibraryModel documentLibraryModel = (DocumentLibraryModel) arg;
            // Only the exact, case-sensitive status "success" renders data; any other status shows
            // the model's message as an error.
            if (documentLibraryModel.status.equals("success")) {
                setDataInView(documentLibraryModel);
            } else showError(documentLibraryModel.message);
        }
    }
}
