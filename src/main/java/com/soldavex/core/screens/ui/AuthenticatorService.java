/*
 * Exposes an account authenticator to the system through a bound service. onCreate builds one
 * AuthenticatorImpl, and onBind hands out its binder, creating the instance first if the field is
 * still null. Each operation of the authenticator returns at once without doing any work: all
 * return null except getAuthToken, which returns an empty bundle.
 */
package com.soldavex.core.screens.ui;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class AuthenticatorService extends Service {

    /**
     * Set in onCreate and read in onBind, so every bind returns the binder of the same instance
     * until onCreate runs again.
     */
    public AuthenticatorImpl authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        if (authenticator == null) {
            authenticator = new AuthenticatorImpl(this);
        }
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new AuthenticatorImpl(this);
    }

    public final class AuthenticatorImpl extends AbstractAccountAuthenticator {

        public AuthenticatorImpl(Context context) {
            super(context);
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            // Unlike the other operations, this returns a non-null bundle with no keys, so a
            // caller reading a token from it finds none.
            return Bundle.EMPTY;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            return null;
        }

    }

}
