package com.dalteza.fusionapplication.externalrequest;

import android.content.Context;

import java.util.HashMap;

/**
 * Screens named from outside the app's navigation (uncommons://navigation?typeId=&id=): the typeId is
 * the destination's place in {@link Navigator.Destination}.
 */
public class NavigatorFactory {

    private final Context context;

    public NavigatorFactory(Context context) {
        this.context = context;
    }

    /** The typeId as a number; -1 when there is none or it isn't one. */
    public static int parseTypeId(String typeId) {
        try {
            return typeId == null ? -1 : Integer.parseInt(typeId.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The destination with this typeId; null for an unknown one. */
    public static Navigator.Destination destinationFor(int typeId) {
        Navigator.Destination[] destinations = Navigator.Destination.values();
        return typeId >= 0 && typeId < destinations.length ? destinations[typeId] : null;
    }

    /** A navigator to the destination's item (and category, when given). */
    public Navigator buildNavigator(Navigator.Destination destination, String itemId, String category) {
        HashMap<String, String> params = new HashMap<>();
        if (itemId != null) params.put("itemId", itemId);
        if (category != null) params.put("category", category);
        return new Navigator(destination, params);
    }
}
