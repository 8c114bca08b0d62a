// Stand-in for the Facebook SDK's CallbackManager (not the real library). The stand-in sign-in
// finishes at once, so there is no activity result to route through it.
package com.facebook;

public class CallbackManager {

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
