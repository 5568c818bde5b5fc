/*
 * Updates a basket item as a UnaryOperator by combining the stored item with the current one
 * handed to apply. kind 0 calls pickUpdatedItem and any other kind calls replaceUpdatedItem, each
 * taking the stored item first.
 */
package com.alvarix.ui.online_basket;

import com.alvarix.model.CartItem;

import java.util.function.UnaryOperator;

public final class QuantityUpdater implements UnaryOperator {
   // Selects which basket update is applied to each item.
   public final int kind;
   public final CartItem item;

   public QuantityUpdater(CartItem item, int kind) {
      this.kind = kind;
      this.item = item;
   }

   @Override
   public final Object apply(Object current) {
      int kind = this.kind;
      CartItem item = this.item;
      switch (kind) {
         case 0:
            // current is cast to CartItem, so a value of another type throws ClassCastException.
            return OnlineOrderBasketKt$OnlineOrderBasket$16.pickUpdatedItem(item, (CartItem)current);
         default:
            return OnlineOrderBasketKt$OnlineOrderBasket$17.replaceUpdatedItem(item, (CartItem)current);
      }
   }
}
