/*
 * Each key is the screen's constant in lowercase, so F_B_MENU_VENDOR_LIST gives
 * "f_b_menu_vendor_list". When a key is passed to AnalyticsTracker.trackScreen, it is recorded as
 * the "screen_name" property of a "screen_view" event. Changing a key therefore changes the
 * recorded screen name.
 */
package com.dalteza.fusionapplication.utility.analytics.model

/** The screens analytics records views of. */
enum class ScreenName(val key: String) {
    CONCIERGE_BROWSE("concierge_browse"),
    DOCUMENTS("documents"),
    DOCUMENTS_DETAIL("documents_detail"),
    EVENTS("events"),
    EVENTS_MY_BOOKINGS("events_my_bookings"),
    F_B_MANAGE_CARDS("f_b_manage_cards"),
    F_B_MENU_VENDOR_LIST("f_b_menu_vendor_list"),
    F_B_ORDER_PLACED("f_b_order_placed"),
    F_B_ORDER_SUMMARY("f_b_order_summary"),
    LANDMARK("landmark"),
    MENU("menu"),
    MOTHER_APP("mother_app"),
    QR_SCAN_MENU("qr_scan_menu"),
    REGISTER_COMPANY("register_company"),
    REGISTER_DETAILS("register_details"),
    REGISTER_RESIDENTIAL("register_residential"),
    SPACES_BOOKING("spaces_booking"),
    SPACES_BROWSE("spaces_browse"),
    SPACES_MYBOOKINGS("spaces_mybookings"),
    TSR_HOME("tsr_home"),
    TSR_WIZARD_1("tsr_wizard_1"),
    TSR_WIZARD_4("tsr_wizard_4"),
    T_C_VENDOR_LIST("t_c_vendor_list")
}
