/*
 * Declares no members and serves as one type that extends the injector interfaces of many feature
 * screens, together with Hilt's FragmentComponent and its fragment ViewModel-factory entry point.
 * The screens run from concierge, events and loading bays through ordering, payment, proxy, QR,
 * shared spaces and subscriptions to taxi, TSR and VMS. A value of this type can be passed
 * wherever any one of those interfaces is expected.
 */
package com.dalteza.fusionapplication.common.base;

/**
 * Three of the TSR and VMS entries are named Component rather than Injector but are listed like
 * the rest. A feature not listed here cannot reach its injection methods through this type.
 */
public abstract class BaseFragment implements com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeMyRequestsInjector,
        com.dalteza.fusionapplication.feature.events.checkout.EventsCheckoutInjector,
        com.dalteza.fusionapplication.feature.loadingbay.bays.LoadingBaysInjector,
        com.dalteza.fusionapplication.feature.loadingbay.myrequests.LoadingBayMyRequestsInjector,
        com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestInjector,
        com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.TroubleRegisteringInjector,
        com.dalteza.fusionapplication.feature.openpath.OpenPathInjector,
        com.dalteza.fusionapplication.feature.openpath.OpenPathViewInjector,
        com.dalteza.fusionapplication.feature.openpath.OpenPathPageInjector,
        com.dalteza.fusionapplication.feature.ordering.ordersummary.OrderSummaryInjector,
        com.dalteza.fusionapplication.feature.ordering.tipping.TippingInjector,
        com.dalteza.fusionapplication.feature.payment.addcard.AddCardInjector,
        com.dalteza.fusionapplication.feature.payment.checkout.PaymentCheckoutInjector,
        com.dalteza.fusionapplication.feature.payment.managecards.ManageCardsInjector,
        com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentInjector,
        com.dalteza.fusionapplication.feature.proxy.authentication.ProxyAuthenticationInjector,
        com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsInjector,
        com.dalteza.fusionapplication.feature.proxy.checkuser.CheckUserInjector,
        com.dalteza.fusionapplication.feature.proxy.registration.ProxyRegistrationInjector,
        com.dalteza.fusionapplication.feature.proxy.settings.ProxySettingsInjector,
        com.dalteza.fusionapplication.feature.qrdisplay.QrDisplayInjector,
        com.dalteza.fusionapplication.feature.qrscanner.QrScannerInjector,
        com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.ConciergeConfirmationInjector,
        com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceCalendarInjector,
        com.dalteza.fusionapplication.feature.sharedspace.filter.SharedSpaceFilterInjector,
        com.dalteza.fusionapplication.feature.subscription.details.SubscriptionDetailsInjector,
        com.dalteza.fusionapplication.feature.taxi.TaxiInjector,
        com.dalteza.fusionapplication.feature.taxi.TaxiViewInjector,
        com.dalteza.fusionapplication.feature.tsr.landing.TsrLandingInjector,
        com.dalteza.fusionapplication.feature.tsr.request.TsrRequestInjector,
        com.dalteza.fusionapplication.feature.tsr.requestgroups.TsrRequestGroupsInjector,
        com.dalteza.fusionapplication.feature.tsr.requests.TsrRequestsComponent,
        com.dalteza.fusionapplication.feature.vms.invitationdetails.VmsInvitationDetailsComponent,
        com.dalteza.fusionapplication.feature.vms.invitations.VmsInvitationListComponent,
        com.dalteza.fusionapplication.feature.vms.request.VmsRequestInjector,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
