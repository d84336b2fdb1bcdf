/*
 * Supplies Hilt with the app's networking stack, session data and repositories. Several providers
 * reach into the CbreApplication instance for objects it already holds, such as the session
 * manager, the Openpath manager and the mobile access data store. The user, building and date
 * formats are then read from that session. The HTTP path runs from the client, with its header
 * interceptor, timeouts and certificate pins, into a Retrofit instance on the named base URL,
 * which then backs HostApi and the Openpath service. No provider is scoped, so each injection
 * calls its method again.
 */
package di

import android.content.Context
import com.dalteza.fusionapplication.common.base.AppContextHolder
import com.dalteza.fusionapplication.common.base.AppPreferences
import com.dalteza.fusionapplication.common.base.CbreApplication
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.common.base.ResourceProviderImpl
import com.dalteza.fusionapplication.common.base.SessionManager
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.data.HeaderInterceptor
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.HostApiImpl
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.UserModel
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.repository.ConciergeRepository
import com.dalteza.fusionapplication.feature.payment.checkout.CheckoutRepository
import com.dalteza.fusionapplication.data.repository.SharedSpaceRepository
import com.dalteza.fusionapplication.feature.mobileaccess.settings.MobileAccessScanForDoorsDataStore
import com.dalteza.fusionapplication.feature.openpath.OpenpathIntegrationService
import com.dalteza.fusionapplication.feature.openpath.OpenpathManager
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The [Module] providing the app's network, config and repository dependencies.
 */
@Module
class AppModule {

    /**
     * Plain Gson with default settings goes to HostApiImpl, while GsonConverterFactory.create() in
     * provideRetrofit makes its own Gson.
     */
    @Provides
    fun provideGson(): Gson {
        return Gson()
    }

    @Provides
    @Named("baseUrl")
    fun getBaseUrl(): String {
        return AppConsts.BASE_URL_API
    }

    @Provides
    fun provideConfig(@ApplicationContext context: Context): SessionManager {
        // The cast requires the application class to be CbreApplication; any other Application
        // type throws ClassCastException here.
        return (context.applicationContext as CbreApplication).cbreConfig
    }

    @Provides
    fun provideOpenpathManager(@ApplicationContext context: Context): OpenpathManager {
        return (context.applicationContext as CbreApplication).openPathManager
    }

    @Provides
    fun provideMobileAccessScanForDoorsDataStore(@ApplicationContext context: Context): MobileAccessScanForDoorsDataStore {
        return (context.applicationContext as CbreApplication).mobileAccessDataStore
    }

    /**
     * Reads user from whatever SessionManager provideConfig returns at the moment of injection.
     */
    @Provides
    fun provideUserModel(cbreConfig: SessionManager): UserModel {
        return cbreConfig.user
    }

    @Provides
    fun provideBuildingDataModel(@ApplicationContext context: Context): BuildingDataModel {
        // Reaches the same cbreConfig as provideConfig, but goes straight through the application
        // rather than taking the injected SessionManager.
        return (context.applicationContext as CbreApplication).cbreConfig.building
    }

    /**
     * With no scope, every injection site gets a new repository instance from this and the two
     * providers below.
     */
    @Provides
    fun provideRepository(): ConciergeRepository {
        return ConciergeRepository()
    }

    @Provides
    fun provideCheckoutRepository(): CheckoutRepository {
        return CheckoutRepository()
    }

    @Provides
    fun provideDataRepository(): SharedSpaceRepository {
        return SharedSpaceRepository()
    }

    @Provides
    fun provideAppPreferences(@ApplicationContext context: Context) = AppPreferences(context)

    @Provides
    fun provideSettings(@ApplicationContext context: Context): ResourceProvider =
        ResourceProviderImpl(context)

    @Provides
    fun provideDateFormats(cbreConfig: SessionManager): DateFormats {
        return cbreConfig.building.dateFormats
    }

    /**
     * Creates an OkHttpClient.
     *
     * @return The created client.
     */
    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        // The three 50-second timeouts each apply on their own and no overall call timeout is set,
        // so one slow call can take longer than 50 seconds in total.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .connectTimeout(50, TimeUnit.SECONDS)
            .readTimeout(50, TimeUnit.SECONDS)
            .writeTimeout(50, TimeUnit.SECONDS)
        // Hosts matching the pattern, where ** covers any depth of subdomains, are accepted only
        // if the certificate chain holds a key with one of these three SHA-256 hashes; otherwise
        // the connection fails.
        okHttpClient.certificatePinner(
            CertificatePinner.Builder()
                .add(
                    "**.tenant-portal.example",
                    "sha256/AWrND/LXU9DJGvKP+Nsv+cLbsa+IdrMsGdCf3DyvgRU=",
                    "sha256/4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng=",
                    "sha256/x4QzPSC810K5/cMjb05Qm4k3Bw5zBn4lTdO/nEW/Td4="
                ).build()
        )

        // Chucker is only attached when HTTP monitoring is switched on in the preferences.
        if (AppPreferences(AppContextHolder.getInstance().appContext).isHttpMonitoring) {
            // Added after the header interceptor, so Chucker records each request with those
            // headers already applied.
            okHttpClient.addInterceptor(ChuckerInterceptor(AppContextHolder.getInstance().appContext))
        }

        return okHttpClient.build()
    }

    /**
     * Creates the Retrofit instance.
     *
     * @param okHttpClient The provided client.
     * @param baseUrl The base url for the server.
     * @return The created instance.
     */
    @Provides
    fun provideRetrofit(okHttpClient: OkHttpClient, @Named("baseUrl") baseUrl: String): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * HostApiImpl receives a Gson and the Retrofit built on the pinned client above.
     */
    @Provides
    fun httpService(gson: Gson, retrofit: Retrofit) : HostApi {
        return HostApiImpl(gson,retrofit)
    }

    /**
     * Retrofit generates the interface implementation at runtime, using the same base URL and
     * client as HostApi.
     */
    @Provides
        fun provideOpenpathService(retrofit: Retrofit): OpenpathIntegrationService =
        retrofit.create(OpenpathIntegrationService::class.java)

}
