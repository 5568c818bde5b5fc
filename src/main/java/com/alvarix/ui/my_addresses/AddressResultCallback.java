/*
 * Passes a result or an exception, received through the f_2 and e_2 interfaces, to handlers in
 * SelectAddressesDialogKt along with the stored c_2 callback.
 */
package com.alvarix.ui.my_addresses;

import ja.e_2;
import ja.f_2;

import zk.c_2;

public final class AddressResultCallback implements f_2, e_2 {
   // Selects which success handler receives the result.
   public final int kind;
   public final c_2 callback;

   public AddressResultCallback(c_2 callback, int kind) {
      this.kind = kind;
      this.callback = callback;
   }

   @Override
   public final void g(Object result) {
      int kind = this.kind;
      c_2 callback = this.callback;
      // kind 0 goes to notifyEnableSucceeded; every other value, negatives included, goes to
      // deliverSuccessResult.
      switch (kind) {
         case 0:
            SelectAddressesDialogKt.notifyEnableSucceeded(callback, result);
            return;
         default:
            SelectAddressesDialogKt.deliverSuccessResult(callback, result);
            return;
      }
   }

   @Override
   public final void k(Exception exception) {
      SelectAddressesDialogKt.notifyEnableFailed(this.callback, exception);
   }
}
