/*
 * Supplies app-wide singletons to Hilt: one OkHttp client that adds the signed-in user's bearer
 * token, and the Retrofit instance and API service built on that client. It also supplies the
 * user-management repository and the Room database. Hilt builds each once and shares it, so the
 * token interceptor covers every call made through ApiService.
 */
package com.alvarix.di

import android.content.Context
import androidx.room.Room
import com.alvarix.R
import com.alvarix.base.MyApp
import com.alvarix.data.repo.UserManagementRepo
import com.alvarix.local.database.AppDatabase
import com.alvarix.network.ApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        // calls that name no user act for the signed-in one, whom the token names
        .addInterceptor { chain ->
            val token = MyApp.prefs.loggedInUser?.token
            // The token is read on every request rather than when the client is built, so a
            // sign-in or sign-out takes effect on the next call without a new client. A null or
            // empty token sends the request unchanged.
            val request = chain.request()
            chain.proceed(if (token.isNullOrEmpty()) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** The backend's address: the base_url setting, which the system property alvarix.base_url overrides. */
    @Provides
    @Singleton
    fun provideRetrofit(@ApplicationContext context: Context, client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty("alvarix.base_url") ?: context.getString(R.string.base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    @Provides
    @Singleton
    fun provideUserManagementRepo(apiService: ApiService): UserManagementRepo = UserManagementRepo(apiService)

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "alvarix.db").build()
}
