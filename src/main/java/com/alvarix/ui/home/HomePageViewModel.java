package com.alvarix.ui.home;

import androidx.lifecycle.ViewModel;

import com.alvarix.model.Banner;
import com.alvarix.model.Cuisine;
import com.alvarix.model.Restaurant;

import f1.t_2;

import java.util.List;

import yj.o0_2;

/**
 * Each setter clears its list and then adds the new items, so old entries never survive a set. An
 * empty argument leaves the list empty.
 */
public final class HomePageViewModel extends ViewModel {
   public static final int $stable = 0;
   private final t_2 listOfBanners = new t_2();
   private final t_2 listOfCuisines = new t_2();
   private final t_2 listOfFavRestaurants = new t_2();
   private final t_2 listOfRestaurants = new t_2();
   private final t_2 popularRestaurant = new t_2();

   /**
    * Replaces the whole favourites list rather than appending. Earlier ids are dropped, and
    * duplicates in the argument are kept.
    */
   public final void addFavouriteList(List<Integer> list) {
      o0_2.D("list", list);
      this.listOfFavRestaurants.clear();
      this.listOfFavRestaurants.addAll(list);
   }

   /**
    * The getters return the live lists themselves, so edits made through them change this view
    * model's state.
    */
   public final t_2 getListOfBanners() {
      return this.listOfBanners;
   }

   public final t_2 getListOfCuisines() {
      return this.listOfCuisines;
   }

   public final t_2 getListOfFavRestaurants() {
      return this.listOfFavRestaurants;
   }

   public final t_2 getListOfRestaurants() {
      return this.listOfRestaurants;
   }

   public final t_2 getPopularRestaurant() {
      return this.popularRestaurant;
   }

   public final void setAllRestaurants(List<Restaurant> list) {
      o0_2.D("allRestaurants", list);
      this.listOfRestaurants.clear();
      this.listOfRestaurants.addAll(list);
   }

   public final void setBanners(List<Banner> list) {
      o0_2.D("banners", list);
      this.listOfBanners.clear();
      this.listOfBanners.addAll(list);
   }

   public final void setCuisines(List<Cuisine> list) {
      o0_2.D("cuisine", list);
      this.listOfCuisines.clear();
      this.listOfCuisines.addAll(list);
   }

   public final void setPopularRestaurants(List<Restaurant> list) {
      o0_2.D("restaurants", list);
      this.popularRestaurant.clear();
      this.popularRestaurant.addAll(list);
   }
}
