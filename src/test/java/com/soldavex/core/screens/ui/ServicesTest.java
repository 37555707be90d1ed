/*
 * Tests three services. AuthenticatorService exposes an account-authenticator binder that returns
 * only an empty token bundle. IdleService returns null from onBind. BackgroundService keeps the
 * first created instance in its static field.
 */
package com.soldavex.core.screens.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.settings.app.main.BackgroundService;
import com.talteza.masterx.modelv.canbe.IdleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void authenticatorAnswersTokenRequestsOnly() throws Exception {
        AuthenticatorService service = Robolectric.setupService(AuthenticatorService.class);
        // Binding uses the account-authenticator action; the descriptor check shows the binder is
        // the platform's IAccountAuthenticator stub.
        IBinder binder = service.onBind(new Intent("android.accounts.AccountAuthenticator"));
        assertTrue(binder.pingBinder());
        assertEquals("android.accounts.IAccountAuthenticator", binder.getInterfaceDescriptor());
        Account account = new Account("a", "com.bramerel.collage.maker.account");
        // getAuthToken returns an empty Bundle rather than null, while addAccount,
        // confirmCredentials and getAuthTokenLabel all return null.
        Bundle token = service.authenticator.getAuthToken(null, account, "t", null);
        assertTrue(token.isEmpty());
        assertNull(service.authenticator.addAccount(null, account.type, "t", null, null));
        assertNull(service.authenticator.confirmCredentials(null, account, null));
        assertNull(service.authenticator.getAuthTokenLabel("t"));
    }

    @Test
    public void idleServiceBindsToNull() {
        assertNull(Robolectric.setupService(IdleService.class).onBind(new Intent()));
    }

    @Test
    public void firstBackgroundServiceStaysTheInstance() {
        // The static field outlives a single test, so it is cleared first for the first
        // setupService call to set it.
        BackgroundService.instance = null;
        BackgroundService first = Robolectric.setupService(BackgroundService.class);
        assertSame(first, BackgroundService.instance);
        // A second service instance is created, yet the static field still points to the first.
        Robolectric.setupService(BackgroundService.class);
        assertSame(first, BackgroundService.instance);
    }
}
