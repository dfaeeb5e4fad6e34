/*
 * Runnable that asks the WebViewAd's transaction manager to apply pending transactions. The key
 * and flags are read from WebViewAd when the task runs, not when it is built, so changes made to
 * those fields before it executes take effect. The four lettered methods repeat run's body
 * exactly.
 */
package com.allabex.oldscape.android;

public class PendingTransactionsTask implements Runnable {
    final WebViewAd webViewAd;

    PendingTransactionsTask(WebViewAd webViewAd) {
        this.webViewAd = webViewAd;
    }

    public void runTransactionsA() {
        this.webViewAd.transactionManager.applyPendingTransactions(this.webViewAd.transactionKey, this.webViewAd.transactionFlags);
    }

    public void runTransactionsB() {
        this.webViewAd.transactionManager.applyPendingTransactions(this.webViewAd.transactionKey, this.webViewAd.transactionFlags);
    }

    public void runTransactionsC() {
        this.webViewAd.transactionManager.applyPendingTransactions(this.webViewAd.transactionKey, this.webViewAd.transactionFlags);
    }

    public void runTransactionsD() {
        this.webViewAd.transactionManager.applyPendingTransactions(this.webViewAd.transactionKey, this.webViewAd.transactionFlags);
    }

    @Override
    public void run() {
        this.webViewAd.transactionManager.applyPendingTransactions(this.webViewAd.transactionKey, this.webViewAd.transactionFlags);
    }
}
