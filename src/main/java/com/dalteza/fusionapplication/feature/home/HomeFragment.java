/*
 * onViewCreated finds the carousel and the list container, then calls loadHome. loadHome shows
 * loading and asks HomeRepository for the home model. Its callbacks hide loading but touch views
 * only while the fragment still has a view. showHome rebuilds both parts from the model on each
 * load. The carousel gets a new adapter over the banner list. The what's-on container is cleared,
 * then filled with a heading and item rows for each group. Each row sends taps to the
 * FragmentRouter.
 */
package com.dalteza.fusionapplication.feature.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.data.ResponseCallback;
import com.dalteza.fusionapplication.data.repository.HomeRepository;
import com.dalteza.fusionapplication.feature.home.model.BannerModel;
import com.dalteza.fusionapplication.feature.home.model.HomeModel;
import com.dalteza.fusionapplication.feature.home.model.WhatsNewModel;
import com.dalteza.fusionapplication.utility.FragmentRouter;
import com.matter.uncommons.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import theme.ApiError;

/**
 * The home screen: the building's banners (one BannerFragment each, in a carousel) and its
 * "what's on" groups, both from getHomeV3. A what's-on item opens its screen through the
 * FragmentRouter, by its category as the action and its id.
 */
public class HomeFragment extends CbreFragment {

    private ViewPager2 banners;
    private LinearLayout whatsOn;

    /**
     * The bundle becomes the fragment's arguments unchanged.
     */
    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        banners = view.findViewById(R.id.home_banners);
        whatsOn = view.findViewById(R.id.home_whats_on);
        loadHome();
    }

    private void loadHome() {
        showLoading();
        new HomeRepository().loadHome(new ResponseCallback<HomeModel>() {
            @Override
            public void onSuccess(HomeModel data) {
                hideLoading();
                // getView is null once the view is destroyed; the result is then dropped, and a
                // null model also shows nothing.
                if (getView() != null && data != null) showHome(data);
            }

            @Override
            public void onError(@NonNull ApiError errorResponse) {
                hideLoading();
                // Shows the server's message through the base fragment's showError, again only
                // while a view exists.
                if (getView() != null) showError(errorResponse.message);
            }
        });
    }

    private void showHome(HomeModel home) {
        // A null banner list counts as empty: the carousel is hidden and its adapter reports zero
        // items.
        final List<BannerModel> bannerModels = home.banners != null ? home.banners : new ArrayList<>();
        banners.setVisibility(bannerModels.isEmpty() ? View.GONE : View.VISIBLE);
        // The adapter belongs to this fragment and creates one BannerFragment per position from
        // the captured list.
        banners.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return BannerFragment.newInstance(bannerModels.get(position));
            }

            @Override
            public int getItemCount() {
                return bannerModels.size();
            }
        });

        // Clearing first keeps a reload from duplicating headings and rows.
        whatsOn.removeAllViews();
        // With no featured groups, the list stays empty while the banners still show.
        if (home.featured == null) return;
        LayoutInflater inflater = LayoutInflater.from(whatsOn.getContext());
        for (List<WhatsNewModel> group : home.featured) {
            // Null or empty groups are skipped, so no heading appears without rows beneath it.
            if (group == null || group.isEmpty()) continue;
            TextView heading = (TextView) inflater.inflate(R.layout.row_home_whats_on_heading, whatsOn, false);
            // The heading text comes from the group's first item. A group of three items gives one
            // heading followed by three rows.
            heading.setText(group.get(0).categoryHeading);
            whatsOn.addView(heading);
            for (WhatsNewModel item : group) {
                View row = inflater.inflate(R.layout.row_home_whats_on, whatsOn, false);
                ((TextView) row.findViewById(R.id.whats_on_title)).setText(item.title);
                ((TextView) row.findViewById(R.id.whats_on_date)).setText(item.date);
                ImageView image = row.findViewById(R.id.whats_on_image);
                // A null or invalid URL leaves the image as the layout inflated it.
                if (URLUtil.isValidUrl(item.backgroundImageURL)) {
                    Picasso.get().load(item.backgroundImageURL).fit().centerCrop().into(image);
                }
                row.setOnClickListener(v -> {
                    FragmentRouter router = getFragmentRouter();
                    // A tap does nothing when there is no router or the item has no category.
                    if (router != null && item.itemCategory != null) {
                        router.startFragmentOnAction(item.itemCategory, null, item.id);
                    }
                });
                whatsOn.addView(row);
            }
        }
    }
}
