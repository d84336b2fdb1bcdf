/*
 * An immutable list item that holds one booked space's display data: identifiers, title, image
 * slider, seats, location, date and time strings, cancellation cut-off, approval status, duration
 * and completed custom fields. The constructor assigns each argument as given, with no checks or
 * conversion, so nulls pass straight through.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookings;

import com.dalteza.fusionapplication.common.base.list.BaseItem;
import com.dalteza.fusionapplication.customview.imageslider.ImageSliderViewModel;
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField;
import com.dalteza.fusionapplication.data.model.response.sharedspace.SpaceApprovalStatus;

import java.util.ArrayList;

public class BookedSpaceItem extends BaseItem {
    public final String bookId;
    public final String spaceId;
    public final String title;
    public final ImageSliderViewModel imageSlider;
    public final int seats;
    public final String location;
    public final String date;
    public final String descriptionDateTime;
    public final String createDate;
    public final String createTime;
    /**
     * Both cut-off values are stored as passed; the constructor does not derive one from the
     * other.
     */
    public final boolean isPastCancellationCutOff;
    public final int cancellationCutoffMinutes;
    public final SpaceApprovalStatus status;
    public final String displayTime;
    public final int durationMins;
    /**
     * The final modifier fixes only the reference. The list given to the constructor is stored
     * itself, so later changes to that list show through this item.
     */
    public final ArrayList<CompletedCustomField> customFieldList;
    public final boolean canOpenDoor;

    public BookedSpaceItem(String bookId, String spaceId, String title,
                           ImageSliderViewModel imageSlider, int seats,
                           String location, String date, String descriptionDateTime,
                           String createDate, String createTime, boolean isPastCancellationCutOff, int cancellationCutoffMinutes, SpaceApprovalStatus status,
                           String displayTime, int durationMins,
                           ArrayList<CompletedCustomField> customFieldList, boolean canOpenDoor
    ) {
        this.bookId = bookId;
        this.spaceId = spaceId;
        this.title = title;
        this.imageSlider = imageSlider;
        this.seats = seats;
        this.location = location;
        this.date = date;
        this.descriptionDateTime = descriptionDateTime;
        this.createDate = createDate;
        this.createTime = createTime;
        this.isPastCancellationCutOff = isPastCancellationCutOff;
        this.cancellationCutoffMinutes = cancellationCutoffMinutes;
        this.status = status;
        this.displayTime = displayTime;
        this.durationMins = durationMins;
        this.customFieldList = customFieldList;
        this.canOpenDoor = canOpenDoor;
    }
}
