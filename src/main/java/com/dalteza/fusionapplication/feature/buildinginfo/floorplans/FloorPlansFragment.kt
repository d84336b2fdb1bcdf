/*
 * Shows a building's floor plans. onCreate gets the view model and sends each state it emits to
 * handleState, and onViewCreated sets up the views and asks the view model to load through
 * executeWithInternetCheck. A single plan is shown directly under a label, while several fill a
 * picker whose selection, starting at the first, calls setFloorPlanImage. setFloorPlanImage swaps
 * in a new image view and loads the picture with Picasso, keeping the URL pending until the load
 * ends; onStop cancels the load and onStart restarts a pending one.
 */
package com.dalteza.fusionapplication.feature.buildinginfo.floorplans

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.TipBarView
import com.dalteza.fusionapplication.customview.TransformableImageView
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView
import com.dalteza.fusionapplication.data.repository.TenantFloorPlansRepository
import app.binding.FragmentFloorPlansBinding
import com.dalteza.fusionapplication.utility.executeWithInternetCheck
import com.matter.uncommons.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import model.FloorPlan
import theme.Resource
import timber.log.Timber

class FloorPlansFragment : CbreFragment(R.layout.fragment_floor_plans) {

    companion object {

        @JvmStatic
        fun newInstance() = FloorPlansFragment()
    }

    /**
     * Set in onCreate, before any view exists, so the same instance serves every view the fragment
     * creates.
     */
    lateinit var viewModel: FloorPlansViewModel

    private val binding: FragmentFloorPlansBinding by viewBinding(FragmentFloorPlansBinding::bind)
    /**
     * Replaced on every image request, and may be uninitialized if no image has been requested
     * yet, hence the isInitialized checks before cancelling.
     */
    lateinit var touchImageView: TransformableImageView

    /**
     * Fallback pixel size, used if an image is placed before the container's posted measurement
     * has run.
     */
    private var imageViewWidth = 300
    private var imageViewHeight = 300
    /**
     * Assigned only when there is more than one plan; the picker listener indexes into it by
     * option position.
     */
    private lateinit var floorPlans: List<FloorPlan>
    /**
     * URL of the image whose load has not yet finished, so it can be loaded again after a stop.
     */
    private var pendingFloorPlanUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, FloorPlansViewModelFactory(TenantFloorPlansRepository())).get(
            FloorPlansViewModel::class.java)
        // LiveData with the fragment as owner delivers only while it is started, which comes after
        // onViewCreated, so handleState can use the binding.
        viewModel.floorPlansLiveData.observe(this) { handleState(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            loadingIndicator.indeterminateDrawable
                .colorFilter = PorterDuffColorFilter(
                cbreConfig.getTheme().primaryContrast,
                PorterDuff.Mode.SRC_ATOP,
            )
            // Size the floor plan image to the container once it has been laid out
            imageContainer.post {
                // Posted so the sizes are read after layout; read directly here they would still
                // be 0.
                imageViewWidth = imageContainer.width
                imageViewHeight = imageContainer.height
            }

            selectionField.fragmentManager = parentFragmentManager
            selectionField.hideQuantityAndPriceControls = true
            selectionField.listener = object : SelectionFormFieldView.OptionSelectionListener {
                // Indexes match because the options are built from the same list in the same
                // order.
                override fun onOptionSelected(index: Int) = setFloorPlanImage(floorPlans[index].imageUrl)
            }

             tipBarView.apply {
                  setTipBarStyle(TipBarView.Style.TipBarVariant.TIP)
             }
        }

        context.executeWithInternetCheck { viewModel.loadFloorPlans() }
    }


    private fun handleState(state: Resource<List<FloorPlan>>) {
        when(state) {
            is Resource.Success -> handleData(state.data)
            is Resource.Failure -> handleError(state.throwable)
            is Resource.Loading -> binding.loadingIndicator.isVisible = true
        }
    }

    private fun handleError(throwable: Throwable?) {
        binding.loadingIndicator.isVisible = false
        Timber.e(throwable)
    }

    private fun handleData(data: List<FloorPlan>) {
        binding.apply {
            loadingIndicator.isVisible = false
            // With one plan the label shows and the picker hides; with three the picker shows;
            // with zero both hide, no image loads and the indicator stays off.
            selectionContainer.isVisible = data.size > 1
            singleFloorLabel.isVisible = data.size == 1
            if (data.size == 1) {
                singleFloorLabel.text = data.single().name
                setFloorPlanImage(data.single().imageUrl)
            } else if (data.size > 1) {
                // Stored before the options are set so the listener has the list to index once an
                // option is chosen.
                floorPlans = data
                selectionField.setOptions(data.map { fp ->
                    QuantityPriceOption(title = fp.name)
                })
                selectionField.selectOption(0)
            }
        }

    }

    private fun setFloorPlanImage(floorPlanImageUrl: String) {

        binding.loadingIndicator.isVisible = true
        pendingFloorPlanUrl = floorPlanImageUrl
        // Each image gets a fresh view, so pan and zoom from the previous plan never carry over; the
        // previous view's pending load is cancelled with it, as onStop cancels the current one.
        if (::touchImageView.isInitialized) Picasso.get().cancelRequest(touchImageView)
        binding.imageContainer.removeAllViews()

        touchImageView = TransformableImageView(requireContext())
        binding.imageContainer.addView(touchImageView)

        // Uses the container's measured size, or the 300 by 300 default if the measurement has not
        // run yet.
        touchImageView.layoutParams.height = imageViewHeight
        touchImageView.layoutParams.width = imageViewWidth
        touchImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Touch handling stays off until the image arrives; onSuccess turns it on.
        touchImageView.setOnTouchListener(null)

        // Both callbacks clear the pending URL, so onStart reloads only a load that stopped before
        // either outcome.
        Picasso.get().load(floorPlanImageUrl).into(touchImageView, object : Callback {
            override fun onSuccess() {
                pendingFloorPlanUrl = null
                binding.loadingIndicator.isVisible = false
                touchImageView.setOnTouchListener { view, event -> touchImageView.onTouch(view, event) }
            }

            override fun onError(e: Exception?) {
                pendingFloorPlanUrl = null
                binding.loadingIndicator.isVisible = false
                Timber.e(e)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Restarts a load that onStop cancelled before it finished.
        pendingFloorPlanUrl?.let { setFloorPlanImage(it) }
    }

    override fun onStop() {
        // Cancelling leaves pendingFloorPlanUrl set, which is what lets onStart start the same
        // image again.
        if (::touchImageView.isInitialized) {
            Picasso.get().cancelRequest(touchImageView)
        }

        super.onStop()
    }

}
