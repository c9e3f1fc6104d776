/*
 * Part of the stand-in device (see AppHost): one run of the app under Robolectric, signing in with the
 * user and password that AppHost.main was given.
 */
package host;

import android.app.Activity;

import com.teltetix.shyamsaleacc.R;
import com.teltetix.shyamsaleacc.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class AppHostRun {

    @Test
    public void run() {
        WebService service = AppHost.startWebService();
        System.out.println("Web service stand-in: " + service.url());
        AppHost.registerTones();
        Activity login = AppHost.launch(LoginActivity.class);
        System.out.print(AppHost.describe(login));
        AppHost.type(login, R.id.edt_username, System.getProperty("apphost.user"));
        AppHost.type(login, R.id.edt_pass, System.getProperty("apphost.password"));
        AppHost.click(login, R.id.btn_login);
        AppHost.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (login.isFinishing()) {
            Activity dashboard = AppHost.next(login);
            AppHost.waitFor(() -> AppHost.describe(dashboard).contains("txt_fromname"));
            System.out.print(AppHost.describe(dashboard));
        }
        service.stop();
    }
}
