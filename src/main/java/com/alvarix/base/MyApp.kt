package com.alvarix.base

import android.app.Application
import com.alvarix.local.database.AppDatabase
import com.alvarix.model.Dietary
import com.alvarix.model.Restaurant
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.currencySymbol
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

// No Hilt Gradle plugin: the real superclass is named in the annotation and the generated Hilt_ class extended.
@HiltAndroidApp(Application::class)
class MyApp : Hilt_MyApp() {
    @Inject
    lateinit var appDatabase: AppDatabase

    lateinit var myPreferences: MyPreferences

    /** The home feed's restaurants, kept for the filters, sort and search. */
    var listOfAllRestaurants: List<Restaurant>? = null

    /** Ids of the signed-in user's favourite restaurants. */
    var listOfAllFavRestaurants: MutableList<Int>? = null

    var listOfDietaryRestaurants: List<Dietary>? = null

    val currencySymbol: String
        get() = myPreferences.currencySymbol()

    override fun onCreate() {
        super.onCreate()
        ourInstance = this
        myPreferences = MyPreferences(this)
        prefs = myPreferences
    }

    companion object {
        lateinit var ourInstance: MyApp
        lateinit var prefs: MyPreferences

        fun appdataBase(): AppDatabase? = ourInstance.appDatabase
    }
}
