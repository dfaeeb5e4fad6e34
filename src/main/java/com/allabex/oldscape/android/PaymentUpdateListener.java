/*
 * Receives callbacks from the payment service and publishes their outcome on the owning WebViewAd.
 * A pending-transactions report stores its flag as a VarLoader in loginResult and clears
 * resultPending. An apply report stores success or failure as a Toggle in paymentStatus and clears
 * transactionPending. The remaining public methods repeat one of these three bodies.
 */
package com.allabex.oldscape.android;

import client.VarLoader;
import client.Toggle;

import com.allabex.mobilesdk.payments.MobilePaymentService;

public class PaymentUpdateListener implements MobilePaymentService.PendingTransactionUpdate {
   final WebViewAd this$0;

   @Override
   public void transactionsAvailable(boolean available) {
      // Each result is stored before its pending flag is cleared, so code watching for the flag to
      // drop finds the new value already in place.
      this.this$0.loginResult = new VarLoader(available);
      this.this$0.resultPending = false;
   }

   PaymentUpdateListener(WebViewAd owner) {
      this.this$0 = owner;
   }

   @Override
   public void applyFailed() {
      // A failed apply still clears transactionPending, so a wait ends on failure as well as on
      // success; paymentStatus tells the two apart.
      this.this$0.paymentStatus = new Toggle(false);
      this.this$0.transactionPending = false;
   }

   @Override
   public void applyComplete() {
      this.this$0.paymentStatus = new Toggle(true);
      this.this$0.transactionPending = false;
   }

   public void markApplyComplete() {
      this.this$0.paymentStatus = new Toggle(true);
      this.this$0.transactionPending = false;
   }

   public void updateTransactionsAvailable(boolean available) {
      this.this$0.loginResult = new VarLoader(available);
      this.this$0.resultPending = false;
   }

   public void markApplyFailed() {
      this.this$0.paymentStatus = new Toggle(false);
      this.this$0.transactionPending = false;
   }

   public void onApplyComplete() {
      this.this$0.paymentStatus = new Toggle(true);
      this.this$0.transactionPending = false;
   }

   public void onTransactionsAvailable(boolean available) {
      this.this$0.loginResult = new VarLoader(available);
      this.this$0.resultPending = false;
   }

   public void onApplyFailed() {
      this.this$0.paymentStatus = new Toggle(false);
      this.this$0.transactionPending = false;
   }

   public void setTransactionsAvailable(boolean available) {
      this.this$0.loginResult = new VarLoader(available);
      this.this$0.resultPending = false;
   }

   public void handleApplyComplete() {
      this.this$0.paymentStatus = new Toggle(true);
      this.this$0.transactionPending = false;
   }

   public void finishApplyComplete() {
      this.this$0.paymentStatus = new Toggle(true);
      this.this$0.transactionPending = false;
   }

   public void handleApplyFailed() {
      this.this$0.paymentStatus = new Toggle(false);
      this.this$0.transactionPending = false;
   }
}
