package com.dalteza.fusionapplication.feature.urlredirect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import theme.ApiError;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.data.model.response.urlredirect.UrlRedirectResponse;
import com.dalteza.fusionapplication.data.repository.UrlRedirectRepository;
import com.dalteza.fusionapplication.feature.webview.FragmentToolbarWebView;
import com.dalteza.fusionapplication.utility.ViewUtils;
import com.dalteza.fusionapplication.utility.StringUtils;
import com.matter.uncommons.R;

/**
 * Fetches a redirect for the given location while showing loading, then opens the resolved url in
 * a FragmentToolbarWebView.
 */
public class UrlRedirectFragment extends CbreFragment implements UrlRedirectPresenter.UrlRedirectView {

    private boolean noHeader;

    private UrlRedirectPresenter presenter;

    /**
     * Creates a new instance of UrlRedirectFragment with given parameters, then returns created instance
     *
     * @param title   Title used to update toolbar title
     * @param url     Url passed to the interactor to fetch the redirect
     * @param showTab Header flag, "1" hides the header of the web page
     * @return Fully initialized instance of UrlRedirectFragment
     */
    public static UrlRedirectFragment newInstance(String title, String url, String showTab) {
        // The keys "title", "location" and "header" must match the ones read back in onCreate,
        // onViewCreated and showWebPage.
        Bundle args = new Bundle();
        UrlRedirectFragment fragment = new UrlRedirectFragment();
        args.putString("title", title);
        args.putString("location", url);
        args.putString("header", showTab);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Callback from presenter to handle errors
     *
     * @param error Error used to display to user
     */
    @Override
    public void handleError(ApiError error) {
        // The error callback can arrive after the fragment has detached. Without a context, the
        // error is dropped rather than shown.
        Context context = getContext();
        if (context == null) return;
        ViewUtils.runOnUi(context, () -> showError(error.message));
    }

    /**
     * Reads the arguments and initializes the presenter and other parameters.
     *
     * @param savedInstanceState Not used
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Without arguments, onCreate stops here and noHeader keeps its default of false.
        if (args == null) return;

        String header = args.getString("header");

        // Only the exact value "1" hides the header. Null, empty, "0" or any other value keeps it.
        if (StringUtils.isNotEmpty(header) && header.equals("1")) {
            noHeader = true;
        }

        String location = args.getString("location");
        UrlRedirectRepository repository = new UrlRedirectRepository();
        UrlRedirectInteractor interactor = new UrlRedirectInteractor(repository, location);
        presenter = new UrlRedirectPresenter(this, interactor);
        // The interactor and presenter refer to each other. This link must exist before
        // startRedirect, because both fetch callbacks go through the presenter.
        interactor.setPresenter(presenter);
    }


    /**
     * Create and inflate layout for given page
     *
     * @param inflater           Used to inflate layout
     * @param container          Used to inflate layout
     * @param savedInstanceState Not used
     * @return Inflated layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_url_redirect, container, false);
    }


    /**
     * UI should be fully created when this method is being called. Here we update title and start
     * calling url from presenter.
     *
     * @param rootView           Rootview of layout
     * @param savedInstanceState Not used
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        String title = null;

        if (getArguments() != null)
            title = getArguments().getString("title");

        // A missing or empty title leaves the toolbar title unchanged.
        if (StringUtils.isNotEmpty(title)) {
            cbreToolbar.setTitle(title);
        }

        ViewUtils.runOnUi(getContext(), () -> presenter.startRedirect());
    }


    /**
     * Callback from presenter with the redirect response. A valid url is shown in a FragmentToolbarWebView.
     *
     * @param response Response holding the url to show
     */
    @Override
    public void showWebPage(UrlRedirectResponse response) {

        String url = response.webviewUrl;

        // URLUtil rejects null, empty and malformed urls. Such a response is ignored and no page
        // or error is shown.
        if (!URLUtil.isValidUrl(url)) return;

        String title = null;

        if (getArguments() != null)
            title = getArguments().getString("title");

        // A missing title is passed on as an empty string, so the web view never receives null.
        if (!StringUtils.isNotEmpty(title)) title = "";

        FragmentToolbarWebView fragment = FragmentToolbarWebView.newInstance(url, noHeader, true, title);
        fragment.display(requireActivity(), false);

    }
}
