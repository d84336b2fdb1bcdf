/*
 * Shows walkthrough pages taken from an intent extra in a ViewPager2, then opens ClientActivity
 * with the client and configuration extras passed on as they arrived, and finishes. newIntent
 * stores the pages and the three registration values under the keys that onCreate and
 * startRegistration read back. Next advances one page, or registers on the last page. Skip
 * registers at any time, and the page callback switches the button label between next and done.
 */
package com.dalteza.fusionapplication.feature.walkthrough;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalteza.fusionapplication.common.base.TransparentStatusBarActivity;
import com.dalteza.fusionapplication.data.model.ClientModel;
import com.dalteza.fusionapplication.data.model.response.AppConfiguration;
import com.dalteza.fusionapplication.feature.registration.ClientActivity;
import com.matter.uncommons.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The walkthrough a new user sees after the splash found the client: the server's pages one by one,
 * then the registration entry (ClientActivity) with the client and host configuration the splash
 * handed on.
 */
public class WalkthroughActivity extends TransparentStatusBarActivity {

    /**
     * Each key is written in newIntent and read in onCreate or startRegistration, so the two sides
     * must change together.
     */
    private static final String EXTRA_PAGES = "walkthrough_pages";
    private static final String EXTRA_CLIENT = "client_model";
    private static final String EXTRA_CONFIGS = "config_items";
    private static final String EXTRA_SELECTED_CONFIG = "selected_config";

    private ViewPager2 pager;
    private Button nextButton;
    private ArrayList<WalkthroughViewModel> pages;

    public static Intent newIntent(Context context, ArrayList<WalkthroughViewModel> pages, ClientModel clientModel,
                                   ArrayList<AppConfiguration> configItems, AppConfiguration selectedConfig) {
        Intent intent = new Intent(context, WalkthroughActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_PAGES, pages);
        intent.putExtra(EXTRA_CLIENT, clientModel);
        intent.putExtra(EXTRA_CONFIGS, configItems);
        intent.putExtra(EXTRA_SELECTED_CONFIG, selectedConfig);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);

        pages = getIntent().getParcelableArrayListExtra(EXTRA_PAGES);
        // A missing extra becomes an empty list: the pager shows nothing, and the first Next tap
        // goes straight to registration because 0 < -1 is false.
        if (pages == null) pages = new ArrayList<>();

        pager = findViewById(R.id.walkthrough_pager);
        pager.setAdapter(new PageAdapter());
        nextButton = findViewById(R.id.walkthrough_next);
        nextButton.setOnClickListener(view -> {
            // With three pages, taps at positions 0 and 1 advance, and a tap at position 2
            // registers.
            if (pager.getCurrentItem() < pages.size() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                startRegistration();
            }
        });
        findViewById(R.id.walkthrough_skip).setOnClickListener(view -> startRegistration());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Follows the Next button's rule: with three pages, positions 0 and 1 show next
                // and position 2 shows done.
                nextButton.setText(position < pages.size() - 1 ? R.string.start_walkthrough_next : R.string.start_walkthrough_done);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void startRegistration() {
        Intent intent = getIntent();
        // Reads the three registration values back from the intent that started this screen, by
        // the keys newIntent used.
        startActivity(ClientActivity.getIntent(this,
                (ClientModel) intent.getSerializableExtra(EXTRA_CLIENT),
                (ArrayList<AppConfiguration>) intent.getSerializableExtra(EXTRA_CONFIGS),
                (AppConfiguration) intent.getSerializableExtra(EXTRA_SELECTED_CONFIG)));
        // Finishing takes the walkthrough off the back stack, so back from registration doesn't
        // return here.
        finish();
    }

    private class PageAdapter extends RecyclerView.Adapter<PageHolder> {
        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_walkthrough_page, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            WalkthroughViewModel page = pages.get(position);
            holder.title.setText(page.titleText);
            holder.body.setText(page.bodyText);
            // Holders are reused. An invalid or missing URL therefore cancels any pending load and
            // clears the image, so a late load or the previous page's picture can't show on this
            // page. URLUtil.isValidUrl is false for null.
            if (URLUtil.isValidUrl(page.imageUrl)) Picasso.get().load(page.imageUrl).into(holder.image);
            else { Picasso.get().cancelRequest(holder.image); holder.image.setImageDrawable(null); }
            // The icon follows the same rule but falls back to the default icon drawable rather
            // than an empty view.
            if (URLUtil.isValidUrl(page.iconUrl)) Picasso.get().load(page.iconUrl).into(holder.icon);
            else { Picasso.get().cancelRequest(holder.icon); holder.icon.setImageResource(R.drawable.start_nav_custom); }
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }

    /**
     * Looks up the four page views once per holder, so binding doesn't search the layout again.
     */
    private static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView icon;
        final TextView title;
        final TextView body;

        PageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.walkthrough_image);
            icon = view.findViewById(R.id.walkthrough_icon);
            title = view.findViewById(R.id.walkthrough_title);
            body = view.findViewById(R.id.walkthrough_body);
        }
    }
}
