/*
 * Stand-in for the mobile SDK's payment service (com.allabex.mobilesdk.payments), an outside SDK
 * that is not part of this project. It answers as an account that has paid nothing: no pending
 * transactions, and applying them applies nothing. Only a test's own call (setPendingForTest) makes
 * it report pending transactions or a failed apply.
 */
package com.allabex.mobilesdk.payments;

public class MobilePaymentService {

    /** The answers of the service, each delivered once per request. */
    public interface PendingTransactionUpdate {
        /** Whether the account has bought something that the game has not applied yet. */
        void transactionsAvailable(boolean available);

        void applyComplete();

        void applyFailed();
    }

    private static volatile boolean pending;
    private static volatile boolean applyFails;

    private final PendingTransactionUpdate listener;

    public MobilePaymentService(PendingTransactionUpdate listener) {
        this.listener = listener;
    }

    /** For tests only: makes every service report pending transactions and how applying ends. */
    public static void setPendingForTest(boolean pendingTransactions, boolean applyFailsTest) {
        pending = pendingTransactions;
        applyFails = applyFailsTest;
    }

    /** Asks whether the account has pending transactions; the answer comes at once. */
    public void checkPendingTransactions(String accountKey) {
        this.listener.transactionsAvailable(pending);
    }

    /**
     * Applies the account's pending transactions to the game account named by the key. With
     * nothing pending there is nothing to apply, which completes.
     */
    public void applyPendingTransactions(String accountKey, int flags) {
        if (pending && applyFails) {
            this.listener.applyFailed();
        } else {
            pending = false;
            this.listener.applyComplete();
        }
    }
}
