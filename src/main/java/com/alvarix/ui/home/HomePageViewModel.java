/*
 * Keeps the home screen's banners, cuisines, restaurants, popular restaurants and favourite
 * restaurant ids in observable snapshot lists. Each setter empties its list and refills it, and
 * each getter hands out the same live list. Callers holding a returned list therefore see later
 * replacements without fetching it again.
 */
package com.alvarix.ui.home;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.ViewModel;

import com.alvarix.model.Banner;
import com.alvarix.model.Cuisine;
import com.alvarix.model.Restaurant;

import java.util.List;

public final class HomePageViewModel extends ViewModel {
   public static final int $stable = 0;
   /**
    * The fields are final, so list identity never changes and only the contents do.
    */
   private final SnapshotStateList<Banner> listOfBanners = new SnapshotStateList<>();
   private final SnapshotStateList<Cuisine> listOfCuisines = new SnapshotStateList<>();
   private final SnapshotStateList<Integer> listOfFavRestaurants = new SnapshotStateList<>();
   private final SnapshotStateList<Restaurant> listOfRestaurants = new SnapshotStateList<>();
   private final SnapshotStateList<Restaurant> popularRestaurant = new SnapshotStateList<>();

   /**
    * Clearing before adding makes the new list replace the old one rather than merge with it. An
    * empty argument leaves the list empty, and duplicates are kept. Passing the list returned by
    * getListOfFavRestaurants itself clears it first, so it ends up empty; the same holds for every
    * setter below.
    */
   public final void addFavouriteList(List<Integer> list) {
      this.listOfFavRestaurants.clear();
      this.listOfFavRestaurants.addAll(list);
   }

   public final SnapshotStateList<Banner> getListOfBanners() {
      return this.listOfBanners;
   }

   public final SnapshotStateList<Cuisine> getListOfCuisines() {
      return this.listOfCuisines;
   }

   public final SnapshotStateList<Integer> getListOfFavRestaurants() {
      return this.listOfFavRestaurants;
   }

   public final SnapshotStateList<Restaurant> getListOfRestaurants() {
      return this.listOfRestaurants;
   }

   public final SnapshotStateList<Restaurant> getPopularRestaurant() {
      return this.popularRestaurant;
   }

   public final void setAllRestaurants(List<Restaurant> list) {
      this.listOfRestaurants.clear();
      this.listOfRestaurants.addAll(list);
   }

   public final void setBanners(List<Banner> list) {
      this.listOfBanners.clear();
      this.listOfBanners.addAll(list);
   }

   public final void setCuisines(List<Cuisine> list) {
      this.listOfCuisines.clear();
      this.listOfCuisines.addAll(list);
   }

   public final void setPopularRestaurants(List<Restaurant> list) {
      this.popularRestaurant.clear();
      this.popularRestaurant.addAll(list);
   }
}
