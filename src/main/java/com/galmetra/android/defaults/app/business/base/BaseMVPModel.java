/*
 * Shared cancel point for models: a subclass stores the Subscription of its current rx request,
 * and detachModel cancels it when the presenter detaches.
 */
package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;

/**
 * Base of the MVP models. A model keeps its running request in mSubscription; detaching the model
 * unsubscribes it, so no answer reaches a view that has gone.
 */
public class BaseMVPModel {

    protected Subscription mSubscription;

    protected void detachModel() {
        // Skipped when no request was stored or it is already unsubscribed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
