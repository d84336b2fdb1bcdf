package com.dalteza.fusionapplication.data.model.request.sharedspace;

import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A space booking: the space, the day (yyyy-MM-dd), the start (HH:mm), how long, for how many, the answers and how it is paid. */
public class BookSpaceRequest implements Serializable {
    /** BOOK_NOW books a space that costs nothing; NOW books one paid for at checkout. */
    public enum PaymentMethod {
        BOOK_NOW, NOW
    }

    @SerializedName("space_id")
    public String spaceId;
    @SerializedName("selected_date")
    public String selectedDate;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("duration")
    public Integer durationInMinutes;
    @SerializedName("attendees")
    public Integer numberOfAttendees;
    @SerializedName("capture_fields")
    public ArrayList<CaptureFieldsModel> captureFields = new ArrayList<>();
    @SerializedName("payment_method")
    private String paymentMethod;

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod == null ? null : paymentMethod.name();
    }
}
