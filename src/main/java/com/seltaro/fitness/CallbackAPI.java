/*
 * A single-method contract: the implementer decides what to reload from the type string it
 * receives.
 */
package com.seltaro.fitness;

/**
 * Called by an adapter when its owner should reload, with the kind of change that happened.
 */
public interface CallbackAPI {
    void mCallback(String type);
}
