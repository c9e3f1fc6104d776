package com.teltetix.shyamsaleacc;

import android.app.Activity;

import com.teltetix.shyamsaleacc.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import webservice.WebService;

/** Each test runs the app from its launcher against a fresh stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected WebService service;

    @Before
    public void startService() {
        service = AppHost.startWebService();
        AppHost.registerTones();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Signs in from the launcher and returns the dashboard that opens. */
    protected Activity signIn(String user, String password) {
        Activity login = AppHost.launch(LoginActivity.class);
        AppHost.type(login, R.id.edt_username, user);
        AppHost.type(login, R.id.edt_pass, password);
        AppHost.click(login, R.id.btn_login);
        return AppHost.next(login);
    }
}
